// Stand-in for ExoPlayer r1 (com.google.android.exoplayer, a renderer, not rebuilt): the error a player reports to its listeners.
package com.google.android.exoplayer;

public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
