/*
 * Wraps one Track per play-history entry; PlayingsResponse holds a list of these, and only a
 * getter exposes the track.
 */
package com.ixreren.models.playhistory;

import com.ixreren.models.track.Track;

import java.util.HashMap;
import java.util.Map;

public class Playings {

	private Track track;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * 
	 * @return
	 *     The track
	 */
	public Track getTrack() {
		return track;
	}

}
