/*
 * Wraps one term string, read through getTerm; nothing in the class assigns it.
 */
package com.ixreren.models.search;

import java.util.HashMap;
import java.util.Map;

public class SearchTerm {

    private String term;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The term
     */
    public String getTerm() {
        return term;
    }

}
