// Stand-in for the app's backend (not the real service): the catalogue read from catalogue.json on the class path, the
// users' state kept in memory, and the JSON views of both in the shapes the app's model classes read.
package stubs.server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static stubs.server.Http.iso;
import static stubs.server.Http.join;
import static stubs.server.Http.map;
import static stubs.server.Http.obj;

final class Store {

    static final long DAY_MS = 24L * 3600 * 1000;

    // ---- the catalogue file ----
    static final class Catalogue {
        String latestVersion;
        int deviceLimit;
        int resetIntervalDays;
        List<PartnerDef> partners;
        List<CountryDef> countries;
        List<PersonDef> users;
        List<GenreDef> genres;
        List<RadioDef> radioGenres;
        List<ChartDef> charts;
        List<ArtistDef> artists;
        List<AlbumDef> albums;
        List<TrackDef> tracks;
        List<PlaylistDef> playlists;
        List<TeaserDef> teasers;
    }

    static final class PartnerDef { String name; List<String> promoLines; }

    static final class CountryDef {
        String name, isoCode, mccCode, dialCode, denomination, denominationApiName;
        List<Integer> partners;
        boolean supportsMsisdnDetection, requiresPermissionForMsisdnDetection;
    }

    static final class PersonDef {
        String username, displayName, firstname, lastname, city, dateOfBirth, countryCode;
        List<Long> likedTracks, likedAlbums, likedArtists;
        List<String> friends;
    }

    static final class GenreDef { String tag, text; }

    static final class RadioDef { String name, apiName; }

    static final class ChartDef { String id, title, tag; }

    static final class ArtistDef { long id; String name, shortBiography; List<String> tags; }

    static final class AlbumDef { long id, artistId; String title, releasedOn, labelName, upc, genre; List<String> tags; }

    static final class TrackDef {
        long id, albumId;
        int trackNumber, length, bpm;
        String title;
        boolean explicitLyrics;
        List<String> unavailableIn;
    }

    static final class PlaylistDef { long id; String title, owner; boolean editorsChoice; List<String> tags; List<Long> trackIds; }

    static final class TeaserDef { long teaserId, recordId; String teaserType, recordType, text, badge; }

    // ---- the users' state ----
    static final class User {
        long id;
        String username, uuid, displayName, firstname, lastname, email, city, birthday, gender, msisdn, partner, countryCode;
        boolean guest;
        String subscriptionType = "free";
        long validUntil, created;
        String currentDevice = "", currentSession = "", session = "";
        final Map<String, String> settings = new TreeMap<>();
        byte[] photo;
        final Set<Long> likedTracks = new LinkedHashSet<>(), likedAlbums = new LinkedHashSet<>(),
                likedArtists = new LinkedHashSet<>(), followed = new LinkedHashSet<>();
        final Set<String> friends = new LinkedHashSet<>();
        final List<Device> devices = new ArrayList<>();
        final List<String> audioServed = new ArrayList<>();
        long lastReset;
        final List<Purchase> purchases = new ArrayList<>();
        final List<String[]> feed = new ArrayList<>();
        long likingsUpdated, playlistsUpdated;
    }

    static final class Device { String name, identifier; long created, updated; }

    static final class Purchase { long id, seconds, used, purchasedAt, expiresAt; boolean retrieved, announced; String device; }

    static final class Playlist {
        long id, created, updated;
        String title, owner;
        boolean editorsChoice;
        int version = 1;
        List<String> tags = new ArrayList<>();
        List<Long> trackIds = new ArrayList<>();
    }

    static final class Play { String user; long trackId, at; int duration; }

    static final class FriendRequest { long id; String from, to; }

    static final class Pin { String pin, partner, country; int misses; }

    final Catalogue cat;
    final List<String> partners, guestTokens;
    final String apiUsername, apiPassword;
    final Map<Long, ArtistDef> artists = new LinkedHashMap<>();
    final Map<Long, AlbumDef> albums = new LinkedHashMap<>();
    final Map<Long, TrackDef> tracks = new LinkedHashMap<>();
    final Map<Long, Playlist> playlists = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Pin> pins = new HashMap<>();
    final Map<String, String> lastPins = new HashMap<>();
    final Map<Long, FriendRequest> requests = new LinkedHashMap<>();
    final List<Play> plays = new ArrayList<>();
    private final Set<String> playUuids = new HashSet<>();
    private final Map<Long, Integer> playCounts = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final String secret = Long.toHexString(random.nextLong());
    private long nextId = 5000;

    Store() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8)) {
            cat = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                    .fromJson(in, Catalogue.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        partners = Arrays.asList(System.getProperty("musictime.partners", "MusicTimeLocal,MusicTimeOther").split(","));
        guestTokens = Arrays.asList(System.getProperty("musictime.guest.tokens", "guest-token-local,guest-token-other").split(","));
        apiUsername = System.getProperty("musictime.api.username", "local-api-user");
        apiPassword = System.getProperty("musictime.api.password", "local-api-password");
        cat.artists.forEach(a -> artists.put(a.id, a));
        cat.albums.forEach(a -> albums.put(a.id, a));
        cat.tracks.forEach(t -> tracks.put(t.id, t));
        for (PersonDef p : cat.users) {
            CountryDef c = country(null, p.countryCode);
            String partner = c.partners.stream().filter(i -> i < partners.size()).map(partners::get).findFirst()
                    .orElse(partners.get(0));
            User u = newUser(p.username, partner, c.isoCode);
            u.displayName = p.displayName;
            u.firstname = p.firstname;
            u.lastname = p.lastname;
            u.city = p.city;
            u.birthday = p.dateOfBirth;
            if (p.likedTracks != null) u.likedTracks.addAll(p.likedTracks);
            if (p.likedAlbums != null) u.likedAlbums.addAll(p.likedAlbums);
            if (p.likedArtists != null) u.likedArtists.addAll(p.likedArtists);
            if (p.friends != null) u.friends.addAll(p.friends);
        }
        for (PlaylistDef d : cat.playlists) {
            Playlist p = newPlaylist(d.id, d.owner, d.title, d.trackIds);
            p.editorsChoice = d.editorsChoice;
            p.tags = d.tags;
        }
        for (int i = 0; i < Math.min(partners.size(), guestTokens.size()); i++) {
            final int index = i;
            CountryDef c = cat.countries.stream().filter(x -> x.partners.contains(index)).findFirst().orElse(cat.countries.get(0));
            User guest = newUser("guest-" + partners.get(i).toLowerCase(Locale.ROOT), partners.get(i), c.isoCode);
            guest.guest = true;
            guest.displayName = "Guest";
            tokens.put(guestTokens.get(i), guest);
        }
    }

    // ---- users, tokens and numbers ----
    long nextId() {
        return ++nextId;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String newPin() {
        return String.format("%04d", random.nextInt(10000));
    }

    User newUser(String username, String partner, String countryCode) {
        User u = new User();
        u.id = nextId();
        u.username = username;
        u.uuid = "u-" + sign("uuid", username).substring(0, 24);
        u.partner = partner;
        u.countryCode = countryCode;
        u.created = System.currentTimeMillis();
        u.validUntil = u.created + 365 * DAY_MS;
        users.put(username, u);
        return u;
    }

    User userByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    User userByUuid(String uuid) {
        return users.values().stream().filter(u -> u.uuid.equals(uuid)).findFirst().orElse(null);
    }

    String issueToken(User u) {
        String token = "at-" + randomHex(16);
        tokens.put(token, u);
        return token;
    }

    static String usernameFor(String msisdn) {
        return "mt" + msisdn;
    }

    User userForMsisdn(String msisdn, String partner, String countryCode) {
        User u = users.get(usernameFor(msisdn));
        if (u == null) {
            u = newUser(usernameFor(msisdn), partner, countryCode);
            u.msisdn = msisdn;
        }
        return u;
    }

    CountryDef country(String mcc, String iso) {
        for (CountryDef c : cat.countries) {
            if ((mcc != null && mcc.equals(c.mccCode)) || (iso != null && iso.equalsIgnoreCase(c.isoCode))) return c;
        }
        return null;
    }

    CountryDef countryOf(User u) {
        CountryDef c = country(null, u.countryCode);
        return c != null ? c : cat.countries.get(0);
    }

    /** The number in international form without "+", or null when it holds anything but digits and separators. */
    static String sanitize(CountryDef c, String raw) {
        if (raw == null) return null;
        String d = raw.replaceAll("[\\s()+\\-]", "");
        if (!d.matches("\\d{9,15}")) return null;
        if (d.startsWith("00")) return d.substring(2);
        if (d.startsWith("0")) return c.dialCode + d.substring(1);
        return d.length() == 9 ? c.dialCode + d : d;
    }

    static boolean validFor(CountryDef c, String msisdn) {
        return msisdn != null && msisdn.matches(c.dialCode + "\\d{9}");
    }

    String partnerName(String partner) {
        int i = partners.indexOf(partner);
        return i >= 0 && i < cat.partners.size() ? cat.partners.get(i).name : partner;
    }

    static String name(User u) {
        return u.displayName != null ? u.displayName : u.username;
    }

    // ---- catalogue queries ----
    List<TrackDef> albumTracks(long albumId) {
        List<TrackDef> out = new ArrayList<>();
        for (TrackDef t : tracks.values()) if (t.albumId == albumId) out.add(t);
        return out;
    }

    List<AlbumDef> artistAlbums(long artistId) {
        List<AlbumDef> out = new ArrayList<>();
        for (AlbumDef a : albums.values()) if (a.artistId == artistId) out.add(a);
        return out;
    }

    List<TrackDef> artistTracks(long artistId) {
        List<TrackDef> out = new ArrayList<>();
        for (TrackDef t : tracks.values()) if (albums.get(t.albumId).artistId == artistId) out.add(t);
        return out;
    }

    ArtistDef artistOf(TrackDef t) {
        return artists.get(albums.get(t.albumId).artistId);
    }

    List<String> tagsOf(TrackDef t) {
        return albums.get(t.albumId).tags;
    }

    /** True when nothing is asked for, or when the item carries one of the asked tags. */
    static boolean anyTag(Collection<String> have, Collection<String> wanted) {
        if (wanted.isEmpty()) return true;
        for (String w : wanted) if (have.contains(w)) return true;
        return false;
    }

    /** True when every word of the query occurs in one of the names (case-insensitive). */
    static boolean matches(String query, String... names) {
        String hay = String.join(" ", names).toLowerCase(Locale.ROOT);
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return false;
        for (String w : q.split("\\s+")) if (!hay.contains(w)) return false;
        return true;
    }

    String genreText(String tag) {
        for (GenreDef g : cat.genres) if (g.tag.equals(tag)) return g.text;
        return tag;
    }

    <T> List<T> byId(Map<Long, T> from, List<Long> ids) {
        List<T> out = new ArrayList<>();
        for (Long id : ids) if (from.containsKey(id)) out.add(from.get(id));
        return out;
    }

    Playlist newPlaylist(long id, String owner, String title, List<Long> trackIds) {
        Playlist p = new Playlist();
        p.id = id;
        p.owner = owner;
        p.title = title;
        p.trackIds = new ArrayList<>(trackIds);
        p.created = p.updated = System.currentTimeMillis();
        playlists.put(id, p);
        return p;
    }

    int followers(Playlist p) {
        int n = 0;
        for (User u : users.values()) if (u.followed.contains(p.id)) n++;
        return n;
    }

    // ---- plays and charts ----
    /** Stores one reported play unless its uuid was seen before; false for an unknown track. */
    boolean recordPlay(User u, String uuid, long trackId, int duration, long at, long purchaseId) {
        if (!tracks.containsKey(trackId)) return false;
        if (uuid != null && !playUuids.add(uuid)) return true;
        Play p = new Play();
        p.user = u.username;
        p.trackId = trackId;
        p.duration = Math.max(0, duration);
        p.at = at;
        plays.add(p);
        playCounts.merge(trackId, 1, Integer::sum);
        for (Purchase pp : u.purchases) if (pp.id == purchaseId) pp.used = Math.min(pp.seconds, pp.used + p.duration);
        return true;
    }

    int playCount(long trackId) {
        return playCounts.getOrDefault(trackId, 0);
    }

    Map<Long, Integer> playCountsOf(User u) {
        Map<Long, Integer> counts = new HashMap<>();
        for (Play p : plays) if (p.user.equals(u.username)) counts.merge(p.trackId, 1, Integer::sum);
        return counts;
    }

    /** The tracks ranked by the given play counts, most played first, then in catalogue order. */
    static List<TrackDef> ranked(Collection<TrackDef> from, Map<Long, Integer> counts) {
        List<TrackDef> out = new ArrayList<>(from);
        out.sort(Comparator.comparingInt((TrackDef t) -> -counts.getOrDefault(t.id, 0)));
        return out;
    }

    Map<Long, Integer> allPlayCounts() {
        return playCounts;
    }

    Play lastPlay(User u) {
        for (int i = plays.size() - 1; i >= 0; i--) if (plays.get(i).user.equals(u.username)) return plays.get(i);
        return null;
    }

    static long remaining(Purchase p) {
        return Math.max(0, p.seconds - p.used);
    }

    // ---- audio tokens ----
    String sign(String... parts) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((secret + "|" + String.join("|", parts)).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 16; i++) sb.append(String.format("%02x", d[i]));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The relative audio path of a track for a user; it already holds a "?", so "&TrackID=…" can be appended. */
    String clip(long trackId, String quality, User u) {
        return "tracks/" + trackId + ".mp3?q=" + quality + "&u=" + u.id + "&t=" + sign("clip", "" + u.id, "" + trackId, quality);
    }

    String previewUrl(Http.Req r, long trackId) {
        return r.base + "audio/preview/" + trackId + ".mp3?u=" + r.user.id + "&t=" + sign("clip", "" + r.user.id, "" + trackId, "preview");
    }

    /** The user an audio URL was issued to, or null when its token does not match. */
    User audioUser(String userId, long trackId, String quality, String token) {
        for (User u : users.values()) {
            if (String.valueOf(u.id).equals(userId)) return sign("clip", userId, "" + trackId, quality).equals(token) ? u : null;
        }
        return null;
    }

    static String blockReason(TrackDef t, User u) {
        return t.unavailableIn != null && u != null && t.unavailableIn.contains(u.countryCode)
                ? "This track is not available in your country." : null;
    }

    static String quality(Http.Req r) {
        return "high".equals(r.p("quality")) ? "high" : "low";
    }

    // ---- JSON views ----
    static String img(Http.Req r, String kind, Object id, String size) {
        return r.base + "img/" + kind + "/" + id + "_" + size + ".png";
    }

    Map<String, Object> track(TrackDef t, Http.Req r) {
        AlbumDef al = albums.get(t.albumId);
        ArtistDef ar = artists.get(al.artistId);
        String q = quality(r);
        return obj("id", t.id, "track_id", t.id, "title", t.title, "artist_id", ar.id, "artist_name", ar.name,
                "album_title", al.title, "product_id", al.id, "product_asset_id", t.id, "type", "Track",
                "cover", img(r, "album", al.id, "80x80"), "cover_320", img(r, "album", al.id, "320x320"),
                "explicit_lyrics", t.explicitLyrics, "genre", genreText(al.genre), "bpm", String.valueOf(t.bpm),
                "length", t.length, "file_size", String.valueOf(Media.mp3Size(this, t, q)), "released_on", al.releasedOn,
                "track_number", t.trackNumber, "version_title", null, "volume", 1,
                "year", Integer.parseInt(al.releasedOn.substring(0, 4)), "premium_only", false,
                "isrc", String.format("ZZX00%07d", t.id), "playings_count", playCount(t.id),
                "not_playable_because", blockReason(t, r.user), "cdn_clip_d", clip(t.id, q, r.user), "quality", q);
    }

    List<Object> tracks(Collection<TrackDef> ts, Http.Req r) {
        return map(ts, t -> track(t, r));
    }

    Map<String, Object> album(AlbumDef a, Http.Req r, boolean withTracks) {
        ArtistDef ar = artists.get(a.artistId);
        List<TrackDef> ts = albumTracks(a.id);
        int length = 0;
        long bytes = 0;
        boolean explicit = false;
        for (TrackDef t : ts) {
            length += t.length;
            bytes += Media.mp3Size(this, t, quality(r));
            explicit |= t.explicitLyrics;
        }
        List<Long> ids = new ArrayList<>();
        ts.forEach(t -> ids.add(t.id));
        Map<String, Object> m = obj("id", a.id, "title", a.title, "artist_id", ar.id, "artist_name", ar.name,
                "version_title", null, "released_on", a.releasedOn, "released_in", a.releasedOn.substring(0, 4),
                "created_at", a.releasedOn + "T00:00:00Z", "updated_at", a.releasedOn + "T00:00:00Z",
                "genre", genreText(a.genre), "label_name", a.labelName, "length", String.valueOf(length),
                "explicit_lyrics", explicit, "premium_only", false, "is_classical", false, "upc", a.upc,
                "cover_44x44", img(r, "album", a.id, "44x44"), "cover_160x160", img(r, "album", a.id, "160x160"),
                "cover_320x320", img(r, "album", a.id, "320x320"), "tracks_count", String.valueOf(ts.size()),
                "track_ids", join(ids), "byte_size", String.valueOf(bytes), "volume", "1", "set_count", "1",
                "series_name", "", "composer_name", "");
        if (withTracks) m.put("tracks", tracks(ts, r));
        return m;
    }

    Map<String, Object> artist(ArtistDef a, Http.Req r) {
        String latest = "1970-01-01";
        for (AlbumDef al : artistAlbums(a.id)) if (al.releasedOn.compareTo(latest) > 0) latest = al.releasedOn;
        return obj("id", a.id, "name", a.name, "type", "Person", "updated_at", latest + "T00:00:00Z",
                "albums_count", artistAlbums(a.id).size(), "short_biography", a.shortBiography,
                "biography_gnu", a.shortBiography,
                "biography_url", r.base + "share/" + countryOf(r.user).isoCode + "/artists/" + a.id,
                "image44x44", img(r, "artist", a.id, "44x44"), "image_100x100", img(r, "artist", a.id, "100x100"),
                "image_120x120", img(r, "artist", a.id, "120x120"), "image_160x160", img(r, "artist", a.id, "160x160"),
                "image_320x100", img(r, "artist", a.id, "320x100"), "image_546x248", img(r, "artist", a.id, "546x248"));
    }

    Map<String, Object> playlist(Playlist p, Http.Req r, boolean withItems) {
        User owner = users.get(p.owner);
        List<TrackDef> ts = byId(tracks, p.trackIds);
        int duration = 0, streamable = 0;
        long bytes = 0;
        Set<Long> coverAlbums = new LinkedHashSet<>();
        for (TrackDef t : ts) {
            duration += t.length;
            bytes += Media.mp3Size(this, t, quality(r));
            if (blockReason(t, r.user) == null) streamable++;
            if (coverAlbums.size() < 4) coverAlbums.add(t.albumId);
        }
        Map<String, Object> covers = new LinkedHashMap<>();
        int n = 0;
        for (Long albumId : coverAlbums) covers.put("image_80x80_" + (++n), img(r, "album", albumId, "80x80"));
        Object cover = coverAlbums.isEmpty() ? p.id : coverAlbums.iterator().next();
        String kind = coverAlbums.isEmpty() ? "playlist" : "album";
        int followers = followers(p);
        Map<String, Object> m = obj("id", p.id, "byte_size", bytes, "created_at", iso(p.created), "updated_at", iso(p.updated),
                "title", p.title, "image_52x52", img(r, kind, cover, "52x52"), "image_80x80", img(r, kind, cover, "80x80"),
                "playlist_items_count", ts.size(), "streamable_tracks_count", streamable, "popularity", followers,
                "popularity_rating", Math.min(5, followers), "position", 0, "user_id", owner.id, "uuid", "pl-" + p.id,
                "username", owner.username, "display_name", name(owner), "type", p.editorsChoice ? "editorial" : "user",
                "duration", duration, "editors_choice", p.editorsChoice, "version", String.valueOf(p.version),
                "cover_images", covers);
        if (withItems) m.put("playlist_items", tracks(ts, r));
        return m;
    }

    /** A user as the app's Friend and UserSummary rows read it (both spellings of the 50x50 image key). */
    Map<String, Object> friend(User u, Http.Req r) {
        String image = img(r, "user", u.id, "50x50");
        return obj("id", u.id, "username", u.username, "display_name", name(u), "firstname", u.firstname,
                "lastname", u.lastname, "image_50x50", image, "image50x50", image);
    }

    /** A user's public fields in the User shape (no token, no session). */
    Map<String, Object> publicUser(User u, Http.Req r) {
        return obj("uuid", u.uuid, "username", u.username, "display_name", name(u), "firstname", u.firstname,
                "lastname", u.lastname, "image_50x50", img(r, "user", u.id, "50x50"),
                "image_160x160", img(r, "user", u.id, "160x160"), "image_320x320", img(r, "user", u.id, "320x320"));
    }

    String subscriptionName(User u) {
        String t = u.subscriptionType;
        return t.isEmpty() ? t : Character.toUpperCase(t.charAt(0)) + t.substring(1);
    }

    /** The session user of get_device_or_application_session; access_token echoes the token the call used. */
    Map<String, Object> sessionUser(User u, Http.Req r) {
        CountryDef c = countryOf(u);
        Map<String, Object> m = publicUser(u, r);
        m.putAll(obj("access_token", r.p("access_token"), "email", u.email, "gender", u.gender, "language", "en",
                "signup_country_code", u.countryCode, "signup_source", u.guest ? "guest" : u.msisdn != null ? "msisdn" : "web",
                "device_or_application_session", u.session, "subscription_type", u.subscriptionType,
                "subscription_name", subscriptionName(u), "subscription_valid_until", iso(u.validUntil),
                "partner", u.partner, "denomination", c.denomination, "denomination_api_name", c.denominationApiName,
                "success", true, "user_hash", sign("hash", u.username), "signature", sign("sig", u.uuid, u.session),
                "is_admin", false, "cluster_phase", 0, "cdn_weight", 100, "cache_servers", "", "cache_servers_mobile", "",
                "can_get_trial", false, "available_trial_days", 0, "in_trial_period", false, "playtime_limitation", false,
                "desktop_offline_mode", false, "email_confirmed", false));
        return m;
    }

    Map<String, Object> currentUser(User u) {
        CountryDef c = countryOf(u);
        long month = System.currentTimeMillis() - 30 * DAY_MS, played = 0, left = 0;
        for (Play p : plays) if (p.user.equals(u.username) && p.at >= month) played += p.duration;
        for (Purchase p : u.purchases) if (p.expiresAt > System.currentTimeMillis()) left += remaining(p);
        Play last = lastPlay(u);
        return obj("current_device_or_application", u.currentDevice, "current_device_or_application_session", u.currentSession,
                "uuid", u.uuid, "email", u.email, "subscription_type", u.subscriptionType,
                "subscription_name", subscriptionName(u), "subscription_valid_until", iso(u.validUntil),
                "partner", u.partner, "denomination", c.denomination, "denomination_api_name", c.denominationApiName,
                "seconds_played_this_month", (int) played, "seconds_left_this_month", (int) left,
                "latest_playing_at", last == null ? null : iso(last.at),
                "mobile_refresh_prepaid_purchases", 60, "mobile_refresh_current", 90, "mobile_refresh_likings", 300,
                "mobile_refresh_playlists", 300, "desktop_refresh_current", 90, "desktop_refresh_likings", 300,
                "desktop_refresh_playlists", 300, "playlists_updated", iso(u.playlistsUpdated),
                "likings_updated", iso(u.likingsUpdated), "cluster_phase", 0, "play_time_status", 0, "cdn_weight", 100,
                "fb_connected", false, "fb_scrobbling_permitted", false, "cache_servers", "", "cache_servers_mobile", "",
                "can_get_trial", false, "available_trial_days", 0, "in_trial_period", false, "playtime_limitation", false,
                "desktop_offline_mode", false, "signature", sign("sig", u.uuid, u.currentSession));
    }

    Map<String, Object> teaser(TeaserDef t, Http.Req r) {
        Object record = null;
        if ("Product".equals(t.recordType) && albums.containsKey(t.recordId)) {
            record = obj("album", album(albums.get(t.recordId), r, false));
        } else if ("Playlist".equals(t.recordType) && playlists.containsKey(t.recordId)) {
            record = obj("playlist", playlist(playlists.get(t.recordId), r, false));
        }
        return obj("teaser_id", t.teaserId, "teaser_type", t.teaserType, "record_type", t.recordType, "record_id", t.recordId,
                "record", record, "locale", "en", "text", t.text, "badge", t.badge,
                "big_teaser_image", img(r, "teaser", t.teaserId, "640x300"),
                "bigger_teaser_image", img(r, "teaser", t.teaserId, "960x450"),
                "large_teaser_image", img(r, "teaser", t.teaserId, "1280x600"),
                "small_teaser_image", img(r, "teaser", t.teaserId, "320x150"),
                "background_image", img(r, "teaser", t.teaserId, "640x300"),
                "typo_image", img(r, "teaser", t.teaserId, "320x80"),
                "cover_image", img(r, "teaser", t.teaserId, "160x160"));
    }
}
