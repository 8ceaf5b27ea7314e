/*
 * Forwards player display calls for expansion, duration, buffer and seek progress, track and drag
 * region to the attached PlayerFragment, and silently drops them while none is attached.
 * PlayerSliderViewModel attaches the fragment from its pager adapter and drives the expansion and
 * drag-region calls from panel and page events.
 */
package com.ixreren.viewmodels;

import android.content.Context;

import com.ixreren.dagger.MyApplication;
import com.ixreren.fragments.PlayerFragment;
import com.ixreren.models.track.Track;

public class PlayerViewModel {
    private PlayerFragment playerFragment;
    private Context context;

    public PlayerViewModel(Context context){
        this.context=context;
    }

    public void setPlayerFragment(PlayerFragment playerFragment){
        this.playerFragment=playerFragment;
        // Injection is requested on every attach rather than in the constructor, so each new
        // fragment reruns the application component's injection on this object.
        MyApplication.getApplicationComponent().inject(this);
    }

    public void setExpansionState(boolean expanded) {
        // Every method repeats this null check, so calls made before page 1 is instantiated are
        // lost rather than queued.
        if (playerFragment!=null){
            playerFragment.setExpansionState(expanded);
        }
    }

    public void setDuration(int dur) {
        if (playerFragment!=null){
            playerFragment.setDuration(dur);
        }
    }

    public void setBufferProgress(int progress) {
        if (playerFragment!=null){
            playerFragment.setBufferProgress(progress);
        }
    }

    public void updateSeekProgress(int i) {
        if (playerFragment!=null){
            playerFragment.updateSeekProgress(i);
        }
    }

    public void updateTrack(Track track) {
        if (playerFragment!=null){
            playerFragment.updateTrack(track);
        }
    }

    public void setTrack(Track track) {
        if (playerFragment!=null){
            playerFragment.setTrack(track);
        }
    }

    public void setDragRegionExpanded() {
        if (playerFragment!=null){
            playerFragment.setDragRegionExpanded();
        }
    }

    public void setDragRegionCollapsed() {
        if (playerFragment!=null){
            playerFragment.setDragRegionCollapsed();
        }
    }
}
