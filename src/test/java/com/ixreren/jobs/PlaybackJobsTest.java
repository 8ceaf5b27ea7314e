package com.ixreren.jobs;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.SeekBar;

import com.ixreren.AppHarness;
import com.ixreren.activities.BaseActivity;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.constants.LongPress;
import com.ixreren.controllers.PlayReportingController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.db.DbOpenHelper;
import com.ixreren.db.StorageController;
import com.ixreren.fragments.PlayerFragment;
import com.ixreren.fragments.PlayerQueueFragment;
import com.ixreren.models.track.Track;
import com.ixreren.models.user.User;
import com.ixreren.util.OnboardingBranch;
import com.musictime.android.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playing music as a user starts it from the main screen, against the stand-in server: a track tapped in a list plays
 * through the music service and the proxy cache, the player screen controls it and the mini player and the
 * notification follow; the queue takes tracks and changes; play reports count the seconds played; a user without a
 * subscription hears previews.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {

    private static final List<String> NEON_TIDES = List.of("Harbour Lights", "Neon Tides", "Glass Horizon", "Paper Satellites", "Low Tide Lullaby");

    @Before
    public void setUp() {
        MyApplication.onboardingBranch = OnboardingBranch.NONE;
    }

    @After
    public void tearDown() {
        AppHarness.endProcess();
    }

    @Test
    public void trackTappedInAnAlbumPlaysThroughTheCacheAndThePlayerScreenControlsIt() {
        BaseActivity base = AppHarness.launchWithListeningTime("0821200001");
        AppHarness.rowWithText(AppHarness.openAlbum(base, "Neon Tides"), R.id.tvTrackTitle, "Neon Tides").findViewById(R.id.cvTrack).performClick();

        run(base, "the mini player to show the track playing", () -> "Neon Tides".equals(AppHarness.playing(base))
                && base.getMini_player().getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED);
        assertEquals("Neon Tides", notification().extras.getString(Notification.EXTRA_TITLE));
        View player = AppHarness.fragmentView(base, PlayerFragment.class);
        SeekBar seekBar = player.findViewById(R.id.seekTrackProg);

        // Paused, moved on to 0:30 and resumed, it plays on from there; the notification offers play, then pause.
        player.findViewById(R.id.ivMainPause).performClick();
        run(base, "the notification to offer play", () -> "Play".contentEquals(notification().actions[1].title));
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30, true);
        player.findViewById(R.id.ivMainPlay).performClick();
        run(base, "the position after the seek", () -> seekBar.getProgress() >= 30
                && base.getString(R.string.general_pause).contentEquals(notification().actions[1].title));

        // Next, and straight back (within its first 3 s previous goes to the track before).
        player.findViewById(R.id.ivMainNext).performClick();
        run(base, "the next track", () -> "Glass Horizon".equals(AppHarness.playing(base))
                && "Glass Horizon".equals(notification().extras.getString(Notification.EXTRA_TITLE)));
        player.findViewById(R.id.ivMainPrevious).performClick();
        run(base, "the previous track", () -> "Neon Tides".equals(AppHarness.playing(base)));

        // Shuffled, next goes through the other tracks in a new order, each once; in order again, next follows the album.
        player.findViewById(R.id.ivMainShuffle).performClick();
        List<String> played = new ArrayList<>(List.of("Neon Tides"));
        for (int i = 1; i < NEON_TIDES.size(); i++) {
            player.findViewById(R.id.ivMainNext).performClick();
            run(base, "the next shuffled track", () -> AppHarness.playing(base) != null && !played.contains(AppHarness.playing(base)));
            played.add(AppHarness.playing(base));
        }
        assertEquals(new HashSet<>(NEON_TIDES), new HashSet<>(played));
        player.findViewById(R.id.ivMainShuffle).performClick();
        while (!"Low Tide Lullaby".equals(AppHarness.playing(base))) {
            String next = NEON_TIDES.get(NEON_TIDES.indexOf(AppHarness.playing(base)) + 1);
            player.findViewById(R.id.ivMainNext).performClick();
            run(base, "the album's next track", () -> next.equals(AppHarness.playing(base)));
        }

        // Repeat all: the album's last track, played to its end, is followed by its first; repeat one: it starts again.
        player.findViewById(R.id.ivMainRepeat).performClick();
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30, true);
        run(base, "the first track after the last", () -> "Harbour Lights".equals(AppHarness.playing(base)));
        player.findViewById(R.id.ivMainRepeat).performClick();
        run(base, "the report of the track", () -> storedPlay(1001, "playing_id") > 0);
        int report = storedPlay(1001, "playing_id");
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 41, true);
        run(base, "the track to start again", () -> "Harbour Lights".equals(AppHarness.playing(base)) && storedPlay(1001, "playing_id") > report);

        // However often a track was played, the server sent it once: the cache served it again.
        List<String> served = AppHarness.server().audioServed(user(base).getUsername());
        assertEquals(new HashSet<>(served).size(), served.size());
        assertTrue(new File(StorageController.getNewTracksInternal(base), "1002").exists());
    }

    @Test
    public void queueTakesATrackAsNextAndIsReorderedTrimmedAndCleared() {
        BaseActivity base = AppHarness.launchWithListeningTime("0821200002");
        AppHarness.rowWithText(AppHarness.openAlbum(base, "Velvet Hours"), R.id.tvTrackTitle, "Velvet Hours").findViewById(R.id.cvTrack).performClick();
        run(base, "the track to play", () -> "Velvet Hours".equals(AppHarness.playing(base)));
        AppHarness.fragmentView(base, PlayerFragment.class).findViewById(R.id.ivTrackPause).performClick();
        run(base, "the pause", () -> "Play".contentEquals(notification().actions[1].title));

        // Another album's track: more options, Add to, Add as Next in Queue.
        base.onBackPressed();
        AppHarness.openSheet(AppHarness.openAlbum(base, "Neon Tides"), "Low Tide Lullaby");
        AppHarness.chooseRow(LongPress.ADD_TO.getName(base));
        AppHarness.rowWithText(sheet(R.id.rvAddTo), R.id.tvItemTitle, base.getString(R.string.add_next)).findViewById(R.id.relItem).performClick();
        View queuePage = AppHarness.fragmentView(base, PlayerQueueFragment.class);
        RecyclerView queue = queuePage.findViewById(R.id.rvPlayerQueue);
        run(base, "the track next in the queue", () -> AppHarness.texts(queue, R.id.tvTrackTitle).equals(List.of("Velvet Hours",
                "Low Tide Lullaby", "Honey & Smoke", "Call Me Home", "Midnight Letters")));

        // In edit mode: the last track dragged up two rows, then another one deleted.
        queuePage.findViewById(R.id.ivQueueEdit).performClick();
        run(base, "the delete buttons", () -> row(queue, 4).findViewById(R.id.ivDelete).getVisibility() == View.VISIBLE);
        drag(queue, 4, 2);
        run(base, "the new order", () -> AppHarness.texts(queue, R.id.tvTrackTitle).equals(List.of("Velvet Hours",
                "Low Tide Lullaby", "Midnight Letters", "Honey & Smoke", "Call Me Home")));
        row(queue, 4).findViewById(R.id.ivDelete).performClick();
        run(base, "the track to be gone", () -> AppHarness.texts(queue, R.id.tvTrackTitle).equals(List.of("Velvet Hours",
                "Low Tide Lullaby", "Midnight Letters", "Honey & Smoke")));
        queuePage.findViewById(R.id.ivQueueEdit).performClick();

        // Playback follows the queue, also when a track before the playing one is deleted; cleared while playing, the
        // queue keeps only the track that plays.
        AppHarness.fragmentView(base, PlayerFragment.class).findViewById(R.id.ivMainNext).performClick();
        run(base, "the track added as next", () -> "Low Tide Lullaby".equals(AppHarness.playing(base)));
        queuePage.findViewById(R.id.ivQueueEdit).performClick();
        run(base, "the delete buttons", () -> row(queue, 0).findViewById(R.id.ivDelete).getVisibility() == View.VISIBLE);
        row(queue, 0).findViewById(R.id.ivDelete).performClick();
        run(base, "the track before to be gone", () -> AppHarness.texts(queue, R.id.tvTrackTitle).equals(List.of(
                "Low Tide Lullaby", "Midnight Letters", "Honey & Smoke")));
        queuePage.findViewById(R.id.ivQueueEdit).performClick();
        AppHarness.fragmentView(base, PlayerFragment.class).findViewById(R.id.ivMainNext).performClick();
        run(base, "the track after", () -> "Midnight Letters".equals(AppHarness.playing(base)));
        queuePage.findViewById(R.id.ivQueueDelete).performClick();
        run(base, "the cleared queue", () -> AppHarness.texts(queue, R.id.tvTrackTitle).equals(List.of("Midnight Letters"))
                && "Midnight Letters".equals(AppHarness.playing(base)));
    }

    @Test
    public void secondsPlayedAreStoredAndReportedToTheServer() {
        BaseActivity base = AppHarness.launchWithListeningTime("0821200003");
        AppHarness.rowWithText(AppHarness.openAlbum(base, "Neon Tides"), R.id.tvTrackTitle, "Neon Tides").findViewById(R.id.cvTrack).performClick();

        // While it plays, its report counts the seconds, as a prepaid play.
        run(base, "seconds counted", () -> storedPlay(1002, "playing_duration") >= 2);
        assertEquals(PlayReportingController.PlayType.Prepaid.code, storedPlay(1002, "playing_play_type"));
        // On to the next track, the report goes to the server and leaves the table.
        AppHarness.fragmentView(base, PlayerFragment.class).findViewById(R.id.ivMainNext).performClick();
        run(base, "the report at the server", () -> storedPlay(1002, "playing_duration") < 0 && secondsPlayedThisMonth(base) >= 2);
        assertTrue(secondsPlayedThisMonth(base) < 55);
    }

    @Test
    public void freeUserPlaysThirtySecondPreviewsOnly() {
        BaseActivity base = AppHarness.launchSignedIn("0821200004");
        AppHarness.rowWithText(AppHarness.openAlbum(base, "Neon Tides"), R.id.tvTrackTitle, "Neon Tides").findViewById(R.id.cvTrack).performClick();
        SeekBar seekBar = AppHarness.fragmentView(base, PlayerFragment.class).findViewById(R.id.seekTrackProg);

        run(base, "the preview to play", () -> "Neon Tides".equals(AppHarness.playing(base)) && storedPlay(1002, "playing_play_type") > 0);
        assertEquals(PlayReportingController.PlayType.Preview.code, storedPlay(1002, "playing_play_type"));
        assertEquals(30, seekBar.getMax());
        // The server's preview clip is all the app fetched; the track itself was neither fetched nor cached.
        assertEquals(List.of("preview/1002"), AppHarness.server().audioServed(user(base).getUsername()));
        assertFalse(new File(StorageController.getNewTracksInternal(base), "1002").exists());
    }

    // ---- what the test reads and does ----

    @Test
    public void longPressedTrackOpensItsOptionsOnlyAndIsAddedAsNextToTheEmptyQueue() {
        BaseActivity base = AppHarness.launchWithListeningTime("0821200005");
        View card = AppHarness.rowWithText(AppHarness.openAlbum(base, "Neon Tides"), R.id.tvTrackTitle, "Glass Horizon").findViewById(R.id.cvTrack);
        long down = SystemClock.uptimeMillis();
        touch(card, down, MotionEvent.ACTION_DOWN, 10, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(card, down, MotionEvent.ACTION_UP, 10, 10);
        AppHarness.chooseRow(LongPress.ADD_TO.getName(base));
        assertTrue(queue(base).isEmpty());

        AppHarness.rowWithText(sheet(R.id.rvAddTo), R.id.tvItemTitle, "Add as Next in Queue").findViewById(R.id.relItem).performClick();
        assertEquals(List.of("Glass Horizon"), queue(base));
    }

    /** The titles of the player queue the app has set up. */
    private static List<String> queue(BaseActivity base) {
        List<String> titles = new ArrayList<>();
        for (Track track : ReflectionHelpers.<PlayerQueueController>getField(base, "playerQueueController").getPlayerQueue()) {
            titles.add(track.getTitle());
        }
        return titles;
    }

    private static void run(BaseActivity base, String what, BooleanSupplier condition) {
        AppHarness.waitWhileRunning(base, what, condition);
    }

    private static User user(BaseActivity base) {
        return ((MyApplication) base.getApplication()).getUser_2();
    }

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1337);
    }

    /** A column of the track's latest stored play report, or -1 without one. */
    private static int storedPlay(long trackId, String column) {
        try (Cursor cursor = DbOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(
                "SELECT " + column + " FROM track_playings WHERE playing_playable_id = ? ORDER BY playing_id DESC",
                new String[]{String.valueOf(trackId)})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    private static int secondsPlayedThisMonth(BaseActivity base) {
        return AppHarness.asUser(user(base), "api/users/current.json").getAsJsonObject("user").get("seconds_played_this_month").getAsInt();
    }

    /** The list of the latest dialog (a bottom sheet) once it shows rows. */
    private static RecyclerView sheet(int listId) {
        AppHarness.waitFor("the sheet", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(listId) != null
                    && ((RecyclerView) dialog.findViewById(listId)).getAdapter().getItemCount() > 0;
        });
        return ShadowDialog.getLatestDialog().findViewById(listId);
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppHarness.layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-presses a row of the list and drags it up to another position, as a finger does. */
    private static void drag(RecyclerView list, int from, int to) {
        View row = row(list, from);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        while (list.getChildAdapterPosition(row) > to) {
            y -= row.getHeight() / 4f;
            touch(list, down, MotionEvent.ACTION_MOVE, x, y);
            AppHarness.layOut(list);
        }
        touch(list, down, MotionEvent.ACTION_UP, x, y);
    }

    private static void touch(View view, long down, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
