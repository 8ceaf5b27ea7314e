// Stand-in for ExoPlayer r1 (com.google.android.exoplayer, a renderer, not rebuilt): what a DataSource is asked to open.
package com.google.android.exoplayer.upstream;

import android.net.Uri;

public final class DataSpec {

    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
