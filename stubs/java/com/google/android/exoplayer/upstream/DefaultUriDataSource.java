// Stand-in for ExoPlayer r1 (com.google.android.exoplayer, a renderer, not rebuilt): opens http(s) URIs with HttpURLConnection and file URIs (or plain paths)
// with FileInputStream, and tells the TransferListener of the bytes read.
package com.google.android.exoplayer.upstream;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.C;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DefaultUriDataSource implements DataSource {

    private final TransferListener listener;
    private final String userAgent;
    private HttpURLConnection connection;
    private InputStream input;

    /**
     * The context is not used here; ExoPlayer's DefaultUriDataSource uses it to open asset and
     * content URIs, which this stub rejects below.
     */
    public DefaultUriDataSource(Context context, TransferListener listener, String userAgent) {
        this.listener = listener;
        this.userAgent = userAgent;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        Uri uri = dataSpec.uri;
        String scheme = uri.getScheme();
        long length;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setRequestProperty("User-Agent", userAgent);
            int responseCode = connection.getResponseCode();
            // A non-2xx response gives a plain IOException here, where ExoPlayer's HTTP source
            // throws its InvalidResponseCodeException.
            if (responseCode < 200 || responseCode > 299) {
                connection.disconnect();
                connection = null;
                throw new IOException("Response code: " + responseCode + " for " + uri);
            }
            input = connection.getInputStream();
            length = connection.getContentLengthLong();
        } else if (scheme == null || "file".equals(scheme)) {
            File file = new File(uri.getPath());
            input = new FileInputStream(file);
            length = file.length();
        } else {
            // ExoPlayer's DefaultUriDataSource also opens asset and content schemes; this stub
            // throws for them.
            throw new IOException("Unsupported URI scheme: " + scheme);
        }
        if (listener != null) {
            listener.onTransferStart();
        }
        return length < 0 ? C.LENGTH_UNBOUNDED : length;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int read = input.read(buffer, offset, readLength);
        if (read == -1) {
            return C.RESULT_END_OF_INPUT;
        }
        if (listener != null) {
            listener.onBytesTransferred(read);
        }
        return read;
    }

    @Override
    public void close() throws IOException {
        try {
            if (input != null) {
                input.close();
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (input != null && listener != null) {
                listener.onTransferEnd();
            }
            input = null;
            connection = null;
        }
    }
}
