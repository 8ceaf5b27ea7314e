/*
 * Carries a list of Playings entries; the list starts empty rather than null, and the getter
 * returns the live list, so edits made through it change this response.
 */
package com.ixreren.models.playhistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayingsResponse {

	private List<Playings> playings = new ArrayList<Playings>();
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * 
	 * @return
	 *         The playings
	 */
	public List<Playings> getPlayings() {
		return playings;
	}

}
