/*
 * Starts the app through SplashActivity with a stored user after a link has arrived in one of four
 * ways, and checks which page opens and with what arguments. A link comes as a VIEW intent's data,
 * as push extras (resource_type and deep_link), as an Urban Airship action performed before
 * start(), or as AppsFlyer conversion data delivered before start(). A page is checked by the id
 * argument it was opened with and by a title polled from its view. The default-preferences flag
 * ShouldDeepLink is expected to be false once a link has been used or dropped.
 */
package com.ixreren.jobs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.ixreren.AppHarness;
import com.ixreren.activities.BaseActivity;
import com.ixreren.activities.SplashActivity;
import com.ixreren.dagger.MyApplication;
import com.ixreren.fragments.AlbumFragment;
import com.ixreren.fragments.ArtistFragment;
import com.ixreren.fragments.PlaylistFragment;
import com.ixreren.util.OnboardingBranch;
import com.musictime.android.R;
import com.urbanairship.UAirship;
import com.urbanairship.actions.Action;
import com.urbanairship.actions.ActionArguments;
import com.urbanairship.actions.ActionValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Links to a track, album, artist and playlist, reaching the app in each of its ways (a link opened on the device, a
 * push's extras, the push action registered with Urban Airship, the AppsFlyer install attribution), open their page
 * once the app has started with a stored user. The targets are the stand-in server's catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobsTest {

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
    public void albumLinkOpenedOnTheDeviceOpensTheAlbum() {
        AppHarness.storeSignedInUser("0820001421");
        // The album id is the number before the first hyphen, so 101-neon-tides opens album 101.
        BaseActivity base = start(new Intent(Intent.ACTION_VIEW, Uri.parse("musictime://albums/101-neon-tides")));

        AlbumFragment album = AppHarness.waitForScreen(base, AlbumFragment.class);
        assertEquals("101", album.getArguments().getString(AlbumFragment.strALBUM_ID));
        // Polls because the album's name arrives from the server after the page opens.
        AppHarness.waitFor("the album's name", () -> "Neon Tides".equals(text(album, R.id.textViewAlbumName)));
        // The link is used once.
        assertFalse(preferences().getBoolean("ShouldDeepLink", false));
    }

    @Test
    public void trackLinkInAPushOpensItsAlbumWithTheTrackMarked() {
        AppHarness.storeSignedInUser("0820001422");
        // A track link opens the album that holds the track: track 1007 opens album 102. The query
        // after the id still leads to the page here.
        BaseActivity base = start(new Intent(Intent.ACTION_MAIN).putExtra("resource_type", "track")
                .putExtra("deep_link", "musictime://tracks/1007-pulse-garden?source=push"));

        AlbumFragment album = AppHarness.waitForScreen(base, AlbumFragment.class);
        assertEquals("102", album.getArguments().getString(AlbumFragment.strALBUM_ID));
        RecyclerView tracks = album.getView().findViewById(R.id.rvAlbumTracks);
        // The marked row's card background must equal this colour.
        int marked = base.getResources().getColor(R.color.deeplink_track_background_color);
        AppHarness.waitFor("the track marked in its album", () -> {
            // Lays the list out again on each poll, so rows that load later get child views.
            AppHarness.layOutFull(tracks);
            for (int i = 0; i < tracks.getChildCount(); i++) {
                TextView title = tracks.getChildAt(i).findViewById(R.id.tvTrackTitle);
                CardView card = tracks.getChildAt(i).findViewById(R.id.cvTrack);
                if (title != null && title.getText().toString().startsWith("Pulse Garden")) {
                    // Only the row titled Pulse Garden is checked; other rows may have any colour.
                    return card.getCardBackgroundColor().getDefaultColor() == marked;
                }
            }
            return false;
        });
    }

    @Test
    public void artistLinkOfAnOpenedPushActionOpensTheArtist() {
        AppHarness.storeSignedInUser("0820001423");
        // Urban Airship runs the action registered for "deep_link_action" when the user opens the push (situation 2).
        Action action = UAirship.shared().getActionRegistry().getEntry("deep_link_action").getDefaultAction();
        // The same link with situation 1, a push that was only received, must be refused by the
        // action.
        ActionArguments received = new ActionArguments(1, ActionValue.wrap("musictime://artists/3"), null);
        assertFalse(action.acceptsArguments(received));
        ActionArguments opened = new ActionArguments(2, ActionValue.wrap("musictime://artists/3"), null);
        assertTrue(action.acceptsArguments(opened));
        // Performed before the app starts, so start() must find the link and open artist 3.
        action.perform(opened);

        BaseActivity base = start(new Intent(Intent.ACTION_MAIN));
        ArtistFragment artist = AppHarness.waitForScreen(base, ArtistFragment.class);
        assertEquals("3", artist.getArguments().getString(ArtistFragment.strARTIST_ID));
        AppHarness.waitFor("the artist's name", () -> "Nandi Vale".equals(text(artist, R.id.textViewArtistName)));
    }

    @Test
    public void playlistLinkOfTheInstallAttributionOpensThePlaylist() {
        AppHarness.storeSignedInUser("0820001424");
        // The attribution of the install arrives after the app's start, with the link the user followed to the store.
        AppsFlyerLib.getInstance().deliverConversionData(Map.of("is_first_launch", "true",
                "af_dp", "musictime://users/thandi/playlists/204"));

        // af_dp carries the link; the playlist id is its last path segment, 204, after the user
        // segment.
        BaseActivity base = start(new Intent(Intent.ACTION_MAIN));
        PlaylistFragment playlist = AppHarness.waitForScreen(base, PlaylistFragment.class);
        assertEquals("204", playlist.getArguments().getString(PlaylistFragment.strPLAYLIST_ID));
        AppHarness.waitFor("the playlist's name", () -> "Rock Solid".equals(text(playlist, R.id.textViewPlaylistName)));
    }

    @Test
    public void albumLinkWhoseNameHasTheWordTracksOpensTheAlbum() {
        AppHarness.storeSignedInUser("0820001425");
        // The word tracks inside the album slug must not make it a track link: id 101 still opens
        // the album.
        BaseActivity base = start(new Intent(Intent.ACTION_VIEW, Uri.parse("musictime://albums/101-greatest-tracks")));
        AlbumFragment album = AppHarness.waitForScreen(base, AlbumFragment.class);
        assertEquals("101", album.getArguments().getString(AlbumFragment.strALBUM_ID));
    }

    @Test
    public void pushWithoutAUsableLinkStartsTheAppAndOpensNoPage() {
        AppHarness.storeSignedInUser("0820001426");
        // An opened push whose id is followed by a query is dropped.
        Action action = UAirship.shared().getActionRegistry().getEntry("deep_link_action").getDefaultAction();
        // A query after the artist id makes the link unusable, whereas the pushed track link above
        // kept its query.
        action.perform(new ActionArguments(2, ActionValue.wrap("musictime://artists/3?source=push"), null));
        // news has no page to open, but the app must still reach BaseActivity and stay open.
        BaseActivity base = start(new Intent(Intent.ACTION_MAIN).putExtra("resource_type", "news"));
        assertFalse(base.isFinishing());
        // No link is left pending in preferences.
        assertFalse(preferences().getBoolean("ShouldDeepLink", false));
    }

    private static BaseActivity start(Intent intent) {
        // setup takes SplashActivity through to resumed; follow then returns the BaseActivity it
        // started.
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        return AppHarness.follow(BaseActivity.class);
    }

    private static String text(Fragment page, int id) {
        // The id must name a TextView in the page's view, or the cast fails.
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
