// Stand-in for ExoPlayer r1 (com.google.android.exoplayer, a renderer, not rebuilt): hands out sample buffers; the stand-in allocates none.
package com.google.android.exoplayer.upstream;

public interface Allocator {
}
