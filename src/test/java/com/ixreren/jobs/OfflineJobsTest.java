/*
 * Drives the app as a user would, through Robolectric, to check offline music. The tests cover a
 * download through the queue and its removal, playback and caching without a connection, cache
 * eviction, clearing the cache, and moving track files from an older storage layout at start. Each
 * test launches the app on its own and checks the result in three places: the track files in the
 * app's tracks folder, the offline state in the database (read by stored), and the audio requests
 * the server logged for the user. Waits that depend on playback, downloads or caching go through
 * run; waits that only need the UI to settle use AppHarness.waitFor. After every test, tearDown
 * ends the process so that no state carries into the next one.
 */
package com.ixreren.jobs;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.ixreren.AppHarness;
import com.ixreren.activities.BaseActivity;
import com.ixreren.activities.SettingsActivity;
import com.ixreren.activities.SplashActivity;
import com.ixreren.components.DoubleXORCodec;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.constants.LongPress;
import com.ixreren.constants.MenuItems;
import com.ixreren.constants.Permissions;
import com.ixreren.dagger.MyApplication;
import com.ixreren.db.AndroidSimfyDbHelper;
import com.ixreren.db.DbOpenHelper;
import com.ixreren.db.StorageController;
import com.ixreren.fragments.AlbumFragment;
import com.ixreren.fragments.DownloadQueueFragment;
import com.ixreren.fragments.PlayerFragment;
import com.ixreren.models.user.User;
import com.ixreren.util.OnboardingBranch;
import com.musictime.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Offline music as a user keeps it, against the stand-in server: an album downloaded for offline use through the
 * download queue, played without a connection, a download removed; the stream cache kept within its limit, a cached
 * track moved to the downloads, the cache cleared; the downloads of the app's earlier version moved to the new
 * folders.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineJobsTest {

    /**
     * Album titles in track order; index i here matches index i in NEON_TIDES_IDS, so "Glass
     * Horizon" at index 2 is track 1003.
     */
    private static final List<String> NEON_TIDES = List.of("Harbour Lights", "Neon Tides", "Glass Horizon", "Paper Satellites", "Low Tide Lullaby");
    /**
     * Track ids parallel to NEON_TIDES; the caching loop maps a title to its id through the shared
     * index.
     */
    private static final List<String> NEON_TIDES_IDS = List.of("1001", "1002", "1003", "1004", "1005");

    /**
     * Only skips onboarding; each test starts the app itself, and the test of the older storage
     * layout also calls AppHarness.onDevice before seeding files.
     */
    @Before
    public void setUp() {
        MyApplication.onboardingBranch = OnboardingBranch.NONE;
    }

    /**
     * Ending the process after each test keeps services, singletons and the database from leaking
     * into the next test.
     */
    @After
    public void tearDown() {
        AppHarness.endProcess();
    }

    @Test
    public void albumDownloadedThroughTheQueuePlaysWithoutConnectivity() {
        // Signs in the given number with listening time so that playback and downloads are
        // allowed.
        BaseActivity base = AppHarness.launchWithListeningTime("0821200021");
        String username = ((MyApplication) base.getApplication()).getUser_2().getUsername();
        // The current tracks folder, where each file is named by its bare track id.
        File tracks = StorageController.getNewTracksInternal(base);
        AppHarness.openAlbum(base, "Neon Tides");
        View download = AppHarness.fragmentView(base, AlbumFragment.class).findViewById(R.id.imageViewActionDownloadAlbum);
        // The album's download action only works once it has a click listener, so the test waits
        // for the listener before clicking.
        AppHarness.waitFor("the download action", download::hasOnClickListeners);
        download.performClick();

        // The first download asks for the storage permission; once it is granted the album goes on to the queue.
        AppHarness.waitFor("the permission request", () -> shadowOf(base).getLastRequestedPermission() != null);
        // Robolectric records the permission request but never answers it, so the test grants the
        // permission and delivers the result to the activity by hand.
        assertEquals(Permissions.DOWNLOAD_STORAGE.requestCode(), shadowOf(base).getLastRequestedPermission().requestCode);
        shadowOf(base.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        base.onRequestPermissionsResult(Permissions.DOWNLOAD_STORAGE.requestCode(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        // The download queue shows the album's tracks; paused, nothing is fetched.
        AppHarness.chooseSidebarEntry(base, MenuItems.DOWNLOADS);
        RecyclerView queue = AppHarness.waitForScreen(base, DownloadQueueFragment.class).getView().findViewById(R.id.rvDownloadQueue);
        Button pauseResume = AppHarness.fragmentView(base, DownloadQueueFragment.class).findViewById(R.id.downloadsPauseResumeSettings);
        // The queue must list all five album tracks in album order before pausing, so the pause is
        // tested on a full queue.
        AppHarness.waitFor("the queued tracks", () -> AppHarness.texts(queue, R.id.tvTrackTitle).equals(NEON_TIDES));
        // The button's label tells the state: "pause" while downloads run, "resume" while they are
        // paused.
        assertEquals(base.getString(R.string.general_pause), pauseResume.getText().toString());
        pauseResume.performClick();
        assertEquals(base.getString(R.string.general_resume), pauseResume.getText().toString());
        // While paused, the download notification shows the paused title, and the server has
        // logged no audio request for this user.
        run(base, "the paused downloads", () -> base.getString(R.string.downloads_paused).equals(downloadNotificationTitle()));
        assertTrue(AppHarness.server().audioServed(username).isEmpty());

        // Resumed, the cache service fetches each track once and the queue empties.
        pauseResume.performClick();
        // Done only when the queue list is empty and every track is both in the database as
        // downloaded (3) and present as a file.
        run(base, "the downloads", () -> AppHarness.texts(queue, R.id.tvTrackTitle).isEmpty()
                && NEON_TIDES_IDS.stream().allMatch(id -> stored(id) == 3 && new File(tracks, id).exists()));
        // Each track is fetched exactly once, in queue order, at low quality; a repeat fetch or a
        // different quality would fail this check.
        assertEquals(List.of("tracks/1001?q=low", "tracks/1002?q=low", "tracks/1003?q=low", "tracks/1004?q=low",
                "tracks/1005?q=low"), AppHarness.server().audioServed(username));

        // Without a connection the album plays from the downloads.
        shadowOf((ConnectivityManager) base.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Back from the download queue returns to the album page opened earlier.
        base.onBackPressed();
        RecyclerView album = AppHarness.waitForScreen(base, AlbumFragment.class).getView().findViewById(R.id.rvAlbumTracks);
        AppHarness.rowWithText(album, R.id.tvTrackTitle, "Glass Horizon").findViewById(R.id.cvTrack).performClick();
        run(base, "the downloaded track to play", () -> "Glass Horizon".equals(AppHarness.playing(base)));

        // A download removed from its more-options sheet leaves the device.
        AppHarness.openSheet(album, "Low Tide Lullaby");
        AppHarness.chooseRow(LongPress.REMOVE_DOWNLOAD.getName(base));
        // Removal must delete both the file and the database row; stored returns -1 when the row
        // is gone.
        run(base, "the removed download", () -> !new File(tracks, "1005").exists() && stored("1005") == -1);
        // Only the chosen track goes: its neighbour stays, and the server count stays at five, so
        // nothing was fetched again.
        assertTrue(new File(tracks, "1004").exists());
        assertEquals(5, AppHarness.server().audioServed(username).size());
    }

    @Test
    public void withoutConnectivityAQueueWithNothingStoredIsPassedOverOnceUnderRepeatAll() {
        // Nothing from this album has been downloaded or cached for this user, so without a
        // network no track of it can play.
        BaseActivity base = AppHarness.launchWithListeningTime("0821200024");
        RecyclerView album = AppHarness.openAlbum(base, "Velvet Hours");
        // Turns on repeat, so that on reaching the end the queue would wrap round instead of
        // stopping.
        AppHarness.fragmentView(base, PlayerFragment.class).findViewById(R.id.ivMainRepeat).performClick();
        shadowOf((ConnectivityManager) base.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // None of the album's tracks is downloaded or cached: each is passed over, then playback stops on the first.
        AppHarness.rowWithText(album, R.id.tvTrackTitle, "Call Me Home").findViewById(R.id.cvTrack).performClick();
        // Reads the activity's private queue controller to see where playback stopped.
        PlayerQueueController queue = ReflectionHelpers.getField(base, "playerQueueController");
        run(base, "playback to stop on the first track", () -> queue.getActiveTrackPosition() == 0);
        assertEquals(null, AppHarness.playing(base));
    }

    /**
     * Sets the cache limit in the default preferences before launch, so the app reads it at start.
     */
    @Test
    public void playedTracksAreCachedWithinTheLimitAndClearedWhileDownloadsStay() {
        // The cache limit the settings keep: room for about two tracks.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong(RuntimeEnvironment.getApplication().getString(R.string.preference_cache_limit), 1_600_000).commit();
        BaseActivity base = AppHarness.launchWithListeningTime("0821200022");
        File tracks = StorageController.getNewTracksInternal(base);
        RecyclerView album = AppHarness.openAlbum(base, "Neon Tides");
        AppHarness.rowWithText(album, R.id.tvTrackTitle, "Harbour Lights").findViewById(R.id.cvTrack).performClick();
        // A track played from the network is cached as it plays, which gives state 1 and a file
        // named 1001.
        run(base, "the track to play and be cached", () -> "Harbour Lights".equals(AppHarness.playing(base)) && stored("1001") == 1);
        assertTrue(new File(tracks, "1001").exists());

        // Moved from the cache to the downloads.
        AppHarness.openSheet(album, "Harbour Lights");
        AppHarness.chooseRow(LongPress.MOVE_TO_DOWNLOADS.getName(base));
        // Moving the track changes its state from cached (1) to downloaded (3), so eviction no
        // longer applies to it.
        run(base, "the track among the downloads", () -> stored("1001") == 3);

        // Three more tracks go past the limit: the oldest cached one makes room, the download stays.
        View player = AppHarness.fragmentView(base, PlayerFragment.class);
        // Skips through tracks 1002, 1003 and 1004, and waits for each to play and be cached
        // before the next skip.
        for (String next : List.of("Neon Tides", "Glass Horizon", "Paper Satellites")) {
            player.findViewById(R.id.ivMainNext).performClick();
            run(base, "the next track to be cached", () -> next.equals(AppHarness.playing(base)) && stored(NEON_TIDES_IDS.get(NEON_TIDES.indexOf(next))) == 1);
        }
        // With room for about two cached tracks, caching 1004 evicts 1002, the oldest cached
        // track; 1003 and 1004 stay cached, and 1001 stays because it is a download.
        assertFalse(new File(tracks, "1002").exists());
        assertEquals(-1, stored("1002"));
        assertTrue(new File(tracks, "1001").exists() && new File(tracks, "1003").exists() && new File(tracks, "1004").exists());

        // Settings, Clear cache: the cached tracks go, the download stays.
        player.findViewById(R.id.ivMainPause).performClick();
        AppHarness.chooseSidebarEntry(base, MenuItems.SETTINGS);
        SettingsActivity settings = AppHarness.follow(SettingsActivity.class);
        AppHarness.waitFor("the cache settings", () -> settings.findPreference("preference_clear_cache") != null);
        Preference clearCache = settings.findPreference("preference_clear_cache");
        // Calls the preference's click listener directly, which opens the confirmation dialog.
        clearCache.getOnPreferenceClickListener().onPreferenceClick(clearCache);
        AppHarness.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor("the empty cache", () -> !new File(tracks, "1003").exists() && !new File(tracks, "1004").exists()
                && stored("1003") == -1 && stored("1004") == -1);
        // Clearing the cache leaves the download's file and its state 3 untouched.
        assertTrue(new File(tracks, "1001").exists());
        assertEquals(3, stored("1001"));
    }

    /**
     * Seeds the older layout by hand, starts from the splash screen, and checks that the files end
     * up in the new folder with the expected bytes and states.
     */
    @Test
    public void legacyDownloadsMoveToTheNewFoldersReEncodedAtStart() throws IOException {
        // What the app's earlier version left on the device: a downloaded and a cached track, encoded with the key of
        // the device's config.dat, in its database and its tracks folder.
        AppHarness.onDevice();
        Context context = RuntimeEnvironment.getApplication();
        User user = AppHarness.storeSignedInUser("0821200023");
        File files = context.getExternalFilesDir(null);
        // The key file sits in the external files folder and is written as ISO-8859-1 bytes; the
        // test encodes both seeded tracks with that same value.
        Files.write(new File(files, "config.dat").toPath(), "device-key".getBytes(StandardCharsets.ISO_8859_1));
        new File(files, "tracks").mkdirs();
        // Two different seeds give two distinct contents, so a swapped or mixed-up file would fail
        // the byte comparisons.
        byte[] downloaded = audio(1), cached = audio(2);
        Files.write(new File(files, "tracks/track_1002").toPath(), encoded(downloaded, new DoubleXORCodec("YOUR_CODEC_KEY", "device-key")));
        Files.write(new File(files, "tracks/track_1003").toPath(), encoded(cached, new DoubleXORCodec("YOUR_CODEC_KEY", "device-key")));
        SQLiteDatabase legacy = new AndroidSimfyDbHelper(context, "simfy.db", null).getWritableDatabase();
        // Old status 3 for 1002 and 8 for 1003; the asserts at the end expect new states 3
        // (downloaded) and 1 (cached).
        legacy.execSQL("INSERT INTO Downloads (track, status) VALUES (1002, 3), (1003, 8)");
        // An old user row whose hash matches the one stored under userHash in the old preferences,
        // with the signed-in user's name and token.
        legacy.execSQL("INSERT INTO Users (user_id, username, user_hash, token) VALUES (1, ?, 'legacy-hash', ?)",
                new Object[]{user.getUsername(), user.getAccessToken()});
        legacy.close();
        context.getSharedPreferences("simfy", Context.MODE_PRIVATE).edit().putString("userHash", "legacy-hash").commit();
        // A sticky battery broadcast at level 80 of scale 100, so any battery check at start finds
        // 80%.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));

        // At start the app asks to update its database; proceeding moves the files and goes on to the main screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Starting the splash screen must raise the update question as an AlertDialog; its
        // positive button is pressed on the next line.
        AppHarness.waitFor("the update question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.follow(BaseActivity.class);

        File tracks = StorageController.getNewTracksInternal(context);
        // Each moved file must equal the clear audio encoded with a DoubleXORCodec built from
        // these two arguments, so the files were re-encoded, not just copied.
        assertArrayEquals(encoded(downloaded, new DoubleXORCodec("a", "b")), Files.readAllBytes(new File(tracks, "1002").toPath()));
        assertArrayEquals(encoded(cached, new DoubleXORCodec("a", "b")), Files.readAllBytes(new File(tracks, "1003").toPath()));
        // The old tracks folder must be left empty once both files have moved.
        assertEquals(0, new File(files, "tracks").list().length);
        assertEquals(3, stored("1002"));
        assertEquals(1, stored("1003"));
    }

    // ---- what the test reads and does ----

    private static void run(BaseActivity base, String what, BooleanSupplier condition) {
        // Passes the activity along with the description and condition to
        // AppHarness.waitWhileRunning.
        AppHarness.waitWhileRunning(base, what, condition);
    }

    /** The offline state the app keeps for a track: 1 cached, 3 downloaded, 4 queued for download, -1 none. */
    private static int stored(String trackId) {
        // Only rows with entity_type 1 are looked at, by track id; try-with-resources closes the
        // cursor.
        try (Cursor cursor = DbOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(
                "SELECT entity_state FROM offline WHERE entity_type = 1 AND entity_id = ?", new String[]{trackId})) {
            // Without a row the result is -1, which the tests read as "nothing stored".
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    /**
     * Builds 5000 bytes of fake audio; each byte i is (byte)(i*31+seed), so with seed 1, byte 9 is
     * (byte)280, which is 24.
     */
    private static byte[] audio(int seed) {
        byte[] bytes = new byte[5000];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 31 + seed);
        return bytes;
    }

    private static byte[] encoded(byte[] clear, DoubleXORCodec codec) {
        // Encodes a clone because encode changes the array in place, and the clear bytes are
        // needed again to build the expected result.
        byte[] copy = clear.clone();
        codec.encode(copy, 0, copy.length);
        return copy;
    }

    private static String downloadNotificationTitle() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted under this id; the title is null while no such
        // notification is shown.
        Notification notification = shadowOf(manager).getNotification(80085);
        return notification == null ? null : notification.extras.getString(Notification.EXTRA_TITLE);
    }
}
