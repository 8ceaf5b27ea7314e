/*
 * Drives the app's side navigation. It sets the toolbar's visibility and title from the active
 * fragment code, wires a DrawerLayout to an ActionBarDrawerToggle, and fills a MenuAdapter with a
 * mixed list of the user, MenuItems entries, section header strings, optional playlists and a
 * branding marker. The constructor injects its dependencies at once, so they are ready before any
 * other call. setupDrawerLayout, given a non-null drawer, creates the adapter that setupMenu,
 * updateDownloadQueueCount and updateUI all use, so it has to run first. Menu loading may pass
 * through an RxJava io thread, but the adapter is only filled on the UI thread.
 */
package com.ixreren.viewmodels;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.ixreren.activities.BaseActivity;
import com.ixreren.adapters.MenuAdapter;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.constants.MenuItems;
import com.ixreren.controllers.AlertsController;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.ProfileController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.TickerController;
import com.ixreren.controllers.UserController;
import com.ixreren.controllers.ViewController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.fragments.MyMusicContentFragment;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.util.NavigationItem;
import com.ixreren.util.SimfyUtils;
import com.ixreren.util.SimpleDividerItemDecorationMenu;
import com.musictime.android.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kr.pe.burt.android.lib.androidoperationqueue.AndroidOperation;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Holds the drawer widgets and the adapter between calls, so one instance belongs to one
 * activity's navigation setup.
 */
public class SidebarViewModel {
    /**
     * Log tag used when the drawer lock mode can't be set and when menu playlists fail to load.
     */
    private static String TAG = "SidebarViewModel";

    /**
     * Created only inside setupDrawerLayout when the drawer is non-null; it stays null until then.
     */
    MenuAdapter drawerLayoutAdapter;
    @Inject
    Context context;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    SimfyApi simfyApi;
    @Inject
    SessionController sessionController;
    @Inject
    ViewController viewController;
    @Inject
    PlayerQueueController playerQueueController;
    @Inject
    EntityController entityController;
    @Inject
    ConstantsApi constantsApi;
    @Inject
    TickerController tickerController;
    @Inject
    AlertsController alertsController;
    @Inject
    ProfileController profileController;
    @Inject
    UserController userController;
    @Inject
    AnalyticsController analyticsController;


    /**
     * Built in setupDrawerLayout; it reacts to drawer open and close events for the mini player
     * and the ticker.
     */
    ActionBarDrawerToggle drawerToggle;
    /**
     * Stored only after a toggle has been built for it, so closeDrawer does nothing until
     * setupDrawerLayout has received a non-null drawer.
     */
    DrawerLayout drawer;
    /**
     * Filled by setupDrawerBasicItems, one entry per name in NavigationItem.menuItems.
     */
    List<NavigationItem> navigationItemList;
    BaseActivity baseActivity;
    /**
     * A LinearLayoutManager bound to the activity, made when the drawer list is set up.
     */
    RecyclerView.LayoutManager layoutManager;


    /**
     * Keeps the activity for toolbar and drawer calls, then injects the fields right away, so
     * context and the controllers are usable from the first method call.
     */
    public SidebarViewModel(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        MyApplication.getApplicationComponent().inject(this);
    }

    /**
     * Does nothing when the toolbar is null. Otherwise it makes the toolbar the action bar with a
     * home/up button, then picks visibility and title from the active fragment code. Codes 0 and 1
     * hide the toolbar. Any code without a case is shown and keeps whatever title it already had.
     */
    public void setupToolbar(Toolbar mToolbar) {
        if (mToolbar != null) {
            //  set the actionbar to be on top
            baseActivity.setSupportActionBar(mToolbar);
            // getSupportActionBar is called only after setSupportActionBar has installed the
            // toolbar, so it returns that toolbar's action bar here.
            baseActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
            baseActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            baseActivity.getSupportActionBar().setHomeButtonEnabled(true);

            // Example: code 6 sets the title to the TRENDING menu item's name and shows the
            // toolbar; code 8 shows it with an empty title.
            int currentActiveFragment = baseActivity.getActiveFragment();

            switch (currentActiveFragment) {
                case 0:
                case 1:
                    mToolbar.setVisibility(View.GONE);
                    break;
                case 2:
                    baseActivity.getSupportActionBar().setTitle(MenuItems.WERECOMMEND.getName(context));
                    mToolbar.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    baseActivity.getSupportActionBar().setTitle(MenuItems.TRENDING.getName(context));
                    mToolbar.setVisibility(View.VISIBLE);
                    break;
                case 10:
                    baseActivity.getSupportActionBar().setTitle(MenuItems.DOWNLOADS.getName(context));
                    mToolbar.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    baseActivity.getSupportActionBar().setTitle(MenuItems.GENRES.getName(context));
                    mToolbar.setVisibility(View.VISIBLE);
                    break;
                case 15:
                    baseActivity.getSupportActionBar().setTitle(MenuItems.CHARTS.getName(context));
                    mToolbar.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    baseActivity.getSupportActionBar().setTitle(MenuItems.RADIO.getName(context));
                    mToolbar.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    baseActivity.getSupportActionBar().setTitle("");
                    mToolbar.setVisibility(View.VISIBLE);
                    break;
                // Codes 3, 4, 5, 11 and 16 take their titles from string resources instead of a
                // MenuItems name.
                case 3:

                    baseActivity.getSupportActionBar().setTitle(context.getString(R.string.album_singular));
                    mToolbar.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    baseActivity.getSupportActionBar().setTitle(context.getString(R.string.playlist_singular));
                    mToolbar.setVisibility(View.VISIBLE);
                    break;
                case 11:
                    baseActivity.getSupportActionBar().setTitle(context.getString(R.string.menu_section_library));
                    mToolbar.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    baseActivity.getSupportActionBar().setTitle(context.getString(R.string.artist_singular));
                    mToolbar.setVisibility(View.VISIBLE);
                    break;
                case 16:
                    baseActivity.getSupportActionBar().setTitle(context.getString(R.string.menu_item_playlist_search));
                    mToolbar.setVisibility(View.VISIBLE);
                    break;
                default:
                    mToolbar.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Safe to call before setup: the null check turns it into a no-op until a drawer has been
     * stored.
     */
    public void closeDrawer() {
        if (drawer != null) {
            drawer.closeDrawers();
        }
    }

    /**
     * With a non-null drawer, builds the toggle, the adapter and the list's layout. It then sets
     * the lock mode for the active fragment, hands context, preferences and the activity to the
     * adapter, and posts setupMenu(false) to the UI thread. The adapter lines that follow the
     * lock-mode block expect the adapter to exist already.
     */
    public void setupDrawerLayout(DrawerLayout drawer,
                                  RecyclerView drawerList,
                                  Toolbar mToolbar, SlidingUpPanelLayout mini_player) {
        if (drawer != null) {
            // Subclasses the toggle so the open and close callbacks can also manage the sliding
            // mini player and the ticker.
            drawerToggle = new ActionBarDrawerToggle(baseActivity, drawer, mToolbar,
                    R.string.navigation_drawer_open, R.string.navigation_drawer_close) {


                /** Called when a drawer has settled in a completely closed state. */
                public void onDrawerClosed(View view) {
                    // When the drawer closes, the mini player stays hidden if the play queue is
                    // empty and goes back to collapsed if it is not.
                    super.onDrawerClosed(view);

                    if (playerQueueController.isEmpty()) {
                        mini_player.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                    } else {
                        mini_player.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }

                /** Called when a drawer has settled in a completely open state. */
                public void onDrawerOpened(View drawerView) {

                    // On open, filters are dismissed and the mini player is hidden, so neither
                    // stays visible over the drawer.
                    super.onDrawerOpened(drawerView);
                    MyMusicContentFragment.dismissFilters();
                    mini_player.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

                    // collapse the ticker shortly after the drawer has opened
                    new CountDownTimer(500, 500) {
                        // Interval and total are both 500 ms, so this timer only serves as a
                        // single half-second delay before onFinish.
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            // Collapses the ticker once, half a second after the drawer has
                            // finished opening.
                            tickerController.collapseTicker();
                        }
                    }.start();
                }

                /**
                 * Called when drawer state changes. See DrawerLayout.STATE_ constants.
                 * One of STATE_IDLE, STATE_DRAGGING or STATE_SETTLING.
                 */
                public void onDrawerStateChanged(int i) {
                    // Only forwards to the toggle's own handling and adds nothing else.
                    super.onDrawerStateChanged(i);
                }

                /**
                 * Called when a drawer's position changes.
                 *
                 * @param v           The child view that was moved
                 * @param slideOffset The new offset of this drawer within its range, from 0-1
                 */
                public void onDrawerSlide(View v, float slideOffset) {
                    // Forwarding to super keeps the toggle's indicator animation in step with the
                    // slide offset.
                    super.onDrawerSlide(v, slideOffset);
                }

            };
            // The drawer is kept only after the toggle exists, so closeDrawer never acts on a
            // drawer that has no listener.
            this.drawer = drawer;
            setupDrawerBasicItems();
            drawerLayoutAdapter = new MenuAdapter();
            drawerLayoutAdapter.setConstantsApi(constantsApi);
            // Registers the toggle so the drawer's open, close, slide and state events reach the
            // callbacks above.
            drawer.setDrawerListener(drawerToggle);
            // Puts the toggle's indicator in line with the drawer's current open or closed state.
            drawerToggle.syncState();
            // setHasFixedSize lets the RecyclerView skip re-measuring itself when only the
            // adapter's items change.
            drawerList.setHasFixedSize(true);
            drawerList.addItemDecoration(new SimpleDividerItemDecorationMenu(context));
            drawerList.setAdapter(drawerLayoutAdapter);
            // The layout manager must be set before the list can lay out any menu rows.
            layoutManager = new LinearLayoutManager(baseActivity);
            drawerList.setLayoutManager(layoutManager);
        }
        try {

            // Fragment codes 0, 1, 12, 13 and 14 lock the drawer closed, since cases 0 and 1 fall
            // through to 12; every other code unlocks it.
            switch (baseActivity.getActiveFragment()) {
                case 0:
                case 1:

                case 12:
                case 13:
                case 14:
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    break;
                default:
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    break;
            }

        } catch (NullPointerException ex) {
            // A NullPointerException here, for example from a null drawer, is logged and setup
            // continues.
            SimfyUtils.logExeption(TAG, ex);
        }

        // These setters run on every call, so the adapter always gets the current context,
        // preferences and activity before the menu is built.
        drawerLayoutAdapter.setContext(context);
        drawerLayoutAdapter.setPreferences(sharedPreferences);
        drawerLayoutAdapter.setActivity(baseActivity);
        // Posted to the UI thread so the first menu fill happens there, with no demo playlist.
        AndroidOperation.runOnUiThread(() -> setupMenu(false));
    }

    /**
     * Builds the menu list in a fixed order: user, message centre, then discovery, library and
     * general sections, each led by a header string, then the version string. It adds playlists
     * only when the menu-playlists preference allows, then the branding marker, and finally hands
     * the list to the adapter on the UI thread. A friend-request refresh is started in every
     * branch, and any exception thrown during this method is caught.
     */
    public void setupMenu(boolean demoUserPlaylist) {
        try {
            // This one list is captured by the subscriber and the lambdas; it is changed on the io
            // thread and only afterwards passed to the adapter on the UI thread.
            List<Object> menuItemsList = new ArrayList<>();

            // The first row is whatever userController.getUser returns, stored as a plain Object
            // beside the enum and String rows.
            menuItemsList.add(userController.getUser());

            menuItemsList.add(MenuItems.MESSAGE_CENTRE);

            menuItemsList.add(context.getString(R.string.menu_section_discovery));
            menuItemsList.add(MenuItems.WERECOMMEND);

            menuItemsList.add(MenuItems.TRENDING);

            menuItemsList.add(MenuItems.GENRES);
            menuItemsList.add(MenuItems.PLAYLIST_SEARCH);

            menuItemsList.add(MenuItems.CHARTS);
            menuItemsList.add(MenuItems.RADIO);

            menuItemsList.add(context.getString(R.string.menu_section_library));
            menuItemsList.add(MenuItems.MY_LIBRARY_ARTISTS);
            menuItemsList.add(MenuItems.MY_LIBRARY_ALBUMS);
            menuItemsList.add(MenuItems.MY_LIBRARY_TRACKS);
            menuItemsList.add(MenuItems.MY_LIBRARY_PLAYLISTS);

            menuItemsList.add(context.getString(R.string.menu_section_general));
            menuItemsList.add(MenuItems.DOWNLOADS);
            menuItemsList.add(MenuItems.SETTINGS);

            menuItemsList.add(context.getString(R.string.menu_item_version));

            // The preference defaults to true, so when the key is missing the playlists are
            // loaded.
            if (sharedPreferences.getBoolean(context.getString(R.string.preference_menu_playlists), true)) {
                // The query results are mapped to Playlist objects, and both subscribing and
                // observing run on the io scheduler, so the callbacks below never run on the UI
                // thread.
                entityController.getMenuPlaylists().mapToList(Playlist.MAPPER)
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<List<Playlist>>() {
                            @Override
                            public void onCompleted() {
                                // Posts the fill to the UI thread, then unsubscribes so later
                                // emissions from the query don't add the list again.
                                AndroidOperation.runOnUiThread(() -> drawerLayoutAdapter.addAll(menuItemsList));
                                unsubscribe();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the menu still appears: it gets the branding marker
                                // and is filled without playlists.
                                Log.e(TAG, "Menu playlists could not be loaded", e);
                                addPartnerLogoToMenu(menuItemsList);
                                AndroidOperation.runOnUiThread(() -> drawerLayoutAdapter.addAll(menuItemsList));
                            }

                            @Override
                            public void onNext(List<Playlist> playlists) {
                                // Example: with two playlists, the rows after SETTINGS become the
                                // version string removed, the playlists header, both playlists,
                                // the version string again, and then the branding marker.
                                if (playlists.size() > 0) {
                                    // Remove the last item to add a spot between the playlist and the version
                                    menuItemsList.remove(context.getString(R.string.menu_item_version));
                                    // List.remove(Object) drops the first string equal to the
                                    // version text, so it can be added again after the playlists
                                    // and stay last before the marker.
                                    menuItemsList.add(context.getString(R.string.general_playlists));
                                    menuItemsList.addAll(playlists);
                                    menuItemsList.add(context.getString(R.string.menu_item_version));
                                }

                                // The marker is added whether or not any playlists came back, so
                                // it always ends the list.
                                addPartnerLogoToMenu(menuItemsList);
                                // Calling onCompleted from onNext fills the adapter and
                                // unsubscribes, so only the first emitted playlist list is ever
                                // used.
                                onCompleted();
                            }

                        });
            } else {
                // When playlists are turned off, the menu is finished and filled at once without
                // any query.
                addPartnerLogoToMenu(menuItemsList);
                AndroidOperation.runOnUiThread(() -> drawerLayoutAdapter.addAll(menuItemsList));
            }

            //get number of friend requests
            profileController.updateProfileFriendRequests();

        } catch (Exception e) {
        }
    }

    /**
     * Builds one NavigationItem of type 1 for each entry in NavigationItem.menuItems, taking the
     * icon at the same index from menuIcons, so menuIcons must be at least as long as menuItems.
     */
    private void setupDrawerBasicItems() {
        navigationItemList = new ArrayList<>();

        // Drawer items on list
        for (int loop = 0; loop < NavigationItem.menuItems.length; loop++) {
            NavigationItem navigationItem = new NavigationItem();
            navigationItem.setMenuType(1);
            navigationItem.setMenuName(NavigationItem.menuItems[loop]);
            navigationItem.setMenuImage(NavigationItem.menuIcons[loop]);
            navigationItemList.add(navigationItem);
        }
    }

    /**
     * Appends a fixed marker string; every path in setupMenu calls this last, just before filling
     * the adapter.
     */
    private void addPartnerLogoToMenu(List<Object> menuItemsList) {
        menuItemsList.add("MusicTime!Branding");
    }

    /**
     * Delegates to the adapter, so setupDrawerLayout must already have created it.
     */
    public void updateDownloadQueueCount() {
        drawerLayoutAdapter.updateDownloadQueueCount();
    }

    /**
     * Redraws every menu row from the adapter's current data; it needs the adapter created by
     * setupDrawerLayout.
     */
    public void updateUI() {
        drawerLayoutAdapter.notifyDataSetChanged();
    }
}
