/*
 * Holds a menu entry's name, type and image resource, plus static tables of twelve menu labels and
 * two icon arrays kept in the same order; both icon arrays hold the same drawables.
 */
package com.ixreren.util;

import com.musictime.android.R;

public class NavigationItem {
    String menuName;
    int menuType;
    int menuImage;

    /**
     * Index i here pairs with index i in menuIcons and menuIconsChurchTime, so adding or
     * reordering a label means editing all three arrays the same way.
     */
    public static final String[] menuItems = { "We Recommend","Trending" , "Genres" ,  "Playlist Search" , "Charts & Popular" ,
            "Radio", "My Songs" ,  "My Albums", "My Artists", "My Playlists", "Active Downloads" , "Settings" };
    public static final int[] menuIcons = {R.drawable.ic_explore_black_24dp ,  R.drawable.ic_trending_up_black_24dp , R.drawable.ic_genres_black_48px, R.drawable.ic_playlist_search_192px,
            R.drawable.ic_charts_black_192px , R.drawable.ic_genres_radio_192px, R.drawable.ic_songs_192px, R.drawable.ic_album_192px,
            R.drawable.ic_mic_black_24dp, R.drawable.ic_playlist_play_black_24dp, R.drawable.ic_file_download_black_24dp, R.drawable.ic_settings_black_24dp};

    public static final int[] menuIconsChurchTime = {R.drawable.ic_explore_black_24dp ,  R.drawable.ic_trending_up_black_24dp ,  R.drawable.ic_genres_black_48px, R.drawable.ic_playlist_search_192px,
            R.drawable.ic_charts_black_192px , R.drawable.ic_genres_radio_192px, R.drawable.ic_songs_192px, R.drawable.ic_album_192px,
            R.drawable.ic_mic_black_24dp, R.drawable.ic_playlist_play_black_24dp, R.drawable.ic_file_download_black_24dp, R.drawable.ic_settings_black_24dp};


    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }
    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setMenuImage(int menuImage) {
        this.menuImage = menuImage;
    }
}
