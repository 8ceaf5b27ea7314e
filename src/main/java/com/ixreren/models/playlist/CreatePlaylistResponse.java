/*
 * Result of creating a playlist: a boxed success flag that reads null while unset, and an
 * error_fields list that starts empty rather than null.
 */
package com.ixreren.models.playlist;

import java.util.ArrayList;
import java.util.List;

public class CreatePlaylistResponse {

	private Boolean success;
	private List<String> error_fields = new ArrayList<String>();

	/**
	 * 
	 * @return
	 *     The success
	 */
	public Boolean getSuccess() {
		return success;
	}

	/**
	 * 
	 * @return
	 *     The error_fields
	 */
	public List<String> getError_fields() {
		return error_fields;
	}

}
