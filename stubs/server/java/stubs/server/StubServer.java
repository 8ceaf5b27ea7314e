// Stand-in for the app's backend (not the real service): one HTTP server on the loopback address that answers every
// call of the app (rails API at "/", onboarding at "/prt/", audio at "/audio/", images, web and share pages) from the
// catalogue file and the users' state it keeps in memory. Start it with main (port from the setting
// musictime.backend.port, default 8765; 0 = any free port) or in-process with StubServer.start(port).
package stubs.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.server.Http.error;

public final class StubServer {

    private static final class Route {
        final Set<String> methods;
        final Pattern pattern;
        final boolean auth;
        final Http.Handler handler;

        Route(String methods, String regex, boolean auth, Http.Handler handler) {
            this.methods = new HashSet<>(Arrays.asList(methods.split("\\|")));
            this.pattern = Pattern.compile(regex);
            this.auth = auth;
            this.handler = handler;
        }
    }

    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService pool;

    private StubServer(int port) {
        // Fixed names before patterns that would also match them (users/current before users/{name}).
        OnboardingApi.register(this, store);
        SessionApi.register(this, store);
        DeviceApi.register(this, store);
        CatalogueApi.register(this, store);
        LibraryApi.register(this, store);
        SocialApi.register(this, store);
        Media.register(this, store);
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    /** Starts a server on 127.0.0.1 at the port (0 = any free port) and returns it running. */
    public static StubServer start(int port) {
        StubServer server = new StubServer(port);
        server.http.start();
        log("listening at " + server.baseUrl());
        return server;
    }

    /** Starts the server on the port of the setting musictime.backend.port, prints its base URL and keeps running. */
    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(Integer.getInteger("musictime.backend.port", 8765));
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/", the value for the app's setting musictime.backend. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        log("stopped");
    }

    // ---- calls for tests ----

    /** The last PIN made for the number (as typed or as sanitized), or null. */
    public String lastOtp(String msisdn) {
        synchronized (store) {
            String pin = store.lastPins.get(msisdn);
            for (Store.CountryDef c : store.cat.countries) {
                if (pin == null) pin = store.lastPins.get(Store.sanitize(c, msisdn));
            }
            return pin;
        }
    }

    /** The username of the account a confirmed number gets (the number in international form, e.g. 27821234567). */
    public String usernameForMsisdn(String sanitizedMsisdn) {
        return Store.usernameFor(sanitizedMsisdn);
    }

    /**
     * Adds a prepaid purchase of the given listening time to a signed-up user, valid for the given days, and makes a
     * free user a prepaid one. The app fetches it through its usual calls. Returns the purchase id.
     */
    public long addPrepaidPurchase(String username, long seconds, int validDays) {
        synchronized (store) {
            Store.User u = signedUp(username);
            Store.Purchase p = new Store.Purchase();
            p.id = store.nextId();
            p.seconds = seconds;
            p.purchasedAt = System.currentTimeMillis();
            p.expiresAt = p.purchasedAt + validDays * Store.DAY_MS;
            u.purchases.add(p);
            if (u.subscriptionType.equals("free")) u.subscriptionType = "prepaid";
            u.validUntil = Math.max(u.validUntil, p.expiresAt);
            log("prepaid purchase " + p.id + " of " + seconds + " s added for " + username);
            return p.id;
        }
    }

    /** Sets a signed-up user's subscription type ("free", "prepaid" or a paid plan's name). */
    public void setSubscription(String username, String type) {
        synchronized (store) {
            signedUp(username).subscriptionType = type;
            log("subscription of " + username + " set to " + type);
        }
    }

    /** The audio files served for a user's audio URLs, in order: "tracks/<id>?q=<quality>" or "preview/<id>". */
    public List<String> audioServed(String username) {
        synchronized (store) {
            return new ArrayList<>(store.users.get(username).audioServed);
        }
    }

    private Store.User signedUp(String username) {
        Store.User u = store.users.get(username);
        if (u == null || u.guest) throw new IllegalArgumentException("No signed-up user " + username);
        return u;
    }

    // ---- routing ----

    /** Adds a route: methods like "GET" or "GET|PUT" (GET routes answer HEAD too), a path regex without the leading
     *  "/", and whether the access_token must belong to a user (else 401). */
    void route(String methods, String regex, boolean auth, Http.Handler handler) {
        routes.add(new Route(methods, regex, auth, handler));
    }

    static void log(String message) {
        System.out.println("[stub-server] " + message);
    }

    private void serve(HttpExchange ex) {
        try {
            Http.Res res;
            try {
                res = dispatch(new Http.Req(ex));
            } catch (Exception e) {
                log("500 " + ex.getRequestMethod() + " " + ex.getRequestURI() + ": " + e);
                res = error(500, String.valueOf(e));
            }
            Headers h = ex.getResponseHeaders();
            h.set("Content-Type", res.type);
            res.headers.forEach(h::set);
            if (ex.getRequestMethod().equals("HEAD")) {
                h.set("Content-Length", String.valueOf(res.body.length));
                ex.sendResponseHeaders(res.status, -1);
            } else {
                ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
                ex.getResponseBody().write(res.body);
            }
        } catch (IOException e) {
            log("answer not sent for " + ex.getRequestURI() + ": " + e);
        } finally {
            ex.close();
        }
    }

    private Http.Res dispatch(Http.Req r) throws Exception {
        boolean pathKnown = false;
        String method = r.method.equals("HEAD") ? "GET" : r.method;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.methods.contains(method)) continue;
            r.match = m;
            synchronized (store) {
                if (route.auth) {
                    r.user = store.userByToken(r.p("access_token"));
                    if (r.user == null) {
                        log("401 " + r.method + " /" + r.path + " (unknown access_token)");
                        return error(401, "Unknown or missing access_token");
                    }
                }
                Object out = route.handler.handle(r);
                Http.Res res = out instanceof Http.Res ? (Http.Res) out : Http.Res.json(200, out);
                if (res.status >= 400) log(res.status + " " + r.method + " /" + r.path);
                return res;
            }
        }
        log((pathKnown ? "405 " : "404 ") + r.method + " /" + r.path);
        return error(pathKnown ? 405 : 404, "No route for " + r.method + " /" + r.path);
    }
}
