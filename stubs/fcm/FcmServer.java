/*
 * Plain stand-in for the FCM send endpoint (POST fcm/send), a server that commands devices and
 * is not rebuilt here: an HTTP server on loopback that answers each send from what it receives
 * (success and a message id for a non-empty "to", failure otherwise) and keeps the messages, so
 * that a run can hand them to the device side. The app's FCMClient is pointed at it with the
 * system property fcm.url.
 */
package fcm;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FcmServer {
    private final HttpServer server;
    private final List<Map<String, Object>> messages = Collections.synchronizedList(new ArrayList<>());

    public FcmServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/fcm/send", this::send);
        server.start();
    }

    /** The base URL to give the client. */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** The bodies of the sends received so far, in order. */
    public List<Map<String, Object>> messages() {
        return new ArrayList<>(messages);
    }

    public void stop() {
        server.stop(0);
    }

    @SuppressWarnings("unchecked")
    private void send(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        // No Authorization header is checked, unlike FCM, which answers 401 without a valid key.
        Gson gson = new Gson();
        Map<String, Object> message = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), Map.class);
        Map<String, Object> result = new HashMap<>();
        // Only "to" counts; a body with registration_ids alone fails here, though FCM accepts it.
        boolean delivered = message != null && message.get("to") instanceof String && !((String) message.get("to")).isEmpty();
        if (delivered) {
            messages.add(message);
            result.put("message_id", "0:" + System.nanoTime());
        } else {
            result.put("error", "MissingRegistration");
        }
        Map<String, Object> response = new HashMap<>();
        response.put("success", delivered ? 1 : 0);
        response.put("failure", delivered ? 0 : 1);
        response.put("results", Collections.singletonList(result));
        byte[] body = gson.toJson(response).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
