/*
 * Enumerates the analytics actions the app reports. Each constant carries the ID of a string
 * resource, which getName resolves to a label through a caller-supplied Context. Constants are
 * grouped by screen or tray, and within a group they often come in pairs for opposite actions,
 * such as favourite and unfavourite or download and remove download, so the caller picks one from
 * the current state. The label is looked up on every call and never stored. Constant names and
 * resource keys do not always match, and two constants share one resource.
 */
package com.ixreren.constants;

import android.content.Context;

import com.musictime.android.R;

/**
 * This enumeration provides different analytics actions
 */
public enum AnalyticsAction {

    /** The actions for the Appbar */
    APPBAR_SHARE(R.string.analytics_action_appbar_share),
    /**
     * Each argument is an R.string field, so removing a referenced resource breaks compilation
     * rather than failing at runtime.
     */
    APPBAR_SEARCH(R.string.analytics_action_appbar_search),
    APPBAR_SETTINGS(R.string.analytics_action_appbar_settings),
    APPBAR_CLOSE(R.string.analytics_action_appbar_close),
    APPBAR_MANAGE_ACCOUNT(R.string.analytics_action_appbar_manage_account),
    APPBAR_SIGNUP(R.string.analytics_action_appbar_signup),
    APPBAR_REDEEM_VOUCHER(R.string.analytics_action_appbar_redeem_voucher),

    /** The actions for the sidebar */
    SIDEBAR_OPEN(R.string.analytics_action_sidebar_open),
    SIDEBAR_CLOSE(R.string.analytics_action_sidebar_close),
    /**
     * The resource key drops the MY: SIDEBAR_MY_PROFILE maps to analytics_action_sidebar_profile,
     * so search the resources by key, not by constant name.
     */
    SIDEBAR_MY_PROFILE(R.string.analytics_action_sidebar_profile),
    SIDEBAR_WE_RECOMMEND(R.string.analytics_action_sidebar_we_recommend),
    SIDEBAR_TRENDING(R.string.analytics_action_sidebar_trending),
    SIDEBAR_GENRES(R.string.analytics_action_sidebar_genres),
    SIDEBAR_PLAYLIST_SEARCH(R.string.analytics_action_sidebar_playlist_search),
    SIDEBAR_CHARTS(R.string.analytics_action_sidebar_charts),
    SIDEBAR_RADIO(R.string.analytics_action_sidebar_radio),
    SIDEBAR_MY_ARTISTS(R.string.analytics_action_sidebar_my_artists),
    SIDEBAR_MY_ALBUMS(R.string.analytics_action_sidebar_my_albums),
    SIDEBAR_MY_SONGS(R.string.analytics_action_sidebar_my_songs),
    SIDEBAR_MY_PLAYLISTS(R.string.analytics_action_sidebar_my_playlists),
    SIDEBAR_ACTIVE_DOWNLOADS(R.string.analytics_action_sidebar_active_downloads),
    SIDEBAR_SETTINGS(R.string.analytics_action_sidebar_settings),

    /** The actions for my music filters **/
    MY_MUSIC_FILTER_ALBUMS(R.string.analytics_action_my_music_filter_albums),
    MY_MUSIC_FILTER_SONGS(R.string.analytics_action_my_music_filter_songs),
    MY_MUSIC_FILTER_PLAYLISTS(R.string.analytics_action_my_music_filter_playlists),
    /**
     * From here the names lose the FILTER part. These four use their own resources, distinct from
     * the three MY_MUSIC_FILTER_ keys above, so the two sets yield different labels.
     */
    MY_MUSIC_ARTISTS(R.string.analytics_action_my_music_artists),
    MY_MUSIC_ALBUMS(R.string.analytics_action_my_music_albums),
    MY_MUSIC_SONGS(R.string.analytics_action_my_music_songs),
    MY_MUSIC_PLAYLISTS(R.string.analytics_action_my_music_playlists),

    /** The actions for the trending music fragment */
    TRENDING_SONGS(R.string.analytics_action_trending_songs),
    TRENDING_ALBUMS(R.string.analytics_action_trending_albums),
    TRENDING_ARTISTS(R.string.analytics_action_trending_artists),
    TRENDING_PLAYLISTS(R.string.analytics_action_trending_playlists),

    /** The actions for the music player view */
    MINI_PLAYER_PLAY(R.string.analytics_action_mini_player_play),
    MINI_PLAYER_PAUSE(R.string.analytics_action_mini_player_pause),
    MAX_PLAYER_PLAY(R.string.analytics_action_max_player_play),
    MAX_PLAYER_PAUSE(R.string.analytics_action_max_player_pause),
    MAX_PLAYER_SKIP_FORWARD(R.string.analytics_action_max_player_skip_forward),
    MAX_PLAYER_SKIP_BACK(R.string.analytics_action_max_player_skip_back),
    /**
     * Name and key differ here: MAX_PLAYER_PLAYER_QUEUE points to
     * analytics_action_max_player_queue, and MAX_PLAYER_PLAYER_OPTIONS below likewise points to
     * analytics_action_max_player_options.
     */
    MAX_PLAYER_PLAYER_QUEUE(R.string.analytics_action_max_player_queue),
    MAX_PLAYER_MIN_PLAYER(R.string.analytics_action_max_player_min_player),
    MAX_PLAYER_PLAYER_OPTIONS(R.string.analytics_action_max_player_options),


    /** The actions for the player queue actions view */
    PLAYER_QUEUE_CLEAR(R.string.analytics_action_player_queue_clear),
    PLAYER_QUEUE_PLAYER_VIEW(R.string.analytics_action_player_queue_player_view),
    PLAYER_QUEUE_ADD_TO(R.string.analytics_action_player_queue_add_to),
    PLAYER_QUEUE_EDIT(R.string.analytics_action_player_queue_edit),
    PLAYER_QUEUE_SAVE(R.string.analytics_action_player_queue_save),

    /** The actions for the player options actions view */
    PLAYER_OPTIONS_ARTIST_VIEW(R.string.analytics_action_player_options_artist_view),
    PLAYER_OPTIONS_ALBUM_VIEW(R.string.analytics_action_player_options_album_view),
    /**
     * UNFAVOURITE comes before FAVOURITE here, unlike the artist, album and tray groups. ordinal()
     * and values() follow declaration order, so inserting or reordering a constant anywhere shifts
     * the ordinals of every constant after it.
     */
    PLAYER_OPTIONS_UNFAVOURITE(R.string.analytics_action_player_options_unfavourite),
    PLAYER_OPTIONS_FAVOURITE(R.string.analytics_action_player_options_favourite),
    PLAYER_OPTIONS_ADD_TO(R.string.analytics_action_player_options_add_to),
    PLAYER_OPTIONS_SHARE(R.string.analytics_action_player_options_share),
    PLAYER_OPTIONS_PLAYER_VIEW(R.string.analytics_action_player_options_player_view),


    /** The actions for the Playlist search */
    PLAYLIST_SEARCH_TOP_SEARCH(R.string.analytics_action_playlist_search_top_search),
    PLAYLIST_SEARCH_SEARCH(R.string.analytics_action_playlist_search_search),

    /** The actions for the Search */
    SEARCH_SET_SEARCH_TYPE(R.string.analytics_action_search_set_search_type),
    SEARCH_TRACK(R.string.analytics_action_search_track),
    SEARCH_ALBUM(R.string.analytics_action_search_album),
    SEARCH_ARTIST(R.string.analytics_action_search_artist),
    SEARCH_PLAYLIST(R.string.analytics_action_search_playlist),
    SEARCH_FRIEND(R.string.analytics_action_search_friend),
    SEARCH_COMBINED(R.string.analytics_action_search_combined),

    /** The actions for the artist view */
    ARTIST_ALBUMS(R.string.analytics_action_artist_albums),
    ARTIST_CHARTS(R.string.analytics_action_artist_charts),
    ARTIST_SIMILAR_ARTISTS(R.string.analytics_action_artist_similar_artists),
    ARTIST_ALL_SONGS(R.string.analytics_action_artist_all_songs),
    ARTIST_FANS(R.string.analytics_action_artist_fans),
    /**
     * Favourite and unfavourite are two constants rather than one with a flag. The caller must
     * choose by the state being entered; passing the wrong one yields the opposite label.
     */
    ARTIST_FAVOURITE(R.string.analytics_action_artist_favourite),
    ARTIST_UNFAVOURITE(R.string.analytics_action_artist_unfavourite),

    /** The actions for the album view */
    ALBUM_DOWNLOAD(R.string.analytics_action_album_download),
    ALBUM_REMOVE_DOWNLOAD(R.string.analytics_action_album_remove_download),
    ALBUM_ARTIST(R.string.analytics_action_album_artist),
    ALBUM_ADD_TO(R.string.analytics_action_album_add_to),
    ALBUM_FAVOURITE(R.string.analytics_action_album_favourite),
    ALBUM_UNFAVOURITE(R.string.analytics_action_album_unfavourite),

    /** The actions for the playlist personal view */
    PLAYLIST_P_ADD_TO(R.string.analytics_action_playlist_p_add_to),
    PLAYLIST_P_EDIT(R.string.analytics_action_playlist_p_edit),
    PLAYLIST_P_SAVE(R.string.analytics_action_playlist_p_save),
    /**
     * The _P_ and _D_ playlist sets overlap only in ADD_TO, DOWNLOAD and REMOVE_DOWNLOAD, each
     * with its own resource. EDIT and SAVE exist only in the first set; USER, FOLLOW and UNFOLLOW
     * only in the second.
     */
    PLAYLIST_P_DOWNLOAD(R.string.analytics_action_playlist_p_download),
    PLAYLIST_P_REMOVE_DOWNLOAD(R.string.analytics_action_playlist_p_remove_download),

    /** The actions for the playlist discover view */
    PLAYLIST_D_USER(R.string.analytics_action_playlist_d_user),
    PLAYLIST_D_ADD_TO(R.string.analytics_action_playlist_d_add_to),
    PLAYLIST_D_FOLLOW(R.string.analytics_action_playlist_d_follow),
    PLAYLIST_D_UNFOLLOW(R.string.analytics_action_playlist_d_unfollow),
    PLAYLIST_D_DOWNLOAD(R.string.analytics_action_playlist_d_download),
    PLAYLIST_D_REMOVE_DOWNLOAD(R.string.analytics_action_playlist_d_remove_download),

    /** The actions for MOLP Song tray */
    MOLP_SONG_FAVOURITE(R.string.analytics_action_molp_song_favourite),
    MOLP_SONG_UNFAVOURITE(R.string.analytics_action_molp_song_unfavourite),
    MOLP_SONG_ADD_TO(R.string.analytics_action_molp_song_add_to),
    MOLP_SONG_SHARE(R.string.analytics_action_molp_song_share),
    MOLP_SONG_VIEW_ARTIST(R.string.analytics_action_molp_song_view_artist),
    MOLP_SONG_VIEW_ALBUM(R.string.analytics_action_molp_song_view_album),
    MOLP_SONG_DOWNLOAD(R.string.analytics_action_molp_song_download),
    MOLP_SONG_REMOVE_DOWNLOAD(R.string.analytics_action_molp_song_remove_download),
    /**
     * Only the song tray has REMOVE_FROM_CACHE and MOVE_TO_DOWNLOAD; no other tray group has
     * counterparts.
     */
    MOLP_SONG_REMOVE_FROM_CACHE(R.string.analytics_action_molp_song_remove_from_cache),
    MOLP_SONG_MOVE_TO_DOWNLOAD(R.string.analytics_action_molp_song_move_to_download),
    MOLP_SONG_CLOSE(R.string.analytics_action_molp_song_close),


    /** The actions for MOLP ALBUM tray */
    MOLP_ALBUM_FAVOURITE(R.string.analytics_action_molp_album_favourite),
    MOLP_ALBUM_UNFAVOURITE(R.string.analytics_action_molp_album_unfavourite),
    MOLP_ALBUM_ADD_TO(R.string.analytics_action_molp_album_add_to),
    MOLP_ALBUM_SHARE(R.string.analytics_action_molp_album_share),
    MOLP_ALBUM_VIEW_ARTIST(R.string.analytics_action_molp_album_view_artist),
    MOLP_ALBUM_DOWNLOAD(R.string.analytics_action_molp_album_download),
    MOLP_ALBUM_REMOVE_DOWNLOAD(R.string.analytics_action_molp_album_remove_download),
    /**
     * Each MOLP tray group ends with a CLOSE constant, and each has a matching _OPEN constant in
     * the last group of the enum, so adding a tray means adding both.
     */
    MOLP_ALBUM_CLOSE(R.string.analytics_action_molp_album_close),


    /** The actions for MOLP ARTIST tray */
    MOLP_ARTIST_FAVOURITE(R.string.analytics_action_molp_artist_favourite),
    MOLP_ARTIST_UNFAVOURITE(R.string.analytics_action_molp_artist_unfavourite),
    MOLP_ARTIST_SHARE(R.string.analytics_action_molp_artist_share),
    MOLP_ARTIST_CLOSE(R.string.analytics_action_molp_artist_close),

    /** The actions for MOLP PLAYLIST PERSONAL tray */
    MOLP_PLAYLIST_P_DOWNLOAD(R.string.analytics_action_molp_playlist_p_download),
    MOLP_PLAYLIST_P_REMOVE_DOWNLOAD(R.string.analytics_action_molp_playlist_p_remove_download),
    MOLP_PLAYLIST_P_DELETE(R.string.analytics_action_molp_playlist_p_delete),
    MOLP_PLAYLIST_P_ADD_TO(R.string.analytics_action_molp_playlist_p_add_to),
    MOLP_PLAYLIST_P_SHARE(R.string.analytics_action_molp_playlist_p_share),
    MOLP_PLAYLIST_P_CLOSE(R.string.analytics_action_molp_playlist_p_close),

    /** The actions for MOLP PLAYLIST DISCOVER tray */
    MOLP_PLAYLIST_D_FOLLOW(R.string.analytics_action_molp_playlist_d_follow),
    MOLP_PLAYLIST_D_UNFOLLOW(R.string.analytics_action_molp_playlist_d_unfollow),
    MOLP_PLAYLIST_D_DOWNLOAD(R.string.analytics_action_molp_playlist_d_download),
    MOLP_PLAYLIST_D_REMOVE_DOWNLOAD(R.string.analytics_action_molp_playlist_d_remove_download),
    MOLP_PLAYLIST_D_ADD_TO(R.string.analytics_action_molp_playlist_d_add_to),
    MOLP_PLAYLIST_D_SHARE(R.string.analytics_action_molp_playlist_d_share),
    MOLP_PLAYLIST_D_CLOSE(R.string.analytics_action_molp_playlist_d_close),

    /** The actions for SETTINGS */
    SETTINGS_PROFILE(R.string.analytics_action_settings_profile),
    SETTINGS_DEVICE_MANAGEMENT(R.string.analytics_action_settings_device_management),
    /**
     * The key is analytics_action_settings_support, without the CONTACT part of the name.
     */
    SETTINGS_CONTACT_SUPPORT(R.string.analytics_action_settings_support),
    SETTINGS_TERMS(R.string.analytics_action_settings_terms),
    SETTINGS_LICENSES(R.string.analytics_action_settings_licenses),

    /** The action for TEASER */
    TEASER_OPEN(R.string.analytics_action_teaser_open),

    /** The actions for Shuffle play */
    SHUFFLE_PLAY_TRENDING_SONGS(R.string.analytics_action_shuffle_play_trending_songs),
    /**
     * Shuffle plays are split by source, and playlists further by ownership (OWN or OTHER). Each
     * variant has its own resource, so reporting must pick the exact source.
     */
    SHUFFLE_PLAY_PLAYLIST_OWN(R.string.analytics_action_shuffle_play_playlist_own),
    SHUFFLE_PLAY_PLAYLIST_OTHER(R.string.analytics_action_shuffle_play_playlist_other),
    SHUFFLE_PLAY_ALBUM(R.string.analytics_action_shuffle_play_album),
    SHUFFLE_PLAY_MY_CHART(R.string.analytics_action_shuffle_play_my_chart),
    SHUFFLE_PLAY_ARTIST_CHART(R.string.analytics_action_shuffle_play_artist_chart),
    SHUFFLE_PLAY_ARTIST_SONGS(R.string.analytics_action_shuffle_play_artist_songs),
    SHUFFLE_PLAY_MY_FAVOURITE_SONGS(R.string.analytics_action_shuffle_play_my_favourite_songs),
    SHUFFLE_PLAY_MY_SONGS(R.string.analytics_action_shuffle_play_my_songs),

    /** The actions for radios */
    RADIO_START(R.string.analytics_action_radio_start),
    /**
     * This key lacks the radio_ prefix the constant name suggests: RADIO_CUSTOM_RADIO maps to
     * analytics_action_custom_radio.
     */
    RADIO_CUSTOM_RADIO(R.string.analytics_action_custom_radio),


    /** The actions for share */
    SHARE_SERVICE(R.string.analytics_action_share_service),
    /**
     * These share constants are separate from APPBAR_SHARE, PLAYER_OPTIONS_SHARE and each MOLP
     * tray SHARE constant. All use different resources, so the same share gesture can report
     * different labels depending on where it starts.
     */
    SHARE_ARTIST(R.string.analytics_action_share_artist),
    SHARE_ALBUM(R.string.analytics_action_share_album),
    SHARE_SONG(R.string.analytics_action_share_song),
    SHARE_PLAYLIST(R.string.analytics_action_share_playlist),


    /** The actions for own profile */
    PROFILE_MESSAGE_BOARD_OWN(R.string.analytics_action_profile_message_board_own),
    PROFILE_CHART_OWN(R.string.analytics_action_profile_chart_own),
    PROFILE_PLAY_HISTORY_OWN(R.string.analytics_action_profile_play_history_own),
    PROFILE_FAVOURITE_ARTISTS_OWN(R.string.analytics_action_profile_favourite_artists_own),
    PROFILE_FAVOURITE_ALBUMS_OWN(R.string.analytics_action_profile_favourite_albums_own),
    PROFILE_FAVOURITE_SONGS_OWN(R.string.analytics_action_profile_favourite_songs_own),
    PROFILE_PLAYLISTS_OWN(R.string.analytics_action_profile_playlists_own),
    PROFILE_FRIENDS_OWN(R.string.analytics_action_profile_friends_own),
    /**
     * The own and other profile groups are not mirrors. MESSAGE_BOARD, EDIT_IMAGE and
     * FRIEND_SEARCH exist only for own; ADD_FRIEND and REMOVE_FRIEND exist only for other.
     */
    PROFILE_EDIT_IMAGE_OWN(R.string.analytics_action_profile_edit_image_own),
    PROFILE_FRIEND_SEARCH_OWN(R.string.analytics_action_profile_friend_search_own),

    /** The actions for other profile */
    PROFILE_CHART_OTHER(R.string.analytics_action_profile_chart_other),
    PROFILE_PLAY_HISTORY_OTHER(R.string.analytics_action_profile_play_history_other),
    PROFILE_FAVOURITE_ARTISTS_OTHER(R.string.analytics_action_profile_favourite_artists_other),
    PROFILE_FAVOURITE_ALBUMS_OTHER(R.string.analytics_action_profile_favourite_albums_other),
    PROFILE_FAVOURITE_SONGS_OTHER(R.string.analytics_action_profile_favourite_songs_other),
    PROFILE_PLAYLISTS_OTHER(R.string.analytics_action_profile_playlists_other),
    PROFILE_FRIENDS_OTHER(R.string.analytics_action_profile_friends_other),
    PROFILE_REMOVE_FRIEND_OTHER(R.string.analytics_action_profile_remove_friend_other),
    PROFILE_ADD_FRIEND_OTHER(R.string.analytics_action_profile_add_friend_other),


    /** The actions for document open */
    PLAYLIST_SEARCH_OPEN(R.string.analytics_action_playlist_search_open),
    SEARCH_OPEN(R.string.analytics_action_search_open),
    ARTIST_OPEN(R.string.analytics_action_artist_open),
    ALBUM_OPEN(R.string.analytics_action_album_open),
    /**
     * The name puts P after OPEN, while the key is analytics_action_playlist_p_open.
     * PLAYLIST_OPEN_D below maps to analytics_action_playlist_d_open the same way.
     */
    PLAYLIST_OPEN_P(R.string.analytics_action_playlist_p_open),
    PLAYLIST_OPEN_D(R.string.analytics_action_playlist_d_open),
    SETTINGS_OPEN(R.string.analytics_action_settings_open),
    RADIO_OPEN(R.string.analytics_action_radio_open),
    PROFILE_OPEN_OWN(R.string.analytics_action_profile_open_own),
    PROFILE_OPEN_OTHER(R.string.analytics_action_profile_open_other),
    /**
     * The name omits OPEN, but the key is analytics_action_prepaid_purchase_details_open.
     */
    PREPAID_PURCHASE_DETAILS(R.string.analytics_action_prepaid_purchase_details_open),

    /**
     * This reuses the resource of SEARCH_OPEN, so getName returns the same text for both. Code
     * that must tell them apart has to compare the constants themselves, not their names.
     */
    COMBINED_SEARCH_OPEN(R.string.analytics_action_search_open),

    /** The action for MOLP document open */
    MOLP_SONG_OPEN(R.string.analytics_action_molp_song_open),
    MOLP_ALBUM_OPEN(R.string.analytics_action_molp_album_open),
    MOLP_ARTIST_OPEN(R.string.analytics_action_molp_artist_open),
    MOLP_PLAYLIST_P_OPEN(R.string.analytics_action_molp_playlist_p_open),
    MOLP_PLAYLIST_D_OPEN(R.string.analytics_action_molp_playlist_d_open);




    /**
     * The content's resource ID for the name
     */
    private int nameId;

    /**
     * The main constructor to set the properties
     *
     * @param nameId The content's resource ID
     */
    private AnalyticsAction(int nameId) {
        // set the property
        this.nameId = nameId;
    }

    /**
     * Get the name of this enum
     */
    public String getName(Context context) {
        // The ID is resolved on every call against the given Context's current resources, so the
        // label follows that Context's configuration, such as its locale. A null context throws a
        // NullPointerException, and an ID missing from those resources makes getString throw
        // Resources.NotFoundException.
        return context.getResources().getString(nameId);
    }

}
