/*
 * Walks a signed-in user from the sidebar through the browse screens. Each test launches with its
 * own stored user and checks the titles the harness's server returns. Navigation goes through
 * chooseSidebarEntry, a direct activity call or a row click, followed by waitForScreen. Lists are
 * found inside child fragments by their ARG_SECTION or ARG_GENRE argument, then read with
 * waitForTexts, which waits for the named titles and returns the titles shown. The genre test goes
 * back and re-enters the pager to check it opens on the chosen genre's tab each time. base is set
 * by launch and shared with genreTab.
 */
package com.ixreren.jobs;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixreren.AppHarness;
import com.ixreren.activities.BaseActivity;
import com.ixreren.constants.MenuItems;
import com.ixreren.dagger.MyApplication;
import com.ixreren.fragments.AdvancedSearchFragment;
import com.ixreren.fragments.ChartsAndPopularFragment;
import com.ixreren.fragments.GenreContentFragment;
import com.ixreren.fragments.GenreListFragment;
import com.ixreren.fragments.GenresFragment;
import com.ixreren.fragments.PlaylistSearchFragment;
import com.ixreren.fragments.SimfyContentFragment;
import com.ixreren.fragments.TrendingContentFragment;
import com.ixreren.fragments.TrendingFragment;
import com.ixreren.util.OnboardingBranch;
import com.musictime.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.ixreren.AppHarness.childList;
import static com.ixreren.AppHarness.chooseSidebarEntry;
import static com.ixreren.AppHarness.rowWithText;
import static com.ixreren.AppHarness.storeSignedInUser;
import static com.ixreren.AppHarness.waitForTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Browsing from the sidebar of a signed-in user, against the stand-in server's catalogue: Trending's four sections,
 * the genre list opening the genre tabs on the chosen genre with its content, Charts & Popular, a partner section
 * with its teasers, and Playlist Search to its results.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    /**
     * Set by launch at the start of each test; genreTab reads it.
     */
    private BaseActivity base;

    @Before
    public void setUp() {
        // onboardingBranch is static, so each test resets it to NONE.
        MyApplication.onboardingBranch = OnboardingBranch.NONE;
        AppHarness.onDevice();
    }

    @After
    public void tearDown() {
        AppHarness.endProcess();
    }

    private void launch(String msisdn) {
        // Each test passes a different number, so every test gets its own stored user.
        base = AppHarness.launch(storeSignedInUser(msisdn));
    }

    @Test
    public void trendingShowsItsSectionsAndTheChart() {
        launch("0821300001");
        chooseSidebarEntry(base, MenuItems.TRENDING);
        TrendingFragment trending = AppHarness.waitForScreen(base, TrendingFragment.class);

        // Songs: the first chart the server lists (all tracks, most played first), with shuffle play.
        RecyclerView songs = section(trending, "Songs");
        // Songs shows 20 titles, and exactly one row carries the shuffle-play card.
        List<String> titles = waitForTexts(songs, R.id.tvTrackTitle, "Harbour Lights");
        assertEquals(20, titles.size());
        // rowCount scrolls to every adapter position, so rows beyond the screen are counted too.
        assertEquals(1, rowCount(songs, R.id.cvShufflePlay));
        waitForTexts(section(trending, "Albums"), R.id.tvTrackTitle, "Neon Tides", "Rust & Rivers", "Night Shift Vol. 1");
        List<String> artists = waitForTexts(section(trending, "Artists"), R.id.tvTrackTitle, "Lumen Drift", "The Copper Kites", "Nandi Vale");
        // Exactly three artists are shown, so the list holds only the named ones.
        assertEquals(3, artists.size());
        waitForTexts(section(trending, "Playlists"), R.id.tvTrackTitle, "Morning Commute", "Deep Focus", "Sunday Soul", "Rock Solid");
    }

    @Test
    public void genreListOpensTheGenresOnTheChosenGenresTab() {
        launch("0821300002");
        chooseSidebarEntry(base, MenuItems.GENRES);
        GenreListFragment genreList = AppHarness.waitForScreen(base, GenreListFragment.class);
        RecyclerView rows = genreList.getView().findViewById(R.id.rvGenreList);
        // Nine rows in this order: the seven genres, then New Releases and Charts & Tips.
        assertEquals(List.of("Pop", "Rock", "Electronic", "Soul & R&B", "Jazz", "Afro", "Hip Hop", "New Releases", "Charts & Tips"),
                waitForTexts(rows, R.id.tvGenreTitle, "Pop", "Charts & Tips"));

        // Jazz opens the pager of the seven genres on Jazz's tab, with the jazz playlists, albums and artists.
        rowWithText(rows, R.id.tvGenreTitle, "Jazz").performClick();
        // Jazz is the fifth row, so the pager must open on index 4; Rock later opens on index 1.
        GenresFragment genres = genreTab(4, "Jazz");
        TabLayout tabs = genres.getView().findViewById(R.id.tabs);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(tabs.getTabAt(i).getText().toString());
        // The pager holds only the seven genres; New Releases and Charts & Tips are rows in the
        // list but not tabs.
        assertEquals(List.of("Pop", "Rock", "Electronic", "Soul & R&B", "Jazz", "Afro", "Hip Hop"), names);
        // The page is found by its ARG_GENRE tag jazz, not by the tab label Jazz.
        waitForTexts(genrePage(genres, "jazz"), R.id.tvEntityTitle, "Sunday Soul", "Township Sunrise", "Marimba Republic");

        // Back on the list, Rock opens the pager on Rock's tab.
        base.onBackPressed();
        // Looks the list up again after going back, instead of reusing rows from before the pager
        // was shown.
        rowWithText(AppHarness.waitForScreen(base, GenreListFragment.class).getView().findViewById(R.id.rvGenreList),
                R.id.tvGenreTitle, "Rock").performClick();
        List<String> rock = waitForTexts(genrePage(genreTab(1, "Rock"), "rock"), R.id.tvEntityTitle,
                "Rock Solid", "Rust & Rivers", "Signal Lost", "Copper Live", "The Copper Kites", "Static Orchard");
        // Neon Tides does not belong on Rock's page, so the page shows only that genre's content.
        assertFalse(rock.contains("Neon Tides"));
    }

    @Test
    public void chartsAndPopularShowsTheChartsAndTipsContent() {
        launch("0821300003");
        chooseSidebarEntry(base, MenuItems.CHARTS);
        ChartsAndPopularFragment charts = AppHarness.waitForScreen(base, ChartsAndPopularFragment.class);

        // Charts & Popular holds a genre page with the tag charts_tips, and exactly four titles
        // are expected on it.
        List<String> shown = waitForTexts(genrePage(charts, "charts_tips"), R.id.tvEntityTitle,
                "Deep Focus", "Township Sunrise", "Night Shift Vol. 1", "Copper Live");
        assertEquals(4, shown.size());
        // The action bar title is the name MenuItems gives CHARTS for this context.
        assertEquals(MenuItems.CHARTS.getName(base), base.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void partnerSectionShowsItsTeasersAndContent() {
        launch("0821300004");
        // Opened directly on the activity with the tag new and the title New Releases, without the
        // sidebar.
        base.showSimfyContentFragment("new", "New Releases");
        SimfyContentFragment section = AppHarness.waitForScreen(base, SimfyContentFragment.class);
        assertEquals("New Releases", base.getSupportActionBar().getTitle().toString());

        RecyclerView list = section.getView().findViewById(R.id.rvSimfyContent);
        // The section's albums, playlists and their tracks, after the teaser slider with the server's three teasers.
        waitForTexts(list, R.id.tvEntityTitle, "Neon Tides", "Velvet Hours", "Signal Lost");
        waitForTexts(list, R.id.tvTrackTitle, "Morning Commute", "Sunday Soul", "Harbour Lights");
        // Scrolls back to the top and lays the list out, because findViewHolderForAdapterPosition
        // finds only laid-out positions.
        list.scrollToPosition(0);
        AppHarness.layOut(list);
        View teaserRow = list.findViewHolderForAdapterPosition(0).itemView;
        ViewPager teasers = teaserRow.findViewById(R.id.vpTeasers);
        assertEquals(3, teasers.getAdapter().getCount());
    }

    @Test
    public void playlistSearchTermLeadsToItsResults() {
        launch("0821300005");
        chooseSidebarEntry(base, MenuItems.PLAYLIST_SEARCH);
        PlaylistSearchFragment search = AppHarness.waitForScreen(base, PlaylistSearchFragment.class);

        RecyclerView terms = search.getView().findViewById(R.id.rvPlaylistSearch);
        // The genres that playlists carry, most used first.
        assertEquals("New Releases", waitForTexts(terms, R.id.tvTagTitle, "New Releases", "Rock").get(0));
        rowWithText(terms, R.id.tvTagTitle, "Rock").performClick();

        AdvancedSearchFragment results = AppHarness.waitForScreen(base, AdvancedSearchFragment.class);
        // Results open titled with the playlists section label, and Rock Solid is the only match.
        assertEquals(base.getString(R.string.search_section_playlists), base.getSupportActionBar().getTitle().toString());
        List<String> found = waitForTexts(results.getView().findViewById(R.id.rvSearch), R.id.tvEntityTitle, "Rock Solid");
        assertEquals(1, found.size());
    }

    /** Waits for the genres pager to show the tab at the index, with the genre's name, and returns the pager. */
    private GenresFragment genreTab(int index, String name) {
        GenresFragment genres = AppHarness.waitForScreen(base, GenresFragment.class);
        ViewPager pager = genres.getView().findViewById(R.id.genres_pager);
        TabLayout tabs = genres.getView().findViewById(R.id.tabs);
        // Waits until the pager has seven tabs, the pager's current item and the selected tab both
        // equal index, and that tab's label equals name. contentEquals compares the label's
        // CharSequence directly.
        AppHarness.waitFor("the tab " + name, () -> tabs.getTabCount() == 7 && pager.getCurrentItem() == index
                && tabs.getSelectedTabPosition() == index && name.contentEquals(tabs.getTabAt(index).getText()));
        return genres;
    }

    /** The list of Trending's page for the section. */
    private static RecyclerView section(TrendingFragment trending, String name) {
        // Picks the TrendingContentFragment whose ARG_SECTION equals the name, for example Songs,
        // and returns its rvGenreContent.
        return childList(trending, f -> f instanceof TrendingContentFragment
                && name.equals(f.getArguments().getString("ARG_SECTION")), R.id.rvGenreContent);
    }

    /** The list of the genre page of the tag. */
    private static RecyclerView genrePage(android.support.v4.app.Fragment pager, String tag) {
        // Accepts any Fragment, so both GenresFragment and ChartsAndPopularFragment can be
        // searched.
        return childList(pager, f -> f instanceof GenreContentFragment
                && tag.equals(f.getArguments().getString("ARG_GENRE")), R.id.rvGenreContent);
    }

    private static int rowCount(RecyclerView list, int id) {
        int n = 0;
        // Iterates adapter positions rather than children, scrolling to and laying out each one so
        // its holder exists. A position that still has no holder is not counted.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppHarness.layOut(list);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView.findViewById(id) != null) n++;
        }
        return n;
    }
}
