/*
 * Drives the signed-in app through the Trending screen and an artist page, starting one share each
 * for a track, an album, a playlist and an artist, and checks each chooser intent that the shadow
 * application records. setUp picks no onboarding branch and prepares the harness before each run,
 * and tearDown ends the harness process afterwards. share opens a row's more-options sheet and
 * picks its share entry. assertShared takes the next started activity, so each assertion must
 * follow its own share before the next share starts.
 */
package com.ixreren.jobs;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixreren.AppHarness;
import com.ixreren.activities.BaseActivity;
import com.ixreren.constants.LongPress;
import com.ixreren.constants.MenuItems;
import com.ixreren.dagger.MyApplication;
import com.ixreren.fragments.ArtistFragment;
import com.ixreren.fragments.TrendingContentFragment;
import com.ixreren.fragments.TrendingFragment;
import com.ixreren.util.OnboardingBranch;
import com.musictime.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ixreren.AppHarness.childList;
import static com.ixreren.AppHarness.chooseRow;
import static com.ixreren.AppHarness.chooseSidebarEntry;
import static com.ixreren.AppHarness.get;
import static com.ixreren.AppHarness.openSheet;
import static com.ixreren.AppHarness.storeSignedInUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing a track, an album and a playlist from their more-options sheets, and an artist from its page's toolbar:
 * the text offered to the share targets, and the link in it, which the stand-in server answers with the shared page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    private BaseActivity base;
    private String shareBase;

    @Before
    public void setUp() {
        // The branch is a static field, so it is set before every test and before the harness
        // starts the app.
        MyApplication.onboardingBranch = OnboardingBranch.NONE;
        AppHarness.onDevice();
    }

    @After
    public void tearDown() {
        AppHarness.endProcess();
    }

    @Test
    public void trackAlbumPlaylistAndArtistAreSharedWithTheirLinks() {
        base = AppHarness.launch(storeSignedInUser("0821300051"));
        // Every expected link starts with the harness server's base URL plus share/ZA/, and
        // assertShared appends the content path to it.
        shareBase = AppHarness.server().baseUrl() + "share/ZA/";
        chooseSidebarEntry(base, MenuItems.TRENDING);

        share(section("Songs"), "Harbour Lights");
        // The track message names the title and the artist, then the app hashtag, then the
        // artist's name as a hashtag with its spaces removed: Lumen Drift becomes #LumenDrift.
        assertShared("artists/1/albums/101/tracks/1001", "Listening to Harbour Lights by Lumen Drift #MusicTime #LumenDrift", "Harbour Lights");
        share(section("Albums"), "Rust & Rivers");
        // The page title is expected HTML-escaped, with & written as &amp; inside the title
        // element, while the share text keeps the raw &.
        assertShared("artists/2/albums/103", "Listening to Rust & Rivers by The Copper Kites #MusicTime #TheCopperKites", "Rust &amp; Rivers");
        share(section("Playlists"), "Rock Solid");
        // A playlist's message says "the playlist" and carries only the app hashtag, and its link
        // sits under the owning user's path.
        assertShared("users/thandi/playlists/204", "Listening to the playlist Rock Solid #MusicTime", "Rock Solid");

        base.showArtist("3", "Nandi Vale");
        ArtistFragment artist = AppHarness.waitForScreen(base, ArtistFragment.class);
        // The test waits until the fans button has a click listener before it clicks the toolbar
        // share item, so the artist page is bound by then.
        AppHarness.waitFor("the artist page", () -> artist.getView().findViewById(R.id.imageViewActionFans).hasOnClickListeners());
        // The artist is shared from the activity's options menu, not from a sheet, so the share
        // helper is not used here.
        shadowOf(base).clickMenuItem(R.id.action_share);
        assertShared("artists/3", "Listening to Nandi Vale #MusicTime", "Nandi Vale");
    }

    private RecyclerView section(String name) {
        TrendingFragment trending = AppHarness.waitForScreen(base, TrendingFragment.class);
        // The section argument is what tells the trending child fragments apart, and the list is
        // looked up by the rvGenreContent id inside the matching one.
        return childList(trending, f -> f instanceof TrendingContentFragment
                && name.equals(f.getArguments().getString("ARG_SECTION")), R.id.rvGenreContent);
    }

    private void share(RecyclerView list, String title) {
        openSheet(list, title);
        // The sheet row's label is the share text for the current locale, a space, then the title,
        // so for the first share it ends in " Harbour Lights".
        chooseRow(LongPress.SHARE.getName(base) + " " + title);
    }

    /** The text of the share chooser just started, and the page its link opens at the server. */
    private void assertShared(String path, String message, String pageTitle) {
        // getNextStartedActivity removes the intent it returns, so each call sees the chooser of
        // the latest share only once.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // The shared text is one string: "URL:" with the full link, a space, then "Message:" and
        // the message.
        assertEquals("URL:" + shareBase + path + " Message:" + message, share.getStringExtra(Intent.EXTRA_TEXT));
        // The same path is fetched from the harness server, and its HTML title is checked, so the
        // link has to lead to the shared item's page.
        assertTrue(get("share/ZA/" + path).contains("<title>" + pageTitle + "</title>"));
    }
}
