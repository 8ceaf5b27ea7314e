package com.ixreren.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.ixreren.AppHarness;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.constants.LongPress;
import com.ixreren.constants.MenuItems;
import com.ixreren.dagger.MyApplication;
import com.ixreren.db.DbOpenHelper;
import com.ixreren.fragments.DownloadQueueFragment;
import com.ixreren.fragments.GenreListFragment;
import com.ixreren.fragments.MyMusicFragment;
import com.ixreren.fragments.PlayerFragment;
import com.ixreren.fragments.PrepaidPurchaseDetailsFragment;
import com.ixreren.fragments.TrendingContentFragment;
import com.ixreren.fragments.TrendingFragment;
import com.ixreren.fragments.WeRecommendFragment;
import com.ixreren.models.track.Track;
import com.ixreren.models.user.User;
import com.ixreren.services.SimfyMusicService;
import com.ixreren.util.OnboardingBranch;
import com.ixreren.util.Preferences;
import com.musictime.android.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static com.ixreren.AppHarness.chooseSidebarEntry;
import static com.ixreren.AppHarness.layOut;
import static com.ixreren.AppHarness.rowWithText;
import static com.ixreren.AppHarness.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as a stored user reaches it through SplashActivity, against the stand-in server: it lands on We
 * Recommend, the sidebar opens the other screens, a tapped track plays in the mini player, and a guest's favourite is
 * refused with the upsell; the toolbar menu opens the account, voucher and purchase-details screens.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Controller of the BaseActivity that launch() built, kept so tearDown can run its lifecycle
     * to the end; it stays null in any test that fails before launch() returns.
     */
    private ActivityController<BaseActivity> main;

    @Before
    public void setUp() {
        // Called for its effect before any request reaches the server; the returned server is not
        // kept here.
        AppHarness.server();
        // A static that persists between tests; guestFavouriteIsRefusedWithTheUpsell leaves it at
        // SIGNUP, so every test starts from NONE again.
        MyApplication.onboardingBranch = OnboardingBranch.NONE;
        Context context = RuntimeEnvironment.getApplication();
        // Makes a connected Wi-Fi network the active one, so connectivity checks in the app see it
        // online over Wi-Fi rather than over mobile data.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // An installed app is signed (SplashActivity logs the certificate's digest).
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
        // The database helper outlives a test; only this test's user is to be found in it.
        DbOpenHelper.getInstance(context).getWritableDatabase().delete("user", null, null);
    }

    /** Closes the main screen as Android does when its task ends, which frees the shared fragments it showed. */
    @After
    public void tearDown() {
        // Null when the test never launched, or failed before launch() returned, so there is
        // nothing to close.
        if (main != null) {
            // The steps run in lifecycle order; ActivityController calls each callback as Android
            // would.
            main.pause().stop().destroy();
            main = null;
        }
    }

    @Test
    public void signedInUserLandsOnWeRecommend() {
        // The stored user lets SplashActivity skip onboarding and start BaseActivity directly,
        // which launch() waits for. Each test uses its own number.
        AppHarness.storeSignedInUser("0820000101");
        BaseActivity base = launch();

        waitForScreen(base, WeRecommendFragment.class);
        // 2 is the value getActiveFragment reports while We Recommend is the active screen.
        assertEquals(2, base.getActiveFragment());
        assertEquals(MenuItems.WERECOMMEND.getName(base), base.getSupportActionBar().getTitle().toString());
        // No track has been played yet, so the mini player panel has not been shown.
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, base.getMini_player().getPanelState());
    }

    @Test
    public void sidebarEntriesShowTheirScreens() {
        AppHarness.storeSignedInUser("0820000102");
        BaseActivity base = launch();
        waitForScreen(base, WeRecommendFragment.class);

        // Each entry is awaited before the next is chosen. Otherwise a later wait could match a
        // screen that is still being replaced.
        chooseSidebarEntry(base, MenuItems.TRENDING);
        waitForScreen(base, TrendingFragment.class);
        chooseSidebarEntry(base, MenuItems.GENRES);
        waitForScreen(base, GenreListFragment.class);
        chooseSidebarEntry(base, MenuItems.MY_LIBRARY_ALBUMS);
        waitForScreen(base, MyMusicFragment.class);
        // The albums entry opens My Music with selection 1 rather than with its default selection.
        assertEquals(1, base.getMyMusicSelectionSelected());
        chooseSidebarEntry(base, MenuItems.DOWNLOADS);
        waitForScreen(base, DownloadQueueFragment.class);
        assertEquals(MenuItems.DOWNLOADS.getName(base), base.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void tappedTrackPlaysInTheMiniPlayer() {
        // The user is stored and this device is registered for the user before launch, so the
        // server already knows the device when the app starts.
        registerThisDevice(AppHarness.storeSignedInUser("0820000103"));
        BaseActivity base = launch();
        waitForScreen(base, WeRecommendFragment.class);
        chooseSidebarEntry(base, MenuItems.TRENDING);

        // Tapping the row's card is the user's tap. The title check below uses startsWith because
        // the row's title text may be longer than the track title.
        View row = firstTrendingTrack(base);
        row.findViewById(R.id.cvTrack).performClick();
        // The tapped track is read back from the queue at its active position, which is what the
        // tap queued.
        Track tapped = base.playerQueueController.getPlayerQueue().get(base.playerQueueController.getActiveTrackPosition());
        assertTrue(((TextView) row.findViewById(R.id.tvTrackTitle)).getText().toString().startsWith(tapped.getTitle()));

        // The tap asks the music service to play; the service is run as Android would start it.
        Intent play = waitForService("com.truiton.foregroundservice.action.startforeground_and_play");
        // Robolectric only records startService intents and never runs them. The test therefore
        // builds the service with that intent and delivers one start command (flags 0, start id
        // 1).
        Robolectric.buildService(SimfyMusicService.class, play).create().startCommand(0, 1);

        // Both conditions must hold: the player controller reports an active player, and
        // PlayerFragment's title row shows the tapped track.
        waitWithFrames(base, "the player to show the playing track", () ->
                base.playerController.getPlayerIsActive() && tapped.getTitle().equals(playerTitle(base)));
        // The panel only reaches COLLAPSED after its slide has run, which needs the frames that
        // waitWithFrames supplies.
        waitWithFrames(base, "the mini player to come up", () ->
                base.getMini_player().getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    @Test
    public void guestFavouriteIsRefusedWithTheUpsell() {
        // The guest goes straight into the database, so launch() takes the stored-user path
        // without running onboarding.
        storeGuestUser();
        BaseActivity base = launch();
        waitForScreen(base, WeRecommendFragment.class);
        chooseSidebarEntry(base, MenuItems.TRENDING);

        // The more-options icon opens a dialog listing the track's long-press actions.
        firstTrendingTrack(base).findViewById(R.id.ivMoreOptions).performClick();
        RecyclerView options = waitForMoreOptions();
        // Finds the option row whose title equals the localised name of the FAVOURITE action.
        View favourite = rowWithText(options, R.id.tvItemTitle, LongPress.FAVOURITE.getName(base));
        favourite.performClick();

        // The ticker shows the guest restriction instead of a favourite.
        View ticker = base.findViewById(R.id.ticker_container);
        // Waits for both the alert layout to be visible and its title to equal the
        // guest-restriction string, because the ticker may show other alerts.
        AppHarness.waitFor("the guest restriction", () ->
                ticker.findViewById(R.id.linLayoutTickerAlert).getVisibility() == View.VISIBLE
                        && base.getString(R.string.guest_restriction_alert_title).equals(
                        ((TextView) ticker.findViewById(R.id.tvTickerAlertTitle)).getText().toString()));
        // The refusal must leave no favourite behind in the application's list.
        assertTrue(((MyApplication) RuntimeEnvironment.getApplication()).getFavouriteTrackIds().isEmpty());

        // Its button is the upsell: onboarding again, on the sign-up branch, without the guest.
        ticker.findViewById(R.id.btnTickerAlert).performClick();
        // The upsell restarts the app from SplashActivity, which the harness follows.
        AppHarness.follow(SplashActivity.class);
        assertEquals(OnboardingBranch.SIGNUP, MyApplication.onboardingBranch);
        assertTrue(preferences().getBoolean(Preferences.UPGRADING_FROM_GUEST, false));
        // The stored guest has been dropped from the application.
        assertNull(((MyApplication) RuntimeEnvironment.getApplication()).getUser_2());
        // BaseActivity finishes itself as part of the upsell.
        assertTrue(base.isFinishing());
    }

    @Test
    public void mainMenuOffersAccountVoucherAndPurchaseDetails() {
        User user = AppHarness.storeSignedInUser("0820000104");
        // The purchase is registered before launch, so it is already on the server when the app
        // asks.
        AppHarness.server().addPrepaidPurchase(user.getUsername(), 3600, 30);
        BaseActivity base = launch();
        waitForScreen(base, WeRecommendFragment.class);

        // The purchase-details item is awaited because it may be absent or hidden when the screen
        // first appears. The account and voucher items are then checked directly.
        AppHarness.waitFor("the prepaid menu", () -> {
            MenuItem details = base.toolbar.getMenu().findItem(R.id.action_prepaid_purchase_details);
            return details != null && details.isVisible();
        });
        assertTrue(base.toolbar.getMenu().findItem(R.id.action_manage_account).isVisible());
        assertTrue(base.toolbar.getMenu().findItem(R.id.action_redeem_voucher).isVisible());

        // clickMenuItem runs the activity's own menu handling. The two web-view screens are
        // separate activities, so they are read from the started-activity list, while purchase
        // details is a fragment inside BaseActivity.
        shadowOf(base).clickMenuItem(R.id.action_manage_account);
        assertEquals(AccountManagementWebViewActivity.class.getName(),
                shadowOf(base).getNextStartedActivity().getComponent().getClassName());
        shadowOf(base).clickMenuItem(R.id.action_redeem_voucher);
        assertEquals(VoucherRedemptionWebViewActivity.class.getName(),
                shadowOf(base).getNextStartedActivity().getComponent().getClassName());
        shadowOf(base).clickMenuItem(R.id.action_prepaid_purchase_details);
        waitForScreen(base, PrepaidPurchaseDetailsFragment.class);
    }

    /** Starts the app from SplashActivity with the stored user and follows it to the main screen. */
    private BaseActivity launch() {
        // setup() takes SplashActivity through create, start and resume, after which it starts the
        // next activity.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A one-element array lets the lambda record the intent, since a lambda can only capture
        // effectively final locals.
        Intent[] started = new Intent[1];
        AppHarness.waitFor("BaseActivity to be started", () -> {
            Intent next;
            // Each poll drains every started intent and keeps the one for BaseActivity. Intents
            // without a component and starts of other activities are discarded.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(BaseActivity.class.getName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        // Robolectric never runs a started intent. The main screen is built from SplashActivity's
        // own intent so that its extras reach it, and its controller is kept for tearDown.
        main = Robolectric.buildActivity(BaseActivity.class, started[0]).setup();
        return main.get();
    }

    /** The first song row of Trending's songs page. */
    private static View firstTrendingTrack(BaseActivity base) {
        TrendingFragment trending = waitForScreen(base, TrendingFragment.class);
        View[] row = new View[1];
        AppHarness.waitFor("a trending song", () -> {
            // Trending's pages are child fragments. This picks the first TrendingContentFragment
            // that has a view and whose ARG_SECTION argument is "Songs".
            Fragment page = trending.getChildFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof TrendingContentFragment && f.getView() != null
                            && "Songs".equals(f.getArguments().getString("ARG_SECTION"))).findFirst().orElse(null);
            if (page == null) return false;
            RecyclerView list = page.getView().findViewById(R.id.rvGenreContent);
            // Lays the list out so its adapter's rows exist as child views; before layout
            // getChildCount can be zero.
            layOut(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                // Only rows that have both a card and a title count as songs, so rows of any other
                // kind are skipped.
                if (list.getChildAt(i).findViewById(R.id.cvTrack) != null && list.getChildAt(i).findViewById(R.id.tvTrackTitle) != null) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    private static Intent waitForService(String action) {
        Intent[] started = new Intent[1];
        AppHarness.waitFor("the service action " + action, () -> {
            Intent next;
            // Each poll drains every recorded service start and keeps the last one with the
            // requested action; all others are dropped.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (action.equals(next.getAction())) started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** The title in the player page's collapsed row (the mini player). */
    private static String playerTitle(BaseActivity base) {
        // Returns null while no PlayerFragment with a view is attached. A waiting condition that
        // compares a title with this result then stays false.
        for (Fragment fragment : base.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlayerFragment && fragment.getView() != null) {
                return ((TextView) fragment.getView().findViewById(R.id.tvTrackTitle)).getText().toString();
            }
        }
        return null;
    }

    /** Like AppHarness.waitFor, but lets time pass and draws the screen, so that panels slide as on a device. */
    private static void waitWithFrames(BaseActivity base, String what, BooleanSupplier condition) {
        // An off-screen 480x800 bitmap, used only as a target for the draw passes below.
        Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // The wait is limited to 20 seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            // Advances the main looper by 16 ms, about one frame at 60 fps, so that posted work
            // and animations due by then run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Drawing the whole window each frame runs the draw passes that a sliding panel
            // advances with.
            base.getWindow().getDecorView().draw(new Canvas(screen));
        }
    }

    private static RecyclerView waitForMoreOptions() {
        AppHarness.waitFor("the more-options sheet", () -> {
            // getLatestDialog is the most recently shown dialog. The condition also checks that it
            // is still showing and that its list has items.
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.rvLongPress) != null
                    && ((RecyclerView) dialog.findViewById(R.id.rvLongPress)).getAdapter().getItemCount() > 0;
        });
        // Reads the list again from the dialog that satisfied the wait.
        return ShadowDialog.getLatestDialog().findViewById(R.id.rvLongPress);
    }

    /** Leaves the partner's guest in the app's database, as the first run's guest login does. */
    private static void storeGuestUser() {
        // Requests a session with the first guest token as the access token. The response is the
        // guest user as JSON.
        try (InputStream in = new URL(AppHarness.server().baseUrl() + "api/get_device_or_application_session.json"
                + "?device_or_application=android_v4&device_or_application_version=1&access_token="
                + ConstantsApi.GUEST_TOKENS.elementAt(0)).openStream()) {
            // Lower-case-with-underscores naming maps JSON keys such as access_token onto User's
            // camelCase fields.
            User user = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                    .fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), User.class);
            // Stops the test early if the server returned a non-guest user.
            assertTrue(user.isGuestUser());
            // User.ObjectBuilder turns the user into a row for the user table that the app later
            // reads.
            DbOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                    .insert("user", null, new User.ObjectBuilder().User(user).build());
        } catch (IOException e) {
            // The checked IOException becomes an AssertionError with the cause attached, so the
            // test fails with it.
            throw new AssertionError(e);
        }
    }

    /** Registers this device (its ANDROID_ID) for the user at the server, as an earlier download on it did. */
    private static void registerThisDevice(User user) {
        Context context = RuntimeEnvironment.getApplication();
        // ANDROID_ID is set to the same identifier that the request below registers, so the app's
        // own reading of it matches the registered device.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppHarness.server().baseUrl()
                    + "api/register_offline_device.json?device_name=Robolectric&device_identifier=0123456789abcdef&access_token="
                    + user.getAccessToken()).openConnection();
            // getResponseCode sends the POST; any status other than 200 fails the test.
            connection.setRequestMethod("POST");
            assertEquals(200, connection.getResponseCode());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static SharedPreferences preferences() {
        // The default shared preferences, where the test reads the upgrade flag.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
