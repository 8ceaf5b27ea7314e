// Stand-in for ExoPlayer r1 (com.google.android.exoplayer, a renderer, not rebuilt): a DRM session manager; the app passes none.
package com.google.android.exoplayer.drm;

public interface DrmSessionManager {
}
