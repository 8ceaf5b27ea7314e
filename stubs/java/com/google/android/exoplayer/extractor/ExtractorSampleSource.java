// Stand-in for ExoPlayer r1 (com.google.android.exoplayer, a renderer, not rebuilt): a source that reads a Uri through a DataSource. The stand-in extracts no
// samples and keeps no buffer: the stand-in player reads the stream's bytes through the DataSource (see SampleSource).
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;

import java.io.IOException;

public final class ExtractorSampleSource implements SampleSource {

    private final Uri uri;
    private final DataSource dataSource;

    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize) {
        this.uri = uri;
        this.dataSource = dataSource;
    }

    @Override
    public long open() throws IOException {
        return dataSource.open(new DataSpec(uri));
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return dataSource.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        dataSource.close();
    }
}
