/*
 * Backend stand-in (stubs/server): a small HTTP server, on the JDK's com.sun.net.httpserver, that
 * answers the app's ApiClient for the tests and the launcher. It is not the real backend. It loads
 * one sample app from a JSON data file (stubs/server/sample-app.json, or the file that the system
 * property "backend.data" names), computes every answer from that data and the request, and keeps
 * every write in memory. Each area registers its endpoints in a class of its own (see start()).
 * Every path under /files/ and /images/ (the data's images) answers with one plain placeholder
 * image, stubs/server/placeholder.png.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class BackendServer {

    public static final String DEFAULT_DATA = "stubs/server/sample-app.json";
    public static final String PLACEHOLDER_IMAGE = "stubs/server/placeholder.png";

    /** One endpoint: reads the request, returns the object that is sent back as JSON. */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    /** Thrown by an endpoint to answer with an HTTP error status and a message. */
    public static final class Fail extends RuntimeException {
        final int status;

        public Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private HttpServer http;
    private byte[] image;

    private BackendServer(Store store) {
        this.store = store;
    }

    public void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /** Loads the data file and serves it on 127.0.0.1:port under /api/, images under /files/ and /images/. */
    public static BackendServer start(int port) throws IOException {
        String file = System.getProperty("backend.data", DEFAULT_DATA);
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        BackendServer server = new BackendServer(new Store(data));
        CoreEndpoints.register(server);
        MiscEndpoints.register(server);
        EngagementEndpoints.register(server);
        EstoreEndpoints.register(server);
        MediaEndpoints.register(server);
        FoodEndpoints.register(server);
        DpexEndpoints.register(server);
        DirectoryEndpoints.register(server);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/api/", server::serve);
        server.image = Files.readAllBytes(Paths.get(PLACEHOLDER_IMAGE));
        server.http.createContext("/files/", server::serveImage);
        server.http.createContext("/images/", server::serveImage);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    private void serveImage(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, image.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(image);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        int status = 200;
        Object answer;
        try {
            Endpoint endpoint = endpoints.get(name);
            if (endpoint == null) {
                throw new Fail(404, "Unknown endpoint " + name);
            }
            JsonObject body;
            try (InputStream in = exchange.getRequestBody()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                JsonElement parsed = text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
                body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            }
            synchronized (store) {
                answer = endpoint.handle(new Request(body, store));
            }
        } catch (Fail f) {
            status = f.status;
            answer = Store.map("status", "0", "message", f.getMessage());
        } catch (Exception e) {
            status = 500;
            answer = Store.map("status", "0", "message", String.valueOf(e));
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
