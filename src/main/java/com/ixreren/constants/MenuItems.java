package com.ixreren.constants;

import android.content.Context;

import com.musictime.android.R;

/**
 * This enumeration provides the items of the sidebar menu, each with its icon
 */
public enum MenuItems {

    WERECOMMEND(R.string.menu_item_we_recommend, R.drawable.ic_explore_black_24dp),
    TRENDING(R.string.menu_item_trending, R.drawable.ic_trending_up_black_24dp),
    GENRES(R.string.menu_item_genres, R.drawable.ic_genres_black_48px),
    PLAYLIST_SEARCH(R.string.menu_item_playlist_search, R.drawable.ic_playlist_search_192px),
    CHARTS(R.string.menu_item_charts, R.drawable.ic_charts_black_192px),
    RADIO(R.string.menu_item_radio, R.drawable.ic_genres_radio_192px),
    MY_LIBRARY_TRACKS(R.string.menu_item_library_tracks, R.drawable.ic_songs_192px),
    MY_LIBRARY_ALBUMS(R.string.menu_item_library_albums, R.drawable.ic_album_192px),
    MY_LIBRARY_ARTISTS(R.string.menu_item_library_artists, R.drawable.ic_mic_black_24dp),
    MY_LIBRARY_PLAYLISTS(R.string.menu_item_library_playlists, R.drawable.ic_playlist_play_black_24dp),
    DOWNLOADS(R.string.menu_item_downloads, R.drawable.ic_file_download_black_24dp),
    SETTINGS(R.string.menu_item_settings, R.drawable.ic_settings_black_24dp),
    MESSAGE_CENTRE(R.string.menu_item_message_centre, R.drawable.notification_icon);

    /**
     * The content's resource ID for the name
     */
    private int nameId;

    /**
     * The item's drawable resource ID
     */
    private int icon;

    /**
     * The main constructor to set the properties
     *
     * @param nameId The content's resource ID
     * @param icon The item's drawable resource ID
     */
    private MenuItems(int nameId, int icon) {
        // set the properties
        this.nameId = nameId;
        this.icon = icon;
    }

    /**
     * Get the name of this enum
     */
    public String getName(Context context) {
        return context.getResources().getString(nameId);
    }

    /**
     * Get the item's drawable resource ID
     */
    public int getIcon() {
        return icon;
    }

}
