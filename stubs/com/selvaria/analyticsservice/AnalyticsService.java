// Stand-in for the analytics service and its token server (outside servers the analytics library
// posts to): a small working replacement on 127.0.0.1. It hands out a client-credentials token and
// takes the GraphQL "Log { add(logs: [...]) }" mutations sent with that token, keeping each query.
package com.selvaria.analyticsservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnalyticsService {
    private static final String TOKEN_PATH = "/auth/realms/example/protocol/openid-connect/token";

    private final HttpServer mServer;
    /**
     * There is one random token per service instance, and it never expires.
     */
    private final String mToken = UUID.randomUUID().toString();
    private final List<String> mQueries = new CopyOnWriteArrayList<>();

    private AnalyticsService(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts the service on the port of the app's analytics URL setting. */
    public static AnalyticsService start(int port) throws IOException {
        return new AnalyticsService(port);
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The log mutations received so far, in order. */
    public List<String> getQueries() {
        return mQueries;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, "{}");
        } else if (exchange.getRequestURI().getPath().equals(TOKEN_PATH)) {
            // Only the grant type is checked, not the client id or secret, whereas an OAuth 2.0
            // token endpoint rejects a client_credentials request without valid client
            // authentication.
            if (body.contains("grant_type=client_credentials")) {
                reply(exchange, 200, "{\"access_token\":\"" + mToken + "\",\"token_type\":\"Bearer\"}");
            } else {
                reply(exchange, 400, "{\"error\":\"unsupported_grant_type\"}");
            }
        } else if (!("Bearer " + mToken).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            reply(exchange, 401, "{\"errors\":[{\"message\":\"unauthorized\"}]}");
        } else {
            try {
                String query = new JSONObject(body).getString("query");
                // With spaces removed, the query is only matched by its prefix and is not parsed
                // as GraphQL.
                if (!query.replace(" ", "").startsWith("mutation{Log{add(logs:[")) {
                    reply(exchange, 400, "{\"errors\":[{\"message\":\"unknown operation\"}]}");
                    return;
                }
                mQueries.add(query);
                reply(exchange, 200, "{\"data\":{\"Log\":{\"add\":true}}}");
            } catch (JSONException e) {
                reply(exchange, 400, "{\"errors\":[{\"message\":\"bad json\"}]}");
            }
        }
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
