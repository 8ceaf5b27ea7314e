/*
 * Holds a list of RadioGenre entries plus a ResultSet; the genre list can be swapped through its
 * setter.
 */
package com.ixreren.models.radio;

import com.ixreren.models.track.ResultSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenreRadioGenresResponse {

    private List<RadioGenre> radioGenres = new ArrayList<RadioGenre>();
    /**
     * Stays null until it is filled from outside, so callers of getResultSet must expect null.
     */
    private ResultSet resultSet;
    private Map<String, Object> additionalProperties = new HashMap<>();

    public List<RadioGenre> getRadioGenres() {
        return radioGenres;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show through
     * getRadioGenres.
     */
    public void setRadioGenres(List<RadioGenre> radioGenres) {
        this.radioGenres = radioGenres;
    }

    public ResultSet getResultSet() {
        return resultSet;
    }
}
