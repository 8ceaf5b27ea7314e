/*
 * Event carrying an error message string; it is set in the constructor and has no setter.
 */
package com.ixreren.events;

public class InvalidOtpErrorEvent {

	private String errorMessage;

	public InvalidOtpErrorEvent(String errorMessage) {
        this.errorMessage = errorMessage;
    }

	public String getErrorMessage() {
		return errorMessage;
	}

}
