/*
 * Carries a user's playlist ids as one String rather than a list; nothing in this class splits or
 * parses it.
 */
package com.ixreren.models.playlist;

import java.util.HashMap;
import java.util.Map;

public class UserPlaylistIdsResponse {

	private String playlistIds;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * 
	 * @return
	 *     The playlistIds
	 */
	public String getPlaylistIds() {
		return playlistIds;
	}
}
