package com.ixreren.components;

import com.google.android.exoplayer.ExoPlayer;
import com.ixreren.exoplayer.DemoPlayer;

/**
 * Media-player style controls over a DemoPlayer: playing is playWhenReady, positions are in
 * milliseconds. Until the duration is known, positions read as 0 and seeks go to 0.
 */
public class CustomPlayerControl {

    private final DemoPlayer player;

    public CustomPlayerControl(DemoPlayer player) {
        this.player = player;
    }

    public void start() {
        player.setPlayWhenReady(true);
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }

    /**
     * The target is clamped to 0..duration.
     */
    public void seekTo(int timeMillis) {
        long duration = player.getDuration();
        long position = duration == ExoPlayer.UNKNOWN_TIME ? 0 : Math.min(Math.max(0, timeMillis), duration);
        player.seekTo(position);
    }

    public int getCurrentPosition() {
        return player.getDuration() == ExoPlayer.UNKNOWN_TIME ? 0 : (int) player.getCurrentPosition();
    }

    public int getBufferPercentage() {
        return player.getPlayer().getBufferedPercentage();
    }

    public boolean isPlaying() {
        return player.getPlayer().getPlayWhenReady();
    }
}
