// Stand-in for the app's backend (not the real service): the audio files (small silent MP3s made in code, one per track
// and quality, with Range and HEAD), the placeholder images (solid-colour PNGs made in code, one colour per kind, any
// "<id>_<size>.png" variant), and the small web pages (microsite, account, voucher, terms, share links).
package stubs.server;

import stubs.server.Http.Req;
import stubs.server.Http.Res;
import stubs.server.Store.AlbumDef;
import stubs.server.Store.ArtistDef;
import stubs.server.Store.TrackDef;
import stubs.server.Store.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static stubs.server.Http.error;
import static stubs.server.Http.esc;

final class Media {

    private static final int SAMPLE_RATE = 16000;   // MPEG-2 Layer III, mono
    private static final int SAMPLES_PER_FRAME = 576;
    private static final Map<String, Integer> COLOURS = Map.of("album", 0x3F51B5, "artist", 0x009688,
            "playlist", 0xFF9800, "user", 0x9E9E9E, "flag", 0x4CAF50, "teaser", 0xE91E63);
    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

    private Media() {
    }

    static void register(StubServer s, Store st) {
        s.route("GET", "audio/(tracks|preview)/(\\d+)\\.mp3", false, r -> audio(st, r));
        s.route("GET", "img/([a-z]+)/([A-Za-z0-9-]+)_(\\d+)(?:x(\\d+))?\\.png", false, r -> image(st, r));
        s.route("GET", "web/microsite", false, r -> microsite(st, r));
        s.route("GET", "web/account|za/MyAccount", false, r -> account(st, r));
        s.route("GET", "web/voucher", false, r -> Res.html(200, "Redeem a voucher",
                "<p>Vouchers can't be redeemed on this local server. Your listening time stays as it is.</p>"));
        s.route("GET", "web/(terms|privacy)", false, r -> Res.html(200,
                (r.g(1).equals("terms") ? "Terms of use" : "Data protection") + " - " + st.partnerName(r.p("partner", "")),
                r.g(1).equals("terms")
                        ? "<p>Music is streamed for personal use only. Downloads play only inside the app on registered devices.</p>"
                        : "<p>We keep your number, profile, playlists, favourites and play reports to run the service.</p>"));
        s.route("GET", "share/([A-Za-z]{2})/?(.*)", false, r -> share(st, r));
    }

    // ---- audio ----
    private static Object audio(Store st, Req r) {
        TrackDef t = st.tracks.get(r.id(2));
        boolean preview = r.g(1).equals("preview");
        String q = preview ? "preview" : r.p("q", "");
        if (t == null || !(preview || q.equals("low") || q.equals("high"))) return error(404, "No such audio file");
        User u = st.audioUser(r.p("u"), t.id, q, r.p("t"));
        if (u == null) return error(401, "Unknown audio token");
        if (Store.blockReason(t, u) != null) return error(403, Store.blockReason(t, u));
        if (r.method.equals("GET")) u.audioServed.add(preview ? "preview/" + t.id : "tracks/" + t.id + "?q=" + q);
        byte[] mp3 = CACHE.computeIfAbsent(t.id + "/" + q,
                k -> preview ? mp3(st, t, "low", Math.min(30, t.length)) : mp3(st, t, q, t.length));
        return ranged(r, mp3, "audio/mpeg");
    }

    /** The whole body (200), or the one byte range asked for (206), or 416 for a range past the end. */
    static Res ranged(Req r, byte[] all, String type) {
        String range = r.headers.getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            return new Res(200, type, all).header("Accept-Ranges", "bytes");
        }
        long start, end = all.length - 1L;
        if (m.group(1).isEmpty()) {
            start = Math.max(0, all.length - Long.parseLong(m.group(2)));
        } else {
            start = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) end = Math.min(end, Long.parseLong(m.group(2)));
        }
        if (start >= all.length || start > end) {
            return new Res(416, type, new byte[0]).header("Content-Range", "bytes */" + all.length);
        }
        return new Res(206, type, Arrays.copyOfRange(all, (int) start, (int) end + 1))
                .header("Accept-Ranges", "bytes").header("Content-Range", "bytes " + start + "-" + end + "/" + all.length);
    }

    private static int frameLength(String quality) {
        // 128 kbit/s (72 * bitrate / sample rate) in both qualities: the player stand-in plays 16 bytes a millisecond,
        // so a track plays for its length.
        return 576;
    }

    private static int frames(int seconds) {
        return (int) Math.ceil(seconds * (double) SAMPLE_RATE / SAMPLES_PER_FRAME);
    }

    static int mp3Size(Store st, TrackDef t, String quality) {
        return id3(st, t).length + frames(t.length) * frameLength(quality);
    }

    /**
     * An ID3v2.3 tag with the track's names, then MPEG-2 Layer III mono frames at 16 kHz whose granules are silent
     * (zero side info); the rest of each frame is ancillary data, filled from the track id.
     */
    static byte[] mp3(Store st, TrackDef t, String quality, int seconds) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(id3(st, t));
        byte[] frame = new byte[frameLength(quality)];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xF3;                                   // sync, MPEG-2, Layer III, no CRC
        frame[2] = (byte) (12 << 4 | 2 << 2);                     // bitrate index (128 kbit/s), 16000 Hz
        frame[3] = (byte) 0xC4;                                   // mono, original
        for (int i = 13; i < frame.length; i++) frame[i] = (byte) (t.id * 31 + i);
        for (int n = frames(seconds); n > 0; n--) out.writeBytes(frame);
        return out.toByteArray();
    }

    private static byte[] id3(Store st, TrackDef t) {
        AlbumDef album = st.albums.get(t.albumId);
        ArtistDef artist = st.artists.get(album.artistId);
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        String[][] texts = {{"TIT2", t.title}, {"TPE1", artist.name}, {"TALB", album.title},
                {"TRCK", String.valueOf(t.trackNumber)}, {"TXXX", "TrackID\0" + t.id}};
        for (String[] f : texts) {
            byte[] text = f[1].getBytes(StandardCharsets.ISO_8859_1);
            frames.writeBytes(f[0].getBytes(StandardCharsets.US_ASCII));
            frames.writeBytes(ByteBuffer.allocate(4).putInt(text.length + 1).array());
            frames.writeBytes(new byte[]{0, 0, 0});                // flags, then text encoding ISO-8859-1
            frames.writeBytes(text);
        }
        int size = frames.size();
        ByteArrayOutputStream tag = new ByteArrayOutputStream();
        tag.writeBytes(new byte[]{'I', 'D', '3', 3, 0, 0,
                (byte) (size >> 21 & 0x7F), (byte) (size >> 14 & 0x7F), (byte) (size >> 7 & 0x7F), (byte) (size & 0x7F)});
        tag.writeBytes(frames.toByteArray());
        return tag.toByteArray();
    }

    // ---- images ----
    private static Object image(Store st, Req r) {
        String kind = r.g(1);
        if (kind.equals("user")) {
            for (User u : st.users.values()) {
                if (String.valueOf(u.id).equals(r.g(2)) && u.photo != null) {
                    boolean png = u.photo.length > 1 && u.photo[0] == (byte) 0x89;
                    return new Res(200, png ? "image/png" : "image/jpeg", u.photo);
                }
            }
        }
        int w = Math.max(1, Math.min(1280, Integer.parseInt(r.g(3))));
        int h = r.g(4) == null ? w : Math.max(1, Math.min(1280, Integer.parseInt(r.g(4))));
        byte[] png = CACHE.computeIfAbsent(kind + "/" + w + "x" + h, k -> png(w, h, COLOURS.getOrDefault(kind, 0x607D8B)));
        return new Res(200, "image/png", png).header("Cache-Control", "max-age=86400");
    }

    static byte[] png(int w, int h, int rgb) {
        byte[] row = new byte[1 + 3 * w];                        // filter byte 0, then RGB pixels
        for (int x = 0; x < w; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) z.write(row);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(name);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- web pages ----
    private static Object microsite(Store st, Req r) {
        User u = st.userByUuid(r.p("uuid", ""));
        String who = u == null ? "<p>Open this page from the app to see your plan.</p>"
                : "<p>Signed in as " + esc(Store.name(u)) + " (" + esc(st.partnerName(u.partner)) + "), plan: "
                + esc(st.subscriptionName(u)) + ".</p>";
        return Res.html(200, "Music Time plans", who
                + "<p>Listening time is bought from your partner. This local server sells nothing.</p>");
    }

    private static Object account(Store st, Req r) {
        User u = st.userByUuid(r.p("uuid", ""));
        if (u == null) return Res.html(404, "Account", "<p>No account with this id.</p>");
        long left = 0;
        for (Store.Purchase p : u.purchases) if (p.expiresAt > System.currentTimeMillis()) left += Store.remaining(p);
        return Res.html(200, "Account of " + Store.name(u), "<ul><li>Username: " + esc(u.username) + "</li><li>Plan: "
                + esc(st.subscriptionName(u)) + ", valid until " + Http.day(u.validUntil) + "</li><li>Prepaid time left: "
                + left / 60 + " min</li><li>Registered devices: " + u.devices.size() + " of " + st.cat.deviceLimit
                + "</li></ul>");
    }

    private static Object share(Store st, Req r) {
        String rest = r.g(2);
        Matcher a = Pattern.compile("artists/(\\d+)(?:/albums/(\\d+)(?:/tracks/(\\d+))?)?/?").matcher(rest);
        Matcher p = Pattern.compile("users/([^/]+)/playlists/(\\d+)/?").matcher(rest);
        if (rest.isEmpty()) return Res.html(200, "Music Time", "<p>Listen on Music Time.</p>");
        if (a.matches() && st.artists.containsKey(Long.parseLong(a.group(1)))) {
            ArtistDef artist = st.artists.get(Long.parseLong(a.group(1)));
            AlbumDef album = a.group(2) == null ? null : st.albums.get(Long.parseLong(a.group(2)));
            TrackDef track = a.group(3) == null ? null : st.tracks.get(Long.parseLong(a.group(3)));
            String title = track != null ? track.title : album != null ? album.title : artist.name;
            return Res.html(200, title, "<p>" + esc(title) + (title.equals(artist.name) ? "" : " by " + esc(artist.name))
                    + " on Music Time.</p>");
        }
        if (p.matches() && st.playlists.containsKey(Long.parseLong(p.group(2)))) {
            Store.Playlist pl = st.playlists.get(Long.parseLong(p.group(2)));
            return Res.html(200, pl.title, "<p>A playlist of " + pl.trackIds.size() + " tracks by "
                    + esc(Store.name(st.users.get(pl.owner))) + " on Music Time.</p>");
        }
        return Res.html(404, "Not found", "<p>Nothing is shared at this address.</p>");
    }
}
