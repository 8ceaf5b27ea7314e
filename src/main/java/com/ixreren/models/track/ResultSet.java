package com.ixreren.models.track;

import java.util.HashMap;
import java.util.Map;

/**
 * Paging information of a list response: JSON keys "page", "per_page" and "total_count".
 * Absent keys read as 0.
 */
public class ResultSet {

    private int page;
    private int perPage;
    private int totalCount;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public int getPage() {
        return page;
    }

    public int getPerPage() {
        return perPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

}
