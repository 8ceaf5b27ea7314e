/*
 * Starts a local HTTP server that answers every request with the JSON held in body, and points the
 * musictime.backend system property at it. The JSON is then read through the SimfyApi that
 * ApplicationModule provides, so the module's own Gson setup does the parsing. Each test sets body
 * before calling api(), blocks on the single emitted value, and checks that snake_case keys
 * reached the camelCase getters.
 */
package com.ixreren.dagger;

import static org.junit.Assert.assertEquals;

import com.ixreren.models.likings.LikingResponse;
import com.ixreren.models.track.TrackList;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The SimfyApi that ApplicationModule builds reads snake_case JSON into ResultSet and
 * LikingResponse (Gson's LOWER_CASE_WITH_UNDERSCORES policy and the registered InstanceCreators).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApplicationModuleGsonTest {

    /**
     * Created per test on a free port and stopped in stopServer.
     */
    private HttpServer server;
    /**
     * The handler reads this on every request, so a test must set it before calling the API. A
     * request made while it is still null ends in getBytes on null.
     */
    private String body;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so the real port is read back from getAddress
        // when the property is built. Backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length passed is the UTF-8 byte count, not the string length, so the declared
            // length matches what is written.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Set before any test calls api(), so the module built there can use this port. The
        // trailing slash lets relative paths such as api/tracks.json resolve under the root.
        System.setProperty("musictime.backend", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        // stop(0) closes without waiting for open exchanges. Clearing the property keeps this port
        // out of later tests.
        server.stop(0);
        System.clearProperty("musictime.backend");
    }

    private SimfyApi api() {
        // Builds a new module over the plain android.app.Application that @Config selects, so each
        // call goes through a freshly configured API.
        return new ApplicationModule(RuntimeEnvironment.getApplication()).providesApiService();
    }

    @Test
    public void pagedListFillsResultSet() {
        // The underscore keys check the naming policy: page 2 maps to getPage() == 2, per_page 25
        // to getPerPage() == 25, and total_count 40 to getTotalCount() == 40. The empty results
        // array must still deserialize.
        body = "{\"results\":[],\"result_set\":{\"page\":2,\"per_page\":25,\"total_count\":40}}";

        // The server ignores the path and answers with body, so only the parsing is under test.
        TrackList list = api().getTracks("api/tracks.json").toBlocking().single();

        assertEquals(2, list.getResultSet().getPage());
        assertEquals(25, list.getResultSet().getPerPage());
        assertEquals(40, list.getResultSet().getTotalCount());
    }

    @Test
    public void likingsResponseFillsResultsAndResultSet() {
        body = "{\"results\":[{\"likeable_id\":5},{\"likeable_id\":7}],"
                + "\"result_set\":{\"page\":1,\"per_page\":50,\"total_count\":2}}";

        LikingResponse response = api().getLikings("api/likings.json").toBlocking().single();

        assertEquals(2, response.getResults().size());
        // Index 1 is the second array element, likeable_id 7, so the array order must survive
        // parsing.
        assertEquals(Integer.valueOf(7), response.getResults().get(1).getLikeableId());
        assertEquals(2, response.getResultSet().getTotalCount());
    }
}
