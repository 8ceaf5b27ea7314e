package com.ixreren.jobs;

import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixreren.AppHarness;
import com.ixreren.activities.BaseActivity;
import com.ixreren.dagger.MyApplication;
import com.ixreren.fragments.AdvancedSearchFragment;
import com.ixreren.fragments.CombinedSearchFragment;
import com.ixreren.fragments.IndividualSearchFragment;
import com.ixreren.util.OnboardingBranch;
import com.musictime.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.ixreren.AppHarness.rowWithText;
import static com.ixreren.AppHarness.storeSignedInUser;
import static com.ixreren.AppHarness.texts;
import static com.ixreren.AppHarness.waitForTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Searching the stand-in server's catalogue and users from the toolbar: the combined search with "show all" and its
 * pages, the search of one kind (songs, albums, artists with a suggestion for a misspelt name, playlists with the
 * server's message, friends), and the search history that the combined search keeps and clears.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    private BaseActivity base;

    @Before
    public void setUp() {
        MyApplication.onboardingBranch = OnboardingBranch.NONE;
        AppHarness.onDevice();
    }

    @After
    public void tearDown() {
        AppHarness.endProcess();
    }

    private void launch(String msisdn) {
        base = AppHarness.launch(storeSignedInUser(msisdn));
    }

    @Test
    public void combinedSearchShowsAllOfAKindThroughShowAllAndLoadsTheNextPage() {
        launch("0821300011");
        RecyclerView results = search("Lumen");

        // Eight songs match: the combined search shows six with "show all", then the album and the artist.
        List<String> songs = waitForTexts(results, R.id.tvTrackTitle, "Harbour Lights");
        assertEquals(6, songs.size());
        assertEquals(List.of("Neon Tides", "Afterglow Sessions", "Lumen Drift"), texts(results, R.id.tvEntityTitle));

        // "Archive" matches 28 songs and 7 albums, more than the combined search shows: "show all" lists each kind alone,
        // the songs in pages of 25: the header and the first page, then, scrolled to its end, the next page.
        RecyclerView albums = showAll(search("Archive"), R.string.search_section_albums);
        assertEquals(7, waitForTexts(albums, R.id.tvEntityTitle, "Archive Vol. 1", "Archive Vol. 7").size());
        assertTrue(texts(albums, R.id.tvTrackTitle).isEmpty());
        RecyclerView all = showAll(search("Archive"), R.string.search_section_songs);
        AppHarness.waitFor("the first page", () -> all.getAdapter().getItemCount() == 26);
        all.scrollToPosition(25);
        AppHarness.layOut(all);
        AppHarness.waitFor("the next page", () -> all.getAdapter().getItemCount() == 29);
        assertEquals(28, waitForTexts(all, R.id.tvTrackTitle, "Reel 1", "Reel 28").size());
    }

    @Test
    public void searchOfOneKindFindsSongsAlbumsArtistsPlaylistsAndFriends() {
        launch("0821300012");
        assertEquals(8, searchOf(0, "Lumen", R.id.tvTrackTitle, "Harbour Lights").size());
        assertEquals(List.of("Neon Tides", "Afterglow Sessions"), searchOf(1, "Lumen", R.id.tvEntityTitle, "Neon Tides"));
        // A misspelt artist finds nothing, but the server's suggestion is offered.
        RecyclerView artists = resultList(2, "Lumen Drfit");
        waitForTexts(artists, R.id.tvEntityTitle, "Lumen Drift");
        rowWithText(artists, R.id.tvHeaderTitle, base.getString(R.string.did_you_mean));
        assertEquals(List.of("Sunday Soul"), searchOf(3, "Soul", R.id.tvEntityTitle, "Sunday Soul"));
        // No playlist title matches: the server's message shows, then the playlists of that genre.
        assertEquals(List.of("No playlists found for \"Jazz\"."), searchOf(3, "Jazz", R.id.tvMessageDesc, "No playlists found for \"Jazz\"."));
        assertEquals(List.of("Thandi M."), searchOf(4, "thandi", R.id.tvTrackTitle, "Thandi M."));
    }

    @Test
    public void searchHistoryIsKeptAndCleared() {
        launch("0821300013");
        waitForTexts(search("Marimba"), R.id.tvEntityTitle, "Marimba Republic");

        // The next search screen offers the earlier query; tapping it searches again. The search key before any
        // typing searches nothing.
        RecyclerView history = openSearch();
        ((EditText) current(CombinedSearchFragment.class).getView().findViewById(R.id.etSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View entry = rowWithText(history, R.id.tvHistoryText, "Marimba");
        entry.findViewById(R.id.tvHistoryText).performClick();
        waitForTexts(history, R.id.tvEntityTitle, "Marimba Republic");

        history = openSearch();
        rowWithText(history, R.id.tvHeaderTitle, base.getString(R.string.search_history)).findViewById(R.id.linClearHistory).performClick();
        RecyclerView cleared = history;
        AppHarness.waitFor("the history to be cleared", () -> cleared.getAdapter().getItemCount() == 0);
        assertNull(PreferenceManager.getDefaultSharedPreferences(base).getString("COMBINED_SEARCH_HISTORY", null));
        assertTrue(texts(openSearch(), R.id.tvHistoryText).isEmpty());
    }

    /** Opens the combined search from the toolbar and returns its list. */
    private RecyclerView openSearch() {
        CombinedSearchFragment before = current(CombinedSearchFragment.class);
        shadowOf(base).clickMenuItem(R.id.action_search);
        AppHarness.waitFor("a new search screen", () -> {
            CombinedSearchFragment shown = current(CombinedSearchFragment.class);
            return shown != null && shown != before && shown.getView() != null;
        });
        return current(CombinedSearchFragment.class).getView().findViewById(R.id.rvSearch);
    }

    /** Types the query into a new combined search; the search runs once typing pauses. */
    private RecyclerView search(String query) {
        RecyclerView list = openSearch();
        EditText field = current(CombinedSearchFragment.class).getView().findViewById(R.id.etSearch);
        field.setText(query);
        return list;
    }

    /** Taps "show all" of the section's header among the combined results and returns the list of that kind alone. */
    private RecyclerView showAll(RecyclerView results, int section) {
        rowWithText(results, R.id.tvHeaderTitle, base.getString(section)).findViewById(R.id.tvShowAll).performClick();
        return AppHarness.waitForScreen(base, IndividualSearchFragment.class).getView().findViewById(R.id.rvSearch);
    }

    /** Opens the search of one kind (0 songs, 1 albums, 2 artists, 3 playlists, 4 friends) and returns its list. */
    private RecyclerView resultList(int section, String query) {
        AdvancedSearchFragment before = current(AdvancedSearchFragment.class);
        base.showAdvancedSearch(section, query);
        AppHarness.waitFor("the search of section " + section, () -> {
            AdvancedSearchFragment shown = current(AdvancedSearchFragment.class);
            return shown != null && shown != before && shown.getView() != null;
        });
        return current(AdvancedSearchFragment.class).getView().findViewById(R.id.rvSearch);
    }

    private List<String> searchOf(int section, String query, int textId, String expected) {
        return waitForTexts(resultList(section, query), textId, expected);
    }

    private <T> T current(Class<T> type) {
        Object shown = base.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return type.isInstance(shown) ? type.cast(shown) : null;
    }
}
