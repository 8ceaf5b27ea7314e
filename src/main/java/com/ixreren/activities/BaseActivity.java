/*
 * Runs the app's main screen and is the single listener behind every browse, library, player and
 * profile fragment. onCreate has to go in order: inject the fields, bind the views, hand this
 * activity to the controllers, build the sidebar, mini-player pager and ticker, register for the
 * music service's local broadcasts, then load settings and show the first page. Navigation calls
 * go to ViewController, or through a back-stack replace into the fragment container. Entity
 * actions go to the long-press, add-to, playlist and downloads controllers. Fields carry state
 * between calls, such as addToObject for addToPlaylist, and methods that may be called off the
 * main thread post their view work with runOnUiThread.
 */
package com.ixreren.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.google.android.gms.cast.framework.CastContext;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixreren.adapters.CreatePlaylistAdapter;
import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.components.PrepaidTimeTracker;
import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.constants.MoreOptionsType;
import com.ixreren.constants.Permissions;
import com.ixreren.constants.SubscriptionType;
import com.ixreren.controllers.AddToController;
import com.ixreren.controllers.AirshipController;
import com.ixreren.controllers.AlertsController;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.CachingController;
import com.ixreren.controllers.DeviceManagementController;
import com.ixreren.controllers.DownloadsController;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.LoginController;
import com.ixreren.controllers.LongPressController;
import com.ixreren.controllers.PlayReportingController;
import com.ixreren.controllers.PlayerController;
import com.ixreren.controllers.PlaylistController;
import com.ixreren.controllers.ProfileController;
import com.ixreren.controllers.RadioController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.TickerController;
import com.ixreren.controllers.UserController;
import com.ixreren.controllers.ViewController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.db.StorageController;
import com.ixreren.events.ClearHistoryEvent;
import com.ixreren.events.PlaybackStateChangedEvent;
import com.ixreren.events.PlaylistCreatedEvent;
import com.ixreren.events.TickerShowAlertEvent;
import com.ixreren.events.TrendingRefreshEvent;
import com.ixreren.fragments.AdvancedSearchFragment;
import com.ixreren.fragments.AlbumFragment;
import com.ixreren.fragments.ArtistFragment;
import com.ixreren.fragments.ChartsAndPopularFragment;
import com.ixreren.fragments.CombinedSearchFragment;
import com.ixreren.fragments.DownloadQueueFragment;
import com.ixreren.fragments.GenreContentFragment;
import com.ixreren.fragments.GenreListFragment;
import com.ixreren.fragments.GenresFragment;
import com.ixreren.fragments.IndividualSearchFragment;
import com.ixreren.fragments.MyMusicContentFragment;
import com.ixreren.fragments.MyMusicFragment;
import com.ixreren.fragments.PlayerActionsFragment;
import com.ixreren.fragments.PlayerFragment;
import com.ixreren.fragments.PlayerQueueFragment;
import com.ixreren.fragments.PlaylistFragment;
import com.ixreren.fragments.PlaylistSearchFragment;
import com.ixreren.fragments.PrepaidPurchaseDetailsFragment;
import com.ixreren.fragments.ProfileContentFragment;
import com.ixreren.fragments.ProfileFragment;
import com.ixreren.fragments.RadioFragment;
import com.ixreren.fragments.SimfyContentFragment;
import com.ixreren.fragments.SimfyFragment;
import com.ixreren.fragments.TickerFragment;
import com.ixreren.fragments.TrendingContentFragment;
import com.ixreren.fragments.TrendingFragment;
import com.ixreren.fragments.WeRecommendFragment;
import com.ixreren.models.Entity;
import com.ixreren.models.Partners.PartnerSettings;
import com.ixreren.models.album.Album;
import com.ixreren.models.artist.Artist;
import com.ixreren.models.genre.Genre;
import com.ixreren.models.playlist.CreatePlaylistResponse;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.track.ChartTrack;
import com.ixreren.models.track.Track;
import com.ixreren.models.user.User;
import com.ixreren.models.user.UserSettingsResponse;
import com.ixreren.services.SimfyMusicService;
import com.ixreren.services.SimfyTrackCacheService;
import com.ixreren.util.AlertType;
import com.ixreren.util.Converters;
import com.ixreren.util.CustomViewPager;
import com.ixreren.util.OnboardingBranch;
import com.ixreren.util.Preferences;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimfyUtils;
import com.ixreren.util.SocialShareUtil;
import com.ixreren.util.videocache.file.TotalSizeLruDiskUsage;
import com.ixreren.viewmodels.LikingsController;
import com.ixreren.viewmodels.PlayerActionsViewModel;
import com.ixreren.viewmodels.PlayerSliderViewModel;
import com.ixreren.viewmodels.PlayerViewModel;
import com.ixreren.viewmodels.SidebarViewModel;
import com.musictime.android.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.sqlbrite.BriteDatabase;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The main screen: sidebar, toolbar, the fragment container with pull-to-refresh, the mini player
 * and the prepaid ticker. It is the listener of every browse, library, player and profile fragment
 * and hands their calls to the controllers and view models that do the work.
 */
public class BaseActivity extends AppCompatActivity implements AlbumFragment.AlbumFragmentListener, ArtistFragment.ArtistFragmentListener,
        ChartsAndPopularFragment.ChartsFragmentListener, CombinedSearchFragment.CombinedSearchFragmentListener,
        DownloadQueueFragment.DownloadQueueFragmentListener, GenreContentFragment.GenreContentFragmentListener,
        GenreListFragment.GenreListFragmentListener, GenresFragment.GenresFragmentListener,
        MyMusicFragment.MyMusicFragmentListener, MyMusicContentFragment.MyMusicContentFragmentListener,
        PlayerActionsFragment.PlayerActionsFragmentListener, PlayerFragment.PlayerFragmentListener,
        PlayerQueueFragment.PlayerQueueFragmentListener, PlaylistFragment.PlaylistFragmentListener,
        PlaylistSearchFragment.PlaylistSearchFragmentListener,
        PrepaidPurchaseDetailsFragment.PrepaidPurchaseDetailsFragmentListener, ProfileFragment.ProfileFragmentListener,
        ProfileContentFragment.ProfileContentFragmentListener, RadioFragment.RadioFragmentListener,
        AdvancedSearchFragment.SearchFragmentListener, IndividualSearchFragment.SearchFragmentListener,
        SimfyContentFragment.SimfyContentFragmentListener, TrendingFragment.TrendingFragmentListener,
        TrendingContentFragment.TrendingContentFragmentListener, WeRecommendFragment.WeRecommendFragmentListener {

    /**
     * Tag passed to SimfyUtils.logExeption by every error handler in this class.
     */
    private static String TAG = "BaseActivity";

    @Inject
    TickerController tickerController;
    @Inject
    BriteDatabase briteDatabase;
    @Inject
    EventBus eventBus;
    @Inject
    SimfyApi simfyApi;
    @Inject
    StorageController storageController;
    @Inject
    DeviceManagementController deviceManagementController;
    @Inject
    AnalyticsController analyticsController;
    @Inject
    EntityController entityController;
    @Inject
    SessionController sessionController;
    @Inject
    PlaylistController playlistController;
    @Inject
    ViewController viewController;
    @Inject
    Context context;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    UserController userController;
    @Inject
    ConstantsApi constantsApi;
    @Inject
    PlayerQueueController playerQueueController;
    @Inject
    AlertsController alertsController;
    @Inject
    ProfileController profileController;
    @Inject
    PlayerViewModel playerViewModel;
    @Inject
    PlayerActionsViewModel playerActionsViewModel;
    @Inject
    LongPressController longPressController;
    @Inject
    LikingsController likingsController;
    @Inject
    AddToController addToController;
    @Inject
    ApiUrlGenerator apiUrlGenerator;
    @Inject
    DownloadsController downloadsController;
    @Inject
    PlayerController playerController;
    @Inject
    PlayReportingController playReportingController;
    @Inject
    ImageController imageController;
    @Inject
    PrepaidTimeTracker prepaidTimeTracker;
    @Inject
    AirshipController airshipController;

    // Views, bound by BaseActivity_ViewBinding
    SlidingUpPanelLayout sliding_layout_Ticker;
    /**
     * The fragment container whose current fragment decides the pull-to-refresh behaviour, the
     * active id and the share target.
     */
    FrameLayout fragment_container;
    CustomViewPager mini_player_pager;
    Toolbar toolbar;
    DrawerLayout drawer;
    RecyclerView navRecyclerView;
    SwipeRefreshLayout srl_pull_to_refresh;
    SlidingUpPanelLayout mini_player;
    /**
     * Colour given to the window's status bar in onCreate, on Lollipop and later only.
     */
    int statusBarColor;

    /**
     * Built in onCreate before setupViews, which dereferences it to set up the toolbar and drawer.
     */
    public SidebarViewModel sidebarViewModel;
    /**
     * Created in onCreate; onActivityResult forwards login results to its callbackManager when
     * that is set.
     */
    LoginController loginController;
    /**
     * Set by PlayerQueueController when the user ends a cast session to play on this device.
     */
    public boolean switchingToDevice = false;

    /**
     * Drives the mini-player pager, whose pages are 0 for the queue, 1 for the player and 2 for
     * the secondary page.
     */
    PlayerSliderViewModel playerSliderViewModel;
    /**
     * Attached with commitNow in setupTicker and also handed to the ticker controller, which shows
     * alerts and promos through it.
     */
    TickerFragment tickerFragment;
    /**
     * Kept so that InitiateCreatePlaylist can close the create-playlist sheet before it starts its
     * request.
     */
    BottomSheetDialog createPlaylistDialog;
    /**
     * Each ProgressDialog field holds the dialog its show method last opened so the matching
     * dismiss method can close it. A field is null when the activity was finishing at show time,
     * and dismissProgressDialog accepts that.
     */
    ProgressDialog loginProgressDialog;
    ProgressDialog pleaseWaitProgressDialog;
    ProgressDialog deeplinkingDialog;
    ProgressDialog previewDialog;
    ProgressDialog uploadImageProgressDialog;
    /**
     * The queue list handed to the add-to sheet from the player. Playlist rows of that sheet pass
     * no entity, so addToPlaylist falls back to it.
     */
    Object addToObject;
    /**
     * Set by pages through setLastKnownAccessedEntity and read only by the share menu action.
     */
    Entity lastKnownAccessedEntity;
    /**
     * The My Music section last passed to showMyMusic, read back through
     * getMyMusicSelectionSelected; it is 0 until the first call.
     */
    int myMusicSelection = 0;

    /**
     * SimfyMusicService reports playback through local broadcasts. Each one is shown here.
     */
    private final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        // Runs on the main thread, as LocalBroadcastManager delivers there. The filter built in
        // onCreate holds exactly the fourteen actions handled below, so every delivered action has
        // a case.
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            switch (intent.getAction()) {
                case "simfyStateChangedAction":
                    // A missing extra counts as inactive, because the default is false.
                    playerController.setPlayerIsActive(intent.getBooleanExtra("resultValue", false));
                    eventBus.post(new PlaybackStateChangedEvent());
                    // Passing only the active track refreshes the queue, the track views and the
                    // action views, and brings a hidden mini player up collapsed.
                    updatePlayerViews(false, null, null, getActiveTrack());
                    break;
                case "simfySetUIAction":
                case "simfyUINextTrackAction":
                    // A new track started: the seek bars start again from zero.
                    if (getActiveTrack() != null) {
                        playerViewModel.setTrack(getActiveTrack());
                    }
                    // The queue is refreshed before the views so that they show the new active
                    // position.
                    playerQueueController.updateQueue();
                    updatePlayerViews(false, null, null, getActiveTrack());
                    break;
                case "simfyUpdateUIAction":
                    updatePlayerViews(false, null, null, getActiveTrack());
                    break;
                case "simfyUpdateUIStopAction":
                    updatePlayerViews(true, null, null, getActiveTrack());
                    break;
                case "simfySeekAction":
                    // The position comes in tenths of a second; the seek bars count seconds.
                    updatePlayerViews(false, Integer.parseInt(intent.getStringExtra("resultValue")) / 10, null, null);
                    break;
                case "simfyBufferAction":
                    // The extra is read as a plain object and parsed through its string form, so
                    // int, double or string values all work. The fraction is cut off, so 45.7
                    // becomes 45.
                    playerViewModel.setBufferProgress((int) Double.parseDouble(String.valueOf(intent.getExtras().get("resultValue"))));
                    break;
                case "updateDurationActions":
                    // A missing extra gives a duration of 0.
                    updatePlayerViews(false, null, intent.getIntExtra("duration", 0), null);
                    break;
                case "insufficientBalanceAlertAction":
                    // Playback is marked inactive before the refresh so the player shows as
                    // stopped, then both the ticker alert and a dialog tell the user why.
                    playerController.setPlayerIsActive(false);
                    updatePlayerViews(false, null, null, getActiveTrack());
                    tickerController.showTickerAlert(new TickerShowAlertEvent(SimfyConstants.TICKER_MODE.ALERT_INSUFFICIENT_BALANCE, null, null));
                    showAlert(getString(R.string.base_insufficient_balance_desc));
                    break;
                case "simfyPingPongAction":
                    // The same stop-and-refresh as for insufficient balance, but with only a
                    // dialog and no ticker alert.
                    playerController.setPlayerIsActive(false);
                    updatePlayerViews(false, null, null, getActiveTrack());
                    showAlert(getString(R.string.base_ping_pong_desc));
                    break;
                case "disabledConnectivityAction":
                    alertsController.showAlert(AlertType.DISABLED_CONNECTIVITY);
                    break;
                case "errorActions":
                    showAlert(intent.getStringExtra("error_message"));
                    break;
                case "previewActions":
                    // Replaces the field, so the next dismiss action closes this dialog.
                    previewDialog = showProgressDialog(getString(R.string.base_preview_loading));
                    break;
                case "dissmissPreviewActions":
                    // Closes the preview dialog only if it is still showing; a null field is
                    // ignored.
                    dismissProgressDialog(previewDialog);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // Must come before any use of the injected fields below; setContentView comes first so
        // that ButterKnife finds the views in the layout.
        MyApplication.getApplicationComponent().inject(this);
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window API for the status bar colour exists only from Lollipop, so older
            // versions keep the theme's colour.
            getWindow().setStatusBarColor(statusBarColor);
        }

        // The controllers below show their dialogs and panels on this activity.
        deviceManagementController.setAlertsController(alertsController);
        // The other controllers show their alerts through this one, so it must know the activity
        // before any of them raises an alert.
        alertsController.setActivity(this);
        playerQueueController.setBaseActivity(this);
        playerQueueController.setMini_player(mini_player);
        downloadsController.setBaseActivity(this);
        downloadsController.setMini_player(mini_player);
        playlistController.setBaseActivity(this);
        playlistController.setMini_player(mini_player);
        // RadioController is a singleton, so its activity field now points to this instance until
        // another activity replaces it.
        RadioController.getInstance().baseActivity = this;
        // Static fields, so TotalSizeLruDiskUsage can reach the entity controller and the event
        // bus without an instance of its own.
        TotalSizeLruDiskUsage.entityController = entityController;
        TotalSizeLruDiskUsage.eventBus = eventBus;
        longPressController.initializeLongPressController(this);
        likingsController.setup(this);
        // Registers the Facebook login callback; results arrive through onActivityResult.
        loginController = new LoginController(this);

        // The sidebar model needs the activity, and setupViews on the next line uses it.
        sidebarViewModel = new SidebarViewModel(this);
        setupViews();

        // The pager is set up before the mini player panel, and its off-screen page limit is
        // updated in between.
        playerSliderViewModel = new PlayerSliderViewModel();
        playerSliderViewModel.setupViewPager(this, mini_player_pager);
        playerSliderViewModel.updateViewPagerScreenLimit();
        playerSliderViewModel.setupMiniPlayer(this, mini_player);

        // Runs after the views are bound, because it passes the ticker panel and the mini player
        // to the ticker fragment.
        setupTicker();

        // Every pull goes to refreshActiveFragment, which picks the refresh for the fragment
        // currently in the container.
        srl_pull_to_refresh.setOnRefreshListener(this::refreshActiveFragment);

        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"simfyStateChangedAction", "simfySetUIAction", "simfyUINextTrackAction",
                "simfyUpdateUIAction", "simfyUpdateUIStopAction", "simfySeekAction", "simfyBufferAction",
                "updateDurationActions", "insufficientBalanceAlertAction", "simfyPingPongAction",
                "disabledConnectivityAction", "errorActions", "previewActions", "dissmissPreviewActions"}) {
            filter.addAction(action);
        }
        // Registered here and unregistered in onDestroy, so player updates keep arriving while the
        // activity is paused or stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(playerReceiver, filter);

        // Reads the partner settings at once, and the user settings only when there is a
        // connection.
        loadSettings();

        // A guest would only get the restriction ticker from a sync, and has no devices.
        if (!userController.isGuestUser()) {
            // Starts the sync of likes and favourites; refreshFavourites and a created playlist
            // use the same sync.
            likingsController.synchronise();
            // Whether this device is registered decides the device check before playback.
            if (checkConnectivity()) {
                deviceManagementController.updateRegisteredDevices();
            }
        }

        // savedInstanceState is null only on a fresh start. After a recreation the fragment
        // manager restores the container itself, and adding the first page again would put a
        // second copy on top of it.
        if (savedInstanceState == null) {
            // WeRecommendFragment opens a pending deep link; the dialog stays until the target
            // fragment has loaded it.
            if (sharedPreferences.getBoolean(getString(R.string.preference_should_deep_link), false)) {
                // The dialog is kept in deeplinkingDialog and closed through
                // dismissDeeplinkingDialog.
                deeplinkingDialog = showProgressDialog(getString(R.string.base_deeplink_loading));
            }
            // true lets the first page send its analytics.
            viewController.showWeRecommendFragment(getSupportFragmentManager(), true);
        }

        // A tip from a push message, stored by SplashActivity.
        if (sharedPreferences.getBoolean("NeedToShowDialog", false)) {
            // The flag is cleared before the alert is shown, so the tip appears once even if the
            // activity is created again; a missing text shows as empty.
            sharedPreferences.edit().putBoolean("NeedToShowDialog", false).apply();
            alertsController.showCustomAlert(getString(R.string.app_name), sharedPreferences.getString("Dialog Text", ""));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the login callback manager only when one exists.
        if (loginController.callbackManager != null) {
            loginController.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        // Runs on each return to the front, as well as after onCreate.
        super.onResume();
        // Other screens (Settings) use the same alerts controller while they are in front.
        alertsController.setActivity(this);

        // Settings only sets the flag and closes; the logout itself happens here.
        if (sessionController.logoutFlag) {
            // The logout restarts the app from the splash screen and finishes this activity.
            logout();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the time in milliseconds when the activity last left the front, then arms the
        // inactivity alarm.
        sharedPreferences.edit().putLong(getString(R.string.preference_last_active), System.currentTimeMillis()).apply();
        SimfyUtils.setInactivityAlarm(this);
    }

    /**
     * A download that asked for the storage permission goes on once it is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Android hands over empty result arrays when a request is cancelled, so the length check
        // comes before grantResults[0]; only the first permission is checked.
        if (requestCode == Permissions.DOWNLOAD_STORAGE.requestCode() && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Resumes the entity addition that the downloads controller held back while the
            // permission was missing.
            downloadsController.continueWithEntityAddition();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no broadcast reaches an activity that is
        // being torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playerReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The order matters. An open drawer closes first, then an expanded player collapses, then
        // the back stack pops, and with one entry or none the activity finishes instead of leaving
        // an empty container.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            sidebarViewModel.closeDrawer();
        } else if (mini_player.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            MinimizePlayer();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    //region Setup

    private void storeShippedPartnerSettings() {
        // Any row in the table means the shipped settings are already stored, so the asset is read
        // only while the table is empty. The try block closes the cursor before the insert begins.
        try (Cursor stored = briteDatabase.query("SELECT name FROM partnerSettings")) {
            if (stored.getCount() > 0) {
                return;
            }
        }
        // The asset is read as UTF-8 and parsed by Gson into one map per JSON object.
        try (Reader in = new InputStreamReader(getAssets().open("partner_settings.json"), "UTF-8")) {
            List<Map<String, Object>> rows = new Gson().fromJson(in, new TypeToken<List<Map<String, Object>>>() {
            }.getType());
            for (Map<String, Object> row : rows) {
                ContentValues values = new ContentValues();
                for (Map.Entry<String, Object> column : row.entrySet()) {
                    // Gson gives JSON booleans as Boolean, so they are stored as booleans and
                    // every other value is stored as a string.
                    if (column.getValue() instanceof Boolean) {
                        values.put(column.getKey(), (Boolean) column.getValue());
                    } else {
                        values.put(column.getKey(), (String) column.getValue());
                    }
                }
                // Inserts one row per object, with the column names taken from the object's keys.
                briteDatabase.insert("partnerSettings", values);
            }
        } catch (IOException e) {
            // A read or parse error is only logged, and any rows inserted before it stay in the
            // table.
            SimfyUtils.logExeption(TAG, e);
        }
    }

    /**
     * The ticker shows the prepaid balance, and the upsell for guests. Other users never see it.
     */
    private void setupTicker() {
        // commitNow attaches the ticker fragment at once, before the ticker controller is given it
        // and asked to show anything.
        tickerFragment = new TickerFragment();
        tickerFragment.setSlidingLayoutTicker(sliding_layout_Ticker);
        tickerFragment.setMini_player(mini_player);
        getSupportFragmentManager().beginTransaction().replace(R.id.ticker_container, tickerFragment).commitNow();
        tickerController.setTickerFragment(tickerFragment);

        // Prepaid users get the time tracker, other users with an account get a hidden panel, and
        // guests keep the panel as the layout shows it.
        if (userController.checkSubscription(SubscriptionType.PREPAID)) {
            tickerController.startPrepaidTimeTracker();
        } else if (!userController.isGuestUser()) {
            sliding_layout_Ticker.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
        // A promo redeemed during onboarding is shown once.
        tickerController.showTickerPromo();
    }

    /**
     * Stores the partner settings kept in the database and the user's personal settings. The partner settings ship
     * with the app (assets/partner_settings.json) and go into the database on the first start.
     */
    private void loadSettings() {
        // Runs first and on the calling thread, so the query below already sees the shipped rows
        // on the first start.
        storeShippedPartnerSettings();
        // first() takes one result and ends the subscription, so later changes to the table do not
        // call the lambda again. With no observeOn, the lambda runs on an io thread.
        briteDatabase.createQuery("partnerSettings", "SELECT * FROM partnerSettings")
                .mapToList(PartnerSettings.MAPPER)
                .first()
                .subscribeOn(Schedulers.io())
                .subscribe(partnerSettings -> {
                    // An empty table leaves the session's partner settings as they were.
                    if (!partnerSettings.isEmpty()) {
                        sessionController.setPartnerSettingsList(partnerSettings);
                    }
                }, e -> SimfyUtils.logExeption(TAG, e));

        // Without a connection the user settings are not requested, but the partner settings above
        // still load.
        if (!checkConnectivity()) {
            return;
        }
        // Both the request and the result run on io threads, so onNext stores the response off the
        // main thread.
        apiUrlGenerator.UserSettingsAPI().getSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<UserSettingsResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        SimfyUtils.logExeption(TAG, e);
                    }

                    @Override
                    public void onNext(UserSettingsResponse userSettingsResponse) {
                        sessionController.setUserSettingsResponse(userSettingsResponse);
                    }
                });
    }

    /**
     * Stops playback and the tracker, removes the offline music (as the logout warning says), the
     * user and the session, and starts the app again.
     */
    private void logout() {
        // Cleared first, so a later onResume does not run the logout a second time.
        sessionController.logoutFlag = false;
        // Sends the stop action to the music service so that playback ends before the user's data
        // is removed.
        startService(new Intent(this, SimfyMusicService.class).setAction("com.truiton.foregroundservice.action.stop"));
        if (userController.checkSubscription(SubscriptionType.PREPAID)) {
            tickerController.stopPrepaidTimeTracker();
        }
        // The queue is emptied in memory, and its stored copy and the saved active track are
        // removed from preferences so they are not restored later.
        playerQueueController.clearPlayerQueue();
        sharedPreferences.edit().remove("playerQueue").remove("playerQueue_active_track").apply();
        // A CachingController is built here with the injected parts just to remove the offline
        // tracks.
        new CachingController(context, entityController, sharedPreferences, sessionController, storageController, eventBus, userController).ClearAllOfflineTracks();
        entityController.clearPrepaidPurchasesFromDatabase();
        sessionController.clear();
        // Clearing the user after the session leaves no signed-in user for the splash screen.
        userController.setUser(null);

        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK removes this activity and the rest of the task, so the splash
        // screen becomes the only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Picks the refresh for the fragment in the container. The Genres branch and the final branch
     * stop the spinner at once; in the other branches it keeps turning until something calls
     * finishRefresh.
     */
    private void refreshActiveFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof WeRecommendFragment) {
            ((WeRecommendFragment) fragment).refreshLiveOnly();
        } else if (fragment instanceof GenresFragment) {
            ((GenresFragment) fragment).refreshLiveOnly();
            finishRefresh();
        } else if (fragment instanceof ProfileFragment) {
            ((ProfileFragment) fragment).refreshLiveOnly();
        } else if (fragment instanceof SimfyContentFragment) {
            ((SimfyContentFragment) fragment).performRefresh();
        } else if (fragment instanceof TrendingFragment) {
            // The trending page is refreshed through the event bus rather than by a direct call.
            eventBus.post(new TrendingRefreshEvent());
        } else if (fragment instanceof MyMusicFragment && !userController.isGuestUser()) {
            // The sync ends with MyMusicContentUpdatedEvent, on which the content ends the refresh.
            likingsController.synchronise();
        } else {
            // Fragments without a refresh, and My Music for guests, stop the spinner at once.
            finishRefresh();
        }
    }

    //endregion

    //region Public members

    public void setupViews() {
        // Sets the toolbar first, then the drawer, which gets the toolbar and the mini player.
        sidebarViewModel.setupToolbar(toolbar);
        sidebarViewModel.setupDrawerLayout(drawer, navRecyclerView, toolbar, mini_player);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Pull-to-refresh is enabled only for the six fragment types that refreshActiveFragment
        // handles.
        srl_pull_to_refresh.setEnabled(fragment instanceof WeRecommendFragment || fragment instanceof GenresFragment
                || fragment instanceof ProfileFragment || fragment instanceof SimfyContentFragment
                || fragment instanceof TrendingFragment || fragment instanceof MyMusicFragment);
    }

    /**
     * The id of the fragment in the container, as its getActiveId gives it; -1 for none.
     */
    public int getActiveFragment() {
        // Only SimfyFragment subclasses report an id, so any other fragment, or an empty
        // container, gives -1.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof SimfyFragment) {
            return ((SimfyFragment) fragment).getActiveId();
        }
        return -1;
    }

    public int getMainMenu() {
        return R.menu.menu_main;
    }

    /**
     * The drawable of a partner menu section, named by the section's icon.
     */
    public int getMenuIcon(String icon) {
        // getIdentifier returns 0 when no drawable has that name, so a null or unknown icon falls
        // back to the explore icon.
        int id = icon == null ? 0 : getResources().getIdentifier(icon, "drawable", getPackageName());
        return id != 0 ? id : R.drawable.ic_explore_black_24dp;
    }

    public SlidingUpPanelLayout getMini_player() {
        return mini_player;
    }

    public int getQueuedTrackCount() {
        // Counts the track ids waiting in the download queue.
        return sessionController.getQueuedTrackIDs().size();
    }

    public boolean isCastConnected() {
        // Any exception, for example when the cast framework cannot start on this device, counts
        // as not connected.
        try {
            return CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession() != null
                    && CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession().isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean checkConnectivity() {
        return SimfyUtils.checkConnectivity(this);
    }

    /**
     * May be called from any thread. A track shows in the mini player, which comes up collapsed
     * when it was hidden.
     */
    @Override
    public void updatePlayerViews(boolean stopPlayback, Integer activePosition, Integer duration, Track track) {
        // Callers come from receivers and background work, so the whole update is posted to the
        // main thread. Each null argument is skipped, so a seek broadcast that passes only a
        // position changes just the seek bars.
        runOnUiThread(() -> {
            if (stopPlayback) {
                // Stopping only marks the player inactive; it does not send anything to the music
                // service.
                playerController.setPlayerIsActive(false);
            }
            if (duration != null) {
                playerViewModel.setDuration(duration);
            }
            if (activePosition != null) {
                playerViewModel.updateSeekProgress(activePosition);
            }
            if (track != null) {
                playerQueueController.updateQueue();
                playerViewModel.updateTrack(track);
                playerActionsViewModel.updateUI(track);
                // The mini player does not come up over an open drawer.
                if (mini_player.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN && !drawer.isDrawerOpen(GravityCompat.START)) {
                    mini_player.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }
        });
    }

    /**
     * The queue's active track, or null with an empty queue.
     */
    private Track getActiveTrack() {
        // Any exception gives null, whether the queue is empty, missing, or the stored position is
        // out of range.
        try {
            return playerQueueController.getPlayerQueue().get(playerQueueController.getActiveTrackPosition());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void showAlert(String message) {
        // Every alert shown through this method uses the app name as its title.
        alertsController.showCustomAlert(getString(R.string.app_name), message);
    }

    public void showMyMusic(int section) {
        // The section is stored before navigation so that the My Music pages can read it back.
        myMusicSelection = section;
        viewController.showMyMusic(getSupportFragmentManager(), section);
    }

    @Override
    public int getMyMusicSelectionSelected() {
        return myMusicSelection;
    }

    public void showTrending() {
        viewController.showTrending(getSupportFragmentManager());
    }

    public void showWeRecommendFragment(boolean shouldSendAnalytics) {
        viewController.showWeRecommendFragment(getSupportFragmentManager(), shouldSendAnalytics);
    }

    public void showGenreListFragment() {
        // Placed on the back stack directly, not through ViewController.
        showOnBackStack(new GenreListFragment());
    }

    /**
     * The genres page opens on the tab of the genre.
     */
    @Override
    public void showGenreFragment(Genre genre) {
        // GENRE_TAG is a static field, so it is set before the page is shown and stays set until
        // the next genre is chosen.
        GenresFragment.GENRE_TAG = genre.getTag();
        viewController.showGenreFragment(getSupportFragmentManager());
    }

    public void showChartAndPopularFragment() {
        viewController.showChartsAndPopularFragment(getSupportFragmentManager());
    }

    public void showPlaylistSearchFragment() {
        viewController.showPlaylistSearchFragment(getSupportFragmentManager());
    }

    public void showRadioFragment(String artistName) {
        viewController.showRadioFragment(getSupportFragmentManager(), artistName, true);
    }

    public void showDownloadQueueFragment() {
        viewController.showDownloadQueueFragment(getSupportFragmentManager());
    }

    public void showSettings() {
        viewController.showSettings(this, false);
    }

    public void showSimfyContentFragment(String tag, String title) {
        viewController.showSimfyContentFragment(getSupportFragmentManager(), tag, title);
    }

    @Override
    public void showProfileFragment(String userName) {
        viewController.showProfile(getSupportFragmentManager(), userName);
    }

    @Override
    public void showAlbum(Album album) {
        viewController.showAlbum(getSupportFragmentManager(), album);
    }

    /**
     * Only the album id is used; the second argument is the artist id or the album name,
     * depending on the caller.
     */
    @Override
    public void showAlbum(String albumId, String second) {
        // The second argument is ignored.
        viewController.showAlbum(getSupportFragmentManager(), albumId);
    }

    @Override
    public void showArtist(Artist artist) {
        viewController.showArtist(getSupportFragmentManager(), artist);
    }

    @Override
    public void showArtist(String artistId, String artistName) {
        // Passes the name along with the id, so the artist page can use it before the artist
        // details are loaded.
        viewController.showArtist(getSupportFragmentManager(), artistId, artistName);
    }

    @Override
    public void showPlaylist(Playlist playlist) {
        viewController.showPlaylist(getSupportFragmentManager(), playlist);
    }

    @Override
    public void showPlaylist(String playlistId) {
        viewController.showPlaylist(getSupportFragmentManager(), playlistId);
    }

    @Override
    public void showCombinedSearch() {
        viewController.showCombinedSearch(getSupportFragmentManager());
    }

    @Override
    public void showAdvancedSearch(int type, String title) {
        viewController.showAdvancedSearch(getSupportFragmentManager(), type, title);
    }

    /**
     * The adapter passes the query first and the type ("Album", "Artist", ...) second. The search
     * of one kind runs the query in the section of that type (0 songs to 4 friends).
     */
    @Override
    public void showIndividualSearch(String query, String searchType) {
        Bundle args = new Bundle();
        // The ordinal of the converted search type becomes the section index, so the order of that
        // enum decides which tab opens.
        args.putInt(IndividualSearchFragment.intSection, Converters.convertSearchTypeStringToType(searchType).ordinal());
        args.putString(IndividualSearchFragment.strQuery, query);
        args.putString(IndividualSearchFragment.strType, searchType);
        Fragment individualSearch = new IndividualSearchFragment();
        individualSearch.setArguments(args);
        // The arguments are set before the fragment is committed, so the fragment can read them
        // when it is created.
        showOnBackStack(individualSearch);
    }

    private void showPrepaidPurchaseDetails() {
        showOnBackStack(new PrepaidPurchaseDetailsFragment());
    }

    /**
     * Puts the fragment in the container and on the back stack, as ViewController shows its screens.
     */
    private void showOnBackStack(Fragment fragment) {
        // commitAllowingStateLoss still commits after the state has been saved, but such a
        // transaction is not kept if the activity is later restored. The back-stack entry has no
        // name.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Guests go through onboarding again, on the signup or login branch. The guest session is
     * dropped so that the splash screen starts onboarding from the country check.
     */
    public void upsell(OnboardingBranch onboardingBranch) {
        // Static on MyApplication, so the chosen branch outlives this activity's finish.
        MyApplication.onboardingBranch = onboardingBranch;
        // The upgrade flag is set for every caller, guest or not.
        sharedPreferences.edit().putBoolean(Preferences.UPGRADING_FROM_GUEST, true).apply();
        if (userController.isGuestUser()) {
            // Only a guest's playback, prepaid purchases and user are cleared; a user with an
            // account goes through the splash screen with that account kept.
            startService(new Intent(this, SimfyMusicService.class).setAction("com.truiton.foregroundservice.action.stop"));
            entityController.clearPrepaidPurchasesFromDatabase();
            userController.setUser(null);
        }
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Called by LoginController with the user it has just stored.
     */
    public void validateUser(User user) {
        runOnUiThread(() -> {
            // A null user or a missing access token stores nothing and shows the general error.
            if (user == null || user.getAccessToken() == null) {
                showAlert(getString(R.string.error_message_general));
                return;
            }
            userController.setUser(user);
            // The sidebar menu is rebuilt, and invalidateOptionsMenu re-runs onPrepareOptionsMenu
            // so the account items appear.
            sidebarViewModel.setupMenu(false);
            invalidateOptionsMenu();
        });
    }

    public void showLoginProgressDialog() {
        // The field is assigned inside the posted block, so a show and a dismiss posted in that
        // order also run in that order.
        runOnUiThread(() -> loginProgressDialog = showProgressDialog(getString(R.string.login_loading)));
    }

    public void dismissLoginProgressDialog() {
        runOnUiThread(() -> dismissProgressDialog(loginProgressDialog));
    }

    public void showPleaseWaitProgressDialog() {
        runOnUiThread(() -> pleaseWaitProgressDialog = showProgressDialog(getString(R.string.loading_dialog_message)));
    }

    public void dismissPleaseWaitProgressDialog() {
        runOnUiThread(() -> dismissProgressDialog(pleaseWaitProgressDialog));
    }

    private ProgressDialog showProgressDialog(String message) {
        // A dialog shown while the activity is finishing would fail to attach, so null is returned
        // and no dialog is opened.
        if (isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(message);
        // Not cancelable, so the user cannot close it with back; only its dismiss method closes
        // it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    private void dismissProgressDialog(ProgressDialog dialog) {
        // A null dialog, or one that is already closed, is ignored.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void checkMarkedForOfflineContainers() {
        // Hands the check of containers marked for offline use to SimfyTrackCacheService.
        SimfyTrackCacheService.startCheckMarkedContainers(this);
    }

    //endregion

    //region Toolbar and menu

    @Override
    public void setToolbarTitle(String title) {
        // Pages set their title from their loading threads too.
        runOnUiThread(() -> {
            // The action bar is null until a toolbar has been set as the action bar, and the title
            // is dropped until then.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(title);
            }
        });
    }

    @Override
    public void updateToolbarTitle(String title) {
        // Same as setToolbarTitle, so it is also safe off the main thread.
        setToolbarTitle(title);
    }

    @Override
    public View getToolbar() {
        return toolbar;
    }

    @Override
    public void updateMenu() {
        // Makes Android call onPrepareOptionsMenu again before the menu is next shown.
        invalidateOptionsMenu();
    }

    /**
     * The main menu's account items are for signed-up users; the purchase details for prepaid
     * users.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The guest check is read once and used for both account items.
        boolean guest = userController.isGuestUser();
        setMenuItemVisible(menu, R.id.action_prepaid_purchase_details, userController.checkSubscription(SubscriptionType.PREPAID));
        setMenuItemVisible(menu, R.id.action_manage_account, !guest);
        setMenuItemVisible(menu, R.id.action_redeem_voucher, !guest);
        return super.onPrepareOptionsMenu(menu);
    }

    private void setMenuItemVisible(Menu menu, int id, boolean visible) {
        // A menu without the item returns null, which is skipped.
        MenuItem item = menu.findItem(id);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                // Each app-bar action posts its analytics event before it acts, with no label and
                // a value of 0.
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.APPBAR_SEARCH, null, 0L);
                showCombinedSearch();
                return true;
            case R.id.action_share:
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.APPBAR_SHARE, null, 0L);
                // On an album, playlist or artist page that page is shared, anywhere else the service.
                int active = getActiveFragment();
                // Any other active id, including -1, passes null. The entity used is whatever a
                // page last set, which may be null if none set it.
                performShare(active == 3 || active == 4 || active == 5 ? lastKnownAccessedEntity : null);
                return true;
            case R.id.action_prepaid_purchase_details:
                showPrepaidPurchaseDetails();
                return true;
            case R.id.action_manage_account:
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.APPBAR_MANAGE_ACCOUNT, null, 0L);
                startActivity(new Intent(this, AccountManagementWebViewActivity.class));
                return true;
            case R.id.action_redeem_voucher:
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.APPBAR_REDEEM_VOUCHER, null, 0L);
                startActivity(new Intent(this, VoucherRedemptionWebViewActivity.class));
                return true;
        }
        // Items not handled here go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    //endregion

    //region Pull to refresh

    @Override
    public void setPullToRefreshEnabled(boolean enabled) {
        // Posted to the main thread because fragments call it from their loading code.
        runOnUiThread(() -> srl_pull_to_refresh.setEnabled(enabled));
    }

    @Override
    public void setupPullToRefreshForced() {
        // Only turns refresh on; it does not start a refresh.
        setPullToRefreshEnabled(true);
    }

    @Override
    public void finishRefresh() {
        // Stops the spinner; nothing happens if it was not turning.
        runOnUiThread(() -> srl_pull_to_refresh.setRefreshing(false));
    }

    //endregion

    //region Player

    @Override
    public void setDragView(View view) {
        // Sets the view the user drags to move the sliding player.
        playerSliderViewModel.setDragView(view);
    }

    @Override
    public void showPlayer() {
        // Page 1 of the player pager, with a smooth scroll.
        playerSliderViewModel.setCurrentItem(1, true);
    }

    @Override
    public void showPlayerQueue() {
        // Page 0 holds the queue.
        playerSliderViewModel.setCurrentItem(0, true);
    }

    @Override
    public void ShowPlayerSecondaryPage() {
        // Page 2 holds the secondary page.
        playerSliderViewModel.setCurrentItem(2, true);
    }

    @Override
    public void MinimizePlayer() {
        // Acts only on an expanded player, so a hidden mini player stays hidden.
        if (mini_player.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mini_player.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    //endregion

    //region Entity actions

    /**
     * Opens the more-options sheet. The sheet reads the entity from the database, so it is stored
     * there first.
     */
    @Override
    public void showMoreOptionsDialog(Entity entity, MoreOptionsType moreOptionsType) {
        // A chart row is unwrapped to its track so the type check and the stored entity are a
        // Track.
        if (entity instanceof ChartTrack) {
            entity = ((ChartTrack) entity).getTrack();
        }
        int type = entityType(entity);
        // Entities that are not a track, album, artist or playlist open no sheet.
        if (type < 0) {
            return;
        }
        // Storing comes first, then the type and id are set, because setupRV builds the rows from
        // them and show needs those rows.
        SimfyUtils.storeEntity(entity, SimfyConstants.STORAGE_TYPE.ENTITY, entityController);
        longPressController.setIntType(type);
        longPressController.setintId(entity.getEntityID());
        longPressController.setupRV();
        longPressController.show();
    }

    /**
     * 0 track, 1 album, 2 artist, 3 playlist, as the more-options and add-to sheets number them.
     */
    private int entityType(Entity entity) {
        // The checks run in order, and the first match decides the number.
        if (entity instanceof Track) return 0;
        if (entity instanceof Album) return 1;
        if (entity instanceof Artist) return 2;
        if (entity instanceof Playlist) return 3;
        return -1;
    }

    /**
     * With fromPlayer the item is the player queue, which can only go into a playlist.
     */
    @Override
    public void showAddToDialog(Object item, boolean fromPlayer) {
        // Re-initialised with this activity on every call, before the sheet's data is set.
        addToController.initializeAddTo(this);
        if (fromPlayer) {
            // Kept so that addToPlaylist can fall back to the queue list when a playlist row
            // passes no entity.
            addToObject = item;
            addToController.setAddToObject((List) item);
        } else {
            // Other items are cast to Entity after a chart row is unwrapped, then stored so the
            // sheet can read them from the database.
            Entity entity = item instanceof ChartTrack ? ((ChartTrack) item).getTrack() : (Entity) item;
            SimfyUtils.storeEntity(entity, SimfyConstants.STORAGE_TYPE.ENTITY, entityController);
            addToController.setIntAddToEntityType(entityType(entity));
            addToController.setInteAddToEntityID(entity.getEntityID());
        }
        // fromPlayer tells the sheet to offer only playlist targets.
        addToController.setupAddToRV(fromPlayer);
        addToController.show();
    }

    public void addToPlaylist(Playlist playlist, Entity entity) {
        // The add-to sheet is closed first, if it was ever built.
        if (addToController.addToDialog != null) {
            addToController.addToDialog.dismiss();
        }
        // A null entity falls back to the queue list last stored by showAddToDialog.
        playlistController.addToPlaylist(playlist, entity != null ? entity : addToObject);
    }

    @Override
    public void showCreatePlaylistDialog(Object object) {
        // The add-to sheet is closed so that the two sheets are not shown together.
        if (addToController.addToDialog != null) {
            addToController.addToDialog.dismiss();
        }
        createPlaylistDialog = new BottomSheetDialog(this);
        // Reuses the add-to layout, whose root is the RecyclerView, inflated with no parent.
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.add_to_dialog, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CreatePlaylistAdapter adapter = new CreatePlaylistAdapter();
        adapter.setActivity(this);
        // The adapter gets the item either as an entity or as a plain object, such as the player
        // queue list.
        if (object instanceof Entity) {
            adapter.setEntity((Entity) object);
        } else {
            adapter.setObject(object);
        }
        recyclerView.setAdapter(adapter);
        List<Object> rows = new ArrayList<>();
        // The sheet has one row, the create-playlist label.
        rows.add(getString(R.string.create_playlist));
        adapter.addAll(rows);
        createPlaylistDialog.setContentView(recyclerView);
        createPlaylistDialog.show();
    }

    /**
     * Creates the playlist with the tracks of the object: a track, a track list, or the tracks of
     * an album or playlist as the server lists them.
     */
    public void InitiateCreatePlaylist(Object object, String title) {
        // The sheet is closed even when the user is a guest and nothing is created.
        if (createPlaylistDialog != null) {
            createPlaylistDialog.dismiss();
        }
        if (userController.isGuestUser()) {
            // Guests get the restriction ticker instead of a request.
            tickerController.showTickerAlert(new TickerShowAlertEvent(SimfyConstants.TICKER_MODE.GUEST_RESTRICTION, null, null));
            return;
        }
        Observable<List<String>> trackIds;
        if (object instanceof Album) {
            // Albums and playlists first fetch their details, then map the listed tracks to ids.
            trackIds = apiUrlGenerator.AlbumsAPI().getAlbumDetails(((Album) object).getId() + "")
                    .map(albumResponse -> trackIdsOf(albumResponse.getAlbum().getTracks()));
        } else if (object instanceof Playlist) {
            trackIds = apiUrlGenerator.PlaylistsAPI().getDetails(((Playlist) object).getId() + "")
                    .map(playlistResponse -> trackIdsOf(playlistResponse.getPlaylist().getPlaylistItems()));
        } else if (object instanceof List) {
            // Lists and single items need no request and are turned into ids at once.
            trackIds = Observable.just(trackIdsOf((List) object));
        } else {
            List<Object> single = new ArrayList<>();
            single.add(object);
            trackIds = Observable.just(trackIdsOf(single));
        }
        // flatMap chains the details request, when there is one, into the create request.
        // subscribeOn io covers both, and observeOn main lets the callbacks show alerts. An empty
        // id list is still sent to create.
        trackIds.flatMap(ids -> apiUrlGenerator.PlaylistsAPI().create(title, ids))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CreatePlaylistResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        SimfyUtils.logExeption(TAG, e);
                        // A failed request is logged and shows the general error.
                        showAlert(getString(R.string.error_message_general));
                    }

                    @Override
                    public void onNext(CreatePlaylistResponse createPlaylistResponse) {
                        // A null success value counts as failure.
                        if (createPlaylistResponse.getSuccess() != null && createPlaylistResponse.getSuccess()) {
                            showAlert(getString(R.string.base_playlist_created, title));
                            // The event lets open pages reload their playlists.
                            eventBus.post(new PlaylistCreatedEvent());
                            // The new playlist reaches My Music and the sidebar with the sync.
                            likingsController.synchronise();
                        } else {
                            showAlert(getString(R.string.error_message_general));
                        }
                    }
                });
    }

    /**
     * For example [ChartTrack of track 7, an Album, Track 9] gives ["7", "9"]; anything that is
     * not a track is dropped, and a null list gives an empty one.
     */
    private List<String> trackIdsOf(List<?> items) {
        List<String> ids = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                if (item instanceof ChartTrack) {
                    item = ((ChartTrack) item).getTrack();
                }
                if (item instanceof Track) {
                    ids.add("" + ((Track) item).getTrackId());
                }
            }
        }
        return ids;
    }

    @Override
    public void performShare(Entity entity) {
        // SocialShareUtil builds the text from the entity and the user; a null entity is also
        // passed in.
        String content = new SocialShareUtil(this, entity, userController.getUser(), sharedPreferences, constantsApi, analyticsController).getShareContent();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, content);
        // Shows the chooser with no title, so the user picks the app to share with.
        startActivity(Intent.createChooser(share, null));
    }

    @Override
    public void removeDownloads(Entity entity) {
        // As the more-options sheet does: a container loses its offline mark first.
        if (entity instanceof Playlist) {
            // Tracks and artists skip this step and go straight to the downloads controller.
            entityController.removeEntity(entity, SimfyConstants.ENTITY_TYPE.PLAYLIST, SimfyConstants.STORAGE_TYPE.MARKED_FOR_OFFLINE);
        } else if (entity instanceof Album) {
            entityController.removeEntity(entity, SimfyConstants.ENTITY_TYPE.ALBUM, SimfyConstants.STORAGE_TYPE.MARKED_FOR_OFFLINE);
        }
        // Called for every entity type, after any offline mark is removed.
        downloadsController.removeDownloadedEntity(entity);
    }

    @Override
    public void setLastKnownAccessedEntity(Entity entity) {
        // A later call replaces the entity; the share action reads it.
        lastKnownAccessedEntity = entity;
    }

    @Override
    public void refreshFavourites() {
        // Guests have no favourites to sync.
        if (!userController.isGuestUser()) {
            likingsController.synchronise();
        }
    }

    @Override
    public void showFriendRequestOptions(int requestId, String userName, String displayName) {
        // Accept is the positive button and reject the negative one, each sending the request id
        // to the profile controller.
        alertsController.showCustomAlert(displayName, getString(R.string.friend_request_desc, displayName),
                getString(R.string.base_friend_request_accept), getString(R.string.base_friend_request_reject),
                (dialog, which) -> profileController.acceptFriendRequest(requestId),
                (dialog, which) -> profileController.rejectFriend(requestId), true);
    }

    //endregion

    //region Row indicators and counts

    /**
     * Shows a row's state icons. The views come in this order: offline, queued for download,
     * cached, partially cached, favourite or followed, editors' choice, download progress, broken;
     * any of them may be null.
     */
    @Override
    public void updateIndicators(Object item, ImageView offline, ImageView queued, ImageView cached, ImageView partiallyCached,
                                 ImageView favourite, ImageView editors, ProgressBar downloadProgress, ImageView broken) {
        // A chart row is unwrapped so its track's state is shown.
        if (item instanceof ChartTrack) {
            item = ((ChartTrack) item).getTrack();
        }
        // All flags start false, so an item of another type, or null, hides every indicator.
        boolean isOffline = false, isQueued = false, isCached = false, isPartiallyCached = false;
        boolean isFavourite = false, isEditors = false, isDownloading = false, isBroken = false;
        if (item instanceof Track) {
            // Session ids are strings, so track 42 is looked up as "42".
            String id = "" + ((Track) item).getTrackId();
            Track downloading = downloadsController.getCurrentDownloadingTrack();
            isOffline = sessionController.getDownloadedTrackIDs().contains(id);
            isQueued = sessionController.getQueuedTrackIDs().contains(id);
            isCached = sessionController.getCachedTrackIDs().contains(id);
            isFavourite = sessionController.getFavouritedTrackIDs().contains(id);
            // Only the track that is downloading now shows the progress bar.
            isDownloading = downloading != null && downloading.getTrackId() == ((Track) item).getTrackId();
            isBroken = sessionController.getBrokenTrackIds().contains(id);
        } else if (item instanceof Album) {
            String id = "" + ((Album) item).getId();
            isOffline = sessionController.getDownloadedAlbumIdsNew().contains(id);
            // An album that is already offline does not also show as queued.
            isQueued = !isOffline && sessionController.getMarkedForOfflineAlbumIDs().contains(id);
            isCached = sessionController.getCachedAlbumIdsNew().contains(id);
            isPartiallyCached = sessionController.getPartiallyCachedAlbumIdsNew().contains(id);
            isFavourite = sessionController.getFavouritedAlbumIDs().contains(id);
        } else if (item instanceof Artist) {
            // Artists only show the favourite indicator.
            isFavourite = sessionController.getFavouritedArtistIDs().contains("" + ((Artist) item).getId());
        } else if (item instanceof Playlist) {
            String id = "" + ((Playlist) item).getId();
            isOffline = sessionController.getDownloadedPlaylistIdsNew().contains(id);
            isQueued = !isOffline && sessionController.getMarkedForOfflinePlaylistIDs().contains(id);
            isCached = sessionController.getCachedPlaylistIdsNew().contains(id);
            isPartiallyCached = sessionController.getPartiallyCachedPlaylistIdsNew().contains(id);
            // For playlists the favourite indicator means followed.
            isFavourite = sessionController.getFollowedPlaylistIDs().contains(id);
            // A null editors' choice value counts as false.
            isEditors = ((Playlist) item).getEditorsChoice() != null && ((Playlist) item).getEditorsChoice();
        }
        // Each view is set either way, so a recycled row loses the icons of its last item.
        showIndicator(offline, isOffline);
        showIndicator(queued, isQueued);
        showIndicator(cached, isCached);
        showIndicator(partiallyCached, isPartiallyCached);
        showIndicator(favourite, isFavourite);
        showIndicator(editors, isEditors);
        showIndicator(downloadProgress, isDownloading);
        showIndicator(broken, isBroken);
    }

    private void showIndicator(View view, boolean visible) {
        if (view != null) {
            // GONE also takes the view out of the layout, so a hidden icon leaves no gap.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Counts the tracks that can be played: licensed, not filtered as explicit and not broken.
     */
    @Override
    public int getStreamableTracksCountFromObjects(List<Object> objects) {
        // Albums, artists and other objects are not counted. For example, a playable track, a
        // broken track and an album give 1.
        int count = 0;
        for (Object object : objects) {
            if ((object instanceof Track || object instanceof ChartTrack)
                    && SimfyUtils.getGreyTrackReason((Entity) object, sharedPreferences, sessionController.getBrokenTrackIds()) == 0) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getStreamableTracksCount(List<Entity> entities) {
        // Copied into a List of Object so it can use the same counting.
        return getStreamableTracksCountFromObjects(new ArrayList<>(entities));
    }

    /**
     * No station covers ship with the app; every station shows the album placeholder (a bitmap,
     * which Glide can load).
     */
    @Override
    public int getGenreCover(String genre) {
        // The genre name is ignored.
        return R.drawable.placeholder_album;
    }

    //endregion

    //region Popups

    @Override
    public void showLicenseExpiredPopup() {
        // Both texts come from string resources, as for the other popups here.
        alertsController.showCustomAlert(getString(R.string.base_license_expired_title), getString(R.string.base_license_expired_desc));
    }

    @Override
    public void showExplicitPopup() {
        alertsController.showCustomAlert(getString(R.string.base_explicit_title), getString(R.string.base_explicit_desc));
    }

    @Override
    public void showBrokenTrackAlertPopup(Entity track) {
        // The track's title is the alert title.
        alertsController.showCustomAlert(SimfyUtils.getTrackTitle(track), getString(R.string.base_broken_track_desc));
    }

    /**
     * containerType 1 is an album, 2 a playlist.
     */
    @Override
    public void showNoLicenseContainerMessage(int containerType) {
        // Any value other than 1, such as 0 or 3, shows the playlist wording.
        String container = getString(containerType == 1 ? R.string.container_type_album : R.string.container_type_playlist);
        alertsController.showCustomAlert(getString(R.string.base_license_expired_title), getString(R.string.base_no_license_container_desc, container));
    }

    @Override
    public void showConnectionErrorPopup(String errorMessage) {
        alertsController.showCustomAlert(getString(R.string.connectivity_error_title), getString(R.string.network_unavailable));
    }

    @Override
    public void showAlertUploadPhotoAlert(String error) {
        // The error text is shown as given, under the app name.
        showAlert(error);
    }

    @Override
    public void showUploadImageProgressDialog() {
        // Posted to the main thread like the other progress dialogs, so the upload code can call
        // it from its own thread.
        runOnUiThread(() -> uploadImageProgressDialog = showProgressDialog(getString(R.string.base_upload_image_loading)));
    }

    @Override
    public void dismissUploadImageProgressDialog() {
        runOnUiThread(() -> dismissProgressDialog(uploadImageProgressDialog));
    }

    @Override
    public void dismissDeeplinkingDialog() {
        // Closes the dialog opened in onCreate for a pending deep link; with no deep link the
        // field is null and nothing happens.
        runOnUiThread(() -> dismissProgressDialog(deeplinkingDialog));
    }

    //endregion

    //region Search and keyboard

    @Override
    public void clearHistory() {
        // The clearing is left to the event bus subscribers.
        eventBus.post(new ClearHistoryEvent());
    }

    @Override
    public void executeQuery(String query) {
        // Pushes the query into the static subject on AdvancedSearchFragment, which delivers it to
        // its subscribers.
        AdvancedSearchFragment.searchQuerySubject.onNext(query);
    }

    @Override
    public void showSoftKeyboard(View view) {
        // The view gets focus first, because the input method shows the keyboard only for a
        // focused view.
        view.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void hideKeyboard() {
        // With no focused view there is no window token, and nothing is hidden.
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //endregion
}
