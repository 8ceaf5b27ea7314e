/*
 * Event carrying one query string, stored at construction and returned unchanged.
 */
package com.ixreren.events;

public class ExecuteQueryEvent {

    private String query;

    public ExecuteQueryEvent(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

}
