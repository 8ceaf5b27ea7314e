/*
 * Relays track updates and drag-region requests to a PlayerActionsFragment and drops them while
 * none is attached.
 */
package com.ixreren.viewmodels;

import com.ixreren.fragments.PlayerActionsFragment;
import com.ixreren.models.track.Track;

public class PlayerActionsViewModel {

    private PlayerActionsFragment playerActionsFragment;

    public void setPlayerActionsFragment(PlayerActionsFragment playerActionsFragment){
        // PlayerSliderViewModel's pager adapter sets this each time page 2 is instantiated, and a
        // later call replaces the earlier fragment.
        this.playerActionsFragment=playerActionsFragment;
    }

    public void updateUI(Track track){
        if (playerActionsFragment!=null){
            playerActionsFragment.updateUI(track);
        }
    }

    public void setDragRegion() {
        if (playerActionsFragment!=null){
            playerActionsFragment.setDragRegion();
        }
    }
}
