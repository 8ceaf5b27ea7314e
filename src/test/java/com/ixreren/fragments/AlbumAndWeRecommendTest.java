/*
 * Drives the app through AppHarness. Each test launches a signed-in user, waits for
 * WeRecommendFragment, then checks one screen against data from the harness's server. The album
 * test fetches the album JSON itself, hands it to showAlbum, and polls the track list until its
 * titles match. It then toggles the favourite twice, checking the likings endpoint after each tap.
 * The We Recommend test polls for section headers and entries, then counts the teaser pages;
 * texts() forces a fixed-size layout before reading any rows.
 */
package com.ixreren.fragments;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.ixreren.AppHarness;
import com.ixreren.activities.BaseActivity;
import com.ixreren.dagger.MyApplication;
import com.ixreren.models.album.AlbumResponse;
import com.ixreren.models.user.User;
import com.ixreren.util.OnboardingBranch;
import com.musictime.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import static com.ixreren.AppHarness.get;
import static com.ixreren.AppHarness.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The album page and We Recommend as a stored user reaches them from the main screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumAndWeRecommendTest {

    @Before
    public void setUp() {
        // onboardingBranch is a static field, so a value left by an earlier test would carry over.
        // Each setUp sets it to NONE again.
        AppHarness.onDevice();
        MyApplication.onboardingBranch = OnboardingBranch.NONE;
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when a test fails, so onDevice and endProcess are always paired.
        AppHarness.endProcess();
    }

    @Test
    public void albumShowsItsTracksAndFavouritingReachesTheServer() {
        BaseActivity base = AppHarness.launchSignedIn("0820000901");
        waitForScreen(base, WeRecommendFragment.class);
        // The user's access token is needed for the direct server calls made below.
        User user = ((MyApplication) RuntimeEnvironment.getApplication()).getUser_2();

        // Search hands the album of a result to the activity.
        String json = get("api/albums/101.json?access_token=" + user.getAccessToken());
        // Parses with the same underscore naming policy as the app's API, so album fields match
        // the JSON keys. showAlbum then opens AlbumFragment.
        base.showAlbum(new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(json, AlbumResponse.class).getAlbum());
        AlbumFragment album = waitForScreen(base, AlbumFragment.class);

        List<String> titles = Arrays.asList("Harbour Lights", "Neon Tides", "Glass Horizon", "Paper Satellites", "Low Tide Lullaby");
        // Polls until there are exactly five rows and each title, in order, starts with the
        // expected name. startsWith allows tvTrackTitle to carry extra text after the name.
        AppHarness.waitFor("the album's tracks", () -> {
            List<String> shown = texts(album.rvAlbumTracks, R.id.tvTrackTitle);
            return shown.size() == titles.size() && IntStream.range(0, titles.size()).allMatch(i -> shown.get(i).startsWith(titles.get(i)));
        });
        assertEquals("Neon Tides", album.textViewAlbumName.getText().toString());
        assertEquals("Lumen Drift", album.textViewArtistName.getText().toString());
        // Expects the shuffle-play card in the row at adapter position 0.
        assertTrue(album.rvAlbumTracks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cvShufflePlay) != null);

        String likings = "api/likings.json?type=albums&access_token=" + user.getAccessToken();
        // Waits for a listener before clicking, since performClick on a view without one does
        // nothing and the tap would be lost.
        AppHarness.waitFor("the favourite action", () -> album.imageViewActionFavouriteAlbum.hasOnClickListeners());
        album.imageViewActionFavouriteAlbum.performClick();
        // The tap only counts once the server's album likings contain likeable_id 101.
        AppHarness.waitFor("the liking on the server", () -> get(likings).contains("\"likeable_id\":101"));

        // The page follows the new state: a second tap takes the favourite back.
        ColorFilter favourited = new PorterDuffColorFilter(ContextCompat.getColor(base, R.color.artist_page_favourite_selected),
                PorterDuff.Mode.SRC_ATOP);
        // The favourited state is recognised only by this filter, the selected colour with
        // SRC_ATOP. Waiting for it makes the second tap start from the favourited state.
        AppHarness.waitFor("the favourited state", () -> favourited.equals(album.imageViewActionFavouriteAlbum.getColorFilter()));
        album.imageViewActionFavouriteAlbum.performClick();
        // The second tap must remove the liking, so the same query no longer contains album 101.
        AppHarness.waitFor("the liking to be gone", () -> !get(likings).contains("\"likeable_id\":101"));

        // The artist action leaves the album page for ArtistFragment.
        album.imageViewActionArtist.performClick();
        waitForScreen(base, ArtistFragment.class);
    }

    @Test
    public void weRecommendShowsTeasersAndSectionsFromTheServer() {
        BaseActivity base = AppHarness.launchSignedIn("0820000902");
        WeRecommendFragment weRecommend = waitForScreen(base, WeRecommendFragment.class);
        RecyclerView list = weRecommend.rvRecommended;

        // Headers come from string resources and entries are server names. Index 0 is the playlist
        // header and index 3 the album header.
        List<String> expected = Arrays.asList(base.getString(R.string.we_recommend_playlist_header), "Morning Commute", "Sunday Soul",
                base.getString(R.string.we_recommend_album_header), "Neon Tides", "Velvet Hours", "Signal Lost");
        AppHarness.waitFor("the sections", () -> {
            List<String> shown = texts(list, R.id.tvHeaderTitle, R.id.tvEntityTitle);
            // containsAll ignores order, so indexOf adds the check that the playlist header comes
            // before the album header.
            return shown.containsAll(expected) && shown.indexOf(expected.get(0)) < shown.indexOf(expected.get(3));
        });

        // The teaser row comes first, one page per active teaser.
        ViewPager teasers = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vpTeasers);
        // The adapter's page count does not depend on which pages the pager has attached.
        assertEquals(3, teasers.getAdapter().getCount());
    }

    /** The texts of the views of the ids, row by row, in the list laid out at a phone's size. */
    private static List<String> texts(RecyclerView list, int... ids) {
        // The list is measured EXACTLY at 480 by 8000 pixels: phone width, but tall enough that
        // the rows of these short lists all get child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        List<String> texts = new ArrayList<>();
        // Walks laid-out children, not adapter positions, so a row that falls below the 8000
        // pixels is not read.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : ids) {
                TextView text = list.getChildAt(i).findViewById(id);
                // Each row adds only the ids it contains, in the order of ids. A header row gives
                // tvHeaderTitle and an entity row tvEntityTitle, so headers and entries come out
                // in screen order.
                if (text != null) texts.add(text.getText().toString());
            }
        }
        return texts;
    }
}
