package com.ixreren.jobs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixreren.AppHarness;
import com.ixreren.activities.BaseActivity;
import com.ixreren.activities.SettingsActivity;
import com.ixreren.activities.SplashActivity;
import com.ixreren.activities.UpsellWebViewActivity;
import com.ixreren.dagger.MyApplication;
import com.ixreren.db.DbOpenHelper;
import com.ixreren.fragments.AlbumFragment;
import com.ixreren.models.user.User;
import com.ixreren.services.SimfyMusicService;
import com.ixreren.util.OnboardingBranch;
import com.musictime.android.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The prepaid ticker and time tracker as a prepaid user meets them on the main screen, against the stand-in server.
 * Each purchase is added by the server's own call, as the billing behind the real backend would add it.
 */
@RunWith(RobolectricTestRunner.class)
public class PrepaidJobsTest {

    @Before
    public void setUp() {
        AppHarness.onDevice();
        MyApplication.onboardingBranch = OnboardingBranch.NONE;
    }

    @After
    public void tearDown() {
        AppHarness.endProcess();
    }

    @Test
    public void tickerShowsThePurchasesTheServerReportsAndBuyMoreOpensTheUpsell() {
        User user = AppHarness.storeSignedInUser("0820001401");
        long purchaseId = AppHarness.server().addPrepaidPurchase(user.getUsername(), 7200, 10);
        BaseActivity base = launch();

        View ticker = base.findViewById(R.id.ticker_container);
        AppHarness.waitFor("the balance in the ticker", () -> "120 min".equals(text(ticker, R.id.tvTickerText)));
        assertEquals(base.getString(R.string.prepaid_balance, 120, 0), text(ticker, R.id.ticker_tv));
        // Ten days less the seconds since the purchase: the ticker rounds down to whole days.
        assertEquals(base.getString(R.string.ticker_expiration_minutes, 120, base.getString(R.string.minute_plural)) + " 9 days",
                text(ticker, R.id.tvTickerExpiration));

        // Synced, stored and acknowledged: the purchase is in the app's table and the server has nothing unretrieved.
        AppHarness.waitFor("the acknowledgement", () -> AppHarness.get("api/users/prepaid_purchases/any_unretrieved.json?access_token="
                + user.getAccessToken()).contains("\"false\""));
        try (Cursor row = DbOpenHelper.getInstance(base).getReadableDatabase().rawQuery(
                "SELECT seconds_available FROM prepaid_purchases WHERE prepaid_id = ?", new String[]{String.valueOf(purchaseId)})) {
            assertTrue(row.moveToFirst());
            assertEquals("7200", row.getString(0));
        }

        ticker.findViewById(R.id.ticker_buy_more_musictime_btn_ticker).performClick();
        UpsellWebViewActivity upsell = AppHarness.follow(UpsellWebViewActivity.class);
        WebView page = upsell.findViewById(R.id.webview_terms);
        assertEquals(AppHarness.server().baseUrl() + "web/microsite?source=app&uuid=" + user.getUuid() + "&webview=true",
                shadowOf(page).getLastLoadedUrl());

        // An hour bought on the page: closing it refreshes the purchases at once, not at the next timed refresh. (The
        // buyer takes a while: the refresh at the start has ended.)
        AppHarness.server().addPrepaidPurchase(user.getUsername(), 3600, 10);
        Object tracker = ReflectionHelpers.getField(upsell, "prepaidTimeTracker");
        AppHarness.waitFor("the first refresh to end", () -> !ReflectionHelpers.<Boolean>getField(tracker, "isChecking"));
        upsell.findViewById(R.id.btnClose).performClick();
        AppHarness.waitFor("the bought time in the ticker", () -> "180 min".equals(text(ticker, R.id.tvTickerText)));
    }

    @Test
    public void playingCountsTheBalanceDownAndItsEndStopsPlaybackWithTheAlert() {
        User user = AppHarness.storeSignedInUser("0820001402");
        AppHarness.server().addPrepaidPurchase(user.getUsername(), 45, 10);
        BaseActivity base = launch();
        View ticker = base.findViewById(R.id.ticker_container);
        AppHarness.waitFor("the balance in the ticker", () -> "45 sec".equals(text(ticker, R.id.tvTickerText)));

        // The first track of the album is 42 s long; each second it plays is taken off the purchase.
        ServiceController<SimfyMusicService> service = playFirstTrackOfAlbum(base, "101");
        AppHarness.waitFor("the first second played", () -> {
            idleSeconds(1);
            return "44 sec".equals(text(ticker, R.id.tvTickerText));
        });
        idleSeconds(4);
        assertEquals("40 sec", text(ticker, R.id.tvTickerText));
        assertEquals("40", storedSecondsAvailable());

        SlidingUpPanelLayout tickerPanel = base.findViewById(R.id.sliding_layout_Ticker);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, tickerPanel.getPanelState());
        idleSeconds(40);
        assertEquals(base.getString(R.string.prepaid_balance, 0, 0), text(ticker, R.id.ticker_tv));
        assertEquals("0", storedSecondsAvailable());
        // The ticker opens with the empty balance, and the service is told to report the play and stop.
        AppHarness.waitFor("the ticker alert", () -> {
            // The panel slides open as frames are drawn.
            tickerPanel.computeScroll();
            return tickerPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED;
        });
        assertEquals(base.getString(R.string.general_close), text(ticker, R.id.tvTickerText));
        runStartedServices(service);
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }

    @Test
    public void balanceBelowTheTrackLengthRefusesIt() {
        User user = AppHarness.storeSignedInUser("0820001403");
        AppHarness.server().addPrepaidPurchase(user.getUsername(), 30, 10);
        BaseActivity base = launch();
        View ticker = base.findViewById(R.id.ticker_container);
        AppHarness.waitFor("the balance in the ticker", () -> "30 sec".equals(text(ticker, R.id.tvTickerText)));

        // 30 s left, and the track is 42 s long: it is prepared but not played, and the app says why.
        playFirstTrackOfAlbum(base, "101");
        AppHarness.waitFor("the insufficient balance alert", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && base.getString(R.string.base_insufficient_balance_desc).equals(dialogMessage()));
        idleSeconds(5);
        assertEquals("30 sec", text(ticker, R.id.tvTickerText));
    }

    @Test
    public void deviceLimitAnswerLeadsToDeviceManagement() {
        User user = AppHarness.storeSignedInUser("0820001404");
        AppHarness.server().addPrepaidPurchase(user.getUsername(), 7200, 10);
        // The account's other phones have taken every place for a registered device.
        for (int i = 1; i <= 3; i++) {
            AppHarness.postQuery("api/register_offline_device.json?access_token=" + user.getAccessToken()
                    + "&device_name=Phone+" + i + "&device_identifier=other-phone-" + i);
        }
        BaseActivity base = launch();

        AppHarness.waitFor("the device limit alert", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && base.getString(R.string.device_limit_alert_desc).equals(dialogMessage()));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(base.getString(R.string.manage_my_devices), alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // No purchase reaches an unregistered device.
        assertEquals(base.getString(R.string.prepaid_balance, 0, 0), text(base.findViewById(R.id.ticker_container), R.id.ticker_tv));

        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SettingsActivity settings = AppHarness.follow(SettingsActivity.class);
        assertTrue(settings.getIntent().getBooleanExtra("ShouldShowDeviceManagement", false));
    }

    /** Opens the album page, taps its first track and runs the music service as Android would start it. */
    private static ServiceController<SimfyMusicService> playFirstTrackOfAlbum(BaseActivity base, String albumId) {
        base.showAlbum(albumId, null);
        AlbumFragment album = AppHarness.waitForScreen(base, AlbumFragment.class);
        RecyclerView tracks = album.getView().findViewById(R.id.rvAlbumTracks);
        View[] row = new View[1];
        AppHarness.waitFor("the album's first track", () -> {
            AppHarness.layOutFull(tracks);
            for (int i = 0; i < tracks.getChildCount() && row[0] == null; i++) {
                if (tracks.getChildAt(i).findViewById(R.id.tvTrackTitle) != null) row[0] = tracks.getChildAt(i);
            }
            return row[0] != null;
        });
        row[0].findViewById(R.id.cvTrack).performClick();
        Intent play = AppHarness.waitForService("com.truiton.foregroundservice.action.startforeground_and_play");
        return Robolectric.buildService(SimfyMusicService.class, play).create().startCommand(0, 1);
    }

    /** Hands the service the intents the app started it with since, in order, as Android would. */
    private static void runStartedServices(ServiceController<SimfyMusicService> service) {
        Intent next;
        for (int id = 2; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; id++) {
            if (next.getComponent().getClassName().equals(SimfyMusicService.class.getName())) {
                service.withIntent(next).startCommand(0, id);
            }
        }
    }

    /** Lets the main looper's clock run on: the service counts the time played once a second. */
    private static void idleSeconds(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static String storedSecondsAvailable() {
        Context context = RuntimeEnvironment.getApplication();
        try (Cursor row = DbOpenHelper.getInstance(context).getReadableDatabase().rawQuery("SELECT seconds_available FROM prepaid_purchases", null)) {
            assertTrue(row.moveToFirst());
            return row.getString(0);
        }
    }

    private static String dialogMessage() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static BaseActivity launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return AppHarness.follow(BaseActivity.class);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
