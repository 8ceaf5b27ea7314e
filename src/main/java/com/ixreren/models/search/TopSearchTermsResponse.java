/*
 * Holds a list of SearchTerm entries.
 */
package com.ixreren.models.search;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopSearchTermsResponse {

    /**
     * Starts null rather than empty, so getSearchTerms returns null until the list is set.
     */
    private List<SearchTerm> searchTerms = null;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public List<SearchTerm> getSearchTerms() {
        return searchTerms;
    }

}
