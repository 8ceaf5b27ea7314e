/*
 * Carries followed playlist ids as one String rather than a list; nothing in this class splits or
 * parses it.
 */
package com.ixreren.models.playlist;

import java.util.HashMap;
import java.util.Map;

public class FollowedPlaylistIdsResponse {

	private String followedPlaylistIds;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * 
	 * @return
	 *     The followedPlaylistIds
	 */
	public String getFollowedPlaylistIds() {
		return followedPlaylistIds;
	}


}
