/*
 * Holds a track list and an included-artists list; only the tracks list has a getter.
 */
package com.ixreren.models.radio;

import com.ixreren.models.artist.Artist;
import com.ixreren.models.track.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtistRadioResponse {

    private List<Track> tracks = new ArrayList<Track>();
    private List<Artist> includedArtists = new ArrayList<Artist>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The tracks
     */
    public List<Track> getTracks() {
        // Returns the live list rather than a copy; it is empty, not null, unless the field is
        // replaced.
        return tracks;
    }

}
