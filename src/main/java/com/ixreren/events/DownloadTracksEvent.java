/*
 * Event carrying one ids string, set at construction and read back.
 */
package com.ixreren.events;

public class DownloadTracksEvent {

    private String ids;

    public DownloadTracksEvent(String ids) {
        this.ids = ids;
    }

    public String getIds() {
        return ids;
    }


}
