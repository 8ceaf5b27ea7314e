/*
 * Pairs a page of Playlist objects with a ResultSet; the list starts empty, while resultSet has no
 * initializer and reads null until set.
 */
package com.ixreren.models.playlist;

import com.ixreren.models.track.ResultSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaylistList {

  private List<Playlist> playlists = new ArrayList<Playlist>();
  private Map<String, Object> additionalProperties = new HashMap<String, Object>();

  /**
   * @return The playlists
   */
  public List<Playlist> getPlaylists() {
    return playlists;
  }

  private ResultSet resultSet;

  public ResultSet getResultSet() {
    return resultSet;
  }
}
