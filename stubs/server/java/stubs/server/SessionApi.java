// Stand-in for the app's backend (not the real service): sessions and the signed-in user (session user, current
// device and session, personal settings, profile update, profile photo upload, version and country settings).
package stubs.server;

import stubs.server.Http.Req;
import stubs.server.Http.Res;
import stubs.server.Store.User;

import java.util.Base64;
import java.util.Map;

import static stubs.server.Http.error;
import static stubs.server.Http.obj;

final class SessionApi {

    private static final String[] PRIVACY = {"privacy_show_profile", "privacy_show_onlinestatus",
            "privacy_show_current_track", "privacy_show_personal_data", "privacy_show_comments", "privacy_show_favorite",
            "privacy_show_playlists", "privacy_show_charts", "privacy_show_playing_history", "privacy_show_last_playing",
            "privacy_findable"};
    private static final String[] FLAGS = {"privacy_receive_personal_messages", "privacy_receive_simfy_messages",
            "receive_newsletter"};

    private SessionApi() {
    }

    static void register(StubServer s, Store st) {
        s.route("GET", "api/get_device_or_application_session\\.json", true, r -> {
            r.user.session = "s-" + st.randomHex(8);
            r.user.currentDevice = r.p("device_or_application", "");
            r.user.currentSession = r.user.session;
            return st.sessionUser(r.user, r);
        });
        s.route("GET|PUT", "api/users/current\\.json", true, r -> {
            if (r.method.equals("PUT")) {
                r.user.currentDevice = r.p("device_or_application", r.user.currentDevice);
                r.user.currentSession = r.p("device_or_application_session", r.user.currentSession);
            }
            return obj("user", st.currentUser(r.user));
        });
        s.route("GET", "api/user_settings/personal\\.json", true, r -> obj("user", settings(r.user)));
        s.route("POST", "api/user_settings/update_personal\\.json", true, r -> update(r));
        s.route("POST", "api/users/user_photos\\.json", true, r -> photo(r));
        s.route("GET", "api/devices/([^/]+)/versions\\.json", false, r -> obj("version", st.cat.latestVersion));
        s.route("GET", "api/get_country_settings\\.json", false,
                r -> obj("number_of_songs_in_mio", (int) Math.round(st.tracks.size() / 1e6)));
        s.route("POST", "facebook/connect\\.json", false,
                r -> Res.json(403, obj("error", "Facebook sign-in is not available on this server.")));
    }

    static Map<String, Object> settings(User u) {
        Map<String, Object> m = obj("displayname", u.displayName, "email", u.email, "firstname", u.firstname,
                "lastname", u.lastname, "city", u.city, "country", u.countryCode, "birthday", u.birthday, "gender", u.gender);
        for (String k : new String[]{"profile_message", "relationship_status", "hobbies", "interest", "quotations", "about"}) {
            m.put(k, u.settings.get(k));
        }
        for (String k : PRIVACY) m.put(k, u.settings.getOrDefault(k, "friends"));
        for (String k : FLAGS) m.put(k, Boolean.parseBoolean(u.settings.getOrDefault(k, "false")));
        return m;
    }

    /** Applies the user[...] fields that were sent; an email without "@" or a guest account changes nothing. */
    private static Object update(Req r) {
        User u = r.user;
        String email = r.p("user[email]");
        if (u.guest || (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) return obj("success", false);
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!e.getKey().startsWith("user[") || !e.getKey().endsWith("]")) continue;
            String key = e.getKey().substring(5, e.getKey().length() - 1), v = e.getValue();
            switch (key) {
                case "displayname": u.displayName = v.trim().isEmpty() ? u.displayName : v.trim(); break;
                case "email": u.email = v; break;
                case "firstname": u.firstname = v; break;
                case "lastname": u.lastname = v; break;
                case "city": u.city = v; break;
                case "birthday": u.birthday = v; break;
                case "gender": u.gender = v; break;
                case "country": break;   // the signup country stays
                case "profileMessage": u.settings.put("profile_message", v); break;
                default: u.settings.put(key, v);
            }
        }
        return obj("success", true);
    }

    /** Stores the profile photo: JSON image_data holds a base64 PNG or JPEG inside literal quotes. */
    private static Object photo(Req r) {
        String data = r.p("image_data", "").replace("\"", "").trim();
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            return error(400, "image_data is not base64");
        }
        boolean png = bytes.length > 8 && bytes[0] == (byte) 0x89 && bytes[1] == 'P';
        boolean jpeg = bytes.length > 3 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8;
        if (r.user.guest || !(png || jpeg)) return error(r.user.guest ? 403 : 400, "Only a PNG or JPEG photo of a signed-up user");
        r.user.photo = bytes;
        return obj("success", true, "image_50x50", Store.img(r, "user", r.user.id, "50x50"));
    }
}
