package com.ixreren.jobs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixreren.AppHarness;
import com.ixreren.activities.BaseActivity;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.constants.MenuItems;
import com.ixreren.dagger.MyApplication;
import com.ixreren.fragments.ArtistFragment;
import com.ixreren.fragments.PlayerActionsFragment;
import com.ixreren.fragments.PlayerFragment;
import com.ixreren.fragments.PlayerQueueFragment;
import com.ixreren.fragments.RadioFragment;
import com.ixreren.models.track.Track;
import com.ixreren.util.OnboardingBranch;
import com.musictime.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Radio as a user starts it, against the stand-in server: an artist radio from the page of the artist of the track
 * playing, a genre radio from the Radio screen, each topped up with more tracks while its queue runs low.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioJobsTest {

    private static final List<String> ROCK = List.of("Rust & Rivers", "Kite Strings", "Dust Road Anthem", "Slow Burn",
            "Signal Lost", "Orchard Static", "Broken Antenna", "Kite Strings (Live)", "Slow Burn (Live)", "Encore");

    @Before
    public void setUp() {
        MyApplication.onboardingBranch = OnboardingBranch.NONE;
    }

    @Test
    public void artistAndGenreRadioStartAndAreToppedUpWhenTheQueueRunsLow() {
        BaseActivity base = AppHarness.launchWithListeningTime("0821200011");
        AppHarness.rowWithText(AppHarness.openAlbum(base, "Velvet Hours"), R.id.tvTrackTitle, "Honey & Smoke").findViewById(R.id.cvTrack).performClick();
        run(base, "the track to play", () -> "Honey & Smoke".equals(AppHarness.playing(base)));
        RecyclerView queue = AppHarness.fragmentView(base, PlayerQueueFragment.class).findViewById(R.id.rvPlayerQueue);

        // The artist of the track playing (the player's actions page), Radio on its page: tracks of the artist (the
        // only soul artist), and four more as soon as the first one plays.
        AppHarness.fragmentView(base, PlayerActionsFragment.class).findViewById(R.id.relActionArtist).performClick();
        AppHarness.waitForScreen(base, ArtistFragment.class);
        shadowOf(base).clickMenuItem(R.id.action_radio);
        run(base, "the artist radio, topped up", () -> AppHarness.playing(base) != null && queue(base).size() == 8
                && queue(base).stream().allMatch(track -> "Nandi Vale".equals(track.getArtistName())));
        // The queue page shows it once the player is refreshed (here by a pause).
        AppHarness.fragmentView(base, PlayerFragment.class).findViewById(R.id.ivTrackPause).performClick();
        run(base, "the radio queue on its page", () -> AppHarness.texts(queue, R.id.tvTrackRow2).size() == 8
                && AppHarness.texts(queue, R.id.tvTrackRow2).stream().allMatch(row -> row.startsWith("Nandi Vale - ")));
        // In radio mode the player shows no track count and has no previous.
        View player = AppHarness.fragmentView(base, PlayerFragment.class);
        assertEquals("", ((TextView) player.findViewById(R.id.tvOf)).getText().toString());
        assertFalse(player.findViewById(R.id.ivMainPrevious).isEnabled());

        // The Radio screen's Rock station: ten rock tracks, then ten more.
        AppHarness.chooseSidebarEntry(base, MenuItems.RADIO);
        RecyclerView stations = AppHarness.waitForScreen(base, RadioFragment.class).getView().findViewById(R.id.rvRadioStations);
        AppHarness.rowWithText(stations, R.id.tvStationTitle, "Rock").findViewById(R.id.cvEntity).performClick();
        run(base, "the genre radio, topped up", () -> AppHarness.playing(base) != null && ROCK.contains(AppHarness.playing(base))
                && queue(base).size() == 20
                && queue(base).stream().allMatch(track -> ROCK.contains(track.getTitle())));
    }

    /** The queue the player plays. */
    private static List<Track> queue(BaseActivity base) {
        return ((PlayerQueueController) ReflectionHelpers.getField(base, "playerQueueController")).getPlayerQueue();
    }

    private static void run(BaseActivity base, String what, BooleanSupplier condition) {
        AppHarness.waitWhileRunning(base, what, condition);
    }
}
