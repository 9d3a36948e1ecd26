/*
 * Checks HttpServer.post against a MockWebServer. It sends the params as a URL-encoded form and
 * returns the reply as JSON text. On success it adds http_code; on a non-2xx status, an unparsable
 * body or a refused connection it returns an object with a message instead.
 */
package com.eltator.reportbus.async.net;

import static com.eltator.SdkTestSupport.form;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HttpServerTest {

    private final MockWebServer server = new MockWebServer();
    private final HashMap<String, String> params = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The value holds a space, & and quotes to exercise the form encoding; the null-valued
        // entry is expected to be left out of the form.
        params.put("data", "[{\"click_id\":\"a b&c\"}]");
        params.put("empty", null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void postsTheFormAndAddsTheHttpCode() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ret\":1}"));
        JSONObject reply = new JSONObject(HttpServer.post(server.url("/trace").toString(), null, params));
        assertEquals(1, reply.getInt("ret"));
        assertEquals(200, reply.getInt("http_code"));

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertTrue(request.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        Map<String, String> form = form(request);
        assertEquals(params.get("data"), form.get("data"));
        // Only data reaches the server, so the null-valued key was dropped.
        assertEquals(1, form.size());
    }

    @Test
    public void refusedUnreadableAndUnreachableCallsGiveAMessage() throws Exception {
        // A 500 with a valid body, and a 200 with a body that is not JSON, each give a message and
        // no http_code.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"ret\":1}"));
        server.enqueue(new MockResponse().setBody("not json"));
        String url = server.url("/trace").toString();
        for (String result : new String[]{HttpServer.post(url, null, params), HttpServer.post(url, null, params)}) {
            JSONObject reply = new JSONObject(result);
            assertTrue(reply.has("message"));
            assertTrue(!reply.has("http_code"));
        }
        // With the server shut down the third call can't connect, which also yields a message.
        server.shutdown();
        assertTrue(new JSONObject(HttpServer.post(url, null, params)).has("message"));
    }
}
