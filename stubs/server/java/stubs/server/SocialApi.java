// Stand-in for the app's backend (not the real service): the social side: profiles of users, their plays, charts,
// playlists, likings and friends, friendship requests, the message board and the user search.
package stubs.server;

import stubs.server.Http.Req;
import stubs.server.Store.FriendRequest;
import stubs.server.Store.Play;
import stubs.server.Store.TrackDef;
import stubs.server.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.server.Http.error;
import static stubs.server.Http.map;
import static stubs.server.Http.obj;
import static stubs.server.Http.page;

final class SocialApi {

    private SocialApi() {
    }

    static void register(StubServer s, Store st) {
        s.route("GET", "api/users/profile_summary\\.json", true, r -> obj("count",
                obj("pending_friend_requests", received(st, r.user).size()), "profile_image_rejected", false));
        s.route("GET", "api/users/received_friendship_requests\\.json", true, r -> obj("friendship_requests",
                map(received(st, r.user), q -> obj("id", q.id, "user", st.publicUser(st.users.get(q.from), r)))));
        s.route("GET", "api/users/message_board_feed\\.json", true, r -> {
            List<Object> activities = new ArrayList<>();
            for (int i = r.user.feed.size() - 1; i >= 0; i--) {
                String[] entry = r.user.feed.get(i);
                activities.add(obj("action_object", obj("display_name", entry[0]), "comment", entry[1]));
            }
            return obj("activities", activities);
        });
        s.route("POST", "api/friendship_requests\\.json", true, r -> request(st, r));
        s.route("PUT|DELETE", "api/friendship_requests/(\\d+)\\.json", true, r -> {
            FriendRequest q = st.requests.get(r.id(1));
            if (q == null || !q.to.equals(r.user.username)) return obj("success", false);
            st.requests.remove(q.id);
            if (r.method.equals("PUT")) befriend(st, st.users.get(q.from), r.user);
            return obj("success", true);
        });
        s.route("DELETE", "api/users/friends/([^/]+)\\.json", true, r -> {
            User other = st.users.get(r.g(1));
            if (other == null || !r.user.friends.remove(other.username)) return obj("success", false);
            other.friends.remove(r.user.username);
            return obj("success", true);
        });
        s.route("GET", "api/search/users\\.json", true, r -> {
            List<User> found = new ArrayList<>();
            for (User u : st.users.values()) {
                if (!u.guest && Store.matches(r.p("query", ""), u.username, Store.name(u))) found.add(u);
            }
            Map<String, Object> m = page(r, found, 25, "users", u -> st.friend(u, r));
            m.remove("result_set");
            return m;
        });
        s.route("GET", "api/users/([^/]+)(?:/([a-z_]+))?\\.json", true, r -> user(st, r));
    }

    private static List<FriendRequest> received(Store st, User u) {
        List<FriendRequest> out = new ArrayList<>();
        for (FriendRequest q : st.requests.values()) if (q.to.equals(u.username)) out.add(q);
        return out;
    }

    private static void befriend(Store st, User a, User b) {
        a.friends.add(b.username);
        b.friends.add(a.username);
        a.feed.add(new String[]{Store.name(b), "accepted your friend request"});
    }

    /** Asks the named user for friendship; a request the other way round is accepted instead. */
    private static Object request(Store st, Req r) {
        User other = st.users.get(r.p("username", ""));
        if (other == null || other == r.user || other.guest || r.user.guest || r.user.friends.contains(other.username)) {
            return obj("success", false);
        }
        for (FriendRequest q : new ArrayList<>(st.requests.values())) {
            if (q.from.equals(r.user.username) && q.to.equals(other.username)) return obj("success", true);
            if (q.from.equals(other.username) && q.to.equals(r.user.username)) {
                st.requests.remove(q.id);
                befriend(st, other, r.user);
                return obj("success", true);
            }
        }
        FriendRequest q = new FriendRequest();
        q.id = st.nextId();
        q.from = r.user.username;
        q.to = other.username;
        st.requests.put(q.id, q);
        return obj("success", true);
    }

    private static String friendStatus(Store st, User viewer, User u) {
        if (viewer == u) return "me";
        if (viewer.friends.contains(u.username)) return "friend";
        for (FriendRequest q : st.requests.values()) {
            if ((q.from.equals(viewer.username) && q.to.equals(u.username))
                    || (q.to.equals(viewer.username) && q.from.equals(u.username))) return "pending";
        }
        return "stranger";
    }

    private static Object user(Store st, Req r) {
        User u = st.users.get(r.g(1));
        if (u == null) return error(404, "No such user");
        String part = r.g(2) == null ? "" : r.g(2);
        switch (part) {
            case "":
                String image = Store.img(r, "user", u.id, "50x50");
                return obj("user", obj("display_name", Store.name(u), "username", u.username, "firstname", u.firstname,
                        "city", u.city, "date_of_birth", u.birthday, "friend_status", friendStatus(st, r.user, u),
                        "image50x50", image, "image_50x50", image));
            case "last_playing":
                Play last = st.lastPlay(u);
                return obj("playing", last == null ? null : obj("track", st.track(st.tracks.get(last.trackId), r)));
            case "playing_history":
                List<Object> history = new ArrayList<>();
                int max = Math.max(1, Math.min(100, r.i("per_page", 25)));
                for (int i = st.plays.size() - 1; i >= 0 && history.size() < max; i--) {
                    Play p = st.plays.get(i);
                    if (p.user.equals(u.username)) history.add(obj("track", st.track(st.tracks.get(p.trackId), r)));
                }
                return obj("playings", history);
            case "charts":
                Map<Long, Integer> counts = st.playCountsOf(u);
                List<Object> top = new ArrayList<>();
                for (TrackDef t : Store.ranked(st.byId(st.tracks, new ArrayList<>(counts.keySet())), counts)) {
                    Map<String, Object> m = st.track(t, r);
                    m.put("playings_count", counts.get(t.id));
                    if (top.size() < 20) top.add(m);
                }
                return obj("tracks", top);
            case "playlists":
                return page(r, st.byId(st.playlists, LibraryApi.owned(st, u)), 25, "playlists", p -> st.playlist(p, r, false));
            case "friends":
                List<Object> friends = new ArrayList<>();
                for (String name : u.friends) friends.add(st.friend(st.users.get(name), r));
                return obj("friends", friends);
            case "likings":
                return LibraryApi.likings(r, u);
            default:
                return error(404, "No such user resource: " + part);
        }
    }
}
