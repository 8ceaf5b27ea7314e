/*
 * Event holding an access token string in a package-private field set by the constructor.
 */
package com.ixreren.events;

public class UpdateAccessTokenEvent {

	String accessToken;

	public UpdateAccessTokenEvent(String accessToken) {
		this.accessToken = accessToken;
	}
}
