/*
 * Central navigation helper that swaps screens into R.id.fragment_container and reports each
 * navigation to the AnalyticsController. Most show methods build a Bundle of arguments, pass a
 * fragment to showFragment, then post either a screen change or a VIEW user-action event. Playlist
 * opens run an extra RxJava lookup against EntityController's add-to-playlists list to pick the
 * analytics action. The only state kept between calls is the last WeRecommendFragment shown, which
 * clearFragments removes.
 */
package com.ixreren.controllers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixreren.activities.SettingsActivity;
import com.ixreren.fragments.AdvancedSearchFragment;
import com.ixreren.fragments.AlbumFragment;
import com.ixreren.fragments.ArtistFragment;
import com.ixreren.fragments.ChartsAndPopularFragment;
import com.ixreren.fragments.CombinedSearchFragment;
import com.ixreren.fragments.ConfirmOtpFragment;
import com.ixreren.fragments.CountryNotSupportedFragment;
import com.ixreren.fragments.CountrySelectionFragment;
import com.ixreren.fragments.DownloadQueueFragment;
import com.ixreren.fragments.EnterNumberFragment;
import com.ixreren.fragments.FillInProfileFieldsFragment;
import com.ixreren.fragments.GenresFragment;
import com.ixreren.fragments.GiftFragment;
import com.ixreren.fragments.MyMusicFragment;
import com.ixreren.fragments.PartnerSelectionFragment;
import com.ixreren.fragments.PermissionRequestFragment;
import com.ixreren.fragments.PlaylistFragment;
import com.ixreren.fragments.PlaylistSearchFragment;
import com.ixreren.fragments.ProfileFragment;
import com.ixreren.fragments.RadioFragment;
import com.ixreren.fragments.SimfyContentFragment;
import com.ixreren.fragments.StationSelectionFragment;
import com.ixreren.fragments.TrendingFragment;
import com.ixreren.fragments.WeRecommendFragment;
import com.ixreren.models.album.Album;
import com.ixreren.models.artist.Artist;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.radio.GenreRadioGenresResponse;
import com.ixreren.models.radio.RadioGenre;
import com.ixreren.util.SimfyUtils;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import static com.ixreren.constants.AnalyticsAction.ALBUM_OPEN;
import static com.ixreren.constants.AnalyticsAction.ARTIST_OPEN;
import static com.ixreren.constants.AnalyticsAction.COMBINED_SEARCH_OPEN;
import static com.ixreren.constants.AnalyticsAction.PLAYLIST_OPEN_D;
import static com.ixreren.constants.AnalyticsAction.PLAYLIST_OPEN_P;
import static com.ixreren.constants.AnalyticsAction.PLAYLIST_SEARCH_OPEN;
import static com.ixreren.constants.AnalyticsAction.PROFILE_OPEN_OTHER;
import static com.ixreren.constants.AnalyticsAction.PROFILE_OPEN_OWN;
import static com.ixreren.constants.AnalyticsAction.RADIO_OPEN;
import static com.ixreren.constants.AnalyticsAction.SEARCH_OPEN;
import static com.ixreren.constants.AnalyticsAction.SETTINGS_OPEN;
import static com.ixreren.constants.AnalyticsCategory.VIEW;
import static com.ixreren.constants.ImageSize.GRID;

public class ViewController {


    private EntityController entityController;
    private AnalyticsController analyticsController;
    private ImageController imageController;
    private UserController userController;
    /**
     * Holds the last WeRecommendFragment passed to showFragment, so that clearFragments can remove
     * it explicitly.
     */
    private Fragment weRecommendFragment;

    public ViewController(AnalyticsController analyticsController, ImageController imageController, EntityController entityController, UserController userController) {
        this.analyticsController = analyticsController;
        this.imageController = imageController;
        this.entityController = entityController;
        this.userController = userController;
    }

    /**
     * Sets the arguments, adds the transaction to the back stack, then replaces the container
     * content. commitAllowingStateLoss lets this run after the activity has saved its state, and
     * an IllegalStateException raised by the FragmentManager is logged rather than thrown.
     */
    private void showFragment(FragmentManager fm, Fragment fragment, Bundle args) {

        try {
            if (args != null) {
                fragment.setArguments(args);
            }
            FragmentTransaction transaction = fm.beginTransaction();
            // Adding to the back stack lets the back button restore the previous screen.
            transaction.addToBackStack(null);
            transaction.replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            SimfyUtils.logExeption("ViewController", e);
        }
    }

    /**
     * With replace, the fragment replaces the container and goes on the back stack. With add, it
     * is layered on top without a back-stack entry. With neither flag, the transaction is never
     * committed and nothing is shown. The tag allows a later lookup through findFragmentByTag.
     */
    private void showFragmentWithTag(FragmentManager fm, Fragment fragment, boolean replace, boolean add, Bundle args, String tag) {
        if (args != null) {
            fragment.setArguments(args);
        }
        FragmentTransaction transaction = fm.beginTransaction();
        if (replace) {
            transaction.addToBackStack(null);
            // Uses plain commit, so unlike showFragment, an IllegalStateException after the state
            // has been saved reaches the caller.
            transaction.replace(R.id.fragment_container, fragment, tag).commit();
        } else if (add) {
            transaction.add(R.id.fragment_container, fragment, tag).commit();
        }
    }

    /**
     * popBackStack is asynchronous, so getBackStackEntryCount stays the same during the loop, and
     * one pop is queued per existing entry. For example, 3 entries give 3 queued pops.
     */
    public void clearFragments(FragmentManager fragmentManager) {
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        if (weRecommendFragment != null) {
            // The remembered WeRecommendFragment is removed in its own transaction after the pops
            // are queued.
            fragmentManager.beginTransaction().remove(weRecommendFragment).commit();
        }
    }

    public void showWeRecommendFragment(FragmentManager fm, boolean shouldSendAnalytics) {
        try {
            // The field is assigned before showing, so clearFragments can find this instance
            // later. Any exception in this method, including one from analytics, is swallowed.
            weRecommendFragment = WeRecommendFragment.getInstance();
            if (shouldSendAnalytics) {
                analyticsController.screenChange("We Recommend", "We Recommend Views", "");
            }
            showFragment(fm, weRecommendFragment, null);
        } catch (Exception e) {
        }
    }

    /**
     * An empty artistName leaves RadioFragment.ARTIST_NAME at whatever a previous call stored,
     * because the static field is only overwritten for a non-empty name.
     */
    public void showRadioFragment(FragmentManager fm, String artistName, boolean replace) {
        if (artistName.length() > 0) {
            com.ixreren.fragments.RadioFragment.ARTIST_NAME = artistName;
        }
        showFragment(fm, com.ixreren.fragments.RadioFragment.getInstance(), null);
        analyticsController.postUserActionEvent(VIEW, RADIO_OPEN, null, 0l);
    }

    public void showDownloadQueueFragment(FragmentManager fm) {
        showFragment(fm, DownloadQueueFragment.getInstance(), null);
        analyticsController.screenChange("Download Queue View", "Download Queue Views", "");
    }

    public void showGenreFragment(FragmentManager fm) {
        showFragment(fm, GenresFragment.getInstance(), null);
        analyticsController.screenChange("Genre", "Genre Views", "");
    }

    public void showChartsAndPopularFragment(FragmentManager fm) {
        showFragment(fm, ChartsAndPopularFragment.getInstance(), null);
        analyticsController.screenChange("Charts And Popular", "Charts And Popular Views", "");
    }

    public void showPlaylistSearchFragment(FragmentManager fm) {
        showFragment(fm, PlaylistSearchFragment.getInstance(), null);
        analyticsController.postUserActionEvent(VIEW, PLAYLIST_SEARCH_OPEN, null, 0l);
    }

    /**
     * A new MyMusicFragment is created on each call, and the requested section travels in the
     * arguments under strSECTION.
     */
    public void showMyMusic(FragmentManager fm, int section) {
        Bundle args = new Bundle();
        args.putInt(MyMusicFragment.strSECTION, section);
        showFragment(fm, new MyMusicFragment(), args);
        analyticsController.screenChange("MyMusic View", "MyMusic Views", "");
    }

    public void showTrending(FragmentManager fm) {
        showFragment(fm, TrendingFragment.getInstance(), null);
        analyticsController.screenChange("Trending", "Trending Views", "");
    }

    /**
     * A fragmentSection of -1 means no section key is stored. A null query is stored as an empty
     * string, so the query key is always present.
     */
    public void showAdvancedSearch(FragmentManager fm, int fragmentSection, String query) {
        Bundle args = new Bundle();
        if (fragmentSection != -1) {
            args.putInt(AdvancedSearchFragment.intSection, fragmentSection);
        }
        if (query != null) {
            args.putString(AdvancedSearchFragment.strQuery, query);
        } else {
            args.putString(AdvancedSearchFragment.strQuery, "");
        }
        showFragment(fm, new AdvancedSearchFragment(), args);
        analyticsController.postUserActionEvent(VIEW, SEARCH_OPEN, null, 0l);
    }

    /**
     * An empty Bundle is still passed, so CombinedSearchFragment always receives non-null
     * arguments.
     */
    public void showCombinedSearch(FragmentManager fm) {
        Bundle args = new Bundle();
        showFragment(fm, new CombinedSearchFragment(), args);
        analyticsController.postUserActionEvent(VIEW, COMBINED_SEARCH_OPEN, null, 0l);
    }

    /**
     * The numeric artist id is turned into a string by concatenation, and the art URL is requested
     * at GRID size for the fragment header.
     */
    public void showArtist(FragmentManager fm, Artist artist) {
        Bundle args = new Bundle();
        args.putString(ArtistFragment.strARTIST_ID, artist.getId() + "");
        args.putString(ArtistFragment.strARTIST_NAME, artist.getName());
        args.putString(ArtistFragment.strARTIST_ART_URL, imageController.getImageUrl(artist, GRID));
        showFragment(fm, new ArtistFragment(), args);
        analyticsController.postUserActionEvent(VIEW, ARTIST_OPEN, String.valueOf(artist.getId()), 0l);
    }

    /**
     * With only an id and a name, no art URL is stored, so ArtistFragment gets no
     * strARTIST_ART_URL argument.
     */
    public void showArtist(FragmentManager fm, String artistId, String artistName) {
        Bundle args = new Bundle();
        args.putString(ArtistFragment.strARTIST_ID, artistId);
        args.putString(ArtistFragment.strARTIST_NAME, artistName);
        showFragment(fm, new ArtistFragment(), args);
        analyticsController.postUserActionEvent(VIEW, ARTIST_OPEN, artistId, 0l);
    }

    /**
     * Shows the playlist first, then reads the add-to-playlists list to choose the analytics
     * action. A playlist found there by numeric id is posted as PLAYLIST_OPEN_P; otherwise
     * PLAYLIST_OPEN_D is posted.
     */
    public void showPlaylist(FragmentManager fm, final Playlist playlist) {
        Bundle args = new Bundle();
        args.putString(PlaylistFragment.strPLAYLIST_ID, playlist.getId() + "");
        args.putString(PlaylistFragment.strPLAYLIST_ART_URL, imageController.getImageUrl(playlist, GRID));
        showFragment(fm, new PlaylistFragment(), args);

        // Both subscribeOn and observeOn use the io scheduler, so the lookup and the analytics
        // post run off the main thread.
        entityController.getAddToPlaylists()
                .mapToList(Playlist.MAPPER)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<Playlist>>() {
                    @Override
                    public void onCompleted() {
                        // Unsubscribing here ends the subscription after the first list, so each
                        // open posts at most one analytics event even if the source emits again.
                        this.unsubscribe();
                    }

                    // On error no event is posted and the fragment stays shown.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Playlist> playlists) {
                        for (Playlist p : playlists) {
                            if (p.getId() == playlist.getId()) {
                                analyticsController.postUserActionEvent(VIEW, PLAYLIST_OPEN_P, String.valueOf(playlist.getId()), 0l);
                                // Returning right after the first match prevents the
                                // PLAYLIST_OPEN_D post below.
                                onCompleted();
                                return;
                            }
                        }
                        analyticsController.postUserActionEvent(VIEW, PLAYLIST_OPEN_D, String.valueOf(playlist.getId()), 0l);
                        onCompleted();
                    }
                });

    }

    /**
     * Same flow as the Playlist overload, but the ids are compared as strings. For example, a
     * stored id 42 becomes "42" and matches "42" but not "042". No art URL is passed to the
     * fragment.
     */
    public void showPlaylist(FragmentManager fm, final String playlist_id) {
        Bundle args = new Bundle();
        args.putString(PlaylistFragment.strPLAYLIST_ID, playlist_id);
        showFragment(fm, new PlaylistFragment(), args);

        entityController.getAddToPlaylists()
                .mapToList(Playlist.MAPPER)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<Playlist>>() {
                    // Ends the subscription so only the first emitted list produces an event.
                    @Override
                    public void onCompleted() {
                        this.unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Playlist> playlists) {
                        for (Playlist p : playlists) {
                            if (String.valueOf(p.getId()).equals(playlist_id)) {
                                analyticsController.postUserActionEvent(VIEW, PLAYLIST_OPEN_P, playlist_id, 0l);
                                onCompleted();
                                return;
                            }
                        }
                        // Reached only when no playlist in the list has a matching id.
                        analyticsController.postUserActionEvent(VIEW, PLAYLIST_OPEN_D, playlist_id, 0l);
                        onCompleted();
                    }
                });

    }

    /**
     * The album id is stringified by concatenation, and the cover URL is requested at GRID size.
     */
    public void showAlbum(FragmentManager fm, Album album) {
        Bundle args = new Bundle();
        args.putString(AlbumFragment.strALBUM_ID, album.getId() + "");
        args.putString(AlbumFragment.strALBUM_ART_URL, imageController.getImageUrl(album, GRID));
        showFragment(fm, new AlbumFragment(), args);
        analyticsController.postUserActionEvent(VIEW, ALBUM_OPEN, String.valueOf(album.getId()), 0l);
    }

    public void showAlbum(FragmentManager fm, String albumId) {
        Bundle args = new Bundle();
        args.putString(AlbumFragment.strALBUM_ID, albumId);
        // An empty id returns before any fragment transaction or analytics event, even though the
        // Bundle has already been built.
        if (albumId.isEmpty()) return;
        showFragment(fm, new AlbumFragment(), args);
        analyticsController.postUserActionEvent(VIEW, ALBUM_OPEN, albumId, 0l);
    }


    /**
     * Opens a separate SettingsActivity instead of a fragment. The boolean travels as the
     * ShouldShowDeviceManagement intent extra.
     */
    public void showSettings(Activity activity, boolean shouldShowDeviceManagement) {
        Intent settingsActivity = new Intent(activity, SettingsActivity.class);
        settingsActivity.putExtra("ShouldShowDeviceManagement", shouldShowDeviceManagement);
        activity.startActivity(settingsActivity);
        analyticsController.postUserActionEvent(VIEW, SETTINGS_OPEN, null, 0l);
    }


    /**
     * Splits each RadioGenre into two parallel lists in the same order, so index i of the display
     * names matches index i of the API names.
     */
    public void showStationSelectionFragment(FragmentManager fm, GenreRadioGenresResponse genreRadioGenresResponse) {
        Bundle args = new Bundle();
        List<String> displayNames = new ArrayList<>();
        List<String> apiNames = new ArrayList<>();
        for (RadioGenre genre : genreRadioGenresResponse.getRadioGenres()) {
            displayNames.add(genre.getName());
            apiNames.add(genre.getApiName());
        }
        // Bundle.putStringArrayList requires an ArrayList, hence the explicit ArrayList copies.
        args.putStringArrayList(StationSelectionFragment.strDisplayNames, new ArrayList<String>(displayNames));
        args.putStringArrayList(StationSelectionFragment.strApiNames, new ArrayList<String>(apiNames));

        // getInstance returns a value that is cast to StationSelectionFragment before the
        // arguments are attached to it.
        com.ixreren.fragments.StationSelectionFragment stationSelectionFragment = (StationSelectionFragment) StationSelectionFragment.getInstance();

        showFragment(fm, stationSelectionFragment, args);
        analyticsController.screenChange("Station Selection", "Station Selection Views", "");
    }

    /**
     * The fragment receives the username to display. The analytics action depends on whether it
     * equals the current user's username: equal posts PROFILE_OPEN_OWN, and anything else posts
     * PROFILE_OPEN_OTHER.
     */
    public void showProfile(FragmentManager fm, String userName) {
        Bundle args = new Bundle();
        args.putString(ProfileFragment.strProfileUsername, userName);

        ProfileFragment profileFragment = new ProfileFragment();
        showFragment(fm, profileFragment, args);
        // The current user comes from UserController.getUser, which returns null when no user is
        // available.
        if (userController.getUser().getUsername().equals(userName)) {
            analyticsController.postUserActionEvent(VIEW, PROFILE_OPEN_OWN, null, 0l);
        } else {
            analyticsController.postUserActionEvent(VIEW, PROFILE_OPEN_OTHER, null, 0l);
        }
    }

    /**
     * Each of the onboarding and permission screens below creates a new fragment instance without
     * arguments, then records a screen change with its own view name.
     */
    public void showPermissionRequestFragment(FragmentManager fm) {
        PermissionRequestFragment permissionRequestFragment = new PermissionRequestFragment();
        showFragment(fm, permissionRequestFragment, null);
        analyticsController.screenChange("Permission Request View", "Permission Request Views", "");
    }

    public void showCountrySelectionFragment(FragmentManager fm) {
        CountrySelectionFragment countrySelectionFragment = new CountrySelectionFragment();
        showFragment(fm, countrySelectionFragment, null);
        analyticsController.screenChange("Country Selection View", "Country Selection Views", "");
    }

    public void showCountryNotSupportedFragment(FragmentManager fm) {
        CountryNotSupportedFragment countryNotSupportedFragment = new CountryNotSupportedFragment();
        showFragment(fm, countryNotSupportedFragment, null);
        analyticsController.screenChange("Country Not Supported View", "Country Not Supported Views", "");
    }

    public void showEnterNumberFragment(FragmentManager fm) {
        EnterNumberFragment enterNumberFragment = new EnterNumberFragment();
        showFragment(fm, enterNumberFragment, null);
        analyticsController.screenChange("Enter Number View", "Enter Number Views", "");
    }

    public void showConfirmOtpFragment(FragmentManager fm) {
        ConfirmOtpFragment confirmOtpFragment = new ConfirmOtpFragment();
        showFragment(fm, confirmOtpFragment, null);
        analyticsController.screenChange("Confirm OTP View", "Confirm OTP Views", "");
    }

    public void showFillInProfileFieldsFragment(FragmentManager fm) {
        FillInProfileFieldsFragment fillInProfileFieldsFragment = new FillInProfileFieldsFragment();
        showFragment(fm, fillInProfileFieldsFragment, null);
        analyticsController.screenChange("Fill In Profile Fields View", "Fill In Profile Fields Views", "");
    }

    public void showGiftFragment(FragmentManager fm) {
        GiftFragment giftFragment = new GiftFragment();
        showFragment(fm, giftFragment, null);
        analyticsController.screenChange("Gift View", "Gift Views", "");
    }

    public void showPartnerSelectionFragment(FragmentManager fm) {
        PartnerSelectionFragment partnerSelectionFragment = new PartnerSelectionFragment();
        showFragment(fm, partnerSelectionFragment, null);
        analyticsController.screenChange("Partner Selection View", "Partner Selection Views", "");
    }

    /**
     * contentType serves as both the fragment tag and the analytics screen name, and htmlPage is
     * the second analytics value. The flags replace=true and add=false make it a back-stack
     * replacement.
     */
    public void showSimfyContentFragment(FragmentManager fm, String htmlPage, String contentType) {
        Fragment simfyContent = SimfyContentFragment.newInstance(htmlPage, contentType);
        showFragmentWithTag(fm, simfyContent, true, false, null, contentType);
        analyticsController.screenChange(contentType, htmlPage, "");
    }

}
