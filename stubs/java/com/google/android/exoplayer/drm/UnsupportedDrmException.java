// Stand-in for ExoPlayer r1 (com.google.android.exoplayer, a renderer, not rebuilt): the error for DRM the device cannot handle.
package com.google.android.exoplayer.drm;

public final class UnsupportedDrmException extends Exception {

    public static final int REASON_UNSUPPORTED_SCHEME = 1;

    public final int reason;

    public UnsupportedDrmException(int reason) {
        this.reason = reason;
    }
}
