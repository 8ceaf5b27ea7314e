// Stand-in for the app's backend (not the real service): the catalogue (tracks, albums, artists, audio tokens and
// previews), search, discovery (genres, charts ranked by reported plays, recommendations filtered by tags, teasers)
// and radio.
package stubs.server;

import stubs.server.Http.Req;
import stubs.server.Store.AlbumDef;
import stubs.server.Store.ArtistDef;
import stubs.server.Store.ChartDef;
import stubs.server.Store.GenreDef;
import stubs.server.Store.Playlist;
import stubs.server.Store.TrackDef;
import stubs.server.Store.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static stubs.server.Http.error;
import static stubs.server.Http.ids;
import static stubs.server.Http.list;
import static stubs.server.Http.map;
import static stubs.server.Http.obj;
import static stubs.server.Http.page;
import static stubs.server.Http.split;

final class CatalogueApi {

    private static final int RADIO_BATCH = 10;
    private static final Random RANDOM = new Random();

    private CatalogueApi() {
    }

    static void register(StubServer s, Store st) {
        // tracks and audio tokens
        s.route("GET", "api/tracks/tokens_for_track_ids\\.json", true,
                r -> obj("tracks", st.tracks(st.byId(st.tracks, ids(r.p("ids"))), r)));
        s.route("GET", "api/tracks/(\\d+)\\.json", true, r -> {
            TrackDef t = st.tracks.get(r.id(1));
            if (t == null) return error(404, "No such track");
            Map<String, Object> m = st.track(t, r);
            m.put("cdn_clip_p", st.previewUrl(r, t.id));
            return obj("track", m);
        });
        s.route("GET", "api/preview/generate/(\\d+)\\.json", true, r -> st.tracks.containsKey(r.id(1))
                ? obj("success", true, "cdn_clip_p", st.previewUrl(r, r.id(1))) : obj("success", false));
        s.route("GET", "api/tracks\\.json", true, r -> obj("tracks", st.tracks(st.byId(st.tracks, ids(r.p("ids"))), r)));

        // albums and artists
        s.route("GET", "api/albums/(\\d+)\\.json", true, r -> st.albums.containsKey(r.id(1))
                ? obj("album", st.album(st.albums.get(r.id(1)), r, true)) : error(404, "No such album"));
        s.route("GET", "api/albums\\.json", true, r -> obj("albums", map(st.byId(st.albums, ids(r.p("ids"))),
                a -> st.album(a, r, "true".equals(r.p("include_tracks"))))));
        s.route("GET", "api/artists\\.json", true,
                r -> obj("artists", map(st.byId(st.artists, ids(r.p("ids"))), a -> st.artist(a, r))));
        s.route("GET", "api/artists/(\\d+)(?:/([a-z_]+))?\\.json", true, r -> artist(st, r));

        // search
        s.route("GET", "api/search/grouped\\.json", true, r -> grouped(st, r));
        s.route("GET", "api/search\\.json", true, r -> search(st, r));
        s.route("GET", "api/search_terms/playlists\\.json", true, r -> searchTerms(st));

        // discovery
        s.route("GET", "api/discover/genres\\.json", true,
                r -> obj("genres", map(st.cat.genres, g -> obj("tag", g.tag, "text", g.text))));
        s.route("GET", "api/discover/charts\\.json", true, r -> obj("charts", map(st.cat.charts, c -> obj("id", c.id))));
        s.route("GET", "api/discover/charts/([^/]+)\\.json", true, r -> chart(st, r));
        s.route("GET", "api/recommendations/filter_by_tags/(albums|artists|playlists)\\.json", true, r -> byTags(st, r));
        s.route("GET|POST", "api/recommendations/filter_by_tags/combined\\.json", true, r -> combined(st, r));
        s.route("GET|POST", "api/active_teaser_set\\.json", true,
                r -> obj("teasers", map(st.cat.teasers, t -> st.teaser(t, r))));

        // radio
        s.route("GET", "api/radios/genres\\.json", true, r -> page(r, st.cat.radioGenres, 100, "radio_genres",
                g -> obj("name", g.name, "api_name", g.apiName)));
        s.route("GET", "api/radios/tracks_for_genre\\.json", true, r -> {
            List<String> genres = split(r.p("genres"));
            List<TrackDef> picks = new ArrayList<>();
            for (TrackDef t : st.tracks.values()) if (!genres.isEmpty() && Store.anyTag(st.tagsOf(t), genres)) picks.add(t);
            return obj("tracks", st.tracks(radio(st, picks, r.user), r));
        });
        s.route("GET", "api/radios/tracks_for_artist\\.json", true, r -> artistRadio(st, r));
    }

    // ---- artists ----
    private static Object artist(Store st, Req r) {
        ArtistDef a = st.artists.get(r.id(1));
        if (a == null) return error(404, "No such artist");
        String part = r.g(2) == null ? "" : r.g(2);
        switch (part) {
            case "":
                return obj("artist", st.artist(a, r));
            case "albums":
                return page(r, st.artistAlbums(a.id), 50, "results", al -> st.album(al, r, false));
            case "tracks":
                return page(r, st.artistTracks(a.id), 25, "results", t -> st.track(t, r));
            case "charts":
                List<TrackDef> top = Store.ranked(st.artistTracks(a.id), st.allPlayCounts());
                return obj("tracks", st.tracks(top.subList(0, Math.min(10, top.size())), r));
            case "similar_artists":
                List<Object> similar = new ArrayList<>();
                for (ArtistDef o : st.artists.values()) {
                    if (o.id != a.id && Store.anyTag(o.tags, genresOf(st, a.tags))) similar.add(st.artist(o, r));
                }
                return obj("artists", similar);
            case "fans":
                List<Object> fans = new ArrayList<>();
                for (User u : st.users.values()) if (u.likedArtists.contains(a.id)) fans.add(st.friend(u, r));
                return obj("fans", fans);
            default:
                return error(404, "No such artist resource: " + part);
        }
    }

    /** Only the genre tags of a list, so that "trending_artists" alone makes no artists similar. */
    private static List<String> genresOf(Store st, List<String> tags) {
        List<String> out = new ArrayList<>();
        for (GenreDef g : st.cat.genres) if (tags.contains(g.tag)) out.add(g.tag);
        return out;
    }

    // ---- search ----
    private static List<TrackDef> findTracks(Store st, String q) {
        List<TrackDef> out = new ArrayList<>();
        for (TrackDef t : st.tracks.values()) {
            if (Store.matches(q, t.title, st.artistOf(t).name, st.albums.get(t.albumId).title)) out.add(t);
        }
        return out;
    }

    private static List<AlbumDef> findAlbums(Store st, String q) {
        List<AlbumDef> out = new ArrayList<>();
        for (AlbumDef a : st.albums.values()) if (Store.matches(q, a.title, st.artists.get(a.artistId).name)) out.add(a);
        return out;
    }

    private static List<ArtistDef> findArtists(Store st, String q) {
        List<ArtistDef> out = new ArrayList<>();
        for (ArtistDef a : st.artists.values()) if (Store.matches(q, a.name)) out.add(a);
        return out;
    }

    private static List<Playlist> findPlaylists(Store st, String q) {
        List<Playlist> out = new ArrayList<>();
        for (Playlist p : st.playlists.values()) if (Store.matches(q, p.title)) out.add(p);
        return out;
    }

    /** The nearest artist name when nothing matched and one is within a few typing errors, else null. */
    private static ArtistDef suggestion(Store st, String q) {
        if (q == null || q.trim().length() < 3 || !findArtists(st, q).isEmpty()) return null;
        ArtistDef best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (ArtistDef a : st.artists.values()) {
            int d = distance(q.trim().toLowerCase(Locale.ROOT), a.name.toLowerCase(Locale.ROOT));
            if (d < bestDistance) {
                best = a;
                bestDistance = d;
            }
        }
        return bestDistance <= Math.max(2, q.trim().length() / 4) ? best : null;
    }

    private static int distance(String a, String b) {
        int[] prev = new int[b.length() + 1], cur = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) prev[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            cur[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                cur[j] = Math.min(Math.min(cur[j - 1], prev[j]) + 1, prev[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
            }
            int[] t = prev;
            prev = cur;
            cur = t;
        }
        return prev[b.length()];
    }

    private static Object search(Store st, Req r) {
        String q = r.p("query", "");
        switch (r.p("search_type", "tracks")) {
            case "albums":
                return page(r, findAlbums(st, q), 25, "results", a -> st.album(a, r, false));
            case "artists":
                Map<String, Object> artists = page(r, findArtists(st, q), 25, "results", a -> st.artist(a, r));
                ArtistDef s = suggestion(st, q);
                artists.put("suggestion", s == null ? null : st.artist(s, r));
                return artists;
            case "playlists":
                return playlistSearch(st, r, q);
            default:
                return page(r, findTracks(st, q), 25, "results", t -> st.track(t, r));
        }
    }

    /** Playlists by title; those whose genre matches the query instead come as alternative results. */
    private static Map<String, Object> playlistSearch(Store st, Req r, String q) {
        List<Playlist> found = findPlaylists(st, q);
        List<Object> alternatives = new ArrayList<>();
        for (Playlist p : st.playlists.values()) {
            if (found.contains(p)) continue;
            for (GenreDef g : st.cat.genres) {
                if (p.tags.contains(g.tag) && Store.matches(q, g.text, g.tag)) {
                    alternatives.add(st.playlist(p, r, false));
                    break;
                }
            }
        }
        Map<String, Object> m = page(r, found, 25, "results", p -> st.playlist(p, r, false));
        m.put("alternative_results", alternatives);
        m.put("message", found.isEmpty() ? "No playlists found for \"" + q + "\"." : "");
        return m;
    }

    private static Object grouped(Store st, Req r) {
        String q = r.p("query", "");
        Map<String, Object> m = obj();
        List<TrackDef> t = findTracks(st, q);
        List<AlbumDef> a = findAlbums(st, q);
        List<ArtistDef> ar = findArtists(st, q);
        int tn = r.i("tracks_per_page", 6), an = r.i("albums_per_page", 6), arn = r.i("artists_per_page", 6);
        m.put("tracks", group(st.tracks(t.subList(0, Math.min(tn, t.size())), r), tn, t.size()));
        m.put("albums", group(map(a.subList(0, Math.min(an, a.size())), x -> st.album(x, r, false)), an, a.size()));
        m.put("artists", group(map(ar.subList(0, Math.min(arn, ar.size())), x -> st.artist(x, r)), arn, ar.size()));
        if (suggestion(st, q) != null) m.put("Suggestion", obj());
        m.put("PlaylistSearchResponse", playlistSearch(st, r, q));
        return m;
    }

    private static Map<String, Object> group(List<Object> results, int perPage, int total) {
        return obj("results", results, "result_set", obj("page", 1, "per_page", perPage, "total_count", total));
    }

    /** The genres that public playlists carry, most used first, as playlist search terms. */
    private static Object searchTerms(Store st) {
        List<Object> terms = new ArrayList<>();
        List<GenreDef> genres = new ArrayList<>(st.cat.genres);
        genres.sort((x, y) -> count(st, y.tag) - count(st, x.tag));
        for (GenreDef g : genres) if (count(st, g.tag) > 0) terms.add(obj("term", g.text));
        return obj("search_terms", terms);
    }

    private static int count(Store st, String tag) {
        int n = 0;
        for (Playlist p : st.playlists.values()) if (p.tags.contains(tag)) n++;
        return n;
    }

    // ---- discovery ----
    /** A chart is a playlist of the tracks of its tag (or all), ranked by the plays reported so far. */
    private static Object chart(Store st, Req r) {
        ChartDef c = st.cat.charts.stream().filter(x -> x.id.equals(r.g(1))).findFirst().orElse(null);
        if (c == null) return error(404, "No such chart");
        List<TrackDef> ts = new ArrayList<>();
        for (TrackDef t : st.tracks.values()) if (c.tag == null || st.tagsOf(t).contains(c.tag)) ts.add(t);
        ts = Store.ranked(ts, st.allPlayCounts());
        Playlist p = new Playlist();
        p.id = Math.abs(c.id.hashCode() % 100000);
        p.title = c.title;
        p.owner = "curator";
        p.editorsChoice = true;
        p.created = p.updated = System.currentTimeMillis();
        ts.subList(0, Math.min(20, ts.size())).forEach(t -> p.trackIds.add(t.id));
        return obj("playlist", st.playlist(p, r, true));
    }

    private static Object byTags(Store st, Req r) {
        List<String> tags = split(r.p("tags"));
        boolean withTracks = "true".equals(r.p("include_tracks"));
        switch (r.g(1)) {
            case "albums":
                List<AlbumDef> albums = new ArrayList<>();
                for (AlbumDef a : st.albums.values()) if (Store.anyTag(a.tags, tags)) albums.add(a);
                return page(r, albums, 20, "results", a -> st.album(a, r, withTracks));
            case "artists":
                List<ArtistDef> artists = new ArrayList<>();
                for (ArtistDef a : st.artists.values()) if (Store.anyTag(a.tags, tags)) artists.add(a);
                return page(r, artists, 20, "results", a -> st.artist(a, r));
            default:
                return page(r, taggedPlaylists(st, tags), 20, "results", p -> st.playlist(p, r, withTracks));
        }
    }

    private static List<Playlist> taggedPlaylists(Store st, List<String> tags) {
        List<Playlist> out = new ArrayList<>();
        for (Playlist p : st.playlists.values()) if (Store.anyTag(p.tags, tags)) out.add(p);
        return out;
    }

    private static Object combined(Store st, Req r) {
        List<String> tags = split(r.p("tags"));
        int perPage = Math.max(1, Math.min(100, r.i("per_page", 18)));
        List<Object> albums = new ArrayList<>(), artists = new ArrayList<>(), tracks = new ArrayList<>(), playlists = new ArrayList<>();
        for (AlbumDef a : st.albums.values()) if (albums.size() < perPage && Store.anyTag(a.tags, tags)) albums.add(st.album(a, r, false));
        for (ArtistDef a : st.artists.values()) if (artists.size() < perPage && Store.anyTag(a.tags, tags)) artists.add(st.artist(a, r));
        for (TrackDef t : st.tracks.values()) if (tracks.size() < perPage && Store.anyTag(st.tagsOf(t), tags)) tracks.add(st.track(t, r));
        for (Playlist p : taggedPlaylists(st, tags)) if (playlists.size() < perPage) playlists.add(st.playlist(p, r, false));
        return obj("results", obj("albums", albums, "artists", artists, "tracks", tracks, "playlists", playlists));
    }

    // ---- radio ----
    /** A shuffled batch of the candidates; the tracks the user played lately come last. */
    private static List<TrackDef> radio(Store st, List<TrackDef> candidates, User u) {
        Set<Long> recent = new HashSet<>();
        for (int i = st.plays.size() - 1; i >= 0 && recent.size() < RADIO_BATCH; i--) {
            if (st.plays.get(i).user.equals(u.username)) recent.add(st.plays.get(i).trackId);
        }
        List<TrackDef> fresh = new ArrayList<>(), played = new ArrayList<>();
        for (TrackDef t : candidates) (recent.contains(t.id) ? played : fresh).add(t);
        Collections.shuffle(fresh, RANDOM);
        Collections.shuffle(played, RANDOM);
        fresh.addAll(played);
        return fresh.subList(0, Math.min(RADIO_BATCH, fresh.size()));
    }

    private static Object artistRadio(Store st, Req r) {
        String name = r.p("artist_name", "").trim();
        ArtistDef seed = st.artists.values().stream().filter(a -> a.name.equalsIgnoreCase(name)).findFirst()
                .orElse(findArtists(st, name).stream().findFirst().orElse(null));
        if (seed == null) return obj("tracks", list(), "included_artists", list());
        Set<ArtistDef> included = new LinkedHashSet<>();
        included.add(seed);
        for (ArtistDef a : st.artists.values()) if (Store.anyTag(a.tags, genresOf(st, seed.tags))) included.add(a);
        Set<Long> ids = new HashSet<>();
        included.forEach(a -> ids.add(a.id));
        List<TrackDef> candidates = new ArrayList<>();
        for (TrackDef t : st.tracks.values()) if (ids.contains(st.artistOf(t).id)) candidates.add(t);
        return obj("tracks", st.tracks(radio(st, candidates, r.user), r), "included_artists", map(included, a -> st.artist(a, r)));
    }
}
