/*
 * Result of deleting a playlist, reduced to a boxed success flag that reads null when nothing has
 * set it.
 */
package com.ixreren.models.playlist;

import java.util.HashMap;
import java.util.Map;

public class DeletePlaylistResponse {

	private Boolean success;
	@SuppressWarnings("unused")
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * 
	 * @return
	 *     The success
	 */
	public Boolean getSuccess() {
		return success;
	}

}
