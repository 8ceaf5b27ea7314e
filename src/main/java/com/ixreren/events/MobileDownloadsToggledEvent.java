/*
 * Event carrying one enabled flag set at construction, with no setter.
 */
package com.ixreren.events;

public class MobileDownloadsToggledEvent {

	private boolean enabled;

	public MobileDownloadsToggledEvent(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

}
