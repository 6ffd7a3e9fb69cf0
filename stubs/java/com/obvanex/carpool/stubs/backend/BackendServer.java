package com.obvanex.carpool.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The HTTP side of the backend stand-in: a JDK HttpServer on a free loopback port that parses the
 * requests the app's Retrofit client sends (JSON, form and multipart bodies, path and query
 * parameters), hands them to the route registered for the method and path, and writes the answer
 * as the app reads it: 200 with the JSON body, or the error status with a CodeResponse body
 * {code, msg}. Requests are handled one at a time, so the handlers need no locking.
 */
public class BackendServer {
    /** Dates as the app's Gson reads and writes them. */
    public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").serializeNulls().create();

    /** Answers one request: a JsonElement, a byte[] (raw) or any object Gson can write. */
    public interface Handler {
        Object handle(Call call);
    }

    /** A failed request: HTTP status, the app-level code and the message. */
    public static class ApiError extends RuntimeException {
        public final int status;
        public final int code;
        public final JsonObject extra = new JsonObject();

        public ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** One request as a handler sees it. */
    public static class Call {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        /** Multipart file parts: name to content. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];
        public String contentType = "";

        /** The JSON body as an object (empty when there is none). */
        public JsonObject json() {
            if (body.length == 0 || !contentType.contains("json")) {
                return new JsonObject();
            }
            JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        /** A form or multipart field, or a query parameter. */
        public String field(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }
    }

    /** A request as received, for tests. */
    public static class Received {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;
        /** The request's headers, names in lower case. */
        public final Map<String, String> headers;

        Received(Call call) {
            method = call.method;
            path = call.path;
            query = call.query;
            headers = call.headers;
            body = call.files.isEmpty() ? new String(call.body, StandardCharsets.UTF_8) : String.valueOf(call.form);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + query + " " + body;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            names = new ArrayList<>();
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
            StringBuffer regex = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            pattern = Pattern.compile(regex.toString());
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    /** Every request received, oldest first. */
    public final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    /** Requests being answered now. */
    public final AtomicInteger inFlight = new AtomicInteger();

    /** Registers a route; the template is the path under api/, as in CarpoolApi. */
    public void on(String method, String template, Handler handler) {
        routes.add(new Route(method, template, handler));
    }

    /** Starts on a free loopback port. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "carpool-backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::serve);
        server.start();
    }

    /** The base URL the app uses, ending in api/. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Call call = parse(exchange);
            received.add(new Received(call));
            Object result = dispatch(call);
            if (result instanceof byte[]) {
                out = (byte[]) result;
                type = "application/octet-stream";
                // "Range: bytes=N-" (a resumed download) gets the rest of the file from N.
                Matcher range = Pattern.compile("bytes=(\\d+)-").matcher(call.headers.getOrDefault("range", ""));
                if (range.matches() && Integer.parseInt(range.group(1)) < out.length) {
                    int from = Integer.parseInt(range.group(1));
                    exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (out.length - 1) + "/" + out.length);
                    out = java.util.Arrays.copyOfRange(out, from, out.length);
                    status = 206;
                }
            } else {
                out = GSON.toJson(result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result))
                        .getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            JsonObject error = e.extra.deepCopy();
            error.addProperty("code", e.code);
            error.addProperty("msg", e.getMessage());
            out = GSON.toJson(error).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            JsonObject error = new JsonObject();
            error.addProperty("code", 500);
            error.addProperty("msg", String.valueOf(e));
            out = GSON.toJson(error).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Object dispatch(Call call) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(call.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(call.method)) {
                continue;
            }
            for (int i = 0; i < route.names.size(); i++) {
                call.params.put(route.names.get(i), decode(m.group(i + 1)));
            }
            return route.handler.handle(call);
        }
        throw new ApiError(pathKnown ? 405 : 404, pathKnown ? 405 : 404, "no route " + call.method + " " + call.path);
    }

    private static Call parse(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        call.path = path.startsWith("/api/") ? path.substring(5) : path.substring(1);
        parseForm(exchange.getRequestURI().getRawQuery(), call.query);
        exchange.getRequestHeaders().forEach((name, values) -> call.headers.put(name.toLowerCase(), values.get(0)));
        call.body = exchange.getRequestBody().readAllBytes();
        call.contentType = call.headers.getOrDefault("content-type", "");
        if (call.contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(call.body, StandardCharsets.UTF_8), call.form);
        } else if (call.contentType.startsWith("multipart/")) {
            parseMultipart(call);
        }
        return call;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** Text parts go to form, file parts (those with a filename) to files. */
    private static void parseMultipart(Call call) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(call.contentType);
        if (!b.find()) {
            return;
        }
        // ISO-8859-1 keeps one char per byte, so the parts' bytes survive the split.
        String all = new String(call.body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                call.files.put(name.group(1), bytes);
            } else {
                call.form.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
