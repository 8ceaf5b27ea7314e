// Stand-in for ExoPlayer r1 (com.google.android.exoplayer, a renderer, not rebuilt): the base of the renderers a player is prepared with.
package com.google.android.exoplayer;

public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        // Nothing to handle by default.
    }
}
