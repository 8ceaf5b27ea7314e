/*
 * Event that holds a list of ContainerTracks given at construction and returns that same list
 * reference from its getter.
 */
package com.ixreren.events;

import com.ixreren.models.album.ContainerTracks;

import java.util.List;

public class PlaylistStatesSyncedEvent {

    /**
     * Final, so the reference is fixed once built; the list itself is stored without copying.
     */
    final  List<ContainerTracks> containerTracks;

    public PlaylistStatesSyncedEvent( List<ContainerTracks> containerTracks   ) {

        this.containerTracks = containerTracks;
    }

    public List<ContainerTracks> getContainerTracks() {
        return containerTracks;
    }



}
