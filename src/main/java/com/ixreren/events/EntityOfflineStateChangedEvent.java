/*
 * Event built from an Entity that records the entity's ID as a string and classifies the entity as
 * track, album or playlist by its runtime type.
 */
package com.ixreren.events;

import com.ixreren.models.Entity;
import com.ixreren.models.album.Album;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.track.Track;
import com.ixreren.util.SimfyConstants;

public class EntityOfflineStateChangedEvent {

	private SimfyConstants.ENTITY_TYPE entity_type;
	private String entity_id;
	private Entity entity;

	public EntityOfflineStateChangedEvent(Entity entity) {
		this.entity = entity;
		// String concatenation turns the ID into text; a null entity throws NullPointerException
		// here.
		this.entity_id = entity.getEntityID() + "";
		setupEntityType(entity);
	}

	private void setupEntityType(Entity entity) {
		// Any other Entity subtype leaves entity_type null.
		if (entity instanceof Track)
			this.entity_type = SimfyConstants.ENTITY_TYPE.TRACK;
		else if (entity instanceof Album)
			this.entity_type = SimfyConstants.ENTITY_TYPE.ALBUM;
		else if (entity instanceof Playlist)
			this.entity_type = SimfyConstants.ENTITY_TYPE.PLAYLIST;
	}

	public String getEntityId() {
		return entity_id;
	}

	public SimfyConstants.ENTITY_TYPE getEntityType() {
		return entity_type;
	}

}
