/*
 * Event wrapping one Track reference, stored by the constructor and returned unchanged by its
 * getter.
 */
package com.ixreren.events;

import com.ixreren.models.track.Track;

public class TrackDownloadProgressStateChangedEvent {

    private Track track;

    public TrackDownloadProgressStateChangedEvent(Track track) {
        this.track = track;
    }

    public Track getTrack() {
        return track;
    }

}
