// Stand-in for the app's backend (not the real service): the request and response plumbing of the stand-in server,
// and the small JSON and text helpers its handlers share.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;

final class Http {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneOffset.UTC);

    private Http() {
    }

    /** A route's work: returns a Res, or any other object, which is sent as JSON with status 200. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** One request: its path without the leading "/", and its parameters from the query, a form or a flat JSON body. */
    static final class Req {
        final String method;
        final String path;
        final String base;
        final Headers headers;
        final Map<String, String> params = new LinkedHashMap<>();
        Matcher match;
        Store.User user;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String p = ex.getRequestURI().getPath();
            path = p.startsWith("/") ? p.substring(1) : p;
            headers = ex.getRequestHeaders();
            String host = headers.getFirst("Host");
            base = "http://" + (host != null ? host
                    : ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort()) + "/";
            readForm(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = headers.getFirst("Content-Type");
            if (body.length > 0 && type != null && type.contains("json")) {
                JsonElement json;
                try {
                    json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                } catch (JsonParseException e) {
                    json = JsonNull.INSTANCE;   // not JSON: the body adds no parameters
                }
                if (json.isJsonObject()) {
                    json.getAsJsonObject().entrySet().forEach(e -> {
                        if (e.getValue().isJsonPrimitive()) params.putIfAbsent(e.getKey(), e.getValue().getAsString());
                    });
                }
            } else if (body.length > 0 && type != null && type.contains("form-urlencoded")) {
                readForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void readForm(String raw) {
            if (raw == null) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                params.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        String p(String key) {
            return params.get(key);
        }

        String p(String key, String fallback) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? fallback : v;
        }

        int i(String key, int fallback) {
            try {
                return Integer.parseInt(params.get(key).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        String g(int group) {
            return match.group(group);
        }

        long id(int group) {
            return Long.parseLong(match.group(group));
        }
    }

    /** An answer: status, content type, body bytes and extra headers. */
    static final class Res {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Res json(int status, Object value) {
            return new Res(status, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        static Res html(int status, String title, String bodyHtml) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                    + esc(title) + "</h1>" + bodyHtml + "<p><small>Music Time local stand-in server</small></p></body></html>";
            return new Res(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }

        Res header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** A JSON error answer: {success:false, error}. */
    static Res error(int status, String message) {
        return Res.json(status, obj("success", false, "error", message));
    }

    /** An ordered JSON object from key, value pairs; null values are left out when written. */
    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    static <T> List<Object> map(Collection<T> items, Function<T, Object> f) {
        List<Object> out = new ArrayList<>();
        for (T t : items) out.add(f.apply(t));
        return out;
    }

    /** One page of a list as {key:[...], result_set:{page, per_page, total_count}}, from the page and per_page parameters. */
    static <T> Map<String, Object> page(Req r, List<T> all, int defaultPerPage, String key, Function<T, Object> f) {
        int perPage = Math.max(1, Math.min(100, r.i("per_page", defaultPerPage)));
        int page = Math.max(1, r.i("page", 1));
        int from = Math.min(all.size(), (page - 1) * perPage);
        return obj(key, map(all.subList(from, Math.min(all.size(), from + perPage)), f),
                "result_set", obj("page", page, "per_page", perPage, "total_count", all.size()));
    }

    /** A comma list as the app sends it ("1,2", "[1, 2]" or "5, 9"), without blanks. */
    static List<String> split(String list) {
        List<String> out = new ArrayList<>();
        if (list == null) return out;
        for (String s : list.replace("[", "").replace("]", "").split(",")) {
            if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    static List<Long> ids(String list) {
        List<Long> out = new ArrayList<>();
        for (String s : split(list)) {
            try {
                out.add(Long.parseLong(s));
            } catch (NumberFormatException ignored) {
                // not an id: skipped
            }
        }
        return out;
    }

    static String join(Collection<?> items) {
        StringBuilder sb = new StringBuilder();
        for (Object o : items) sb.append(sb.length() == 0 ? "" : ",").append(o);
        return sb.toString();
    }

    static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    static String iso(long millis) {
        return ISO.format(Instant.ofEpochMilli(millis));
    }

    static String day(long millis) {
        return DAY.format(Instant.ofEpochMilli(millis));
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String encode(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
