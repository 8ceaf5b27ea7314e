/*
 * Event that pairs a playlist ID string with a Track; the constructor sets both, and only the
 * Track can be read back.
 */
package com.ixreren.events;

import com.ixreren.models.track.Track;

public class RemoveTrackFromPlaylistEvent {

    private String playlist_id;
    private Track track;

    public RemoveTrackFromPlaylistEvent(String playlistId, Track track) {
        this.playlist_id = playlistId;
        this.track = track;
    }

    public Track getTrack() {
        return track;
    }

}
