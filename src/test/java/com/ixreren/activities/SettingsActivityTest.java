/*
 * Robolectric tests that drive Settings through the app's own screens rather than calling its code
 * directly. setUp and tearDown bracket every test with AppHarness.onDevice and endProcess. Each
 * test reaches the main screen with launch(), which runs SplashActivity and follows it to
 * BaseActivity until WeRecommendFragment shows, then calls openSettings to pick the sidebar entry.
 * From there, tap() finds a preference row by its title through position(), clicks it and idles
 * the main looper so posted work runs. Nested preference screens appear as dialogs, and open()
 * returns their list so tap() can go one level deeper.
 */
package com.ixreren.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixreren.AppHarness;
import com.ixreren.constants.MenuItems;
import com.ixreren.dagger.MyApplication;
import com.ixreren.db.StorageController;
import com.ixreren.fragments.AlbumFragment;
import com.ixreren.fragments.WeRecommendFragment;
import com.ixreren.models.user.User;
import com.ixreren.util.OnboardingBranch;
import com.ixreren.util.videocache.file.TotalSizeLruDiskUsage;
import com.musictime.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings as a signed-in user opens it from the main screen's sidebar, against the stand-in server: a switch writes
 * its preference and what reads it follows, the cache slider sets the cache's limit, device management lists and
 * resets the devices on the server, and logout returns the app to onboarding.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() {
        AppHarness.onDevice();
        // MyApplication.onboardingBranch is static and outlives a single test in the process, so
        // it is reset before each launch to keep an earlier value from steering the start-up path.
        MyApplication.onboardingBranch = OnboardingBranch.NONE;
    }

    @After
    public void tearDown() {
        AppHarness.endProcess();
    }

    @Test
    public void explicitFilterGreysExplicitTracks() {
        BaseActivity base = launch("0820001001").get();
        base.showAlbum("107", null);
        AlbumFragment album = AppHarness.waitForScreen(base, AlbumFragment.class);
        int black = ContextCompat.getColor(base, android.R.color.black);
        // Before the filter is switched on, the explicit track must be drawn in plain black; this
        // is the baseline that the grey check below compares against.
        AppHarness.waitFor("the explicit track", () -> titleColour(album, "Streetlight Sermon") == black);

        SettingsActivity settings = openSettings(base);
        // Tapping the switch row toggles it from its default of off, which writes the boolean
        // checked next.
        tap(settings.getListView(), base.getString(R.string.preference_explicit_lyrics_title));

        assertTrue(preferences().getBoolean("preference_general_explicit_lyrics", false));
        // The album page behind Settings was told (ExplicitLyricsToggledEvent) and greys the track.
        int grey = ContextCompat.getColor(base, R.color.grey);
        AppHarness.waitFor("the explicit track to be greyed", () -> titleColour(album, "Streetlight Sermon") == grey);
        // The non-explicit track on the same album keeps its colour, so only explicit tracks are
        // greyed.
        assertEquals(black, titleColour(album, "Overtime"));
    }

    @Test
    public void cacheSliderSetsTheCacheLimit() {
        BaseActivity base = launch("0820001002").get();
        // The storage the cache is on has 800,000 free blocks of 4 KiB.
        ShadowStatFs.registerStats(StorageController.getCurrentStorageLocation(false), 1_000_000, 800_000, 800_000);
        SettingsActivity settings = openSettings(base);

        ListView cache = open(settings.getListView(), base.getString(R.string.preference_screen_cache_management_title));
        tap(cache, base.getString(R.string.preference_max_usage_title));
        AlertDialog slider = (AlertDialog) ShadowDialog.getLatestDialog();
        // The asserts below expect progress 50 to be stored as the fraction 0.5.
        find(slider.getWindow().getDecorView(), SeekBar.class).setProgress(50);
        slider.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the dialog's click handler (preference writes, limit
        // update) run before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();

        // 800,000 × 4,096 = 3,276,800,000, which overflows an int, hence the long literal; half of
        // it is 1,638,400,000 bytes.
        long half = 800_000L * 4096 / 2;
        assertEquals(0.5f, preferences().getFloat("preference_max_storage", 0), 0);
        assertEquals(half, preferences().getLong(base.getString(R.string.preference_cache_limit), 0));
        // The static limit of the LRU disk usage must follow the preference, not only the stored
        // value.
        assertEquals(half, TotalSizeLruDiskUsage.maxSize);
    }

    @Test
    public void deviceManagementListsAndResetsTheDevices() {
        // A fixed ANDROID_ID gives the registered device a known id, so the server's device list
        // can be searched for it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        User user = AppHarness.storeSignedInUser("0820001003");
        BaseActivity base = launch(user).get();
        SettingsActivity settings = openSettings(base);
        // Device list URL on the server, read back with AppHarness.get to check what registration
        // and reset did.
        String devices = "api/devices/offline.json?access_token=" + user.getAccessToken();

        // Nothing is registered yet: the screen offers to register this device.
        ListView deviceManagement = open(settings.getListView(), base.getString(R.string.preference_screen_device_management_title));
        // It opens over the settings, which stay as they were beneath it.
        assertTrue(position(settings.getListView(), base.getString(R.string.preference_explicit_lyrics_title)) >= 0);
        // The register row only appears while no device is registered; it asks for confirmation
        // before registering.
        tap(deviceManagement, base.getString(R.string.preference_register_devices_title));
        confirm();
        AppHarness.waitFor("the device on the server", () -> AppHarness.get(devices).contains("a1b2c3d4e5f60718"));
        // The row for this device is titled with Build.MODEL once the screen reloads the list.
        AppHarness.waitFor("the device in the list", () -> position(deviceManagement, android.os.Build.MODEL) >= 0);

        tap(deviceManagement, base.getString(R.string.preference_reset_devices_title));
        confirm();
        // Reset leaves an empty devices array in the server's JSON, and the screen then shows its
        // no-devices row.
        AppHarness.waitFor("the devices to be reset on the server", () -> AppHarness.get(devices).contains("\"devices\":[]"));
        AppHarness.waitFor("the empty list", () ->
                position(deviceManagement, base.getString(R.string.settings_no_registered_devices_title)) >= 0);
    }

    @Test
    public void eachEditOfAProfileFieldIsSentToTheServer() {
        User user = AppHarness.storeSignedInUser("0820001005");
        BaseActivity base = launch(user).get();
        SettingsActivity settings = openSettings(base);
        ListView profileSettings = open(settings.getListView(), base.getString(R.string.preference_screen_profile_settings_title));
        ListView myProfile = open(profileSettings, base.getString(R.string.preference_screen_my_profile_title));
        String personal = "api/user_settings/personal.json?access_token=" + user.getAccessToken();

        // Two edits in a row check that the second change is sent too, not only the first.
        for (String city : new String[]{"Windhoek", "Swakopmund"}) {
            tap(myProfile, base.getString(R.string.preference_city_title));
            AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) edit.findViewById(android.R.id.edit)).setText(city);
            edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHarness.waitFor("the city on the server", () -> AppHarness.get(personal).contains("\"city\":\"" + city + "\""));
        }
    }

    @Test
    public void logoutReturnsToOnboarding() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony service reports a ready SIM with an operator code before the app launches.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperator("65501");
        ActivityController<BaseActivity> base = launch("0820001004");
        SettingsActivity settings = openSettings(base.get());
        // The main screen is paused and stopped as it would be while Settings covers it, so
        // restarting it below replays the return to it.
        base.pause().stop();

        ListView profileSettings = open(settings.getListView(), base.get().getString(R.string.preference_screen_profile_settings_title));
        tap(profileSettings, base.get().getString(R.string.preference_logout_title));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Settings finishes itself once logout is confirmed.
        assertTrue(settings.isFinishing());

        // Back on the main screen, the flag Settings left makes it log out and start again.
        base.restart().start().resume();
        // The restarted main screen hands over to SplashActivity, which is followed to see where
        // it leads.
        AppHarness.follow(SplashActivity.class);
        AppHarness.waitFor("onboarding to be started", () -> {
            // getNextStartedActivity removes each intent as it returns it, so polling walks the
            // queue until the onboarding intent appears.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && OnboardingActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // After logout the application holds no user.
        assertNull(((MyApplication) RuntimeEnvironment.getApplication()).getUser_2());
    }

    /**
     * Stores a signed-in user for the number, then launches with it.
     */
    private static ActivityController<BaseActivity> launch(String msisdn) {
        return launch(AppHarness.storeSignedInUser(msisdn));
    }

    /** Starts the app from SplashActivity with the stored user to the main screen. */
    private static ActivityController<BaseActivity> launch(User user) {
        // setup() runs create, start and resume for the splash screen, which then starts the main
        // screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<BaseActivity> base = AppHarness.followController(BaseActivity.class);
        AppHarness.waitForScreen(base.get(), WeRecommendFragment.class);
        return base;
    }

    /** Opens Settings from the sidebar and waits for its rows. */
    private static SettingsActivity openSettings(BaseActivity base) {
        // Settings is reached through the sidebar, as a user would open it.
        AppHarness.chooseSidebarEntry(base, MenuItems.SETTINGS);
        SettingsActivity settings = AppHarness.follow(SettingsActivity.class);
        // Rows are filled in after the activity starts, so the wait stops tap() from searching an
        // empty list.
        AppHarness.waitFor("the settings rows", () -> settings.getListView().getCount() > 0);
        return settings;
    }

    /** Taps the row of a nested screen and returns the list of the dialog that shows it. */
    private static ListView open(ListView list, String title) {
        tap(list, title);
        // A nested preference screen shows as a dialog whose ListView has the id
        // android.R.id.list.
        return ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
    }

    /** Taps the row whose preference has the title. */
    private static void tap(ListView list, String title) {
        // Rows may be added after the tap that opened this list, so the title is awaited before
        // its position is used.
        AppHarness.waitFor("the row " + title, () -> position(list, title) >= 0);
        int position = position(list, title);
        // Scrolling to the row and laying the list out makes sure a child view exists for it; the
        // child index is the position minus the first visible one, e.g. position 12 with 9 first
        // visible gives child 3.
        list.setSelection(position);
        AppHarness.layOut(list);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first position whose Preference title matches, or -1 if none does; contentEquals
     * compares the title as a CharSequence, and non-Preference items such as headers are skipped.
     */
    private static int position(ListView list, String title) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Preference && title.contentEquals(String.valueOf(((Preference) item).getTitle()))) return i;
        }
        return -1;
    }

    /** Presses the positive button of the confirmation the app shows. */
    private static void confirm() {
        // Only a showing AppCompat AlertDialog counts, so the framework dialogs of the preference
        // rows are not mistaken for the confirmation.
        AppHarness.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Button proceed = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        proceed.performClick();
    }

    private static int titleColour(AlbumFragment album, String title) {
        ViewGroup tracks = album.getView().findViewById(R.id.rvAlbumTracks);
        // The track list is measured and laid out 480 by 8000 so it binds enough children for
        // every track to have a view to inspect.
        tracks.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        tracks.layout(0, 0, 480, 8000);
        for (int i = 0; i < tracks.getChildCount(); i++) {
            TextView text = tracks.getChildAt(i).findViewById(R.id.tvTrackTitle);
            // Titles are matched by prefix, and 0 is returned when no row matches, which differs
            // from black and from grey.
            if (text != null && text.getText().toString().startsWith(title)) return text.getCurrentTextColor();
        }
        return 0;
    }

    /**
     * Depth-first search returning the first view of the type in pre-order, or null if there is
     * none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
