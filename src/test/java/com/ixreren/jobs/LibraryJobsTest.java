package com.ixreren.jobs;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ixreren.AppHarness;
import com.ixreren.activities.BaseActivity;
import com.ixreren.constants.LongPress;
import com.ixreren.constants.MenuItems;
import com.ixreren.dagger.MyApplication;
import com.ixreren.fragments.ArtistFragment;
import com.ixreren.fragments.MyMusicContentFragment;
import com.ixreren.fragments.MyMusicFragment;
import com.ixreren.fragments.PlaylistFragment;
import com.ixreren.fragments.TrendingContentFragment;
import com.ixreren.fragments.TrendingFragment;
import com.ixreren.models.user.User;
import com.ixreren.util.OnboardingBranch;
import com.musictime.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static com.ixreren.AppHarness.childList;
import static com.ixreren.AppHarness.chooseRow;
import static com.ixreren.AppHarness.chooseSidebarEntry;
import static com.ixreren.AppHarness.openSheet;
import static com.ixreren.AppHarness.postQuery;
import static com.ixreren.AppHarness.rowWithText;
import static com.ixreren.AppHarness.storeSignedInUser;
import static com.ixreren.AppHarness.texts;
import static com.ixreren.AppHarness.waitForTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user's library against the stand-in server: favourites and follows made on the pages reach the server and My
 * Music, the favourites a user has at the server are synced when the app starts (and again when My Music is pulled to
 * refresh) and fill My Music's four tabs (with their text filter, filters and sort), and a playlist is created from a
 * track and another track added to it.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {

    private BaseActivity base;
    private User user;

    @Before
    public void setUp() {
        MyApplication.onboardingBranch = OnboardingBranch.NONE;
        AppHarness.onDevice();
    }

    @After
    public void tearDown() {
        AppHarness.endProcess();
    }

    @Test
    public void favouriteAndFollowReachTheServerAndMyMusic() {
        user = storeSignedInUser("0821300031");
        base = AppHarness.launch(user);

        base.showArtist("3", "Nandi Vale");
        View artist = AppHarness.waitForScreen(base, ArtistFragment.class).getView();
        View heart = artist.findViewById(R.id.imageViewActionFavouriteArtist);
        AppHarness.waitFor("the artist's favourite action", () -> heart.hasOnClickListeners());
        heart.performClick();
        AppHarness.waitFor("the artist liked at the server", () -> AppHarness.liked(user, "artists").contains("3"));

        base.showPlaylist("201");
        View playlist = AppHarness.waitForScreen(base, PlaylistFragment.class).getView();
        View follow = playlist.findViewById(R.id.imageViewActionFollow);
        AppHarness.waitFor("the playlist's follow action", () -> "curator".contentEquals(
                ((android.widget.TextView) playlist.findViewById(R.id.textViewPlaylistUserName)).getText()) && follow.hasOnClickListeners());
        follow.performClick();
        AppHarness.waitFor("the playlist followed at the server", () -> AppHarness.followed(user).contains("201"));

        chooseSidebarEntry(base, MenuItems.MY_LIBRARY_ARTISTS);
        MyMusicFragment myMusic = AppHarness.waitForScreen(base, MyMusicFragment.class);
        assertEquals(List.of("Nandi Vale"), waitForTexts(tab(myMusic, "Artists"), R.id.tvTrackTitle, "Nandi Vale"));
        waitForTexts(tab(myMusic, "Playlists"), R.id.tvTrackTitle, "Morning Commute");
    }

    @Test
    public void favouritesSyncedAtStartFillMyMusicsTabsWhichFilterAndSort() {
        user = storeSignedInUser("0821300032");
        // What the user did earlier on another device: likes, a follow and an own playlist.
        for (String track : new String[]{"1009", "1017", "1024"}) like("Track", track);
        for (String album : new String[]{"103", "105", "107"}) like("Product", album);
        like("Person", "2");
        postQuery("api/followings/create.json?type=playlist&id=202&access_token=" + user.getAccessToken());
        postQuery("api/playlists.json?access_token=" + user.getAccessToken() + "&playlist%5Btitle%5D=Road%20Trip&playlist%5Btrack_ids%5D=1001");
        base = AppHarness.launch(user);

        chooseSidebarEntry(base, MenuItems.MY_LIBRARY_TRACKS);
        MyMusicFragment myMusic = AppHarness.waitForScreen(base, MyMusicFragment.class);
        TabLayout tabs = myMusic.getView().findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());

        assertEquals(List.of("The Copper Kites"), waitForTexts(tab(myMusic, "Artists"), R.id.tvTrackTitle, "The Copper Kites"));

        // Albums come sorted by artist, and by title once chosen in the filter.
        RecyclerView albums = tab(myMusic, "Albums");
        assertEquals(List.of("Night Shift Vol. 1", "Township Sunrise", "Rust & Rivers"),
                waitForTexts(albums, R.id.tvTrackTitle, "Night Shift Vol. 1", "Township Sunrise", "Rust & Rivers"));
        tabs.getTabAt(1).select();
        filter().getContentView().findViewById(R.id.rel_filter_sort_album).performClick();
        AppHarness.waitFor("albums by title", () -> texts(albums, R.id.tvTrackTitle).equals(List.of("Night Shift Vol. 1", "Rust & Rivers", "Township Sunrise")));

        // Songs: the text filter narrows them, the downloaded-only filter leaves none.
        RecyclerView songs = tab(myMusic, "Songs");
        waitForTexts(songs, R.id.tvTrackTitle, "Rust & Rivers", "Township Sunrise", "Clock In");
        EditText search = ((View) songs.getParent()).findViewById(R.id.et_search);
        search.setText("Clock");
        AppHarness.waitFor("the text filter", () -> texts(songs, R.id.tvTrackTitle).equals(List.of("Clock In")));
        search.setText("");
        // A song liked on another device meanwhile: pulling My Music to refresh syncs it into the list.
        like("Track", "1001");
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(base.findViewById(R.id.srl_pull_to_refresh), "mListener")).onRefresh();
        waitForTexts(songs, R.id.tvTrackTitle, "Harbour Lights", "Rust & Rivers", "Township Sunrise", "Clock In");
        tabs.getTabAt(2).select();
        filter().getContentView().findViewById(R.id.rel_filter_offline).performClick();
        AppHarness.waitFor("no downloaded songs", () -> texts(songs, R.id.tvTrackTitle).isEmpty() && songs.getAdapter().getItemCount() == 1);

        // Playlists: the own one and the followed one; "followed" leaves the followed one.
        RecyclerView playlists = tab(myMusic, "Playlists");
        waitForTexts(playlists, R.id.tvTrackTitle, "Deep Focus", "Road Trip");
        tabs.getTabAt(3).select();
        filter().getContentView().findViewById(R.id.rel_filter_followed).performClick();
        AppHarness.waitFor("only followed playlists", () -> texts(playlists, R.id.tvTrackTitle).equals(List.of("Deep Focus")));
    }

    @Test
    public void playlistIsCreatedFromATrackAndAnotherTrackAddedToIt() {
        user = storeSignedInUser("0821300033");
        base = AppHarness.launch(user);
        chooseSidebarEntry(base, MenuItems.TRENDING);
        TrendingFragment trending = AppHarness.waitForScreen(base, TrendingFragment.class);
        RecyclerView songs = childList(trending, f -> f instanceof TrendingContentFragment
                && "Songs".equals(f.getArguments().getString("ARG_SECTION")), R.id.rvGenreContent);

        openSheet(songs, "Harbour Lights");
        chooseRow(LongPress.ADD_TO.getName(base));
        rowWithText(sheet(R.id.rvAddTo), R.id.tvItemTitle, base.getString(R.string.create_playlist)).findViewById(R.id.relItem).performClick();
        RecyclerView create = sheet(R.id.rvAddTo);
        AppHarness.layOut(create);
        View form = create.findViewHolderForAdapterPosition(0).itemView;
        EditText name = form.findViewById(R.id.etPlaylistName);
        name.setText("Commute");
        // A tap on the name keeps it; a tap on the clear icon at the field's right end clears it.
        tap(name, 10);
        assertEquals("Commute", name.getText().toString());
        tap(name, name.getWidth() - 5);
        assertEquals("", name.getText().toString());
        name.setText("Commute");
        form.findViewById(R.id.btnCreatePlaylist).performClick();
        AppHarness.waitFor("the playlist at the server", () -> AppHarness.ownPlaylist(user, "Commute") != null);
        String commute = AppHarness.ownPlaylist(user, "Commute");
        assertEquals(List.of("1001"), AppHarness.playlistTrackIds(user, commute));

        // The new playlist is offered in the add-to sheet once the app has synced it.
        openSheet(songs, "Neon Tides");
        chooseRow(LongPress.ADD_TO.getName(base));
        rowWithText(sheet(R.id.rvAddTo), R.id.tvTrackTitle, "Commute").findViewById(R.id.cvTrack).performClick();
        AppHarness.waitFor("the track added at the server", () -> AppHarness.playlistTrackIds(user, commute).equals(List.of("1001", "1002")));
    }

    // ---- helpers ----

    private static void tap(View view, float x) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
    }

    private void like(String type, String id) {
        postQuery("api/likings.json?likeable%5Btype%5D=" + type + "&likeable%5Bid%5D=" + id + "&access_token=" + user.getAccessToken());
    }

    /** The list of My Music's tab for the section (Artists, Albums, Songs, Playlists). */
    private static RecyclerView tab(MyMusicFragment myMusic, String section) {
        return childList(myMusic, f -> f instanceof MyMusicContentFragment
                && section.equals(f.getArguments().getString("ARG_SECTION")), R.id.rvGenreContent);
    }

    /** Opens the filter of the shown tab from the toolbar and returns it. */
    private PopupWindow filter() {
        shadowOf(base).clickMenuItem(R.id.action_filter);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /** The list of the id in the latest sheet shown, once it shows. */
    private static RecyclerView sheet(int listId) {
        AppHarness.waitFor("a sheet", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(listId) != null
                    && ((RecyclerView) dialog.findViewById(listId)).getAdapter().getItemCount() > 0;
        });
        return ShadowDialog.getLatestDialog().findViewById(listId);
    }
}
