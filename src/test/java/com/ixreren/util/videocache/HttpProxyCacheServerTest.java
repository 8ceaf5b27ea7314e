/*
 * Runs HttpProxyCacheServer against a JDK HttpServer on the loopback address, which serves 16000
 * generated bytes per track path and counts its requests. Each test builds a proxy whose cache
 * limit is written into the default shared preferences and whose directory is tracks-under-test in
 * the app cache, then reads proxy URLs over HTTP. The tests check caching under the TrackID with
 * no second remote request, trimming of the least recently used file first, and playback of a
 * proxied track to its end by DemoPlayerController. startRemote must run before any URL is built,
 * because trackUrl reads the server's bound port.
 */
package com.ixreren.util.videocache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ixreren.components.DemoPlayerController;
import com.ixreren.controllers.MediaPlayerController;
import com.musictime.android.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tracks read through the proxy against a small loopback server: cached under the track id, served
 * from the cache the second time, trimmed least recently used first, and played by
 * DemoPlayerController to the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpProxyCacheServerTest {

    // One second of media at the player stand-in's nominal 128 kbit/s.
    private static final int TRACK_SIZE = 16000;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Counts requests that reach the remote server; a read served from the cache leaves the count
     * unchanged.
     */
    private final AtomicInteger remoteHits = new AtomicInteger();
    private HttpServer remote;
    private File cacheDir;

    @Before
    public void startRemote() throws IOException {
        // Port 0 lets the system pick a free port, which trackUrl reads back; backlog 0 means the
        // system default.
        remote = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        remote.createContext("/tracks/", exchange -> {
            remoteHits.incrementAndGet();
            // The body depends only on the request path, so a test can recompute the expected
            // bytes with track().
            byte[] body = track(exchange.getRequestURI().getPath());
            exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        remote.start();
        cacheDir = new File(context.getCacheDir(), "tracks-under-test");
    }

    @After
    public void stopRemote() {
        remote.stop(0);
    }

    @Test
    public void trackIsCachedUnderItsIdAndServedFromTheCacheAfterwards() throws Exception {
        // The limit holds ten tracks, so nothing is trimmed in this test.
        HttpProxyCacheServer proxy = proxy(10 * TRACK_SIZE);
        String url = trackUrl(42);
        final List<Integer> percents = new ArrayList<>();
        final List<File> renamed = new ArrayList<>();
        proxy.registerCacheListener(new CacheListener() {
            @Override
            public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
                percents.add(percentsAvailable);
            }

            @Override
            public void fileRenamed(File file) {
                renamed.add(file);
            }
        }, url);

        assertArrayEquals(track("/tracks/42.mp3"), read(proxy.getProxyUrl(url)));
        // The cache file is named by the TrackID query value: 42, from &TrackID=42.
        File cached = new File(cacheDir, "42");
        assertArrayEquals(track("/tracks/42.mp3"), Files.readAllBytes(cached.toPath()));
        // The listener callbacks are checked only after the main looper is idled, so anything
        // posted to it runs first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, (int) percents.get(percents.size() - 1));
        assertEquals(cached, renamed.get(0));

        // The second read must come from the cache, so the remote count stays at 1.
        assertArrayEquals(track("/tracks/42.mp3"), read(proxy.getProxyUrl(url)));
        assertEquals(1, remoteHits.get());
    }

    @Test
    public void cacheIsTrimmedLeastRecentlyUsedFirst() throws Exception {
        // 16000 × 5 / 2 = 40000 bytes, which holds two 16000-byte tracks but not three.
        HttpProxyCacheServer proxy = proxy(TRACK_SIZE * 5 / 2);
        read(proxy.getProxyUrl(trackUrl(1)));
        // The pauses give each use a distinct time, so the order of use is clear.
        Thread.sleep(20);
        read(proxy.getProxyUrl(trackUrl(2)));
        Thread.sleep(20);
        read(proxy.getProxyUrl(trackUrl(1)));   // from the cache: 1 is now the more recently used
        Thread.sleep(20);
        // Caching track 3 brings the total to 48000 bytes, over the 40000 limit, so track 2, the
        // least recently used, is the one removed.
        read(proxy.getProxyUrl(trackUrl(3)));

        assertTrue(new File(cacheDir, "1").exists());
        assertFalse(new File(cacheDir, "2").exists());
        assertTrue(new File(cacheDir, "3").exists());
    }

    @Test
    public void demoPlayerControllerPlaysTheProxyUrlToTheEnd() throws Exception {
        HttpProxyCacheServer proxy = proxy(10 * TRACK_SIZE);
        final List<String> events = new ArrayList<>();
        DemoPlayerController controller = new DemoPlayerController();
        controller.setStateChangeListener(new MediaPlayerController.StateChangeListener() {
            @Override public void onPlaybackComplete() { events.add("complete"); }
            @Override public void FileParseFailed() { events.add("parseFailed"); }
            @Override public void bufferUpdateStart(int percentBuffered) { }
            @Override public void bufferUpdateExoStart() { }
            @Override public void bufferUpdateExoStop() { }
            @Override public void seekUpdateStart() { events.add("ready"); }
            @Override public void seekUpdateStop() { events.add("ended"); }
        });

        controller.play(context, proxy.getProxyUrl(trackUrl(7)));
        // The loop polls for up to 10 seconds and idles the main looper on each pass, so posted
        // player events reach the listener.
        long deadline = System.currentTimeMillis() + 10000;
        while (!events.contains("complete") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // In this listener, seekUpdateStart records "ready", and it must be the first event.
        assertEquals("ready", events.get(0));
        assertTrue(events.contains("ended") && events.contains("complete"));
        // 16000 bytes at the player's 16 bytes per millisecond is 1000 ms, so the final position
        // is the whole track.
        assertEquals(1000, controller.getCurrentPosition());
        assertTrue(new File(cacheDir, "7").exists());
        controller.stop();
    }

    private HttpProxyCacheServer proxy(long cacheLimit) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The cache limit reaches the proxy only through these preferences, under the
        // preference_cache_limit key, and the builder gets the same preferences object.
        preferences.edit().putLong(context.getString(R.string.preference_cache_limit), cacheLimit).commit();
        return new HttpProxyCacheServer.Builder(context, preferences)
                .cacheDirectory(cacheDir)
                .maxCacheFilesCount(9999)
                .build();
    }

    /** The shape the app asks for: AUDIO + cdn_clip_d + "&TrackID=" + id. */
    private String trackUrl(int id) {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + remote.getAddress().getPort()
                + "/tracks/" + id + ".mp3?q=low&TrackID=" + id;
    }

    /** Bytes that differ from track to track. */
    private static byte[] track(String path) {
        byte[] bytes = new byte[TRACK_SIZE];
        // The seed is the path's hash, so tracks differ while one path always gives the same
        // bytes; the cast keeps the low 8 bits.
        int seed = path.hashCode();
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31 + seed);
        }
        return bytes;
    }

    private static byte[] read(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
