/*
 * Event with no state: the constructor takes a flag but stores nothing.
 */
package com.ixreren.events;

public class ClearTracksEvent {

    public ClearTracksEvent(boolean isClearedFromCanAlbum) {
    }

}
