// Stand-in for the app's backend (not the real service): the user's library: playlists (create, read, replace the
// track ids or rename, delete), likings of tracks, albums and artists, and followed playlists.
package stubs.server;

import stubs.server.Http.Req;
import stubs.server.Store.Playlist;
import stubs.server.Store.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import static stubs.server.Http.error;
import static stubs.server.Http.ids;
import static stubs.server.Http.join;
import static stubs.server.Http.list;
import static stubs.server.Http.obj;
import static stubs.server.Http.page;

final class LibraryApi {

    private LibraryApi() {
    }

    static void register(StubServer s, Store st) {
        // playlists
        s.route("GET", "api/playlists/ids\\.json", true, r -> obj("playlist_ids", join(owned(st, r.user))));
        s.route("GET", "api/playlists\\.json", true,
                r -> page(r, st.byId(st.playlists, ids(r.p("ids"))), 25, "playlists", p -> st.playlist(p, r, false)));
        s.route("POST", "api/playlists\\.json", true, r -> create(st, r));
        s.route("GET|PUT|DELETE", "api/playlists/(\\d+)\\.json", true, r -> playlist(st, r));

        // likings: type Track, Product (album) or Person (artist)
        s.route("GET", "api/likings\\.json", true, r -> likings(r, r.user));
        s.route("POST", "api/likings\\.json", true, r -> {
            Set<Long> liked = liked(r.user, r.p("likeable[type]", ""));
            long id = idOf(r.p("likeable[id]"));
            if (liked == null || !exists(st, r.p("likeable[type]"), id)) return error(404, "Nothing to like with this type and id");
            liked.add(id);
            r.user.likingsUpdated = System.currentTimeMillis();
            return obj("success", true);
        });
        s.route("DELETE", "api/likings/(\\d+)\\.json", true, r -> {
            Set<Long> liked = liked(r.user, r.p("likeable_type", ""));
            if (liked == null || !liked.remove(r.id(1))) return obj("not_found", "No such liking");
            r.user.likingsUpdated = System.currentTimeMillis();
            return obj();
        });

        // followed playlists
        s.route("GET|POST", "api/followings/playlists/ids\\.json", true,
                r -> obj("followed_playlist_ids", join(r.user.followed)));
        s.route("POST", "api/followings/create\\.json", true, r -> {
            Playlist p = st.playlists.get(idOf(r.p("id")));
            if (!"playlist".equals(r.p("type")) || p == null || p.owner.equals(r.user.username)) return obj("success", false);
            if (r.user.followed.add(p.id)) {
                User owner = st.users.get(p.owner);
                owner.feed.add(new String[]{Store.name(r.user), "followed your playlist " + p.title});
                r.user.playlistsUpdated = System.currentTimeMillis();
            }
            return obj("success", true);
        });
        s.route("POST", "api/followings/destroy\\.json", true, r -> {
            if (!"playlist".equals(r.p("type")) || !r.user.followed.remove(idOf(r.p("id")))) {
                return obj("not_found", "Not following this playlist");
            }
            r.user.playlistsUpdated = System.currentTimeMillis();
            return obj();
        });
    }

    static long idOf(String s) {
        try {
            return Long.parseLong(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static List<Long> owned(Store st, User u) {
        List<Long> out = new ArrayList<>();
        for (Playlist p : st.playlists.values()) if (p.owner.equals(u.username)) out.add(p.id);
        return out;
    }

    /** The liked ids of one kind, by likeable type (Track, Product, Person) or by list type (tracks, albums, artists). */
    static Set<Long> liked(User u, String type) {
        switch (type) {
            case "Track": case "tracks": return u.likedTracks;
            case "Product": case "albums": return u.likedAlbums;
            case "Person": case "artists": return u.likedArtists;
            default: return null;
        }
    }

    private static boolean exists(Store st, String type, long id) {
        switch (type) {
            case "Track": return st.tracks.containsKey(id);
            case "Product": return st.albums.containsKey(id);
            default: return st.artists.containsKey(id);
        }
    }

    /** One page of a user's likings of the asked type, the newest first: {results:[{likeable_id}], result_set}. */
    static Object likings(Req r, User u) {
        Set<Long> liked = liked(u, r.p("type", ""));
        if (liked == null) return error(400, "type must be tracks, albums or artists");
        List<Long> newestFirst = new ArrayList<>(liked);
        Collections.reverse(newestFirst);
        return page(r, newestFirst, 25, "results", id -> obj("likeable_id", id));
    }

    private static Object create(Store st, Req r) {
        String title = r.p("playlist[title]", "").trim();
        if (title.isEmpty() || r.user.guest) {
            return obj("success", false, "error_fields", r.user.guest ? list("user") : list("title"));
        }
        List<Long> trackIds = new ArrayList<>();
        for (Long id : ids(r.p("playlist[track_ids]"))) if (st.tracks.containsKey(id)) trackIds.add(id);
        Playlist p = st.newPlaylist(st.nextId(), r.user.username, title, trackIds);
        p.tags.add("user");
        r.user.playlistsUpdated = p.created;
        return obj("success", true, "error_fields", list(), "id", p.id);
    }

    /** GET the playlist with its tracks; PUT replaces its track ids (the complete list) and can rename it; DELETE. */
    private static Object playlist(Store st, Req r) {
        Playlist p = st.playlists.get(r.id(1));
        if (p == null) return error(404, "No such playlist");
        if (r.method.equals("GET")) return obj("playlist", st.playlist(p, r, true));
        if (!p.owner.equals(r.user.username)) return error(403, "Only the owner can change this playlist");
        if (r.method.equals("DELETE")) {
            st.playlists.remove(p.id);
            for (User u : st.users.values()) u.followed.remove(p.id);
            r.user.playlistsUpdated = System.currentTimeMillis();
            return obj("success", true);
        }
        if (r.p("playlist[track_ids]") != null) {
            p.trackIds.clear();
            for (Long id : ids(r.p("playlist[track_ids]"))) if (st.tracks.containsKey(id)) p.trackIds.add(id);
        }
        if (!r.p("playlist[title]", "").trim().isEmpty()) p.title = r.p("playlist[title]").trim();
        p.version++;
        p.updated = r.user.playlistsUpdated = System.currentTimeMillis();
        return obj("success", true);
    }
}
