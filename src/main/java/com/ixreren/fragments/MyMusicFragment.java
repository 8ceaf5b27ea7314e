/*
 * Shows the user's music library as a tabbed pager with one child content fragment per library
 * section. There are four tabs by default and three (no Artists) when the
 * preference_disable_connectivity flag is set. After the view is built, the fragment asks the host
 * activity to set up its views. It then creates the adapter and a page change listener that switch
 * the content fragment's section, hide or collapse the ticker, post swipe analytics, toggle
 * pull-to-refresh and wrap around between the first and last page. The fragment is registered on
 * the event bus from onCreate to onDestroy, where two events finish the host's refresh or hide the
 * ticker.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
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

import com.ixreren.activities.BaseActivity;
import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
import com.ixreren.constants.SubscriptionType;
import com.ixreren.dagger.MyApplication;
import com.ixreren.events.FavouriteTracksRetrievedEvent;
import com.ixreren.events.MyMusicContentUpdatedEvent;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.musictime.android.R;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

/**
 * Injected collaborators such as eventBus, sharedPreferences, tickerController, userController and
 * analyticsController are read here but declared outside this class.
 */
public class MyMusicFragment extends SimfyFragment {

    private static String TAG = "SimfyFragment";

    /**
     * Built in setupTabs. Its page count (3 or 4) decides which index-to-section mapping the
     * listeners and analytics use.
     */
    SampleFragmentPagerAdapter adapter;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.my_music_pager)
    ViewPager my_music_pager;
    MyMusicFragmentListener myMusicFragmentListener;
    /**
     * Static key used to read the starting tab index from the arguments bundle. Being static, it
     * is one value shared by every instance.
     */
    public static String strSECTION;
    /**
     * Starting tab index read in onCreateView. setupTabs uses it for the "Open" analytics event
     * and the first selected page.
     */
    private int SECTION;
    /**
     * Last page reported by onPageSelected. It is read when a user swipe settles, to pick the
     * swipe analytics action.
     */
    private int currentPosition;


    /**
     * Written on every onPageScrolled call of the four-tab listener.
     */
    private int currentScrolledPosition;
    /**
     * Set when a drag turns into settling and cleared when settling ends in idle. Programmatic
     * page changes, which never drag, therefore post no swipe event.
     */
    private boolean userScrollChange = false;

    /**
     * currentState and previousState are only updated while the current item is the first or last
     * page, to detect an edge drag that never moved the pager.
     */
    private int currentState;
    private int previousState;
    /**
     * Last scroll state seen by onPageScrollStateChanged, updated on every change, used to spot
     * drag-to-settle and settle-to-idle transitions.
     */
    private int previousScrollState;


    /**
     * Injects at construction so collaborators exist before any lifecycle callback; onCreate
     * injects again.
     */
    public MyMusicFragment() {
        MyApplication.getApplicationComponent().inject(MyMusicFragment.this);
    }

    /**
     * Callbacks the host activity must supply. setupViews runs from onViewCreated before the tabs
     * are built. setPullToRefreshEnabled runs on each pager scroll state change. finishRefresh
     * runs when favourite tracks are retrieved.
     */
    public interface MyMusicFragmentListener {
        void setupViews();
        void setPullToRefreshEnabled(boolean enable);
        void finishRefresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            myMusicFragmentListener = (MyMusicFragmentListener) context;
        } catch (ClassCastException e) {
            // The new exception carries the host's description, so a wrong host fails at attach
            // time rather than at the first callback.
            throw new ClassCastException(context.toString() + " must implement MyMusicFragmentListener");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        MyApplication.getApplicationComponent().inject(this);

        // EventBus.register throws EventBusException when the subscriber is already registered or
        // has no @Subscribe methods. Either case is ignored and the fragment goes on without
        // failing.
        try { eventBus.register(this); } catch (EventBusException e) {}
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        if (getActivity() != null) {
            // The host must be a BaseActivity, which supplies the menu resource to inflate.
            BaseActivity activity = (BaseActivity) getActivity();
            // Inflate the main menu items

            inflater.inflate(activity.getMainMenu(), menu);
        }


        // Set up the Chromecast button

        try {
            // The cast button is only set up for users without a prepaid subscription. Any
            // exception while checking or setting it up leaves the menu without it.
            if (!userController.checkSubscription(SubscriptionType.PREPAID)) {
                CastButtonFactory.setUpMediaRouteButton(getActivity().getApplicationContext(), menu, R.id.media_route_menu_item);
            }
        } catch (Exception ex) {}

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.my_music, container, false);

        // Binding must happen before setupTabs touches tabs or my_music_pager.
        ButterKnife.bind(this, view);

        // getArguments must not be null here, so the fragment has to be created with an arguments
        // bundle.
        Bundle args = getArguments();
        // The getInt overload with a default exists only from API 12. Both branches yield 0 when
        // the key is missing, so the first tab opens.
        if (Build.VERSION.SDK_INT < 12) {
            SECTION = args.getInt(strSECTION);
        } else {
            SECTION = args.getInt(strSECTION, 0);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The host sets up its views first, and only then are the pager and tabs wired.
        myMusicFragmentListener.setupViews();

        setupTabs();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so the bus drops its reference to this fragment.
        eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * onViewCreated runs on the UI thread, where runOnUiThread executes the lambda at once.
     * Exceptions thrown inside it therefore also reach this catch, which drops them.
     */
    private void setupTabs() {
        try {
            getActivity().runOnUiThread(() -> {
                adapter = new SampleFragmentPagerAdapter(getChildFragmentManager());
                my_music_pager.setAdapter(adapter);

                // Three-tab layout: 0 Albums, 1 Songs, 2 Playlists, in the same order as the
                // adapter built under the same flag.
                if (sharedPreferences.getBoolean(getString(R.string.preference_disable_connectivity), false)) {

                    // A limit of 2 keeps both neighbours on either side alive, so all three pages
                    // stay loaded.
                    my_music_pager.setOffscreenPageLimit(2);
                    tabs.setupWithViewPager(my_music_pager);


                    my_music_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            try {
                                // Any open filter UI in the content fragments is dismissed on
                                // every scroll frame. Failures are ignored.
                                MyMusicContentFragment.dismissFilters();
                            } catch (Exception ex) {

                            }

                            // The position is the leftmost visible page, so the ticker is hidden
                            // only once Playlists (2) is fully reached. During a drag from Songs
                            // to Playlists the position is still 1, so it collapses.
                            switch (position) {
                                case 0:
                                    break;
                                case 1:
                                    break;
                                case 2:
                                    tickerController.hideTicker();
                                    return;
                            }

                            tickerController.collapseTicker();
                        }

                        @Override
                        public void onPageSelected(int position) {
                            currentPosition = position;

                            try {
                                MyMusicContentFragment.dismissFilters();
                            } catch (Exception ex) {

                            }

                            // Sends the localized section title to the content fragments through a
                            // static setter. Positions outside 0–2 change nothing.
                            switch (position) {
                                case 0:
                                    MyMusicContentFragment.setSection(getString(R.string.menu_item_library_albums));
                                    break;
                                case 1:
                                    MyMusicContentFragment.setSection(getString(R.string.menu_item_library_tracks));
                                    break;
                                case 2:
                                    MyMusicContentFragment.setSection(getString(R.string.menu_item_library_playlists));
                                    break;
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                            // Example: the user swipes from Albums to Songs. States go DRAGGING,
                            // SETTLING (flag set), onPageSelected(1), IDLE, which posts
                            // MY_MUSIC_SONGS "Swipe" and clears the flag.
                            if (previousScrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
                                userScrollChange = true;
                            } else if (previousScrollState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE){
                                if (userScrollChange) {

                                    switch (currentPosition) {

                                        case 0:
                                            analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.MY_MUSIC_ALBUMS, "Swipe", 0);
                                            break;
                                        case 1:
                                            analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.MY_MUSIC_SONGS, "Swipe", 0);
                                            break;
                                        case 2:
                                            analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.MY_MUSIC_PLAYLISTS, "Swipe", 0);
                                            break;
                                    }
                                }

                                userScrollChange = false;
                            }

                            previousScrollState = state;

                            // Pull-to-refresh is only enabled while the pager is idle.
                            myMusicFragmentListener.setPullToRefreshEnabled(state == ViewPager.SCROLL_STATE_IDLE);

                            int position = my_music_pager.getCurrentItem();

                            // Dragging past the first or last page wraps around to the other end
                            if (position == 2 || position == 0) {

                                previousState = currentState;
                                currentState = state;

                                // Example: on Albums (0) the user drags toward the left edge. The
                                // pager cannot move, so states go DRAGGING then IDLE with no
                                // SETTLING. nextPage becomes 2, PLAYLISTS "Swipe" is posted and
                                // the pager jumps to Playlists.
                                if (previousState == ViewPager.SCROLL_STATE_DRAGGING && currentState == ViewPager.SCROLL_STATE_IDLE) {
                                    int nextPage = position == 0 ? 2 : 0;

                                    switch (nextPage) {

                                        case 0:
                                            analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.MY_MUSIC_ALBUMS, "Swipe", 0);
                                            break;
                                        case 2:
                                            analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.MY_MUSIC_PLAYLISTS, "Swipe", 0);
                                            break;
                                    }

                                    // No smooth scroll, so no SETTLING state follows.
                                    // onPageSelected still fires and updates the content section.
                                    my_music_pager.setCurrentItem(nextPage, false);
                                }
                            }
                        }
                    });
                } else {

                    // Four-tab layout: 0 Artists, 1 Albums, 2 Songs, 3 Playlists. A limit of 3
                    // keeps all four pages loaded.
                    my_music_pager.setOffscreenPageLimit(3);
                    tabs.setupWithViewPager(my_music_pager);

                    my_music_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            currentScrolledPosition = position;

                            try {
                                MyMusicContentFragment.dismissFilters();
                            } catch (Exception ex) {

                            }

                            switch (position) {
                                case 0:
                                    break;
                                case 1:
                                    break;
                                case 2:
                                    break;
                                case 3:
                                    // Playlists is the last page here, so reaching it hides the
                                    // ticker; other positions collapse it.
                                    tickerController.hideTicker();
                                    return;
                            }

                            tickerController.collapseTicker();
                        }

                        @Override
                        public void onPageSelected(int position) {
                            currentPosition = position;
                            try {
                                MyMusicContentFragment.dismissFilters();
                            } catch (Exception ex) {

                            }

                            switch (position) {
                                case 0:
                                    MyMusicContentFragment.setSection(getString(R.string.menu_item_library_artists));
                                    break;
                                case 1:
                                    MyMusicContentFragment.setSection(getString(R.string.menu_item_library_albums));
                                    break;
                                case 2:
                                    MyMusicContentFragment.setSection(getString(R.string.menu_item_library_tracks));
                                    break;
                                case 3:
                                    MyMusicContentFragment.setSection(getString(R.string.menu_item_library_playlists));
                                    break;
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {


                            // Same swipe detection as the three-tab listener, with every index
                            // shifted by one because Artists is page 0.
                            if (previousScrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
                                userScrollChange = true;
                            } else if (previousScrollState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE){
                                if (userScrollChange) {

                                    switch (currentPosition) {

                                        case 0:
                                            analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.MY_MUSIC_ARTISTS, "Swipe", 0);
                                            break;
                                        case 1:
                                            analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.MY_MUSIC_ALBUMS, "Swipe", 0);
                                            break;
                                        case 2:
                                            analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.MY_MUSIC_SONGS, "Swipe", 0);
                                            break;
                                        case 3:
                                            analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.MY_MUSIC_PLAYLISTS, "Swipe", 0);
                                            break;
                                    }
                                }

                                userScrollChange = false;
                            }

                            previousScrollState = state;

                            myMusicFragmentListener.setPullToRefreshEnabled(state == ViewPager.SCROLL_STATE_IDLE);

                            int position = my_music_pager.getCurrentItem();

                            // Dragging past the first or last page wraps around to the other end
                            if (position == 3 || position == 0) {

                                previousState = currentState;
                                currentState = state;

                                if (previousState == ViewPager.SCROLL_STATE_DRAGGING && currentState == ViewPager.SCROLL_STATE_IDLE) {
                                    // Example: dragging past Playlists (3) with no movement gives
                                    // nextPage 0 and posts ARTISTS "Swipe"; dragging past Artists
                                    // (0) jumps to 3.
                                    int nextPage = position == 0 ? 3 : 0;

                                    switch (nextPage) {

                                        case 0:
                                            analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.MY_MUSIC_ARTISTS, "Swipe", 0);
                                            break;
                                        case 3:
                                            analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.MY_MUSIC_PLAYLISTS, "Swipe", 0);
                                            break;
                                    }

                                    my_music_pager.setCurrentItem(nextPage, false);
                                }
                            }
                        }
                    });
                }

                // Posts one "Open" event for the starting section, using the same index mapping as
                // the active tab set. A SECTION outside the mapped range posts nothing.
                if (sharedPreferences.getBoolean(getString(R.string.preference_disable_connectivity), false)) {
                    switch (SECTION) {
                        case 0:
                            analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.MY_MUSIC_ALBUMS, "Open", 0);
                            break;
                        case 1:
                            analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.MY_MUSIC_SONGS, "Open", 0);
                            break;
                        case 2:
                            analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.MY_MUSIC_PLAYLISTS, "Open", 0);
                            break;
                    }
                } else {
                    switch (SECTION) {
                        case 0:
                            analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.MY_MUSIC_ARTISTS, "Open", 0);
                            break;
                        case 1:
                            analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.MY_MUSIC_ALBUMS, "Open", 0);
                            break;
                        case 2:
                            analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.MY_MUSIC_SONGS, "Open", 0);
                            break;
                        case 3:
                            analyticsController.postUserActionEvent(AnalyticsCategory.NAVIGATION, AnalyticsAction.MY_MUSIC_PLAYLISTS, "Open", 0);
                            break;
                    }
                }


                // The listeners are already attached, so moving to a non-zero SECTION goes through
                // onPageSelected and sets the content section.
                my_music_pager.setCurrentItem(SECTION);
            });
        } catch (Exception ex) {

        }
    }

    /**
     * An inner class, so it reads the outer fragment's preferences and resources. It must be built
     * while the fragment is attached. tabTitles and tabSections share indices with the listeners'
     * switch cases.
     */
    public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
        private int PAGE_COUNT = 4;
        /**
         * Localized tab labels. tabSections holds the fixed keys passed to the content fragment
         * factory.
         */
        private String tabTitles[] = new String[] { getString(R.string.menu_item_library_artists), getString(R.string.menu_item_library_albums), getString(R.string.menu_item_library_tracks), getString(R.string.menu_item_library_playlists) };
        private String tabSections[] = new String[] { "Artists", "Albums", "Songs", "Playlists" };

        SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);

            // This must test the same flag as setupTabs. Otherwise the page indices and the
            // listener mappings would disagree.
            if (sharedPreferences.getBoolean(getString(R.string.preference_disable_connectivity), false)) {
                PAGE_COUNT = 3;
                tabTitles = new String[] { getString(R.string.menu_item_library_albums), getString(R.string.menu_item_library_tracks), getString(R.string.menu_item_library_playlists) };
                tabSections = new String[] { "Albums", "Songs", "Playlists" };
            }
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {

            // FragmentPagerAdapter calls getItem only when the child manager holds no fragment for
            // that position, so each section fragment is created once and then reused.
            return MyMusicContentFragment.getInstance(tabSections[position]);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Generate title based on item position
            return tabTitles[position];
        }
    }

    /**
     * Any exception thrown by the host while finishing the refresh is ignored.
     */
    @Subscribe
    public void onMessageEvent(FavouriteTracksRetrievedEvent event) {
        try {
            myMusicFragmentListener.finishRefresh();
        } catch (Exception ex) {

        }
    }

    /**
     * Acts only for prepaid subscribers. It hides the ticker when the Playlists page is showing
     * (index 2 with three tabs, 3 with four) and otherwise does nothing.
     */
    @Subscribe
    public void onMessageEvent(MyMusicContentUpdatedEvent event) {

        if (!userController.checkSubscription(SubscriptionType.PREPAID)) return;

        if (sharedPreferences.getBoolean(getString(R.string.preference_disable_connectivity), false)) {
            if (my_music_pager.getCurrentItem() != 2) return;
            tickerController.hideTicker();
        } else {
            if (my_music_pager.getCurrentItem() == 3) tickerController.hideTicker();
        }
    }

    @Override
    public int getActiveId() {
        return 11;
    }

}
