package com.ixreren.models.genre;

import java.util.HashMap;
import java.util.Map;

/**
 * A genre of the genre list: its tag and display text.
 */
public class Genre {

    private String tag;
    private String text;
    private Map<String, Object> additionalProperties = new HashMap<>();

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

}
