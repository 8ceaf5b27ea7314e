/*
 * Builds the text used to share a track, album, artist, playlist or the service itself.
 * getShareContent picks a branch by the runtime type of the stored entity, builds a link from the
 * share base URL for the user's signup country and a message from a string resource, posts an
 * analytics event for the matched case, and returns both joined in one string. For tracks and
 * playlists the message is then cut toward the 140-character Message limit by substringer and
 * shortenTitle, and removeFeatArtistName trims artist names and titles before they are formatted.
 */
package com.ixreren.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.models.Entity;
import com.ixreren.models.album.Album;
import com.ixreren.models.artist.Artist;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.track.Track;
import com.ixreren.models.user.User;
import com.musictime.android.R;

public class SocialShareUtil {
    Context context;
    private SharedPreferences preferences;
    private ConstantsApi constantsApi;
    private Entity entity;
    private User user;
    private AnalyticsController analyticsController;

    public SocialShareUtil(Context context, Entity entity, User user, SharedPreferences preferences, ConstantsApi constantsApi, AnalyticsController analyticsController) {
        this.context = context;
        this.entity = entity;
        this.user = user;
        this.preferences = preferences;
        this.constantsApi = constantsApi;
        this.analyticsController = analyticsController;
    }

    /**
     * Calls for the four handled entity types and for a null entity each post one analytics event,
     * so calling this only to preview the text still records a share. If the entity is some other
     * type, url and message stay null and the result reads "URL:null Message:null".
     */
    public String getShareContent() {
        // countryCode starts as "" so the base URL lookup still runs without a user; userName
        // stays null, which skips the username trimming for tracks.
        String url = null, message = null, userName = null, countryCode = "";

        if (user != null) {
            userName = user.getUsername();
            countryCode = user.getSignupCountryCode();
        }

        if (entity != null) {
            if (entity instanceof Track) {
                Track track = (Track) entity;
                // For example artist 12, product 34 and track 56 give base +
                // "artists/12/albums/34/tracks/56".
                url = constantsApi.getShareBaseUrl(countryCode) + "artists/" + track.getArtistId() + "/albums/"
                        + track.getProductId() + "/tracks/" + track.getTrackId();
                // The argument order must match the placeholders in share_track. The last argument
                // is the cleaned artist name with spaces removed, so "Daft Punk" becomes
                // "DaftPunk".
                message = String.format(context.getString(R.string.share_track),
                        removeFeatArtistName(track.getArtistName()), removeFeatArtistName(track.getTitle()),
                        constantsApi.getShareTwitterHashtag(), removeFeatArtistName(track.getArtistName()).replace(" ", ""));
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.SHARE_SONG, String.valueOf(track.getTrackId()), 0L);
                // First cut: strip "#" plus the raw artist name without spaces, but only when the
                // message starts with it. If the message is still too long and a user is known,
                // the username is stripped the same way. Neither step guarantees that the result
                // fits in 140.
                if (!isCorrectCharacterLimit(message, CharLimit.Message)) {
                    message = substringer(message, "#" + track.getArtistName().replace(" ", ""));
                }
                if (userName != null && !isCorrectCharacterLimit(message, CharLimit.Message)) {
                    message = substringer(message, userName);
                }
            } else if (entity instanceof Album) {
                Album album = (Album) entity;
                url = constantsApi.getShareBaseUrl(countryCode) + "artists/" + album.getArtistId() + "/albums/" + album.getId();
                message = String.format(context.getString(R.string.share_album),
                        removeFeatArtistName(album.getArtistName()), removeFeatArtistName(album.getTitle()),
                        constantsApi.getShareTwitterHashtag(), removeFeatArtistName(album.getArtistName()).replace(" ", ""));
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.SHARE_ALBUM, String.valueOf(album.getId()), 0L);
            } else if (entity instanceof Artist) {
                Artist artist = (Artist) entity;
                url = constantsApi.getShareBaseUrl(countryCode) + "artists/" + artist.getId();
                message = String.format(context.getString(R.string.share_artist),
                        removeFeatArtistName(artist.getName()), constantsApi.getShareTwitterHashtag());
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.SHARE_ARTIST, String.valueOf(artist.getId()), 0L);
            } else if (entity instanceof Playlist) {
                Playlist playlist = (Playlist) entity;
                // The playlist owner's username is preferred; when it is null or empty, the
                // signed-in user's name is used instead.
                String username = playlist.getUsername() != null && !playlist.getUsername().isEmpty() ?
                        playlist.getUsername() : userName;
                message = String.format(context.getString(R.string.share_playlist),
                        playlist.getTitle(), constantsApi.getShareTwitterHashtag());
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.SHARE_PLAYLIST, String.valueOf(playlist.getId()), 0L);
                url = constantsApi.getShareBaseUrl(countryCode) + "users/" + username + "/playlists/" + playlist.getId();
                // Only the playlist title is shortened, by exactly the number of characters over
                // the limit.
                if (!isCorrectCharacterLimit(message, CharLimit.Message)) {
                    message = shortenTitle(message, playlist.getTitle());
                }
            }
        } else {
            // A null entity shares the service itself, using the bare base URL.
            url = constantsApi.getShareBaseUrl(countryCode);
            message = String.format(context.getString(R.string.share_service), constantsApi.getShareTwitterHashtag());
            analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.SHARE_SERVICE, null, 0L);
        }

        return "URL:" + url + " Message:" + message;
    }

    /**
     * Used to check the Limit of the character depending on the data
     *
     * @param data  Actual data on which limit verification is done
     * @param limit Limit of character for a particular data
     * @return true if the characters are under limit else false
     */
    private boolean isCorrectCharacterLimit(String data, CharLimit limit) {
        // The limit is inclusive, so a message of exactly 140 characters passes.
        return data.length() <= limit.getLimit();
    }

    /**
     * Removes removable only when toBeSubbed begins with it (ignoring case), then trims the
     * result. For example ("Bob listens", "bob") gives "listens". removable must not be longer
     * than toBeSubbed, otherwise substring throws StringIndexOutOfBoundsException.
     */
    private String substringer(String toBeSubbed, String removable) {
        String temp = toBeSubbed;

        if (toBeSubbed.substring(0, removable.length())
                .equalsIgnoreCase(removable)) {
            temp = toBeSubbed
                    .substring(removable.length());
        }
        return temp.trim();
    }

    private String shortenTitle(String message, String title) {
        // A 150-character message with a 30-character title gives extraLength 10 and a
        // 20-character title. If the overflow is larger than the title, the end index is negative
        // and substring throws. replace swaps every occurrence of the title, so a title that
        // appears twice is cut in both places.
        int extraLength = message.length() - 140;
        String shortenedTitle = title.substring(0, title.length() - extraLength);
        return message.replace(title, shortenedTitle);
    }

    /**
     * Used for removing feat. artist name and also used for removing the artist name specified inside the ()
     */
    private String removeFeatArtistName(String fullString) {
        // "(" is checked before "feat.", so "Song (feat. X)" becomes "Song" and "A feat. B"
        // becomes "A". Other strings return unchanged and untrimmed, and a string starting with
        // "(" becomes "".
        if (fullString.contains("(")) {
            return fullString.substring(0, fullString.indexOf("(")).trim();
        } else if (fullString.contains("feat.")) {
            return fullString.substring(0, fullString.indexOf("feat.")).trim();
        } else {
            return fullString;
        }

    }

    /**
     * The 140 for Message matches the number shortenTitle hard-codes, so changing one without the
     * other breaks the overflow arithmetic.
     */
    public enum CharLimit {
        Username, Url, Sleeve, Message;

        public int getLimit() {

            if (this == Username) {
                return 15;
            } else if (this == Url) {
                return 26;
            } else if (this == Sleeve) {
                return 23;
            } else if (this == Message) {
                return 140;
            }
            throw new IllegalArgumentException("CharLimit has to be either 1 of the 4 types : 'Username, Url, Sleave, Message' ");
        }
    }


}
