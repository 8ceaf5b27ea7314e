/*
 * Holds the key strings for app state flags, track, album and playlist filter and sort settings,
 * and registration and configuration values; callers match on the string values, not the field
 * names.
 */
package com.ixreren.util;

public class Preferences {

    //State related
    public static String REGISTERED = "registered_for_offline";
    public static String UPGRADING_FROM_GUEST = "upgrading_from_guest";
    /**
     * The key text is guest_welcomee with two e's; code reading it must use this constant, not a
     * retyped string.
     */
    public static String GUEST_WELCOME = "guest_welcomee";
    public static String GUEST_PROMO = "guest_promo";
    public static String GUEST_RESTRICTION_PROMO = "guest_restriction_promo";

    //Filter related
    public static String FILTER_TRACK_CACHED = "track_cached";
    public static String FILTER_TRACK_FAVOURITED = "track_favourited";
    public static String FILTER_TRACK_OFFLINE = "filter_track_offline";
    public static String FILTER_TRACK_SORT_ARTIST = "track_sort_artist";
    public static String FILTER_TRACK_SORT_TRACK = "track_sort_track";

    public static String FILTER_ALBUM_CACHED = "filter_album_cached";
    public static String FILTER_ALBUM_FAVOURITED = "filter_album_favourited";
    public static String FILTER_ALBUM_OFFLINE = "filter_album_offline";
    public static String FILTER_ALBUM_SORT_ARTIST = "filter_album_sort_artist";
    public static String FILTER_ALBUM_SORT_ALBUM = "filter_album_sort_album";

    public static String FILTER_PLAYLIST_CACHED = "filter_playlist_cached";
    public static String FILTER_PLAYLIST_FOLLOWED = "filter_playlist_followed";
    public static String FILTER_PLAYLIST_OFFLINE = "filter_playlist_offline";

    //Register & Configuration related
    public static String REGISTRATION_COMPLETE = "registration_complete";
    public static String SENT_TOKEN_TO_SERVER = "token_sent";
    public static String PREPAID_COMPLETED_EXPIRY_ALARMS = "prepaid_completed_expiry_alarms";
    public static String PREPAID_ACTIVE_EXPIRY_ALARMS = "prepaid_active_expiry_alarms";
    public static String COUNTRY = "country";
    public static String PARTNER = "partner";
}
