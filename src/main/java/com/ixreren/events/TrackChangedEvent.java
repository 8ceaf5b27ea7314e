/*
 * Event carrying one int active-track value, set once at construction.
 */
package com.ixreren.events;

public class TrackChangedEvent {

    private int activeTrack;

    public TrackChangedEvent(int activeTrack) {
        this.activeTrack = activeTrack;
    }

    public int getActiveTrack() {
        return activeTrack;
    }

}
