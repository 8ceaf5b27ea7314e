/*
 * Keeps session-wide state by routing almost every read and write to the MyApplication object that
 * the injected Context must be, so instances share whatever that object holds. Add methods copy
 * the current list, append an id only when it is absent and hand the copy to a package-private
 * setter. Remove methods copy, drop the first occurrence, write back, and do nothing when the id
 * is missing. The *New album and playlist lists are mutated in place by their setters, while the
 * clear methods swap them for fresh lists. Storing partner settings sets an analytics tag, and
 * storing the device list writes a registration flag to SharedPreferences.
 */
package com.ixreren.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.ixreren.dagger.MyApplication;
import com.ixreren.models.Partners.PartnerSettings;
import com.ixreren.models.device.Device;
import com.ixreren.models.radio.RadioGenre;
import com.ixreren.models.user.CurrentUser;
import com.ixreren.models.user.User;
import com.ixreren.models.user.UserSettingsResponse;
import com.ixreren.util.AirshipTagGroup;
import com.ixreren.util.Preferences;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SessionController {

    public static String TAG = "SessionController";

    /**
     * Filled by the application component in the constructor; every accessor casts it to
     * MyApplication, so any other Context type ends in a ClassCastException.
     */
    @Inject
    Context context;
    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    AnalyticsController analyticsController;

    /**
     * Held only by this instance, unlike the id lists, which live in MyApplication.
     */
    private UserSettingsResponse userSettingsResponse;

    /**
     * Public flag that callers read and write directly; clear() does not reset it.
     */
    public boolean hasShownDeviceLimitAlert = false;

    /**
     * Reset to false by clear(); nothing in this class sets it to true.
     */
    public boolean haveDelinkedDeviceThisSession = false;

    /**
     * Not read or written by this class; callers own its value.
     */
    public boolean logoutFlag;

    public SessionController() {
        MyApplication.getApplicationComponent().inject(this);
    }

    public UserSettingsResponse getUserSettingsResponse() {
        return userSettingsResponse;
    }

    public void setUserSettingsResponse(UserSettingsResponse userSettingsResponse) {
        this.userSettingsResponse = userSettingsResponse;
    }



    /**
     * Returns null instead of throwing when the cast or the lookup fails, so callers must handle a
     * missing user.
     */
    public CurrentUser getCurrentUser() {
        try {
            return (((MyApplication) context).getCurrentuser());
        } catch (Exception e) {
            return null;
        }
    }

    public void storeCurrentUser(CurrentUser currentUser) {
        ((MyApplication) context).setCurrentuser(currentUser);
    }

    /**
     * Resets only the delink flag before clearing the application state; hasShownDeviceLimitAlert
     * and logoutFlag keep their values.
     */
    public void clear() {
        haveDelinkedDeviceThisSession = false;
        ((MyApplication) context).clear();
    }

    public void storeUser(User user) {
        ((MyApplication) context).setUser(user);
    }

    /**
     * Plain delegation to MyApplication; getDownloadedTrackIDs and getOfflineTrackIds both read
     * the same offline list.
     */
    public List<String> getCachedTrackIDs() {
        return ((MyApplication) context).getCachedTrackIds();
    }

    public List<String> getDownloadedTrackIDs() {
        return ((MyApplication) context).getOfflineTrackIds();
    }

    public List<String> getFavouritedTrackIDs() {
        return ((MyApplication) context).getFavouriteTrackIds();
    }

    public List<String> getQueuedTrackIDs() {
        return ((MyApplication) context).getDownloadQueueIds();
    }

    public List<String> getBrokenTrackIds() {
        return ((MyApplication) context).getBrokenTrackIds();
    }

    public List<String> getMarkedForOfflineAlbumIDs(){
        return ((MyApplication) context).getMarkedForOfflineAlbumIds();
    }

    public List<String> getMarkedForOfflinePlaylistIDs(){
        return ((MyApplication) context).getMarkedForOfflinePlaylistIds();
    }

    public List<String> getFavouritedAlbumIDs() {
        return ((MyApplication) context).getFavouriteAlbumIds();
    }

    public List<String> getFavouritedArtistIDs() {
        return ((MyApplication) context).getFavouriteArtistIds();
    }

    /**
     * Package-private setters such as this one replace a whole list, so only classes in this
     * package can overwrite stored ids; the add and remove methods below build the new list and
     * then call them.
     */
    void setFavouritedAlbumIds(List<String> favouritedAlbumIds) {
        ((MyApplication) context).setFavouriteAlbumIds(favouritedAlbumIds);
    }

    void setFavouritedArtistIds(List<String> favouritedArtistIds) {
        ((MyApplication) context).setFavouriteArtistIds(favouritedArtistIds);
    }

    public List<String> getFollowedPlaylistIDs() {
        return ((MyApplication) context).getFollowedPlaylistIds();
    }

    public List<RadioGenre> getSelectedRadioGenres() {
        return ((MyApplication) context).getSelectedRadioGenres();
    }

    public void setSelectedRadioGenres(List<RadioGenre> radioGenreList) {
        ((MyApplication) context).setSelectedRadioGenres(radioGenreList);
    }

    /**
     * Private so that callers go through getPartnerSettingsForPartner, which falls back to the
     * first entry.
     */
    private List<PartnerSettings> getPartnerSettingsList() {
        return ((MyApplication) context).getpartnerSettingsList();
    }

    /**
     * Stores the list before deriving defaults from it; the list needs at least one entry because
     * setDefaultPreferences reads index 0.
     */
    public void setPartnerSettingsList(List<PartnerSettings> partnerSettingsList) {
        ((MyApplication) context).setpartnerSettingsList(partnerSettingsList);
        setDefaultPreferences(partnerSettingsList);
    }

    private void setDefaultPreferences(List<PartnerSettings> partnerSettingsList) {
        // A stored user preference wins, and the first partner's explicit-lyrics flag is used only
        // when the key is absent. Example: no stored value and a first partner with explicit
        // lyrics enabled gives true.
        boolean explicitLyricsState = sharedPreferences.getBoolean("preference_general_explicit_lyrics", partnerSettingsList.get(0).isExplicit_lyrics_enabled());
        // Produces explicit_lyrics_state_true or explicit_lyrics_state_false in the PREFERENCES
        // group; the preference itself is not written back.
        analyticsController.setAirshipTag(AirshipTagGroup.PREFERENCES, "explicit_lyrics_state_" + explicitLyricsState);
    }

    void setOfflineTrackIds(List<String> offlineTrackIds) {
        ((MyApplication) context).setOfflineTrackIds(offlineTrackIds);
    }

    public void setFollowedPlaylistIds(List<String> offlineTrackIds) {
        ((MyApplication) context).setFollowedPlaylistIds(offlineTrackIds);
    }


    void setCachedTrackIds(List<String> cachedTrackIds) {
        ((MyApplication) context).setCachedTrackIds(cachedTrackIds);
    }

    void setQueuedTrackIds(List<String> queuedTrackIds) {
        ((MyApplication) context).setQueuedTrackIds(queuedTrackIds);
    }

    void setBrokenTrackIds(List<String> brokenTrackIds) {
        ((MyApplication) context).setBrokenTrackIds(brokenTrackIds);
    }

    void setFavouritedTrackIds(List<String> favouritedTrackIds) {
        ((MyApplication) context).setFavouriteTrackIds(favouritedTrackIds);
    }

    void setMarkedForOfflineAlbumIds(List<String> markedForOfflineAlbumIds){
        ((MyApplication) context).setOfflineAlbumIds(markedForOfflineAlbumIds);
    }

    void setMarkedForOfflinePlaylistIds(List<String> markedForOfflinePlaylistIds) {
        ((MyApplication) context).setOfflinePlaylistIds(markedForOfflinePlaylistIds);
    }
    public List<String> getOfflineTrackIds() {
        return ((MyApplication) context).getOfflineTrackIds();
    }

    /**
     * Works on a copy so that the stored list is replaced in a single setter call. The loop keeps
     * scanning after a match, and the copy is written back even when nothing changed. Example:
     * with a stored ["7","9"], adding "9" writes ["7","9"] and adding "3" writes ["7","9","3"]. A
     * null id throws NullPointerException at id.equals once the list has entries, but is appended
     * to an empty list.
     */
    public void addOfflineTrackId(String id) {
        List<String> newList = new ArrayList<>();
        newList.addAll(((MyApplication) context).getOfflineTrackIds());
        boolean unique = true;
        for (String sid : newList) {
            if (id.equals(sid)) {
                unique = false;
            }
        }
        if (unique) {
            newList.add(id);
        }
        setOfflineTrackIds(newList);
    }

    /**
     * Same copy, scan and append-if-absent steps as addOfflineTrackId, applied to the cached track
     * list.
     */
    public void addCachedTrackId(String id) {
        List<String> newList = new ArrayList<>();
        newList.addAll(((MyApplication) context).getCachedTrackIds());
        boolean unique = true;
        for (String sid : newList) {
            if (id.equals(sid)) {
                unique = false;
            }
        }

        if (unique) {
            newList.add(id);
        }
        setCachedTrackIds(newList);
    }

    /**
     * Same pattern for the download queue, read through getDownloadQueueIds and stored through
     * setQueuedTrackIds.
     */
    public void addQueuedTrackId(String id) {
        List<String> newList = new ArrayList<>();
        newList.addAll(((MyApplication) context).getDownloadQueueIds());
        boolean unique = true;
        for (String sid : newList) {
            if (id.equals(sid)) {
                unique = false;
            }
        }
        if (unique) {
            newList.add(id);
        }
        setQueuedTrackIds(newList);
    }

    /**
     * Same pattern for broken track ids.
     */
    public void addBrokenTrackId(String id) {
        List<String> newList = new ArrayList<>();
        newList.addAll(((MyApplication) context).getBrokenTrackIds());
        boolean unique = true;
        for (String sid : newList) {
            if (id.equals(sid)) {
                unique = false;
            }
        }

        if (unique) {
            newList.add(id);
        }
        setBrokenTrackIds(newList);
    }

    /**
     * Same pattern for favourite track ids.
     */
    public void addFavouritedTrackId(String id) {
        List<String> newList = new ArrayList<>();
        newList.addAll(((MyApplication) context).getFavouriteTrackIds());
        boolean unique = true;
        for (String sid : newList) {
            if (id.equals(sid)) {
                unique = false;
            }
        }

        if (unique) {
            newList.add(id);
        }
        setFavouritedTrackIds(newList);
    }

    /**
     * Same pattern for favourite album ids.
     */
    public void addFavouritedAlbumId(String id) {
        List<String> newList = new ArrayList<>();
        newList.addAll(((MyApplication) context).getFavouriteAlbumIds());
        boolean unique = true;
        for (String sid : newList) {
            if (id.equals(sid)) {
                unique = false;
            }
        }

        if (unique) {
            newList.add(id);
        }
        setFavouritedAlbumIds(newList);
    }

    /**
     * Same pattern for favourite artist ids.
     */
    public void addFavouritedArtistId(String id) {
        List<String> newList = new ArrayList<>();
        newList.addAll(((MyApplication) context).getFavouriteArtistIds());
        boolean unique = true;
        for (String sid : newList) {
            if (id.equals(sid)) {
                unique = false;
            }
        }

        if (unique) {
            newList.add(id);
        }
        setFavouritedArtistIds(newList);
    }

    /**
     * Same pattern for followed playlist ids.
     */
    public void addFollowedPlaylistId(String id) {
        List<String> newList = new ArrayList<>();
        newList.addAll(((MyApplication) context).getFollowedPlaylistIds());
        boolean unique = true;
        for (String sid : newList) {
            if (id.equals(sid)) {
                unique = false;
            }
        }

        if (unique) {
            newList.add(id);
        }
        setFollowedPlaylistIds(newList);
    }

    public List<Device> getRegisteredDevicesList() {
        return ((MyApplication) context).getRegisteredDevicesList();
    }

    /**
     * Registration depends only on the first device in the list: the flag is true when its
     * identifier equals this device's ANDROID_ID and false otherwise, including for an empty list.
     * Example: [this device, other] stores true, while [other, this device] stores false.
     */
    void setRegisteredDevicesList(List<Device> deviceList) {
        ((MyApplication) context).setRegisteredDevicesList(deviceList);
        String androidDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!deviceList.isEmpty() && deviceList.get(0).getDeviceIdentifier().equals(androidDeviceId)) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            sharedPreferences.edit().putBoolean(Preferences.REGISTERED, true).apply();
        } else {
            sharedPreferences.edit().putBoolean(Preferences.REGISTERED, false).apply();
        }
    }

    /**
     * The loop has no break, so when several entries share a name the last one wins. With no
     * match, including a null partner, the first entry is returned, which needs a non-empty list.
     */
    public PartnerSettings getPartnerSettingsForPartner(String partner) {
        PartnerSettings partnerSettings = null;
        for (PartnerSettings partnerSettings1 : getPartnerSettingsList()) {
            if (partnerSettings1.getName().equals(partner)) {
                partnerSettings = partnerSettings1;
            }
        }
        if (partnerSettings == null) {
            return getPartnerSettingsList().get(0);
        } else {
            return partnerSettings;
        }
    }

    /**
     * Clears and refills the list object that MyApplication already holds rather than replacing
     * it, so references handed out earlier by the matching getter see the new contents. Passing
     * that same list object back in leaves it empty, because clear() runs before addAll().
     */
    void setDownloadedAlbumIdsNew(List<String> downloadedAlbumIdsNew) {
        ((MyApplication) context).downloadedAlbumIdsNew.clear();
        ((MyApplication) context).downloadedAlbumIdsNew.addAll(downloadedAlbumIdsNew);
    }

    /**
     * Same in-place clear and refill, on the cached album list.
     */
    void setCachedAlbumIdsNew(List<String> cachedAlbumIdsNew) {
        ((MyApplication) context).cachedAlbumIdsNew.clear();
        ((MyApplication) context).cachedAlbumIdsNew.addAll(cachedAlbumIdsNew);
    }

    /**
     * Same in-place clear and refill, on the partially downloaded album list.
     */
    void setPartiallyDownloadedAlbumIdsNew(List<String> partiallyDownloadedAlbumIdsNew) {
        ((MyApplication) context).partiallyDownloadedAlbumIdsNew.clear();
        ((MyApplication) context).partiallyDownloadedAlbumIdsNew.addAll(partiallyDownloadedAlbumIdsNew);
    }

    /**
     * Same in-place clear and refill, on the partially cached album list.
     */
    void setPartiallyCachedAlbumIdsNew(List<String> partiallyCachedAlbumIdsNew) {
        ((MyApplication) context).partiallyCachedAlbumIdsNew.clear();
        ((MyApplication) context).partiallyCachedAlbumIdsNew.addAll(partiallyCachedAlbumIdsNew);
    }

    /**
     * Same in-place clear and refill, on the mixed album list.
     */
    void setMixedAlbumIdsNew(List<String> mixedAlbumIdsNew) {
        ((MyApplication) context).mixedAlbumIdsNew.clear();
        ((MyApplication) context).mixedAlbumIdsNew.addAll(mixedAlbumIdsNew);
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes are seen by every other user of
     * this state.
     */
    public List<String> getDownloadedAlbumIdsNew() {
        return ((MyApplication) context).downloadedAlbumIdsNew;
    }

    public List<String> getCachedAlbumIdsNew() {
        return ((MyApplication) context).cachedAlbumIdsNew;
    }

    public List<String> getPartiallyCachedAlbumIdsNew() {
        return ((MyApplication) context).partiallyCachedAlbumIdsNew;
    }

    /**
     * Playlist counterpart of the album setters above, with the same in-place clear and refill and
     * the same rule about passing back the getter's own list.
     */
    void setDownloadedPlaylistIdsNew(List<String> downloadedPlaylistIdsNew) {
        ((MyApplication) context).downloadedPlaylistIdsNew.clear();
        ((MyApplication) context).downloadedPlaylistIdsNew.addAll(downloadedPlaylistIdsNew);
    }

    void setCachedPlaylistIdsNew(List<String> cachedPlaylistIdsNew) {
        ((MyApplication) context).cachedPlaylistIdsNew.clear();
        ((MyApplication) context).cachedPlaylistIdsNew.addAll(cachedPlaylistIdsNew);
    }

    void setPartiallyDownloadedPlaylistIdsNew(List<String> partiallyDownloadedPlaylistIdsNew) {
        ((MyApplication) context).partiallyDownloadedPlaylistIdsNew.clear();
        ((MyApplication) context).partiallyDownloadedPlaylistIdsNew.addAll(partiallyDownloadedPlaylistIdsNew);
    }

    void setPartiallyCachedPlaylistIdsNew(List<String> partiallyCachedPlaylistIdsNew) {
        ((MyApplication) context).partiallyCachedPlaylistIdsNew.clear();
        ((MyApplication) context).partiallyCachedPlaylistIdsNew.addAll(partiallyCachedPlaylistIdsNew);
    }

    void setMixedPlaylistIdsNew(List<String> mixedPlaylistIdsNew) {
        ((MyApplication) context).mixedPlaylistIdsNew.clear();
        ((MyApplication) context).mixedPlaylistIdsNew.addAll(mixedPlaylistIdsNew);
    }

    /**
     * Live list again, so the same sharing rule applies to the playlist getters.
     */
    public List<String> getDownloadedPlaylistIdsNew() {
        return ((MyApplication) context).downloadedPlaylistIdsNew;
    }

    public List<String> getCachedPlaylistIdsNew() {
        return ((MyApplication) context).cachedPlaylistIdsNew;
    }

    public List<String> getPartiallyCachedPlaylistIdsNew() {
        return ((MyApplication) context).partiallyCachedPlaylistIdsNew;
    }

    /**
     * Copies the list, removes the first occurrence and writes the copy back. When the id is
     * absent, indexOf gives -1, remove(-1) throws IndexOutOfBoundsException and the catch leaves
     * the stored list untouched; any other failure is swallowed the same way. Reads the
     * offlineTrackIds field directly rather than through the getter.
     */
    public void removeDownloadedTrackId(String trackId) {
        try {
            List<String> list = new ArrayList<>();
            list.addAll(((MyApplication) context).offlineTrackIds);
            int index = list.indexOf(trackId);
            // index is an int, so this calls remove(int) by position, not remove(Object); if the
            // id occurs more than once, its later copies remain.
            list.remove(index);
            setOfflineTrackIds(list);
        } catch (Exception ignore) {
        }
    }

    /**
     * Same copy, remove-first-occurrence and silent-miss steps, on the cached track field.
     */
    public void removeCachedTrackId(String trackId) {
        try {
            List<String> list = new ArrayList<>();
            list.addAll(((MyApplication) context).cachedTrackIds);
            int index = list.indexOf(trackId);
            list.remove(index);
            setCachedTrackIds(list);
        } catch (Exception ignore) {
        }
    }

    /**
     * Same steps, on the download queue field.
     */
    public void removeQueuedTrackId(String trackId) {
        try {
            List<String> list = new ArrayList<>();
            list.addAll(((MyApplication) context).queuedForDownlaodedIds);
            int index = list.indexOf(trackId);
            list.remove(index);
            setQueuedTrackIds(list);
        } catch (Exception ignore) {
        }
    }

    /**
     * Same steps, on the broken track field.
     */
    public void removeBrokenTrackId(String trackId) {
        try {
            List<String> list = new ArrayList<>();
            list.addAll(((MyApplication) context).brokenTrackIds);
            int index = list.indexOf(trackId);
            list.remove(index);
            setBrokenTrackIds(list);
        } catch (Exception ignore) {
        }
    }

    /**
     * Same steps for favourite tracks, read through the getter.
     */
    public void removeFavouriteTrackId(String trackId) {
        try {
            List<String> list = new ArrayList<>();
            list.addAll(((MyApplication) context).getFavouriteTrackIds());
            int index = list.indexOf(trackId);
            list.remove(index);
            setFavouritedTrackIds(list);
        } catch (Exception ignore) {
        }
    }

    /**
     * Same steps for favourite albums.
     */
    public void removeFavouriteAlbumId(String albumId) {
        try {
            List<String> list = new ArrayList<>();
            list.addAll(((MyApplication) context).getFavouriteAlbumIds());
            int index = list.indexOf(albumId);
            list.remove(index);
            setFavouritedAlbumIds(list);
        } catch (Exception ignore) {
        }
    }

    /**
     * Same steps for favourite artists.
     */
    public void removeFavouriteArtistId(String artistId) {
        try {
            List<String> list = new ArrayList<>();
            list.addAll(((MyApplication) context).getFavouriteArtistIds());
            int index = list.indexOf(artistId);
            list.remove(index);
            setFavouritedArtistIds(list);
        } catch (Exception ignore) {
        }
    }

    /**
     * Same steps for followed playlists.
     */
    public void removeFollowedPlaylistId(String playlistId) {
        try {
            List<String> list = new ArrayList<>();
            list.addAll(((MyApplication) context).getFollowedPlaylistIds());
            int index = list.indexOf(playlistId);
            list.remove(index);
            setFollowedPlaylistIds(list);
        } catch (Exception ignore) {
        }
    }

    /**
     * Empties every cached and downloaded track, album and playlist list. The track lists and the
     * marked-for-offline ids go through MyApplication methods, while the *New lists are swapped
     * for new objects rather than cleared, so lists obtained earlier from the getters keep their
     * old contents. Favourites, followed playlists, the download queue and broken ids are left as
     * they are.
     */
    void clearOfflineContent() {
        ((MyApplication) context).setCachedTrackIds(new ArrayList<String>());
        ((MyApplication) context).setOfflineTrackIds(new ArrayList<String>());
        ((MyApplication) context).cachedAlbumIdsNew = new ArrayList<>();
        ((MyApplication) context).downloadedAlbumIdsNew = new ArrayList<>();
        ((MyApplication) context).partiallyCachedAlbumIdsNew = new ArrayList<>();
        ((MyApplication) context).partiallyDownloadedAlbumIdsNew = new ArrayList<>();
        ((MyApplication) context).mixedAlbumIdsNew = new ArrayList<>();
        ((MyApplication) context).clearMarkedForOfflineAlbumIds();
        ((MyApplication) context).clearMarkedForOfflinePlaylistIds();
        ((MyApplication) context).cachedPlaylistIdsNew = new ArrayList<>();
        ((MyApplication) context).downloadedPlaylistIdsNew = new ArrayList<>();
        ((MyApplication) context).partiallyCachedPlaylistIdsNew = new ArrayList<>();
        ((MyApplication) context).partiallyDownloadedPlaylistIdsNew = new ArrayList<>();
        ((MyApplication) context).mixedPlaylistIdsNew = new ArrayList<>();
    }

    /**
     * Clears only the cached and partially cached state; downloaded, partially downloaded and
     * mixed lists are kept, again by swapping in new list objects.
     */
    void clearCachedContent() {
        ((MyApplication) context).setCachedTrackIds(new ArrayList<String>());
        ((MyApplication) context).cachedAlbumIdsNew = new ArrayList<>();
        ((MyApplication) context).partiallyCachedAlbumIdsNew = new ArrayList<>();
        ((MyApplication) context).cachedPlaylistIdsNew = new ArrayList<>();
        ((MyApplication) context).partiallyCachedPlaylistIdsNew = new ArrayList<>();
    }

    /**
     * Returns the public field of the same name.
     */
    public boolean hasShownDeviceLimitAlert() {
        return hasShownDeviceLimitAlert;
    }

    /**
     * Converts the id to its decimal string, so 42 becomes "42", and removes it from four lists.
     * Each remove swallows its own miss, so an id that is present in only some of the lists is
     * still removed from those.
     */
    void clearOfflineTrack(long trackId) {
        String trackIdString = Long.toString(trackId);
        removeDownloadedTrackId(trackIdString);
        removeQueuedTrackId(trackIdString);
        removeCachedTrackId(trackIdString);
        removeBrokenTrackId(trackIdString);
    }

}
