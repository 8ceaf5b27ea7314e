// Stand-in for ExoPlayer r1 (com.google.android.exoplayer, a renderer, not rebuilt): the error for a stream that cannot be parsed as media.
package com.google.android.exoplayer;

import java.io.IOException;

public class ParserException extends IOException {

    public ParserException(String message) {
        super(message);
    }
}
