package com.ixreren.models.appsFlyer;

/**
 * Analytics event for a completed login; carries no data of its own.
 */
public class LoginEvent extends JellyfishEvent {

    public LoginEvent() {
        super("login", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }

}
