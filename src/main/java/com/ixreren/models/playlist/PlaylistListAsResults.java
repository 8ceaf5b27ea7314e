/*
 * Holds playlists in a field named results; the list starts empty, and the getter hands back the
 * live list.
 */
package com.ixreren.models.playlist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaylistListAsResults {
  private List<Playlist> results = new ArrayList<Playlist>();
  private Map<String, Object> additionalProperties = new HashMap<String, Object>();

  /**
   * @return The playlists
   */
  public List<Playlist> getResults() {
    return results;
  }
}
