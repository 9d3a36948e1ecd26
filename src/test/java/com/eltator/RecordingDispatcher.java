/*
 * Stands in for the SDK's server in tests. It sorts requests by path, records heartbeat forms and
 * each event's click_id, and answers every request that is not a heartbeat with a fixed "pass"
 * reply.
 */
package com.eltator;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Answers the SDK's paths on a MockWebServer and keeps the event ids and heartbeats it received.
 */
public class RecordingDispatcher extends Dispatcher {

    /**
     * Thread-safe lists, since dispatch runs on MockWebServer's threads while the test reads them.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> hearts = new CopyOnWriteArrayList<>();
    /**
     * Volatile so a test can change the heartbeat reply between requests and have the server
     * thread see it.
     */
    public volatile String heartReply = "{\"ret\":1}";

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        // Parsed for every request, so each request must carry a key=value form body; a body
        // without "=" makes form throw.
        Map<String, String> form = SdkTestSupport.form(request);
        if (request.getPath().endsWith("/heart")) {
            hearts.add(form);
            return new MockResponse().setBody(heartReply);
        }
        if (request.getPath().endsWith("/trace")) {
            try {
                // The data field must hold a JSON array; each element's click_id is appended in
                // array order.
                JSONArray data = new JSONArray(form.get("data"));
                for (int i = 0; i < data.length(); i++) {
                    events.add(data.getJSONObject(i).getString("click_id"));
                }
            } catch (JSONException e) {
                // A malformed batch fails the dispatch instead of being recorded as empty.
                throw new IllegalStateException(e);
            }
        }
        // Event posts and any other paths all get this same reply.
        return new MockResponse().setBody("{\"ret\":1,\"code\":0,\"data\":{\"operation\":{\"type\":\"pass\"}}}");
    }
}
