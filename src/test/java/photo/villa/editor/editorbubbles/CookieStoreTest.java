/*
 * Tests CookieHelper with PersistentCookieStore against a real HTTP server on loopback. Each
 * request helper adds stored cookies before connecting and stores the response's cookies
 * afterwards, and the server records the Cookie header it received. One test checks that cookies
 * set by /login come back on later requests, also after a new cookie manager is built over the
 * saved preferences; the other checks that Max-Age=0 drops one cookie and that another host gets
 * none.
 */
package photo.villa.editor.editorbubbles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CookieStoreTest {

    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String receivedCookie;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address; the real port is read
        // back through getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Every request overwrites it, with null when no Cookie header was sent.
            receivedCookie = exchange.getRequestHeaders().getFirst("Cookie");
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/login")) {
                exchange.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/");
                exchange.getResponseHeaders().add("Set-Cookie", "lang=en; Path=/");
            } else if (path.equals("/logout")) {
                // An empty sid with Max-Age=0 tells the store to delete sid and leave lang.
                exchange.getResponseHeaders().add("Set-Cookie", "sid=; Max-Age=0; Path=/");
            }
            // 204 with length -1 sends headers only, with no response body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        CookieHelper.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void cookieOfAResponseIsSentWithTheNextRequestsAlsoAfterARestart() throws Exception {
        // The login request itself goes out with no Cookie header yet.
        assertNull(request("127.0.0.1", "/login"));
        Set<String> both = new HashSet<>(Arrays.asList("sid=abc", "lang=en"));
        // The header's cookie order is not fixed, so both sides are compared as sets.
        assertEquals(both, cookies(request("127.0.0.1", "/next")));

        CookieHelper.createCookieManager(RuntimeEnvironment.getApplication()); // a new store over the saved preferences
        assertEquals(both, cookies(request("127.0.0.1", "/again")));
    }

    @Test
    public void cookieWithMaxAgeZeroIsDroppedAndOtherHostsGetNone() throws Exception {
        request("127.0.0.1", "/login");
        request("127.0.0.1", "/logout");
        // After logout only lang is sent, exactly "lang=en".
        assertEquals("lang=en", request("127.0.0.1", "/next"));

        // another host: its request is prepared without the cookie (not sent, so "localhost" needs no resolving)
        String url = "http://localhost:" + server.getAddress().getPort() + "/next";
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Only the request headers are prepared; the connection is never opened.
        CookieHelper.addCookies(connection, url);
        assertNull(connection.getRequestProperty("Cookie"));
    }

    // Asks the server as the app does: stored cookies added before, response cookies stored after
    private String request(String host, String path) throws Exception {
        String url = "http://" + host + ":" + server.getAddress().getPort() + path;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        CookieHelper.addCookies(connection, url);
        // getResponseCode performs the request, so the server has recorded the header before
        // storeCookies reads the response.
        connection.getResponseCode();
        CookieHelper.storeCookies(connection, url);
        connection.disconnect();
        // The header the server saw for this request, not the response's cookies.
        return receivedCookie;
    }

    /**
     * Splits a Cookie header such as "sid=abc; lang=en" into {"sid=abc", "lang=en"}.
     */
    private static Set<String> cookies(String header) {
        return new HashSet<>(Arrays.asList(header.split("; ")));
    }
}
