// Stand-in for ExoPlayer r1 (com.google.android.exoplayer, a renderer, not rebuilt): the default Allocator; the stand-in allocates nothing.
package com.google.android.exoplayer.upstream;

public final class DefaultAllocator implements Allocator {

    public DefaultAllocator(int individualAllocationSize) {
    }
}
