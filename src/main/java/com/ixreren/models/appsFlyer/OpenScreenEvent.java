package com.ixreren.models.appsFlyer;

/**
 * Analytics event for a screen being opened; carries the screen name.
 */
public class OpenScreenEvent extends JellyfishEvent {

    public OpenScreenEvent(String screenName) {
        super("open_screen", screenName, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }

}
