package com.ixreren.models;

/**
 * Marker row for the shuffle-play button at the top of a track list; it carries no data.
 */
public class ShufflePlay extends Entity {

    public ShufflePlay() {}

}
