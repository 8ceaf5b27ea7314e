package com.ixreren.models;

import com.ixreren.models.user.Teaser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The active teasers; also used as a list row that holds them.
 */
public class ActiveTeaserResponse {

    private List<Teaser> teasers = new ArrayList<Teaser>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public ActiveTeaserResponse() {}

    public List<Teaser> getTeasers() {
        return teasers;
    }

    public void setTeasers(List<Teaser> teasers) {
        this.teasers = teasers;
    }

}
