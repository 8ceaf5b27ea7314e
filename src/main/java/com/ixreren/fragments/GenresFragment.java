/*
 * Shows the genres as swipeable tabs, one GenreContentFragment page for each genre tag, inside the
 * host's pull-to-refresh frame. Each onStart and each refreshLiveOnly call runs getGenreTags. It
 * fetches the genres off the main thread and drops the "new" and "charts_tips" entries. Then, on
 * the UI thread, it copies them into genres, builds a new pager adapter and tab strip, and selects
 * a page. The page listener it installs collapses or hides the ticker while scrolling, allows
 * pull-to-refresh only while the pager is idle, and wraps a swipe past either end around to the
 * other end. The host must implement GenresFragmentListener, and GENRE_TAG must be set before
 * onStart to open a chosen tab.
 */
package com.ixreren.fragments;

import android.content.Context;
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
import com.ixreren.constants.SubscriptionType;
import com.ixreren.dagger.MyApplication;
import com.ixreren.models.genres.Genre;
import com.ixreren.models.genres.GenreResponse;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class GenresFragment extends SimfyFragment {

    @BindView(R.id.genres_pager)
    ViewPager genres_pager;

    @BindView(R.id.tabs)
    TabLayout tabs;

    /**
     * The filtered genres behind the pager adapter. Each load refills it in place, and the adapter
     * reads from it.
     */
    List<Genre> genres;

    GenresFragmentListener genresFragmentListener;

    /**
     * The last two scroll states, tracked only while on the first or last page. The wrap-around
     * fires on a change from dragging to idle.
     */
    private int previousState;
    private int currentState;
    /**
     * Kept so that the next load can remove it before adding its replacement; otherwise each
     * reload would add another listener.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Holds the single fragment handed out by getInstance. It is cleared when that fragment is
     * destroyed.
     */
    private static Fragment instance;
    private boolean hasDoneTickerCheck = false;
    /**
     * The tag of the genre whose tab opens when the fragment starts; set by the host before it
     * shows the fragment. A tag with no tab opens the first one.
     */
    public static String GENRE_TAG;
    /**
     * Position of the GENRE_TAG genre in the filtered list. Each load resets it to 0, so an absent
     * tag selects the first tab.
     */
    private int genreTagPage;


    public GenresFragment(){
        // Injecting here sets the fields from construction on; onCreateView injects again.
        MyApplication.getApplicationComponent().inject(this);
    }

    /**
     * Returns the cached fragment, or creates one on the first call or after onDestroy has cleared
     * the cache.
     */
    public static Fragment getInstance() {
        if (instance!=null){
            return instance;
        } else {
            instance = new GenresFragment();
            return instance;
        }
    }

    public void refreshLiveOnly() {
        // Passing the current index keeps the user on the same tab after the reload, instead of
        // moving to GENRE_TAG's tab.
        getGenreTags(genres_pager.getCurrentItem());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement the listener fails at attach time, with its name in
            // the message.
            genresFragmentListener = (GenresFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement GenresFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cache is cleared only if it still holds this fragment, so destroying an older
        // fragment cannot drop a newer cached one.
        if (instance == this) instance = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getActivity() != null) {
            // The menu resource comes from the host, which is cast to BaseActivity.
            inflater.inflate(((BaseActivity) getActivity()).getMainMenu(), menu);
        }

        try {
            // The cast button is set up only for users without a PREPAID subscription. Any
            // exception is ignored so that the rest of the menu still shows.
            if (!userController.checkSubscription(SubscriptionType.PREPAID)) {
                CastButtonFactory.setUpMediaRouteButton(getActivity().getApplicationContext(),
                        menu,
                        R.id.media_route_menu_item);
            }
        } catch (Exception e) {

        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.genres, container, false);
        ButterKnife.bind(this, v);

        MyApplication.getApplicationComponent().inject(this);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        genresFragmentListener.setupViews();

    }

    /**
     * Loading in onStart refetches the genres and returns to the page of GENRE_TAG each time the
     * fragment starts again.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Each start begins with an empty list; -1 asks the load to select GENRE_TAG's tab.
        genres = new ArrayList<>();
        getGenreTags(-1);
    }

    /**
     * page is the index to select once the pager is rebuilt; -1 selects the page of GENRE_TAG.
     * The genres are collected by onNext on an IO thread and copied into genres on the main thread
     * in onCompleted, where the UI work runs. Each call sets a new pager adapter.
     */
    private void getGenreTags(int page){
        // Reset before each request, so a tag that is missing from this response falls back to
        // page 0.
        genreTagPage = 0;
        apiUrlGenerator
                .DiscoveryAPI()
                .genres()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<GenreResponse>() {
                    // A separate buffer for each request: onNext fills only this list, and only
                    // onCompleted copies it into genres.
                    private final List<Genre> loaded = new ArrayList<>();

                    @Override
                    public void onCompleted() {
                        try {
                            // If the fragment is detached, getActivity() returns null; the
                            // exception is swallowed and the loaded genres are dropped.
                            getActivity().runOnUiThread(() -> {
                                genres.clear();
                                genres.addAll(loaded);
                                // Ends the host's refresh indicator before the pager is rebuilt.
                                genresFragmentListener.finishRefresh();
                                // A new adapter is needed each load because
                                // SampleFragmentPagerAdapter fixes its page count when it is
                                // constructed.
                                genres_pager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager()));
                                // Keeps every other page alive. With 5 genres the limit is 4, so
                                // moving between tabs does not destroy any genre page.
                                genres_pager.setOffscreenPageLimit(genres.size() - 1);

                                tabs.setupWithViewPager(genres_pager);

                                // Removes the previous load's listener so that scroll events are
                                // not handled twice.
                                genres_pager.removeOnPageChangeListener(pageChangeListener);
                                genres_pager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                        // The ticker is hidden while scrolling from the last page
                                        // and collapsed from any other page. With 5 genres,
                                        // position 4 hides it.
                                        if (position == genres.size() - 1) {
                                            tickerController.hideTicker();
                                        } else {
                                            tickerController.collapseTicker();
                                        }
                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {
                                        // Pull-to-refresh is enabled only while idle, so a
                                        // horizontal swipe cannot also start a refresh.
                                        genresFragmentListener.setPullToRefreshEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                                        int index = genres_pager.getCurrentItem();
                                        int countItem = genres.size() - 1;

                                        if ((index == countItem) || (index == 0)) {
                                            // on the first or last page, track the scroll state change
                                            previousState = currentState;
                                            currentState = state;
                                            //ScrollState can be: idle -> dragging -> settling -> idle;
                                            if (previousState == ViewPager.SCROLL_STATE_DRAGGING &&
                                                    currentState == ViewPager.SCROLL_STATE_IDLE) {
                                                // With 5 genres, countItem is 4. On page 0, a change
                                                // from dragging straight to idle with no settling
                                                // jumps to page 4 without animation; on page 4, the
                                                // same change jumps to page 0.
                                                genres_pager.setCurrentItem((index == 0) ? countItem : 0,
                                                        false);
                                            }
                                        }
                                    }
                                });

                                // A negative page selects genreTagPage, which onNext has worked
                                // out; any other value reselects that index.
                                genres_pager.setCurrentItem(page < 0 ? genreTagPage : page);
                            });
                        } catch (Exception e){

                        }
                    }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // A failed load only ends the refresh indicator; genres and the
                                // current pager stay as they were.
                                getActivity().runOnUiThread(() -> genresFragmentListener.finishRefresh());
                            } catch (Exception ex){

                            }
                        }

                        @Override
                        public void onNext(GenreResponse gr) {
                            for (Genre g : gr.getGenres()) {
                                // The two excluded tags get no tab. For tags [new, rock,
                                // charts_tips, pop] with GENRE_TAG "pop", loaded becomes [rock,
                                // pop] and genreTagPage becomes 1.
                                if (!g.getTag().equals("new") && !g.getTag().equals("charts_tips")) {
                                    loaded.add(g);
                                    if (g.getTag().equals(GENRE_TAG)) genreTagPage = loaded.size() - 1;
                                }
                            }
                        }
                    });
        }

        @Override
        public int getActiveId() {
             return 9;
        }

        /**
         * The host implements this interface: setPullToRefreshEnabled follows the pager's scroll
         * state, finishRefresh ends a load, and setupViews runs as the view is created.
         */
        public interface GenresFragmentListener{
        void setPullToRefreshEnabled(boolean status);
        void finishRefresh();
        void setupViews();
    }

    public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Read once from genres at construction, which is why each change to the list comes with a
         * new adapter.
         */
        final int PAGE_COUNT = genres.size();


        public SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a GenreContentFragment for the tag at that position.
            return GenreContentFragment.getInstance(genres.get(position).getTag());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is the genre's display text.
            return genres.get(position).getText();
        }
    }

}
