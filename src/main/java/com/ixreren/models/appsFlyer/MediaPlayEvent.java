package com.ixreren.models.appsFlyer;

/**
 * Analytics event for a track starting to play; carries a text naming the content.
 */
public class MediaPlayEvent extends JellyfishEvent {

    public MediaPlayEvent(String content) {
        super("media_play", null, null, null, null, null, null, null, null, null, content, null, null, null, null, null);
    }

}
