/*
 * Event that keeps the Playlist given at construction in a final field.
 */
package com.ixreren.events;

import com.ixreren.models.playlist.Playlist;

public class PlaylistDeletedEvent {

	private final Playlist playlist;

	public PlaylistDeletedEvent(Playlist playlist) {
		this.playlist = playlist;
	}

}
