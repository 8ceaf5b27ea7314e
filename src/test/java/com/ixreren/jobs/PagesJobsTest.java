/*
 * Drives the artist page, the playlist page and the more-options sheet for a signed-in user,
 * through Robolectric. Each test calls launch, which stores the user and can create the user's own
 * playlists on the server before the app starts, so the app sees them when it first loads. Checks
 * read the server's state (likes, follows, playlist contents) through AppHarness, or read the
 * app's player queue by reflection. Rows are chosen by their shown text with openSheet, chooseRow
 * and rowWithText, and each wait polls until the UI or the server reflects the last action.
 */
package com.ixreren.jobs;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixreren.AppHarness;
import com.ixreren.activities.BaseActivity;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.constants.LongPress;
import com.ixreren.constants.MenuItems;
import com.ixreren.dagger.MyApplication;
import com.ixreren.fragments.AlbumFragment;
import com.ixreren.fragments.ArtistFragment;
import com.ixreren.fragments.PlaylistFragment;
import com.ixreren.fragments.TrendingContentFragment;
import com.ixreren.fragments.TrendingFragment;
import com.ixreren.models.track.Track;
import com.ixreren.models.user.User;
import com.ixreren.util.OnboardingBranch;
import com.musictime.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static com.ixreren.AppHarness.childList;
import static com.ixreren.AppHarness.chooseRow;
import static com.ixreren.AppHarness.chooseSidebarEntry;
import static com.ixreren.AppHarness.get;
import static com.ixreren.AppHarness.openSheet;
import static com.ixreren.AppHarness.postQuery;
import static com.ixreren.AppHarness.rowWithText;
import static com.ixreren.AppHarness.send;
import static com.ixreren.AppHarness.storeSignedInUser;
import static com.ixreren.AppHarness.waitForTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The artist and playlist pages and the more-options sheet, for a signed-in user against the stand-in server: an
 * artist's sections and its radio, following, playing and (as its owner) editing a playlist, and the sheet's actions
 * on tracks and playlists.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesJobsTest {

    /**
     * Set by launch; the tests and the helpers that call the server read them.
     */
    private BaseActivity base;
    private User user;

    @Before
    public void setUp() {
        // Skips onboarding before the device is set up, so the launch goes straight to the main
        // screen.
        MyApplication.onboardingBranch = OnboardingBranch.NONE;
        AppHarness.onDevice();
    }

    @After
    public void tearDown() {
        // Ends the app process after each test so that no state leaks into the next one.
        AppHarness.endProcess();
    }

    /**
     * Must be called first in each test; every playlist named in ownPlaylists is created with
     * tracks 1009, 1010 and 1011 before launch.
     */
    private void launch(String msisdn, String... ownPlaylists) {
        user = storeSignedInUser(msisdn);
        for (String playlist : ownPlaylists) {
            // Replaces spaces with %20 in the title, so "Road Trip" is sent as Road%20Trip; square
            // brackets in the field names are sent as %5B and %5D.
            postQuery("api/playlists.json?access_token=" + user.getAccessToken() + "&playlist%5Btitle%5D=" + playlist.replace(" ", "%20")
                    + "&playlist%5Btrack_ids%5D=1009,1010,1011");
        }
        base = AppHarness.launch(user);
    }

    @Test
    public void artistPageShowsItsSectionsAndStartsItsRadio() {
        launch("0821300021");
        base.showArtist("4", "Marimba Republic");
        ArtistFragment artist = AppHarness.waitForScreen(base, ArtistFragment.class);
        View page = artist.getView();
        RecyclerView list = page.findViewById(R.id.rvArtist);
        waitForTexts(list, R.id.tvTrackTitle, "Township Sunrise");
        // The section actions become clickable only after the page has loaded; clicking earlier
        // would have no effect.
        AppHarness.waitFor("the section actions", () -> page.findViewById(R.id.imageViewActionFans).hasOnClickListeners());

        // Each section action replaces the list's contents, so every wait checks the texts for
        // that section alone.
        page.findViewById(R.id.imageViewActionChart).performClick();
        waitForTexts(list, R.id.tvTrackTitle, "Marimba Walk", "Red Dust Groove", "Jacaranda");
        page.findViewById(R.id.imageViewActionSimilarArtists).performClick();
        assertEquals(List.of("Kwesi & The Night Shift"), waitForTexts(list, R.id.tvTrackTitle, "Kwesi & The Night Shift"));
        page.findViewById(R.id.imageViewActionFans).performClick();
        assertEquals(List.of("thandi"), waitForTexts(list, R.id.tvTrackTitle, "thandi"));

        // The artist radio plays the artist and those of its genres (Marimba Republic 1017-1020, Kwesi 1024-1027).
        shadowOf(base).clickMenuItem(R.id.action_radio);
        // The radio must start the foreground playback service with this action before its queue
        // is checked.
        AppHarness.waitForService("com.truiton.foregroundservice.action.startforeground_and_play");
        AppHarness.waitFor("the radio queue", () -> !queue().isEmpty());
        // The radio queue is random, so each track is checked against the id ranges of the two
        // artists rather than an exact list.
        for (String id : queue()) {
            int track = Integer.parseInt(id);
            assertTrue(id, (track >= 1017 && track <= 1020) || (track >= 1024 && track <= 1027));
        }
        // Starting the radio stores the artist's name in the default preferences under
        // LastArtistRadioQuery.
        assertEquals("Marimba Republic", preferences().getString("LastArtistRadioQuery", null));
    }

    @Test
    public void playlistPageFollowsPlaysAndLetsItsOwnerRemoveATrack() {
        launch("0821300022", "Road Trip");
        base.showPlaylist("202");
        PlaylistFragment deepFocus = AppHarness.waitForScreen(base, PlaylistFragment.class);
        ImageView follow = deepFocus.getView().findViewById(R.id.imageViewActionFollow);
        TextView owner = deepFocus.getView().findViewById(R.id.textViewPlaylistUserName);
        // Until the playlist has loaded, the page treats it as followed; then it offers to follow.
        ColorFilter notFollowed = new PorterDuffColorFilter(ContextCompat.getColor(base, R.color.playlist_page_follow_unselected), PorterDuff.Mode.SRC_ATOP);
        // Waits until the owner's name has loaded and the icon shows the not-followed tint;
        // clicking before then would act on the followed state the page assumes at first.
        AppHarness.waitFor("the follow action", () -> "curator".contentEquals(owner.getText()) && notFollowed.equals(follow.getColorFilter()));
        follow.performClick();
        AppHarness.waitFor("the playlist to be followed", () -> followed().contains("202"));

        RecyclerView tracks = deepFocus.getView().findViewById(R.id.rvPlaylistTracks);
        rowWithText(tracks, R.id.tvTrackTitle, "Pulse Garden").findViewById(R.id.cvTrack).performClick();
        AppHarness.waitForService("com.truiton.foregroundservice.action.startforeground_and_play");
        // Playing one track queues the whole playlist in page order, not just the track that was
        // tapped.
        AppHarness.waitFor("the playlist in the queue", () -> queue().equals(List.of("1006", "1007", "1008", "1022", "1005")));

        // The owner edits Road Trip: removes Kite Strings and saves.
        String roadTrip = AppHarness.ownPlaylist(user, "Road Trip");
        base.showPlaylist(roadTrip);
        // The fragment shown must be a new PlaylistFragment with a view; the earlier Deep Focus
        // page is excluded so the wait does not pass too early.
        AppHarness.waitFor("Road Trip", () -> {
            Fragment shown = base.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return shown instanceof PlaylistFragment && shown != deepFocus && shown.getView() != null;
        });
        View page = base.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        View edit = page.findViewById(R.id.imageViewActionEdit);
        // The edit action is only shown to the playlist's owner.
        AppHarness.waitFor("the owner's edit action", () -> edit.getVisibility() == View.VISIBLE && edit.hasOnClickListeners());
        RecyclerView own = page.findViewById(R.id.rvPlaylistTracks);
        waitForTexts(own, R.id.tvTrackTitle, "Kite Strings");
        // The first click turns on edit mode, which shows each row's delete icon.
        edit.performClick();
        View kiteStrings = rowWithText(own, R.id.tvTrackTitle, "Kite Strings");
        AppHarness.waitFor("the delete action", () -> kiteStrings.findViewById(R.id.ivDelete).getVisibility() == View.VISIBLE);
        kiteStrings.findViewById(R.id.ivDelete).performClick();
        // The second click saves; the server then holds 1009 and 1011, so Kite Strings was track
        // 1010.
        edit.performClick();
        AppHarness.waitFor("the server's playlist without the track", () -> AppHarness.playlistTrackIds(user, roadTrip).equals(List.of("1009", "1011")));
    }

    @Test
    public void moreOptionsOnATrackFavouritesSharesAddsToAndViewsItsArtistAndAlbum() {
        launch("0821300023");
        chooseSidebarEntry(base, MenuItems.TRENDING);
        RecyclerView songs = trendingSection("Songs");

        openSheet(songs, "Harbour Lights");
        // Favourite and then unfavourite on the same track checks both directions of the like on
        // the server.
        choose(LongPress.FAVOURITE);
        AppHarness.waitFor("the liking on the server", () -> likedTracks().contains("1001"));
        openSheet(songs, "Harbour Lights");
        choose(LongPress.UNFAVOURITE);
        AppHarness.waitFor("the liking to be removed", () -> !likedTracks().contains("1001"));

        openSheet(songs, "Harbour Lights");
        // The share row's label is the share name followed by the track title.
        chooseRow(LongPress.SHARE.getName(base) + " Harbour Lights");
        // Sharing starts a chooser whose inner intent carries text containing the track title.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("Harbour Lights"));

        openSheet(songs, "Harbour Lights");
        choose(LongPress.ADD_TO);
        // The add-to sheet counts as shown once its list offers the row for creating a playlist;
        // the sheet is then closed without choosing anything.
        AppHarness.waitFor("the add-to sheet", () -> {
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            RecyclerView rows = dialog == null ? null : dialog.findViewById(R.id.rvAddTo);
            return dialog.isShowing() && rows != null && AppHarness.texts(rows, R.id.tvItemTitle).contains(base.getString(R.string.create_playlist));
        });
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        openSheet(songs, "Harbour Lights");
        // The sheet lists the track's artist by name; choosing it opens artist page 1.
        chooseRow("Lumen Drift");
        ArtistFragment artist = AppHarness.waitForScreen(base, ArtistFragment.class);
        assertEquals("1", artist.getArguments().getString(ArtistFragment.strARTIST_ID));
        View page = artist.getView();
        AppHarness.waitFor("the section actions", () -> page.findViewById(R.id.imageViewActionChart).hasOnClickListeners());
        page.findViewById(R.id.imageViewActionChart).performClick();
        RecyclerView charts = page.findViewById(R.id.rvArtist);
        waitForTexts(charts, R.id.tvTrackTitle, "Harbour Lights", "Afterglow");
        openSheet(charts, "Afterglow");
        // From a track in the artist's charts, the sheet's album row opens album 102.
        chooseRow("Afterglow Sessions");
        AlbumFragment album = AppHarness.waitForScreen(base, AlbumFragment.class);
        assertEquals("102", album.getArguments().getString(AlbumFragment.strALBUM_ID));
    }

    @Test
    public void moreOptionsOnPlaylistsFollowsUnfollowsAndDeletesTheOwnOne() {
        launch("0821300024", "Old Mix");
        // The id of the own playlist that launch created, used to check that it was deleted.
        String oldMix = AppHarness.ownPlaylist(user, "Old Mix");
        chooseSidebarEntry(base, MenuItems.TRENDING);
        RecyclerView playlists = trendingSection("Playlists");

        openSheet(playlists, "Sunday Soul");
        choose(LongPress.FOLLOW);
        AppHarness.waitFor("the following on the server", () -> followed().contains("203"));
        openSheet(playlists, "Sunday Soul");
        choose(LongPress.UNFOLLOW);
        AppHarness.waitFor("the following to end", () -> !followed().contains("203"));

        // The user's own playlist is in the sidebar; its sheet deletes it.
        RecyclerView sidebar = base.findViewById(R.id.navRecyclerView);
        // A long click on the playlist's sidebar row opens its more-options sheet, which offers
        // delete for the owner's playlist.
        rowWithText(sidebar, R.id.tvTrackTitle, "Old Mix").findViewById(R.id.cvTrack).performLongClick();
        choose(LongPress.DELETE_PLAYLIST);
        // The playlist is gone when the server answers a GET for its id with "No such playlist".
        AppHarness.waitFor("the playlist to be deleted", () -> send("GET", "api/playlists/" + oldMix + ".json?access_token="
                + user.getAccessToken()).contains("No such playlist"));
    }

    // ---- helpers ----

    private RecyclerView trendingSection(String name) {
        // Finds the list of the trending tab whose ARG_SECTION argument equals name.
        TrendingFragment trending = AppHarness.waitForScreen(base, TrendingFragment.class);
        return childList(trending, f -> f instanceof TrendingContentFragment
                && name.equals(f.getArguments().getString("ARG_SECTION")), R.id.rvGenreContent);
    }

    /**
     * Chooses the sheet row labelled with the action's name as the activity shows it.
     */
    private void choose(LongPress action) {
        chooseRow(action.getName(base));
    }

    /** The track ids of the player queue the app has set up (the service plays from it). */
    private List<String> queue() {
        try {
            // The controller is a private field of BaseActivity, so it is read by reflection.
            Field field = BaseActivity.class.getDeclaredField("playerQueueController");
            field.setAccessible(true);
            List<String> ids = new java.util.ArrayList<>();
            // Ids are turned into strings so that they compare with the expected string lists.
            for (Track track : ((PlayerQueueController) field.get(base)).getPlayerQueue()) ids.add("" + track.getTrackId());
            return ids;
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, which fails the test instead of
            // being declared on each caller.
            throw new AssertionError(e);
        }
    }

    private static android.content.SharedPreferences preferences() {
        // The default preferences of the application, where the last artist radio query is stored.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private List<String> followed() {
        // Ids of the playlists the user follows at the server.
        return AppHarness.followed(user);
    }

    private List<String> likedTracks() {
        // Ids of the tracks the user likes at the server.
        return AppHarness.liked(user, "tracks");
    }
}
