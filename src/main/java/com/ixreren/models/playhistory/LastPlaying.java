/*
 * Wraps a single Track with only a getter; nothing in this class assigns it.
 */
package com.ixreren.models.playhistory;

import com.ixreren.models.track.Track;

public class LastPlaying {

	private Track track;

	/**
	 * 
	 * @return
	 *     The track
	 */
	public Track getTrack() {
		return track;
	}


}
