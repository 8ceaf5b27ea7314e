/*
 * Holds one combined search reply deserialized by Gson, mapping the JSON keys onto track, album,
 * artist and playlist results plus an optional suggestion, which is the only property declared
 * nullable.
 */
package com.ixreren.models.search

import com.ixreren.models.album.AlbumList
import com.ixreren.models.artist.ArtistList
import com.ixreren.models.artist.Suggestion
import com.ixreren.models.track.TrackList
import com.google.gson.annotations.SerializedName

data class CombinedSearchResponse(
    @SerializedName("tracks") val trackList: TrackList,
    @SerializedName("albums") val albumList: AlbumList,
    @SerializedName("artists") val artistList: ArtistList,
    @SerializedName("Suggestion") val suggestion: Suggestion?,
    @SerializedName("PlaylistSearchResponse") val playlistList: PlaylistSearchResponse
)
