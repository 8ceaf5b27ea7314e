/*
 * Response wrapper that exposes one LastPlaying through a getter; no method here assigns it, so it
 * reads null while unset.
 */
package com.ixreren.models.playhistory;

import java.util.HashMap;
import java.util.Map;

public class LastPlayingResponse {

	private LastPlaying playing;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * 
	 * @return
	 *         The playing
	 */
	public LastPlaying getPlaying() {
		return playing;
	}


}
