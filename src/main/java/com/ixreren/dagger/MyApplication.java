/*
 * Application subclass that starts Firebase, Urban Airship, AppsFlyer, Crashlytics and the
 * Facebook SDK in onCreate, builds the Dagger ApplicationComponent and injects its own
 * SharedPreferences. It then acts as the in-memory store of the current user's state shared across
 * screens. Most id lists are Guava ImmutableLists that setters replace wholesale and getters
 * return as an empty list when unset. AppsFlyer install data is parsed by Deeplink into a resource
 * type, numeric id and optional username, which setDeeplinkPreferences writes to the injected
 * preferences.
 */
package com.ixreren.dagger;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.ixreren.components.DoubleXORCodec;
import com.ixreren.models.Partners.PartnerSettings;
import com.ixreren.models.album.Album;
import com.ixreren.models.artist.Artist;
import com.ixreren.models.device.Device;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.radio.RadioGenre;
import com.ixreren.models.track.Track;
import com.ixreren.models.user.CurrentUser;
import com.ixreren.models.user.User;
import com.ixreren.util.DeepLinkAction;
import com.ixreren.util.OnboardingBranch;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.common.collect.ImmutableList;
import com.google.firebase.FirebaseApp;
import com.musictime.android.R;
import com.urbanairship.UAirship;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {

    /**
     * Process-wide Dagger component, null until initializeInjector runs in onCreate;
     * getApplicationComponent returns this field directly.
     */
    private static ApplicationComponent applicationComponent;

    /**
     * Google Analytics tracker, created lazily by getDefaultTracker and reused afterwards.
     */
    private Tracker mTracker;

    /**
     * Filled by MyApplication_MembersInjector during onCreate. onTrimMemory and
     * setDeeplinkPreferences dereference it, so they need that injection to have happened first.
     */
    SharedPreferences preferences;
    private String AppsFlyerDevID = "YOUR_APPSFLYER_DEV_KEY";

    public Boolean smsDetection = false;

    // For onboarding branch
    public static OnboardingBranch onboardingBranch = OnboardingBranch.NONE;

    public static String msisdnForPrePopulation;

    /**
     * Single static codec instance that getCodec hands to every caller.
     */
    public static DoubleXORCodec codec = new DoubleXORCodec(
            "0",
            "1"
    );

    // User
    private User user;
    private CurrentUser currentuser;

    /**
     * Public list fields like this one can be assigned directly, bypassing the setters, so the
     * getters still treat null as empty.
     */
    public ImmutableList<String> brokenTrackIds;

    private ImmutableList<Track> tracks;
    public ImmutableList<String> cachedTrackIds;
    public ImmutableList<String> offlineTrackIds;
    private ImmutableList<String> favouriteTrackIds;
    private ImmutableList<String> markedForOfflineAlbumsIds;
    private ImmutableList<String> markedForOfflinePlaylistIds;

    private ImmutableList<Album> albums;
    private ImmutableList<String> cachedAlbumIds;
    private ImmutableList<String> partiallyCachedAlbumIds;
    private ImmutableList<String> offlineAlbumIds;
    private ImmutableList<String> favouriteAlbumIds;

    /**
     * Plain mutable lists that callers edit in place; unlike the immutable lists, clear does not
     * reset them.
     */
    public List<String> downloadedAlbumIdsNew = new ArrayList<>();
    public List<String> cachedAlbumIdsNew = new ArrayList<>();
    public List<String> partiallyDownloadedAlbumIdsNew = new ArrayList<>();
    public List<String> partiallyCachedAlbumIdsNew = new ArrayList<>();
    public List<String> mixedAlbumIdsNew = new ArrayList<>();

    public List<String> downloadedPlaylistIdsNew = new ArrayList<>();
    public List<String> cachedPlaylistIdsNew = new ArrayList<>();
    public List<String> partiallyDownloadedPlaylistIdsNew = new ArrayList<>();
    public List<String> partiallyCachedPlaylistIdsNew = new ArrayList<>();
    public List<String> mixedPlaylistIdsNew = new ArrayList<>();

    private ImmutableList<Artist> artists;
    private ImmutableList<String> favouriteArtistIds;

    private ImmutableList<Playlist> playlists;
    private ImmutableList<String> cachedPlaylistIds;
    private ImmutableList<String> followedPlaylistIds;

    private ImmutableList<PartnerSettings> partnerSettingsList;
    private ImmutableList<Device> registeredDevicesList;

    public ImmutableList<String> queuedForDownlaodedIds;

    /**
     * Playback time shared across screens; clear sets it back to 0.
     */
    private int currentTrackPlayingTime = 0;

    private List<RadioGenre> selectedRadioGenres;

    public int GoogleAnalyticsShouldEnalbeAdId = 0;

    public DoubleXORCodec getCodec() {
        return codec;
    }

    /**
     * Order matters here. initializeInjector must run before
     * getApplicationComponent().inject(this), because the component is only created there, and
     * that injection is what fills preferences.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseApp.initializeApp(this);
        initUrbanAirship();
        initAppsFlyer();
        initializeInjector();
        initializeFabric();
        initFacebookSdk();
        getApplicationComponent().inject(this);
        setupStetho();
    }


    /**
     * Registers a conversion listener that turns an af_dp deep link in install data into stored
     * deep-link preferences, then configures and starts AppsFlyer tracking with the dev key.
     */
    private void initAppsFlyer() {
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                String is_first_launch = conversionData.get("is_first_launch");
                // Returns early only when is_first_launch is exactly "false", so the link is
                // handled when the value is "true" or absent.
                if (is_first_launch != null && is_first_launch.equals("false")) {
                    return;
                }
                // Only the af_dp entry is acted on; every other key is ignored.
                for (String key : conversionData.keySet()) {
                    if (key.equals("af_dp")) {
                        String deep_Link = conversionData.get(key);
                        if (deep_Link == null) {
                            return;
                        }
                        // Malformed links make Deeplink throw from Long.parseLong or substring.
                        // Both exceptions are swallowed and end the callback. Because
                        // setDeeplinkPreferences is the last step of each branch, a throw means no
                        // preference is written.
                        try {
                            Deeplink(deep_Link);
                        } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                            return;
                        }
                    }
                }
            }

            @Override
            public void onInstallConversionFailure(String s) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {

            }

            @Override
            public void onAttributionFailure(String s) {

            }
        };

        // The listener is registered and init, the OneLink id and the invite setup follow;
        // startTracking runs last, after all of them are configured.
        AppsFlyerLib.getInstance().registerConversionListener(this, conversionListener);
        AppsFlyerLib.getInstance().init(AppsFlyerDevID, conversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().setAppInviteOneLink("YOUR_ONELINK_ID");
        AppsFlyerLib.getInstance().startTracking(this, AppsFlyerDevID);
    }

    @Override
    public void onTrimMemory(int level) {

        // TRIM_MEMORY_UI_HIDDEN arrives when the app's UI is no longer visible. Unless the
        // background-downloads preference is true (a missing key counts as false), the
        // auto-download pause flag is set to true.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            if (!preferences.getBoolean(getString(R.string.preference_background_downloads), false)) {
                preferences.edit().putBoolean(getString(R.string.preference_auto_download_pause), true).apply();
            }
        }

        super.onTrimMemory(level);
    }

    private void initializeFabric() {
        Fabric.with(this, new Crashlytics());
    }

    private void initializeInjector() {
        // Builds the component with an ApplicationModule bound to this Application and stores it
        // in the static field read by getApplicationComponent.
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
    }

    public static ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    /**
     * Gets the logged user cached tracks
     */
    public ImmutableList<String> getCachedTrackIds() {
        // asList on an ImmutableList returns the list itself, so callers get the stored immutable
        // list or a new empty one, never null; the other id getters follow the same pattern.
        if (this.cachedTrackIds != null) {
            return this.cachedTrackIds.asList();
        } else return ImmutableList.of();
    }

    /**
     * Sets the user cached track ids
     */
    public void setCachedTrackIds(List<String> likedTrackIds) {
        // copyOf stores an immutable list, so later edits to the caller's list are not seen. It
        // throws NullPointerException for a null list or a null element, as does every setter here
        // that uses copyOf.
        this.cachedTrackIds = ImmutableList.copyOf(likedTrackIds);
    }

    public void setQueuedTrackIds(List<String> queuedIds) {
        this.queuedForDownlaodedIds = ImmutableList.copyOf(queuedIds);
    }

    public void setBrokenTrackIds(List<String> listBrokenIds) {
        this.brokenTrackIds = ImmutableList.copyOf(listBrokenIds);
    }
    /**
     * Get the currentuser
     */
    public CurrentUser getCurrentuser() {
        return this.currentuser;
    }

    /**
     * sets the currentuser
     */
    public void setCurrentuser(CurrentUser currentuser) {
        this.currentuser = currentuser;
    }

    /**
     * Gets the logged user favourite albums
     */
    public ImmutableList<String> getFavouriteAlbumIds() {
        if (this.favouriteAlbumIds != null) {
            return this.favouriteAlbumIds.asList();
        } else return ImmutableList.of();
    }

    /**
     * Sets the user favoriteAlbumIds related ids
     */
    public void setFavouriteAlbumIds(List<String> favoriteAlbumIds) {
        this.favouriteAlbumIds = ImmutableList.copyOf(favoriteAlbumIds);
    }


    /**
     * Sets the user favoriteArtistIds related ids
     */
    public void setFavouriteArtistIds(List<String> followedArtistIds) {
        this.favouriteArtistIds = ImmutableList.copyOf(followedArtistIds);
    }

    /**
     * Gets the logged user favourite artists
     */
    public ImmutableList<String> getFavouriteArtistIds() {
        if (this.favouriteArtistIds != null) {
            return this.favouriteArtistIds.asList();
        } else return ImmutableList.of();
    }

    /**
     * Gets the logged user favourite tracks
     */
    public ImmutableList<String> getFavouriteTrackIds() {
        if (this.favouriteTrackIds != null) {
            return this.favouriteTrackIds.asList();
        } else return ImmutableList.of();
    }

    /**
     * Sets the user favoriteTrackIds related ids
     */
    public void setFavouriteTrackIds(List<String> favoriteTrackIds) {
        this.favouriteTrackIds = ImmutableList.copyOf(favoriteTrackIds);

    }

    /**
     * Gets the logged user followed playlists
     */
    public ImmutableList<String> getFollowedPlaylistIds() {
        if (this.followedPlaylistIds != null) {
            return this.followedPlaylistIds.asList();
        } else return ImmutableList.of();
    }

    /**
     * Sets the user followedPlaylistIds related ids
     */
    public void setFollowedPlaylistIds(List<String> followedPlaylistIds) {
        this.followedPlaylistIds = ImmutableList.copyOf(followedPlaylistIds);
    }

    /**
     * offline saved tracks id
     */
    public ImmutableList<String> getOfflineTrackIds() {
        if (this.offlineTrackIds != null) {
            return this.offlineTrackIds.asList();
        } else return ImmutableList.of();
    }

    public void setOfflineTrackIds(List<String> offlineTrackIds) {
        this.offlineTrackIds = ImmutableList.copyOf(offlineTrackIds);
    }

    /**
     * Writes the marked-for-offline album list that getMarkedForOfflineAlbumIds reads and
     * clearMarkedForOfflineAlbumIds empties, not offlineAlbumIds.
     */
    public void setOfflineAlbumIds(List<String> markedForOflineAlbumsIds) {
        this.markedForOfflineAlbumsIds = ImmutableList.copyOf(markedForOflineAlbumsIds);
    }

    /**
     * Likewise fills the marked-for-offline playlist list rather than cachedPlaylistIds.
     */
    public void setOfflinePlaylistIds(List<String> markedForOfflinePlaylistds) {
        this.markedForOfflinePlaylistIds = ImmutableList.copyOf(markedForOfflinePlaylistds);
    }

    /**
     * Gets the logged user from MyApplication for every Activity
     *
     * @return User
     */
    public User getUser_2() {
        // Returns the stored User, which is null until setUser is called and again after clear.
        return this.user;
    }

    /**
     * Sets the local logged user
     */
    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Synchronized so that concurrent first calls create only one tracker from the app_tracker XML
     * configuration; later calls return that same instance.
     */
    synchronized public Tracker getDefaultTracker() {

        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.app_tracker);
        }
        return mTracker;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
        // loaded by the time the SDKs start.
        MultiDex.install(this);
    }

    public int getCurrentTrackPlayingTime() {
        return currentTrackPlayingTime;
    }

    public void setCurrentTrackPlayingTime(int currentTrackPlayingTime) {
        this.currentTrackPlayingTime = currentTrackPlayingTime;
    }

    public ImmutableList<String> getDownloadQueueIds() {
        if (this.queuedForDownlaodedIds != null) {
            return this.queuedForDownlaodedIds.asList();
        } else return ImmutableList.of();
    }

    public ImmutableList<String> getBrokenTrackIds() {
        if (this.brokenTrackIds != null) {
            return this.brokenTrackIds.asList();
        } else return ImmutableList.of();
    }

    public ImmutableList<String> getMarkedForOfflineAlbumIds() {
        if (this.markedForOfflineAlbumsIds != null) {
            return this.markedForOfflineAlbumsIds.asList();
        } else return ImmutableList.of();
    }

    public ImmutableList<String> getMarkedForOfflinePlaylistIds() {
        if (this.markedForOfflinePlaylistIds != null) {
            return this.markedForOfflinePlaylistIds.asList();
        } else return ImmutableList.of();
    }

    /**
     * Clearing assigns an empty list rather than null; the getter returns an empty list in both
     * cases.
     */
    public void clearMarkedForOfflineAlbumIds() {
        this.markedForOfflineAlbumsIds = ImmutableList.of();
    }

    public void clearMarkedForOfflinePlaylistIds() {
        this.markedForOfflinePlaylistIds = ImmutableList.of();
    }

    public void setpartnerSettingsList(List<PartnerSettings> partnerSettingsList) {
        this.partnerSettingsList = ImmutableList.copyOf(partnerSettingsList);
    }

    public ImmutableList<PartnerSettings> getpartnerSettingsList() {
        if (this.partnerSettingsList != null) {
            return this.partnerSettingsList.asList();
        } else return ImmutableList.of();
    }

    /**
     * Resets playback time and the ad-id flag to 0 and both user objects to null. Every
     * ImmutableList field except partnerSettingsList and registeredDevicesList becomes an empty
     * list. The mutable lists ending in New, selectedRadioGenres, smsDetection and the static
     * fields keep their values.
     */
    public void clear() {
        currentTrackPlayingTime = 0;
        GoogleAnalyticsShouldEnalbeAdId = 0;
        user = null;
        currentuser = null;
        tracks = ImmutableList.of();
        cachedTrackIds = ImmutableList.of();
        offlineTrackIds = ImmutableList.of();
        favouriteTrackIds = ImmutableList.of();
        albums = ImmutableList.of();
        cachedAlbumIds = ImmutableList.of();
        partiallyCachedAlbumIds = ImmutableList.of();
        offlineAlbumIds = ImmutableList.of();
        favouriteAlbumIds = ImmutableList.of();
        artists = ImmutableList.of();
        favouriteArtistIds = ImmutableList.of();
        playlists = ImmutableList.of();
        cachedPlaylistIds = ImmutableList.of();
        followedPlaylistIds = ImmutableList.of();
        queuedForDownlaodedIds = ImmutableList.of();
        brokenTrackIds = ImmutableList.of();
        markedForOfflineAlbumsIds = ImmutableList.of();
        markedForOfflinePlaylistIds = ImmutableList.of();

    }

    public List<RadioGenre> getSelectedRadioGenres() {
        // Unlike the immutable getters, this returns the stored list itself, so callers can change
        // it. When unset, each call returns a new empty ArrayList, and changes to that list are
        // not kept.
        if (this.selectedRadioGenres != null) {
            return this.selectedRadioGenres;
        } else return new ArrayList<RadioGenre>();
    }

    public void setSelectedRadioGenres(List<RadioGenre> selectedRadioGenres) {
        // Stores the reference as given, so later changes to the caller's list show through.
        this.selectedRadioGenres = selectedRadioGenres;
    }

    public ImmutableList<Device> getRegisteredDevicesList() {
        if (this.registeredDevicesList != null) {
            return this.registeredDevicesList.asList();
        } else return ImmutableList.of();
    }

    public void setRegisteredDevicesList(List<Device> registeredDevicesList) {
        this.registeredDevicesList = ImmutableList.copyOf(registeredDevicesList);
    }

    private void initFacebookSdk() {
        // The Facebook SDK is only initialized on API level Honeycomb or higher; on older devices
        // this step is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            FacebookSdk.sdkInitialize(this);
        }
    }

    private void initUrbanAirship() {
        // takeOff must come before the UAirship.shared() calls below, which set up push
        // notifications and the action registry.
        UAirship.takeOff(this);

        // Enable user notifications
        UAirship.shared().getPushManager().setUserNotificationsEnabled(true);

        // The app's DeepLinkAction becomes the default action for the deep_link_action registry
        // entry.
        DeepLinkAction deepLinkAction = new DeepLinkAction();
        UAirship.shared().getActionRegistry().getEntry("deep_link_action").setDefaultAction(deepLinkAction);
    }

    /**
     * Set the urban airship user
     *
     * @param UANamedUser : user id
     */
    public static void setUANamedUser(String UANamedUser) {
        // Static and goes through UAirship.shared(), so it depends on onCreate having already run
        // takeOff.
        UAirship.shared().getNamedUser().setId(UANamedUser);
    }


    /**
     * Classifies the link by the first matching keyword, checked in the order tracks/, albums,
     * artists, playlists, which gives types 0 to 3; a link matching none stores nothing. For the
     * first three types, the text after the keyword's slash is cut at the first hyphen, then at
     * the first question mark, and parsed as a long. For example, ".../tracks/123-name?x=1"
     * becomes "tracks/123-name?x=1", then "123", and is stored as type 0 with id 123.
     */
    private void Deeplink(String appReference) {
        int typeId;
        String idTemp;
        long id;
        if (appReference.contains("tracks/")) {
            typeId = 0;
            idTemp = appReference.substring(appReference.indexOf("tracks/"));
            // the string followed by tracks/ can end with {trackId} or with {trackId}-{trackName}
            if (idTemp.contains("-"))
                idTemp = idTemp.substring(idTemp.indexOf("/") + 1, idTemp.indexOf("-"));
            else idTemp = idTemp.substring(idTemp.indexOf("/") + 1);
            // The question-mark cut comes after the hyphen cut because a query can contain a
            // hyphen: "tracks/5?a=b-c" is first cut to "5?a=b" and then to "5".
            if (idTemp.contains("?"))
                idTemp = idTemp.substring(0, idTemp.indexOf("?"));
            //convert to long
            id = Long.parseLong(idTemp);
            setDeeplinkPreferences(typeId, id, null);
        } else if (appReference.contains("albums")) {
            typeId = 1;
            idTemp = appReference.substring(appReference.indexOf("albums"));
            // the string followed by albums/ can end with {albumId} or with {albumId}-{albumName}
            if (idTemp.contains("-"))
                idTemp = idTemp.substring(idTemp.indexOf("/") + 1, idTemp.indexOf("-"));
            else idTemp = idTemp.substring(idTemp.indexOf("/") + 1);
            if (idTemp.contains("?"))
                idTemp = idTemp.substring(0, idTemp.indexOf("?"));
            //convert to long
            id = Long.parseLong(idTemp);
            setDeeplinkPreferences(typeId, id, null);
        } else if (appReference.contains("artists")) {
            typeId = 2;
            idTemp = appReference.substring(appReference.indexOf("artists"));
            // the string followed by artists/ can end with {artistId} or with {artistId}-{artistName}
            if (idTemp.contains("-"))
                idTemp = idTemp.substring(idTemp.indexOf("/") + 1, idTemp.indexOf("-"));
            else idTemp = idTemp.substring(idTemp.indexOf("/") + 1);
            if (idTemp.contains("?"))
                idTemp = idTemp.substring(0, idTemp.indexOf("?"));
            //convert to long
            id = Long.parseLong(idTemp);
            setDeeplinkPreferences(typeId, id, null);
        } else if (appReference.contains("playlists")) {
            // Playlist links carry an owner and an id. For example,
            // ".../profiles/someuser/playlists/77?ref=x" gives the username "someuser", the text
            // between the first two slashes after profiles. It then gives id 77, the text after
            // playlists/ cut at the question mark.
            typeId = 3;
            // the owner segment is either profiles/{username} or users/{username}
            if (appReference.contains("profiles"))
                idTemp = appReference.substring(appReference.indexOf("profiles"));
            else
                idTemp = appReference.substring(appReference.indexOf("users"));

            // If neither profiles nor users occurs, the substring above got -1 and has already
            // thrown StringIndexOutOfBoundsException. The same happens on the next line when no
            // slash follows the username. The conversion listener catches both.
            idTemp = idTemp.substring(idTemp.indexOf("/") + 1);
            String username = idTemp.substring(0, idTemp.indexOf("/"));
            idTemp = appReference.substring(appReference.indexOf("playlists"));
            idTemp = idTemp.substring(idTemp.indexOf("/") + 1);
            if (idTemp.contains("?"))
                idTemp = idTemp.substring(0, idTemp.indexOf("?"));
            //convert to long
            id = Long.parseLong(idTemp);
            setDeeplinkPreferences(typeId, id, username);
        }
    }

    /**
     * Each value gets its own edit and asynchronous apply. ShouldDeepLink, DeeplinkType and
     * DeeplinkId are always written, but DeeplinkUsername only for playlists. A username stored by
     * an earlier playlist link therefore stays when a later link of another type is saved.
     */
    private void setDeeplinkPreferences(int typeId, long resourceID, String username) {
        preferences.edit().putBoolean("ShouldDeepLink", true).apply();
        preferences.edit().putInt("DeeplinkType", typeId).apply();
        preferences.edit().putLong("DeeplinkId", resourceID).apply();
        if (username != null) {
            //set the username if it is a playlist
            preferences.edit().putString("DeeplinkUsername", username).apply();
        }
    }

    private void setupStetho() {
    }

}
