// Stand-in for ExoPlayer r1 (com.google.android.exoplayer, a renderer, not rebuilt): the constants the stand-in's data path uses.
package com.google.android.exoplayer;

public final class C {

    /** A length that is not known. */
    public static final long LENGTH_UNBOUNDED = -1;

    /** What a read returns at the end of the input. */
    public static final int RESULT_END_OF_INPUT = -1;

    private C() {}
}
