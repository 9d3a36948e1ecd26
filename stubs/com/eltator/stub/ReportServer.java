package com.eltator.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import okio.ByteString;

/**
 * Stand-in for the SDK's report server, a game's server that is not rebuilt here: it prints what
 * the SDK sends, checks the signs and answers as the SDK expects, on 127.0.0.1.
 * Its operator's settings (system properties when started from main): skip_session, playero,
 * message and content (the heart reply's wrapper), box_operation (pass, fbLogin or quit).
 * Start: mvn -q compile exec:java -Dexec.mainClass=com.eltator.stub.ReportServer -Dexec.args="PORT APP_KEY"
 */
public class ReportServer {

    private final HttpServer server;
    private final String appKey;
    private final Properties settings;

    public ReportServer(int port, String appKey, Properties settings) throws IOException {
        this.appKey = appKey;
        this.settings = settings;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/report/trace", exchange -> answer(exchange, trace(form(exchange))));
        server.createContext("/report/heart", exchange -> answer(exchange, heart(form(exchange))));
        server.createContext("/report/box_symbol", exchange -> answer(exchange, boxSymbol(form(exchange))));
    }

    public static void main(String[] args) throws IOException {
        new ReportServer(Integer.parseInt(args[0]), args[1], System.getProperties()).start();
    }

    public void start() {
        server.start();
        System.out.println("[report-server] listening on " + server.getAddress());
    }

    public void stop() {
        server.stop(0);
    }

    private JsonObject trace(Map<String, String> form) {
        if (!md5(appKey + form.get("time")).equals(form.get("sign"))) {
            return badSign("trace", form);
        }
        JsonArray data = JsonParser.parseString(form.get("data")).getAsJsonArray();
        for (int i = 0; i < data.size(); i++) {
            System.out.println("[report-server] event " + (data.size() > 1 ? "(batch " + (i + 1) + "/" + data.size() + ") " : "")
                    + data.get(i));
        }
        return reply(1);
    }

    private JsonObject heart(Map<String, String> form) {
        StringBuilder sorted = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(form).entrySet()) {
            if (!entry.getKey().equals("sign") && !entry.getValue().isEmpty()) {
                sorted.append(sorted.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        if (!md5(sorted + appKey).equals(form.get("sign"))) {
            return badSign("heart", form);
        }
        System.out.println("[report-server] heartbeat user_id=" + form.get("user_id") + " hToken=" + form.get("hToken")
                + " hSec=" + form.get("hSec") + " hTime=" + form.get("hTime"));
        JsonObject reply = reply(1);
        if (settings.getProperty("skip_session") != null) {
            reply.addProperty("skip_session", Integer.parseInt(settings.getProperty("skip_session")));
        }
        if (settings.getProperty("playero") != null) {
            reply.addProperty("playero", settings.getProperty("playero"));
        }
        if (settings.getProperty("message") != null || settings.getProperty("content") != null) {
            JsonObject content = new JsonObject();
            content.addProperty("content", settings.getProperty("content"));
            JsonObject wrapper = new JsonObject();
            wrapper.addProperty("message", settings.getProperty("message"));
            wrapper.add("content", content);
            reply.add("wrapper", wrapper);
        }
        return reply;
    }

    private JsonObject boxSymbol(Map<String, String> form) {
        String props = String.valueOf(form.get("props"));
        System.out.println("[report-server] box symbol appid=" + form.get("appid") + " props (" + props.length() + " chars)="
                + (props.length() > 240 ? props.substring(0, 120) + " ... " + props.substring(props.length() - 120) : props));
        String operation = settings.getProperty("box_operation", "pass");
        JsonObject type = new JsonObject();
        type.addProperty("type", operation);
        JsonObject data = new JsonObject();
        data.add("operation", type);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("message", "box symbol: " + operation);
        reply.add("data", data);
        return reply;
    }

    private static JsonObject reply(int ret) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", ret);
        return reply;
    }

    private static JsonObject badSign(String path, Map<String, String> form) {
        System.out.println("[report-server] " + path + ": bad sign " + form);
        JsonObject reply = reply(0);
        reply.addProperty("message", "bad sign");
        return reply;
    }

    private static String md5(String text) {
        return ByteString.encodeUtf8(text).md5().hex();
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new TreeMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, JsonObject reply) throws IOException {
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
