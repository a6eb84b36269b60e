/*
 * Checks HttpHelper against a local HttpServer that each test starts fresh on a free port. The
 * handler records the request's Content-Encoding and its decoded form body, and answers with
 * whatever answer holds. send() makes one request, waits until the callback has run and notes
 * whether it ran on the main looper. The tests cover the common parameters and gzip on the way
 * out, the clearing of the login after code 9002, and that refused connections and bodies that are
 * not JSON both come back as code -1.
 */
package com.lormevio.nets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.lormevio.TestSupport;
import com.lormevio.model.JsonResponse;
import com.lormevio.util.Utility;
import com.squareup.okhttp.FormEncodingBuilder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/** HttpHelper against a one-route server that records what it is sent and answers a set body. */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private HttpServer server;
    /**
     * These fields are written on the server's thread and read on the test thread, hence volatile;
     * answer starts as a success with code 1 and results.n of 3, and a test may replace it before
     * sending.
     */
    private volatile String encoding, body, answer = "{\"code\":1,\"desc\":\"ok\",\"results\":{\"n\":3}}";
    private JsonResponse result;
    private boolean onMain;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
            InputStream in = exchange.getRequestBody();
            // The body is unpacked only when the header says gzip, so a plain body is read as it
            // was sent.
            if ("gzip".equals(encoding)) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the body, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // The whole body is URL-decoded at once, so the checks can look for name=value pairs
            // as plain text, with the & separators kept.
            body = URLDecoder.decode(out.toString("UTF-8"), "UTF-8");
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    private JsonResponse send(String url, FormEncodingBuilder params) {
        Application app = RuntimeEnvironment.getApplication();
        // The field is cleared first so that the answer of an earlier send cannot satisfy the wait
        // below.
        result = null;
        HttpHelper.request(app, url, params, response -> {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            result = response;
        });
        TestSupport.waitFor(() -> result != null);
        return result;
    }

    @Test
    public void requestSendsCommonParamsGzippedAndDeliversOnMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // HttpHelper must add the saved credentials to the request, next to caccount, which the
        // test passes itself.
        Utility.saveString(app, "appId", "A1");
        Utility.saveString(app, "accessToken", "T1");
        JsonResponse response = send(url(), new FormEncodingBuilder().add("caccount", "123"));
        assertEquals("gzip", encoding);
        assertTrue(body, body.contains("caccount=123"));
        assertTrue(body, body.contains("releaseVersion=1.0.0"));
        assertTrue(body, body.contains("source=10001"));
        assertTrue(body, body.contains("addressCode=021"));
        assertTrue(body, body.contains("appId=A1") && body.contains("accessToken=T1"));
        assertTrue(onMain);
        assertEquals(1, response.getCode());
        assertEquals(3, response.getJson().getJSONObject("results").getInt("n"));
        assertNotNull(response.getServerDate());
    }

    @Test
    public void tokenErrorClearsLoginBeforeDelivery() {
        Application app = RuntimeEnvironment.getApplication();
        Utility.saveString(app, "appId", "A1");
        Utility.saveString(app, "accessToken", "T1");
        answer = "{\"code\":9002,\"desc\":\"token失效\"}";
        assertEquals(9002, send(url(), null).getCode());
        // After a 9002 answer, the saved token reads as an empty string and hasCredentials is
        // false.
        assertEquals("", Utility.getStringPref(app, "accessToken"));
        assertFalse(Utility.hasCredentials(app));
        // The next request goes out with no accessToken at all, not with an empty one.
        send(url(), null);
        assertFalse(body, body.contains("accessToken"));
    }

    @Test
    public void failuresComeBackAsMinusOne() {
        int port = server.getAddress().getPort();
        // Stopping the server first makes the connection fail; this must come back as code -1 with
        // a description and no JSON, not as an exception.
        server.stop(0);
        JsonResponse refused = send("http://127.0.0.1:" + port + "/api", null);
        assertEquals(-1, refused.getCode());
        assertNotNull(refused.getDesc());
        assertNull(refused.getJson());
    }

    @Test
    public void bodyThatIsNotJsonIsAFailure() {
        // A 200 answer that is not JSON also counts as a failure: code -1 and no JSON.
        answer = "<html>busy</html>";
        JsonResponse response = send(url(), null);
        assertEquals(-1, response.getCode());
        assertSame(null, response.getJson());
    }
}
