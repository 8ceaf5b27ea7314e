/*
 * Event that bundles a SimfyConstants ticker mode with a title and a message. The constructor sets
 * all three, and each has a getter and no setter.
 */
package com.ixreren.events;

import com.ixreren.util.SimfyConstants;

public class TickerShowAlertEvent {

	private SimfyConstants.TICKER_MODE tickerMode;
	private String title;
	private String message;

	public TickerShowAlertEvent(SimfyConstants.TICKER_MODE tickerMode, String title, String message) {
		this.tickerMode = tickerMode;
		this.title = title;
		this.message = message;
    }

	public SimfyConstants.TICKER_MODE getTickerMode() {
		return tickerMode;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() { return message; }

}
