/*
 * Event holding one Entity reference, passed in at construction and returned unchanged by the
 * getter.
 */
package com.ixreren.events;

import com.ixreren.models.Entity;

public class FavouriteStateChangedEvent {

    private Entity entity;

    public FavouriteStateChangedEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

}
