package com.ixreren.constants;

import android.content.Context;

import com.musictime.android.R;

/**
 * This enumeration provides the options of the long press menu
 */
public enum LongPress {

    ADD_TO(R.string.long_press_add_to),
    CLOSE(R.string.long_press_close),
    DELETE_PLAYLIST(R.string.long_press_delete_playlist),
    DOWNLOAD(R.string.long_press_download),
    FAVOURITE(R.string.long_press_favourite),
    FOLLOW(R.string.long_press_follow),
    MOVE_TO_DOWNLOADS(R.string.long_press_move_to_downloads),
    REMOVE_DOWNLOAD(R.string.long_press_remove_download),
    REMOVE_FROM_CACHE(R.string.long_press_remove_from_cache),
    SHARE(R.string.long_press_share),
    START_ARTIST_RADIO(R.string.long_press_start_artist_radio),
    UNFAVOURITE(R.string.long_press_unfavourite),
    UNFOLLOW(R.string.long_press_unfollow),
    VIEW_ALBUM(R.string.long_press_view_album),
    VIEW_ARTIST(R.string.long_press_view_artist);

    /**
     * The content's resource ID for the name
     */
    private int nameId;

    /**
     * The main constructor to set the properties
     *
     * @param nameId The content's resource ID
     */
    private LongPress(int nameId) {
        // set the property
        this.nameId = nameId;
    }

    /**
     * Get the name of this enum
     */
    public String getName(Context context) {
        return context.getResources().getString(nameId);
    }

}
