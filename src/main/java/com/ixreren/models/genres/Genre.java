package com.ixreren.models.genres;

import java.util.HashMap;
import java.util.Map;

/**
 * A genre of the genres screen: the tag is sent to the API, the text is shown.
 */
public class Genre {

    private String tag;
    private String text;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Genre() {}

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
