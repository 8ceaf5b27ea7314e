/*
 * Relays UI refreshes and drag-region requests to a PlayerQueueFragment and ignores them while
 * none is attached.
 */
package com.ixreren.viewmodels;

import com.ixreren.fragments.PlayerQueueFragment;

public class PlayerQueueViewModel {

    private PlayerQueueFragment playerQueueFragment;

    public void setPlayerQueueFragment(PlayerQueueFragment playerQueueFragment){
        // PlayerSliderViewModel's pager adapter sets this each time page 0 is instantiated.
        this.playerQueueFragment=playerQueueFragment;
    }

    public void updateUi(){
        if (playerQueueFragment!=null){
            playerQueueFragment.updateUi();
        }
    }

    public void setDragRegion() {
        if(playerQueueFragment!=null) {
            playerQueueFragment.setDragRegion();
        }
    }
}
