/*
 * Names seventeen app milestones, each carrying a fixed snake_case event string in eventName, from
 * first favourites, plays and playlists to purchases, promos and explicit-lyrics toggles.
 */
package com.ixreren.util;

public enum AirshipCustomEvent {
    FAVOURITED_FIRST_ENTITY("added_first_favourite"),
    COMPLETED_REGISTRATION("registration_completed"),
    INITIATED_A_PURCHASE("purchase_initiated"),
    COMPLETE_A_PURCHASE("purchase_completed"),
    PROMO_IS_DELIVERED("promo_delivered"),
    TWO_HOUR_PURHCASE_IS_DELIVERED("purchase_delivered_two_hours"),
    FIVE_HOUR_PURHCASE_IS_DELIVERED ("purchase_delivered_five_hours"),
    CREATED_FIRST_PLAYLIST("created_first_playlist"),
    PLAYED_FIRST_SONG("first_song_play"),
    FAVOURITED_FIRST_ARTIST("first_artist_favourited"),
    FAVOURITED_FIRST_ALBUM("first_album_favourited"),
    FAVOURITED_FIRST_TRACK("first_track_favourited"),
    FAVOURITED_FIRST_PLAYLIST("first_playlist_favourited"),
    MARKED_FIRST_ALBUM_AS_OFFLINE("first_offline_album"),
    MARKED_FIRST_PLAYLIST_AS_OFFLINE("first_offline_playlist"),
    TOGGLED_EXPLICIT_LYRICS_ON("explicit_lyrics_state_active"),
    TOGGLED_EXPLICIT_LYRICS_OFF("explicit_lyrics_state_inactive");

    /**
     * Read this rather than name(), because the strings differ from the constant names; for
     * example, PLAYED_FIRST_SONG carries first_song_play.
     */
    public final String eventName;

    AirshipCustomEvent(String eventName) {
        this.eventName = eventName;
    }
}
