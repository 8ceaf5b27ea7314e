/*
 * Wraps a single Playlist; getPlaylist returns it as held and reads null while unset.
 */
package com.ixreren.models.playlist;

import java.util.HashMap;
import java.util.Map;

public class PlaylistResponse {

	private Playlist playlist;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * 
	 * @return
	 *     The playlist
	 */
	public Playlist getPlaylist() {
		return playlist;
	}
}
