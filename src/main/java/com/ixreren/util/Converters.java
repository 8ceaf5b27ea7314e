/*
 * Maps a capitalised search type label to its ENTITY_TYPE_SEARCH value.
 */
package com.ixreren.util;

public class Converters {
    public static SimfyConstants.ENTITY_TYPE_SEARCH convertSearchTypeStringToType(String type){
        // Matching is exact and case-sensitive, so "track" gives UNKNOWN; a null type throws
        // NullPointerException from the switch.
        switch (type){
            case "Track":
                return SimfyConstants.ENTITY_TYPE_SEARCH.TRACK;
            case "Album":
                return SimfyConstants.ENTITY_TYPE_SEARCH.ALBUM;
            case "Artist":
                return SimfyConstants.ENTITY_TYPE_SEARCH.ARTIST;
            case "Playlist":
                return SimfyConstants.ENTITY_TYPE_SEARCH.PLAYLIST;
            case "Friend":
                return SimfyConstants.ENTITY_TYPE_SEARCH.FRIEND;
            default:
                return SimfyConstants.ENTITY_TYPE_SEARCH.UNKNOWN;
        }
    }
}
