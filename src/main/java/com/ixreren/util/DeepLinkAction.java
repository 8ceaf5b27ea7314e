/*
 * Handles an action whose string value is a URL: it finds a tracks, albums, artists or playlists
 * segment, parses the numeric id after it, and stores the type, the id and, for playlists, a user
 * name in default shared preferences, with ShouldDeepLink set to true. acceptsArguments admits
 * only situation 2 with a non-null string that UriUtils can parse.
 */
package com.ixreren.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.urbanairship.UAirship;
import com.urbanairship.actions.Action;
import com.urbanairship.actions.ActionArguments;
import com.urbanairship.actions.ActionResult;
import com.urbanairship.util.UriUtils;

public class DeepLinkAction extends Action {

    @Override
    public ActionResult perform(ActionArguments args) {
        try {
            deeplink(args.getValue().getString());
        } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
            // A link whose id does not parse is dropped, as the other deep link readers do.
        }

        return ActionResult.newEmptyResult();
    }

    @Override
    public boolean acceptsArguments(ActionArguments arguments) {
        // Only the situation with value 2 is accepted
        if (arguments.getSituation() != 2) {
            return false;
        }

        if (arguments.getValue().getString() != null) {
            return UriUtils.parse(arguments.getValue().getString()) != null;
        }

        return false;
    }

    private void deeplink(String url) {

        // Order matters: a URL containing tracks/ is treated as a track even if it also names an
        // album, and only this check requires the slash.
        if (url.contains("tracks/")) {
            url = url.substring(url.indexOf("tracks/"));
            long trackId;

            if (url.contains("-")) {
                // For "tracks/123-song-title", the id is the text between the first slash and the
                // first dash, which is 123; with no dash, everything after the slash is used.
                trackId = Long.parseLong(url.substring(url.indexOf("/") + 1, url.indexOf("-")));
            } else {
                trackId = Long.parseLong(url.substring(url.indexOf("/") + 1));
            }

            setDeeplinkPreferences(0, trackId, null);
        }
        else if (url.contains("albums")) {
            url = url.substring(url.indexOf("albums"));
            long albumId;

            if (url.contains("-")) {
                albumId = Long.parseLong(url.substring(url.indexOf("/") + 1, url.indexOf("-")));
            } else {
                albumId = Long.parseLong(url.substring(url.indexOf("/") + 1));
            }

            setDeeplinkPreferences(1, albumId, null);
        }
        else if (url.contains("artists")) {
            url = url.substring(url.indexOf("artists"));
            long artistId;

            if (url.contains("-")) {
                artistId = Long.parseLong(url.substring(url.indexOf("/") + 1, url.indexOf("-")));
            } else {
                artistId = Long.parseLong(url.substring(url.indexOf("/") + 1));
            }

            setDeeplinkPreferences(2, artistId, null);
        }
        else if (url.contains("playlists")) {
            long playlistId;
            String userPath;

            // The user segment may be profiles/ or users/, so "x/users/jane/playlists/42" gives
            // userName jane and id 42. If neither segment is present, indexOf returns -1 and
            // substring throws, which perform catches.
            if (url.contains("profiles")) {
                userPath = url.substring(url.indexOf("profiles"));
            } else {
                userPath = url.substring(url.indexOf("users"));
            }

            String userId = userPath.substring(userPath.indexOf("/") + 1);
            String userName = userId.substring(0, userId.indexOf("/"));
            url = url.substring(url.indexOf("playlists"));
            playlistId = Long.parseLong(url.substring(url.indexOf("/") + 1));

            setDeeplinkPreferences(3, playlistId, userName);

        }
    }

    /**
     * deeplinkType comes from deeplink as 0 track, 1 album, 2 artist or 3 playlist. Each key is
     * written by its own apply, and DeeplinkUsername keeps its earlier value when userName is
     * null.
     */
    private void setDeeplinkPreferences(int deeplinkType, long id, String userName) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UAirship.getApplicationContext());
        prefs.edit().putBoolean("ShouldDeepLink", true).apply();
        prefs.edit().putInt("DeeplinkType", deeplinkType).apply();
        prefs.edit().putLong("DeeplinkId", id).apply();
        if (userName != null) prefs.edit().putString("DeeplinkUsername", userName).apply();
    }

}
