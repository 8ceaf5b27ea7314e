/*
 * Groups enums shared across the app: entity kinds for storage and for search, storage states and
 * locations, time-balance and ticker display modes, and a command for clearing each stored list.
 */
package com.ixreren.util;

public class SimfyConstants {

	public enum ENTITY_TYPE{
        TRACK,
        ALBUM,
        ARTIST,
        PLAYLIST,
        ALBUM_TRACKS,
        PLAYLIST_TRACKS,
        CONTAINER_STATE,
        TEASER,
        OFFLINE_ENTITY
	}
    /**
     * The search kinds add FRIEND and UNKNOWN; Converters.convertSearchTypeStringToType returns
     * UNKNOWN for any label it does not match.
     */
    public enum ENTITY_TYPE_SEARCH{
        TRACK,
        ALBUM,
        ARTIST,
        PLAYLIST,
        FRIEND,
        UNKNOWN
    }

	/**
	 * Ordinals follow declaration order, so inserting a constant shifts every later ordinal for
	 * any code that stores or compares them.
	 */
	public enum STORAGE_TYPE {
        ENTITY,
        FAVOURITE,
        FOLLOWED,
		CACHED,
        PARTIALLY_CACHED,
		DOWNLOADED,
        OWNED,
        TRENDING,
        WE_RECOMMEND,
        QUEUED_FOR_DOWNLOAD,
        MARKED_FOR_OFFLINE,
        OFFLINE_ENTITY,
        BROKEN
	}

    public enum TIME_TRACKER_STATUS {
        GUEST,
        LOADING,
        LOADING_WITH_UI,
        BALANCE_POSITIVE,
        BALANCE_RUNNING_LOW,
        BALANCE_ZERO
    }

    public enum TICKER_MODE {
        ALERT,
        ALERT_PROMO,
        ALERT_INSUFFICIENT_BALANCE,
        ALERT_ZERO_BALANCE,
        TICKER,
        TICKER_DOWNLOAD_UNAVAILABLE,
        ALERT_FREE_ACCOUNT,
        GUEST_UPSELL,
        GUEST_RESTRICTION
    }

    public enum ENTITY_DELETE_CONSTANTS {
        CLEAR_TRENDING_TRACKS,
        CLEAR_TRENDING_ALBUMS,
        CLEAR_TRENDING_ARTISTS,
        CLEAR_TRENDING_PLAYLISTS,
        CLEAR_FAVOURITE_TRACKS,
        CLEAR_FAVOURITE_ALBUMS,
        CLEAR_FAVOURITE_ARTISTS,
        CLEAR_FOLLOWED_PLAYLISTS,
        CLEAR_RECOMMENDED_TEASERS,
        CLEAR_RECOMMENDED_ALBUMS,
        CLEAR_RECOMMENDED_PLAYLISTS,
        CLEAR_OFFLINE_CONTAINERS,
        CLEAR_OFFLINE_TRACKS,
        CLEAR_CACHED_TRACKS,
        CLEAR_CACHED_ALBUMS,
        CLEAR_CACHED_PLAYLISTS,
        CLEAR_PARTIALLY_CACHED_ALBUMS,
        CLEAR_PARTIALLY_CACHED_PLAYLISTS,
        CLEAR_DOWNLOADED_ALBUMS,
        CLEAR_DOWNLOADED_PLAYLISTS,
        CLEAR_QUEUED_TRACKS,
        CLEAR_OWNED_PLAYLISTS,
        CLEAR_BROKEN_TRACKS
    }

    public enum STORAGE_LOCATION_TYPE {
        MEMORY,
        DISK,
        API;
    }
}
