/*
 * The constructor opens a loopback server socket and starts a daemon thread that accepts
 * connections. Each connection is handed to a pool thread running serve. Under the downloads lock,
 * serve either joins the Download already running for a URL, starts a new one, or streams the
 * complete file. A Download's own monitor links its writer to its readers: fetch updates started,
 * available, length, renamed, finished and failure and calls notifyAll, while serve waits on
 * these. Instances come only from Builder.build, which also fixes the size limit.
 */
package com.ixreren.util.videocache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixreren.util.videocache.file.DiskUsage;
import com.ixreren.util.videocache.file.FileNameGenerator;
import com.ixreren.util.videocache.file.Md5FileNameGenerator;
import com.ixreren.util.videocache.file.TotalSizeLruDiskUsage;
import com.musictime.android.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Local caching proxy for track streams. getProxyUrl gives a loopback URL for a remote one. Reading
 * it fetches the remote URL once into the cache directory, first as "<name>.download" and, when
 * complete, renamed to "<name>" (the name from the FileNameGenerator: the track id), while the
 * reader is served the bytes as they arrive. A URL whose file is complete is served from the file.
 * Ranges are honoured: a reader's Range is served from the file, and a partial file left by an
 * earlier attempt is resumed with a Range request. Listeners registered for a URL hear, on the main
 * thread, the percentage cached and the rename.
 */
public class HttpProxyCacheServer {

    private static final String TAG = "HttpProxyCacheServer";
    private static final String PARTIAL_SUFFIX = ".download";
    private static final String DEFAULT_CONTENT_TYPE = "audio/mpeg";

    /**
     * These are the same cache directory, file-name generator and disk usage as in the Builder
     * that created this server.
     */
    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;
    private final DiskUsage diskUsage;
    private final ServerSocket serverSocket;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * This map is guarded by synchronizing on itself. An entry lives from the first request for a
     * URL until its Download's run ends.
     */
    private final Map<String, Download> downloads = new HashMap<>();
    /**
     * A concurrent map of copy-on-write lists, so notifications can iterate without a lock while
     * listeners are added or removed.
     */
    private final Map<String, CopyOnWriteArrayList<CacheListener>> listeners = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpProxyCacheServer(Builder builder) {
        cacheRoot = builder.cacheRoot;
        fileNameGenerator = builder.fileNameGenerator;
        diskUsage = builder.diskUsage;
        try {
            // Port 0 lets the system pick a free port, with a backlog of 8. Binding to loopback
            // keeps the proxy reachable only from this device.
            serverSocket = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the proxy server", e);
        }
        // Daemon, so the accept loop does not keep the process alive.
        Thread acceptThread = new Thread(this::acceptConnections, TAG);
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public String getProxyUrl(String url) {
        try {
            return "http://" + serverSocket.getInetAddress().getHostAddress() + ":" + serverSocket.getLocalPort() + "/"
                    + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Synchronized so that two first registrations for a URL do not each create a list and lose
     * one of them.
     */
    public synchronized void registerCacheListener(CacheListener cacheListener, String url) {
        CopyOnWriteArrayList<CacheListener> urlListeners = listeners.get(url);
        if (urlListeners == null) {
            urlListeners = new CopyOnWriteArrayList<>();
            listeners.put(url, urlListeners);
        }
        urlListeners.addIfAbsent(cacheListener);
    }

    /**
     * Removes the listener from every URL it was registered for.
     */
    public void unregisterCacheListener(CacheListener cacheListener) {
        // No lock is taken: each list allows removal while other threads iterate over it.
        for (List<CacheListener> urlListeners : listeners.values()) {
            urlListeners.remove(cacheListener);
        }
    }

    private void acceptConnections() {
        // The loop ends only when accept throws, for example after the socket closes. From then
        // on, no new connections are served.
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                // Each connection gets its own pool thread, so a slow reader never holds up
                // accepting the next one.
                executor.execute(() -> serve(socket));
            } catch (IOException e) {
                Log.e(TAG, "accept failed", e);
                return;
            }
        }
    }

    private void serve(Socket socket) {
        // Closing the socket ends the response, which matters when the length is unknown and no
        // Content-Length was sent.
        try (Socket client = socket) {
            InputStream in = client.getInputStream();
            // For example, "GET /<encoded url> HTTP/1.1".
            String requestLine = readLine(in);
            // -1 stands for no Range header, which leads writeHeaders to answer 200.
            long offset = -1;
            // Headers end at the blank line. A stream that ends early also yields "", which ends
            // the loop.
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                if (header.toLowerCase(Locale.US).startsWith("range:")) {
                    // Only "bytes=<first>-" forms are asked for by the players.
                    String range = header.substring(header.indexOf('=') + 1).trim();
                    // For example, "Range: bytes=500-" yields "500-" after the '=', and so offset
                    // 500.
                    offset = Long.parseLong(range.substring(0, range.indexOf('-')));
                }
            }
            String[] parts = requestLine.split(" ");
            // parts[1] drops its leading '/' and is decoded back to the remote URL that
            // getProxyUrl encoded.
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            File complete = new File(cacheRoot, fileNameGenerator.generate(url));
            Download download;
            // Lookup and insert happen under one lock, so concurrent readers of the same URL share
            // a single Download. A running Download is joined even if the complete file already
            // exists, as it does between the rename and the removal.
            synchronized (downloads) {
                download = downloads.get(url);
                if (download == null && !complete.exists()) {
                    download = new Download(url, complete);
                    downloads.put(url, download);
                    executor.execute(download);
                }
            }
            OutputStream out = client.getOutputStream();
            if (download != null) {
                download.serve(offset, out);
            } else {
                // Serving from the complete file hands it to the disk-usage policy. Listeners then
                // hear 100 percent at once.
                touch(complete);
                notifyCacheAvailable(url, complete, 100);
                try (RandomAccessFile file = new RandomAccessFile(complete, "r")) {
                    long length = file.length();
                    // An offset past the end is clamped to the length, so the body sent is empty.
                    long start = writeHeaders(out, offset, length, DEFAULT_CONTENT_TYPE);
                    copy(file, start, length, out);
                }
            }
            out.flush();
        } catch (IOException | RuntimeException e) {
            // The reader went away or sent a request this proxy does not understand.
            Log.d(TAG, "request ended: " + e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        // Reads one byte at a time, so no bytes after the header block are taken from the stream.
        // ISO-8859-1 maps each byte to one char.
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            // CR is dropped, so both CRLF and bare LF line ends give the same text.
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("ISO-8859-1");
    }

    /**
     * Writes a 200, or a 206 when a range was asked for; returns the first byte to send.
     */
    private static long writeHeaders(OutputStream out, long offset, long length, String contentType) throws IOException {
        // For example, with length 1000 and offset 400, start is 400, Content-Length is 600 and
        // Content-Range is "bytes 400-999/1000". With an unknown length (-1), start is the offset
        // and no length is sent.
        long start = offset < 0 ? 0 : (length < 0 ? offset : Math.min(offset, length));
        StringBuilder headers = new StringBuilder(offset < 0 ? "HTTP/1.1 200 OK\r\n" : "HTTP/1.1 206 Partial Content\r\n");
        headers.append("Accept-Ranges: bytes\r\n");
        headers.append("Content-Type: ").append(contentType).append("\r\n");
        if (length >= 0) {
            headers.append("Content-Length: ").append(length - start).append("\r\n");
            if (offset >= 0) {
                headers.append("Content-Range: bytes ").append(start).append('-').append(length - 1).append('/').append(length).append("\r\n");
            }
        }
        // Connection: close tells the reader that the body ends when the socket closes.
        headers.append("Connection: close\r\n\r\n");
        out.write(headers.toString().getBytes("ISO-8859-1"));
        return start;
    }

    private static void copy(RandomAccessFile file, long start, long end, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        file.seek(start);
        // The end is exclusive. A file shorter than end throws rather than sending a body shorter
        // than its Content-Length.
        for (long position = start; position < end; ) {
            int read = file.read(buffer, 0, (int) Math.min(buffer.length, end - position));
            if (read == -1) {
                throw new IOException("Cache file ended early");
            }
            out.write(buffer, 0, read);
            position += read;
        }
    }

    private void touch(File file) {
        try {
            // A failed touch is only logged: the request is still served.
            diskUsage.touch(file);
        } catch (IOException e) {
            Log.e(TAG, "touch failed for " + file, e);
        }
    }

    private void notifyCacheAvailable(String url, File file, int percents) {
        List<CacheListener> urlListeners = listeners.get(url);
        if (urlListeners != null) {
            for (CacheListener listener : urlListeners) {
                // Each listener gets its own post to the main thread. The list is read at call
                // time, so listeners added later miss this update.
                mainHandler.post(() -> listener.onCacheAvailable(file, url, percents));
            }
        }
    }

    private void notifyRenamed(String url, File file) {
        List<CacheListener> urlListeners = listeners.get(url);
        if (urlListeners != null) {
            for (CacheListener listener : urlListeners) {
                mainHandler.post(() -> listener.fileRenamed(file));
            }
        }
    }

    /**
     * One fetch of a remote URL into the cache, shared by every reader of that URL while it runs.
     */
    private final class Download implements Runnable {

        private final String url;
        private final File complete;
        private final File partial;

        // Guarded by this.
        private boolean started;
        /**
         * -1 while the total size is unknown, either before the response or when the server sends
         * no length.
         */
        private long length = -1;
        /**
         * The number of bytes now in the partial file, counting any that were resumed.
         */
        private long available;
        private String contentType = DEFAULT_CONTENT_TYPE;
        /**
         * Set once the partial file has its final name. Readers that open the file afterwards use
         * the complete name.
         */
        private boolean renamed;
        /**
         * Set after the rename and the notifications. It releases the held-back last byte and lets
         * readers finish.
         */
        private boolean finished;
        /**
         * Set when the fetch throws. Waiting readers then give up, with 502 before headers or a
         * cut body after them.
         */
        private IOException failure;

        Download(String url, File complete) {
            this.url = url;
            this.complete = complete;
            this.partial = new File(complete.getPath() + PARTIAL_SUFFIX);
        }

        @Override
        public void run() {
            try {
                fetch();
            } catch (IOException e) {
                Log.e(TAG, "caching failed for " + url, e);
                // Waking every waiter lets all readers see the failure instead of blocking
                // forever.
                synchronized (this) {
                    failure = e;
                    notifyAll();
                }
            } finally {
                // Removal happens on success and on failure alike. The next request then serves
                // the complete file, or starts a new Download that resumes from the partial file.
                synchronized (downloads) {
                    downloads.remove(url);
                }
            }
        }

        private void fetch() throws IOException {
            if (!cacheRoot.exists() && !cacheRoot.mkdirs()) {
                throw new IOException("Cannot create " + cacheRoot);
            }
            // 0 when no partial file exists, so no Range is sent.
            long resumeFrom = partial.length();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (resumeFrom > 0) {
                    // For example, a 3000-byte partial file asks for "bytes=3000-".
                    connection.setRequestProperty("Range", "bytes=" + resumeFrom + "-");
                }
                int responseCode = connection.getResponseCode();
                if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("Response code " + responseCode);
                }
                // A 200 means the server ignored the Range, so the file is rewritten from byte 0.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    resumeFrom = 0;
                }
                long bodyLength = connection.getContentLength();
                try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(partial, "rw")) {
                    // The file is cut back to the resume point, which drops any bytes past it, or
                    // everything on a 200.
                    out.setLength(resumeFrom);
                    out.seek(resumeFrom);
                    synchronized (this) {
                        available = resumeFrom;
                        // For example, a resume from 3000 with a 7000-byte body gives a length of
                        // 10000.
                        length = bodyLength < 0 ? -1 : resumeFrom + bodyLength;
                        if (connection.getContentType() != null) {
                            contentType = connection.getContentType();
                        }
                        // Readers in serve wait for this flag before they write their headers.
                        started = true;
                        notifyAll();
                    }
                    byte[] buffer = new byte[8192];
                    int lastPercents = -1;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        int percents;
                        synchronized (this) {
                            available += read;
                            notifyAll();
                            // For example, 2500 of 10000 bytes gives 25. With an unknown length,
                            // it stays 0.
                            percents = length > 0 ? (int) (available * 100 / length) : 0;
                        }
                        // Only changes are reported, and never 100: the 100 comes after the
                        // rename.
                        if (percents != lastPercents && percents < 100) {
                            lastPercents = percents;
                            notifyCacheAvailable(url, partial, percents);
                        }
                    }
                }
            } finally {
                connection.disconnect();
            }
            synchronized (this) {
                // A short stream fails and leaves the partial file, so a later attempt resumes
                // from it.
                if (length >= 0 && available < length) {
                    throw new IOException("Stream ended at " + available + " of " + length + " bytes");
                }
                // The rename happens under the lock, so serve opens either the partial name before
                // it or the complete name after it.
                if (!partial.renameTo(complete)) {
                    throw new IOException("Cannot rename " + partial + " to " + complete);
                }
                renamed = true;
            }
            // Trimmed and announced before the last byte goes out, so a reader that has
            // everything sees the cache as it will stay.
            touch(complete);
            notifyCacheAvailable(url, complete, 100);
            notifyRenamed(url, complete);
            synchronized (this) {
                // When the length was unknown, this fixes the total that later readers announce.
                length = available;
                finished = true;
                notifyAll();
            }
        }

        /**
         * Sends the stream from offset as it arrives. The last byte is held back until the file
         * has its final name, so a reader that has everything finds the complete file.
         */
        void serve(long offset, OutputStream out) throws IOException {
            long total;
            String type;
            RandomAccessFile file;
            synchronized (this) {
                // Waits until the response is accepted or the fetch has failed.
                waitWhile(() -> !started && failure == null);
                if (failure != null) {
                    out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
                    return;
                }
                // A finished download has an exact size. Otherwise the size is the announced
                // length, which may be -1, in which case no length header is sent.
                total = finished ? available : length;
                type = contentType;
                file = new RandomAccessFile(renamed ? complete : partial, "r");
            }
            try {
                long position = writeHeaders(out, offset, total, type);
                while (true) {
                    long end;
                    synchronized (this) {
                        final long from = position;
                        // Sleeps until there are bytes past position, or the download has finished
                        // or failed.
                        waitWhile(() -> failure == null && !finished && sendable() <= from);
                        if (failure != null) {
                            // Throwing after the headers cuts the body short, and serve's caller
                            // logs it.
                            throw failure;
                        }
                        end = sendable();
                        if (finished && position >= end) {
                            return;
                        }
                    }
                    // Copying happens outside the lock, so a slow reader never blocks the writer
                    // or other readers.
                    copy(file, position, end, out);
                    position = end;
                }
            } finally {
                file.close();
            }
        }

        /** Caller holds the lock. */
        private long sendable() {
            // With a known length, the last byte waits for finished. For example, with length
            // 10000 and 10000 bytes available, only 9999 are sendable until the rename.
            return finished || length < 0 ? available : Math.min(available, length - 1);
        }

        /** Caller holds the lock. */
        private void waitWhile(Condition condition) throws IOException {
            try {
                // The condition is checked again after each wake, since notifyAll wakes every
                // waiter and waits can end spuriously.
                while (condition.holds()) {
                    wait();
                }
            } catch (InterruptedException e) {
                // An interrupt becomes an IOException, which ends the request like any other I/O
                // failure.
                throw new IOException("Interrupted", e);
            }
        }
    }

    private interface Condition {
        /**
         * Evaluated with the Download's lock held, inside waitWhile.
         */
        boolean holds();
    }

    public static class Builder {

        private final Context context;
        private final SharedPreferences preferences;
        private File cacheRoot;
        private int maxCacheFilesCount = Integer.MAX_VALUE;
        private final FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
        private TotalSizeLruDiskUsage diskUsage;

        public Builder(Context context, SharedPreferences preferences) {
            // The application context is kept, so the Builder never holds a shorter-lived context.
            this.context = context.getApplicationContext();
            this.preferences = preferences;
            // The default cache directory is "offline" under the app's cache dir.
            this.cacheRoot = new File(this.context.getCacheDir(), "offline");
        }

        /**
         * A null directory (storage not mounted) keeps the default under the app's cache dir.
         */
        public Builder cacheDirectory(File file) {
            if (file != null) {
                cacheRoot = file;
            }
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            maxCacheFilesCount = count;
            return this;
        }

        /**
         * The size limit is the stored cache limit or, without one, the share of the free space
         * the settings default to (preference_max_storage, 0.25).
         */
        public HttpProxyCacheServer build() {
            // A missing stored limit reads as 0, which falls through to the share of free space.
            long maxSize = preferences.getLong(context.getString(R.string.preference_cache_limit), 0);
            if (maxSize <= 0) {
                // The directory is created first, so that getUsableSpace has an existing path to
                // measure.
                cacheRoot.mkdirs();
                // For example, 8 GB usable at 0.25 gives a limit of 2 GB.
                maxSize = (long) (cacheRoot.getUsableSpace() * preferences.getFloat("preference_max_storage", 0.25f));
            }
            // When the limit still comes out at 0, for example with no usable space, the size is
            // left unlimited.
            diskUsage = new TotalSizeLruDiskUsage(maxSize > 0 ? maxSize : Long.MAX_VALUE);
            // Integer.MAX_VALUE, the default, effectively puts no cap on the file count.
            diskUsage.setMaxCount(maxCacheFilesCount);
            return new HttpProxyCacheServer(this);
        }
    }
}
