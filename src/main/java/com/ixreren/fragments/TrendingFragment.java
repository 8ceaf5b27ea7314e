/*
 * Shows four trending sections (songs, albums, artists and playlists) in a swipeable ViewPager
 * with linked tabs, where each page is the TrendingContentFragment picked by a section key. Setup
 * runs in a fixed order. onAttach takes the hosting context as a TrendingFragmentListener,
 * onCreateView binds the views and requests injection, and onViewCreated asks the listener to set
 * up its views before it builds the pager. While pages move, a page-change listener hides or
 * collapses the ticker, posts a navigation analytics event for each completed user swipe, and
 * wraps a drag past either end page round to the other end. getInstance hands out one shared
 * object, which onDestroy releases.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixreren.activities.BaseActivity;
import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
import com.ixreren.constants.SubscriptionType;
import com.ixreren.dagger.MyApplication;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.musictime.android.R;

public class TrendingFragment extends SimfyFragment {

    /**
     * Shared object returned by getInstance. onDestroy resets it only when the fragment being
     * destroyed is the stored one, so an older fragment cannot clear a newer one.
     */
    private static Fragment instance;
    /**
     * previousScrollState drives the user-swipe detection. previousState and currentState are
     * updated only while the pager sits on page 0 or 3, and they drive the wraparound check.
     */
    private int previousScrollState, previousState, currentState;
    /**
     * Set when a drag turns into settling and cleared on the idle that follows, so only swipes the
     * user started post a swipe event.
     */
    private boolean userScrollChange = false;
    /**
     * Last page reported by onPageSelected; it is read when a swipe settles to choose the
     * analytics action.
     */
    private int currentPosition;

    /**
     * The context this fragment attaches to must implement this; setupViews runs from
     * onViewCreated before the tabs are set up.
     */
    public interface TrendingFragmentListener {
        void setupViews();
    }

    @BindView(R.id.trending_pager)
    ViewPager trending_pager;
    @BindView(R.id.tabs)
    TabLayout tabs;

    private TrendingFragmentListener trendingFragmentListener;

    private Unbinder unbinder;

    private String TAG = "TrendingFragment";

    /**
     * Creates one shared fragment on first use and returns that same object on later calls until it is destroyed.
     * The check is unsynchronized, so callers are assumed to be on one thread.
     */
    public static Fragment getInstance(){
        if(instance == null)
            instance = new TrendingFragment();
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checking the cast at attach time stops the fragment early with a readable message,
        // instead of failing later at the setupViews call in onViewCreated.
        try {
            trendingFragmentListener = (TrendingFragmentListener) context;
        } catch (ClassCastException castException) {
            /** The activity does not implement the listener. */
            throw new ClassCastException(context.toString()
                    + " must implement TrendingFragmentListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment never receives onCreateOptionsMenu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The main menu resource comes from the hosting activity, and the cast throws if that
        // activity is not a BaseActivity.
        if(getActivity() != null)
            inflater.inflate(((BaseActivity) getActivity()).getMainMenu(), menu);

        //Set up the cast button in the menu
        try {
            // The cast button is set up only when the PREPAID subscription check returns false.
            // Any exception from the check or from the setup is caught and ignored, which leaves
            // the rest of the menu in place.
            if(!userController.checkSubscription(SubscriptionType.PREPAID)) {
            CastButtonFactory.setUpMediaRouteButton(getActivity().getApplicationContext(),
                    menu, R.id.media_route_menu_item);
            }
        } catch (Exception e) {
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.trending, container, false);
        // Views are bound before injection, so both are ready by onViewCreated. The Unbinder is
        // kept so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, v);
        MyApplication.getApplicationComponent().inject(this);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener runs before the pager is built. The pager code reads tickerController and
        // analyticsController, which are set through the injection requested in onCreateView.
        trendingFragmentListener.setupViews();
        setupTabs();
    }

    private void setupTabs() {
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        trending_pager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager()));
        // With four pages, a limit of 3 keeps every page alive, because from any page the other
        // three are at most three positions away.
        trending_pager.setOffscreenPageLimit(3);
        tabs.setupWithViewPager(trending_pager);
        trending_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page on the left of the visible pair, so it equals 3 only while
                // the last page fills the screen; every other scroll collapses the ticker.
                if(position == 3)
                    tickerController.hideTicker();
                else
                    tickerController.collapseTicker();
            }

            @Override
            public void onPageSelected(int position) {
               currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //If the user dragged the page and released it
                if(previousScrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
                    userScrollChange = true;
                }
                //If successfully swiped
                else if(previousScrollState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE) {
                    if(userScrollChange){
                        //Trigger event
                        switch (currentPosition) {
                            case 0:
                                analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.TRENDING_SONGS, "Swipe", 0L);
                                break;
                            case 1:
                                analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.TRENDING_ALBUMS, "Swipe", 0L);
                                break;
                            case 2:
                                analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.TRENDING_ARTISTS, "Swipe", 0L);
                                break;
                            case 3:
                                analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.TRENDING_PLAYLISTS, "Swipe", 0L);
                                break;
                        }
                    }
                    userScrollChange = false;
                }
                // Stored after both checks so that each callback compares against the state from
                // the callback before it.
                previousScrollState = state;

                int current = trending_pager.getCurrentItem();
                // Wraparound runs only on the end pages. Example: on page 0 the user pulls past
                // the edge, so nothing moves and the state goes DRAGGING then straight to IDLE
                // with no SETTLING. previousState becomes DRAGGING and currentState IDLE, nextPage
                // is 3, TRENDING_PLAYLISTS is posted and the pager jumps to page 3.
                if( current == 3 || current == 0){
                    int nextPage = -1;
                    previousState = currentState;
                    currentState = state;
                    if(previousState == ViewPager.SCROLL_STATE_DRAGGING && currentState == ViewPager.SCROLL_STATE_IDLE){
                        if( current == 0)
                            nextPage = 3;
                        else
                            nextPage = 0;

                        switch (nextPage) {
                            case 0:
                                analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.TRENDING_SONGS, "Swipe", 0L);
                                break;
                            case 3:
                                analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.TRENDING_PLAYLISTS, "Swipe", 0L);
                                break;
                        }
                        // The jump is not animated, and its analytics event was already posted
                        // just above.
                        trending_pager.setCurrentItem(nextPage, false);
                    }
                }
            }
        });
        // Posted on each tab setup, that is on every view creation, and always names the songs
        // section, which is the first page.
        analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.TRENDING_SONGS, "Open", 0L);
    }

    private class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Four pages. The indexes 0 to 3 must stay aligned across tabTitles, sections and the
         * analytics switches in setupTabs.
         */
        final int PAGE_COUNT = 4;
        private String[] tabTitles;
        private String[] sections;

        SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
            // Titles come from string resources, each resolved once per adapter, while sections
            // holds fixed keys that do not change with resources.
            tabTitles = new String[]{getString(R.string.trending_tracks_section_name),
                    getString(R.string.trending_albums_section_name),
                    getString(R.string.trending_artists_section_name),
                    getString(R.string.trending_playlists_section_name)
            };
            sections = new String[]{"Songs", "Albums", "Artists", "Playlists"};
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the child manager has no fragment yet for
            // the position; the section key decides what TrendingContentFragment.getInstance
            // returns.
            return TrendingContentFragment.getInstance(sections[position]);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and the reset stop unbind from running twice, since a second unbind
        // throws IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment holds no reference to its former context.
        trendingFragmentListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this)
            instance = null;
    }


    @Override
    public int getActiveId(){
        return 6;
    }
}
