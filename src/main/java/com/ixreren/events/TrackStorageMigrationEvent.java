/*
 * Event holding a total track count and a current position, both set at construction.
 */
package com.ixreren.events;

public class TrackStorageMigrationEvent {

    /**
     * These fields are package-private, so code in the same package can read or change them after
     * construction.
     */
    int totalTracks;
    int currentTrackPosition;

    public TrackStorageMigrationEvent(int totalTracks, int currentTrackPosition){
        this.totalTracks = totalTracks;
        this.currentTrackPosition = currentTrackPosition;

    }

    public int getTotalTracks() {
        return totalTracks;
    }

    public int getCurrentTrackPosition() {
        return currentTrackPosition;
    }
}
