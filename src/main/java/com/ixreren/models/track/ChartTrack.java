/*
 * An Entity holding one Track through a get/set pair; the package-visible field starts null.
 */
package com.ixreren.models.track;

import com.ixreren.models.Entity;

public class ChartTrack extends Entity {


    public Track getTrack() {
        return track;
    }

    public void setTrack(final Track track) {
        this.track = track;
    }

    Track track;
}
