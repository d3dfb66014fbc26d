/*
 * Requests flow from one context on "/" into serve(), which records "METHOD /path" in log and
 * answers /uploads/{id} straight from the uploads map. Any other request first has its query
 * string and body parsed into Call.params and Call.files: a multipart body is split on its
 * boundary, and any other non-empty body is read as a URL-encoded form. Its handler is then looked
 * up by the exact "METHOD path" key that on() stored. An ApiError becomes an HTTP 200 envelope
 * with its code; any other exception gives HTTP 500. The constructor registers every area's
 * handlers but does not listen until start() is called. Sessions map random cookie tokens to users
 * kept by phone, so signing in again with the same phone gives back the same User.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's server, which can't be had here: a small HTTP server on the JDK alone, on
 * 127.0.0.1, state in memory. Each area of the API installs its handlers (see install()); every answer
 * is the envelope the app's models parse, {code, message, data}, with the keys that some answers carry
 * beside them (Call.fields). A signed-in user is known by the
 * session cookie that registration sets; a call that needs one answers code 80001 without it.
 * Run it alone with `java -cp target/test-classes stubserver.StubServer [port]`.
 */
public class StubServer {
    public interface Handler {
        /** Returns the envelope's data, or throws ApiError. */
        Object handle(Call call) throws Exception;
    }

    /** An answer with a code other than 0. */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A signed-in user; each area keeps what it needs in data. */
    public static class User {
        public final String phone;
        public final int id;
        public final Map<String, Object> data = new ConcurrentHashMap<>();

        User(String phone, int id) {
            this.phone = phone;
            this.id = id;
        }
    }

    /** An uploaded file. */
    public static class Part {
        public final String fileName;
        public final byte[] bytes;

        public Part(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public class Call {
        public final String method;
        public final String path;
        public final Map<String, List<String>> params = new LinkedHashMap<>();
        public final Map<String, List<Part>> files = new LinkedHashMap<>();
        /** Keys the answer carries beside code, message and data (the app reads some answers whole). */
        public final Map<String, Object> fields = new LinkedHashMap<>();
        final HttpExchange exchange;

        Call(HttpExchange exchange) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
        }

        public String param(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public String param(String name, String fallback) {
            String value = param(name);
            return value == null ? fallback : value;
        }

        /** The named parameter, or ApiError 10001 when it is missing or empty. */
        public String required(String name) {
            String value = param(name);
            if (value == null || value.isEmpty()) throw new ApiError(10001, "缺少参数 " + name);
            return value;
        }

        /** The signed-in user, or ApiError 80001. */
        public User user() {
            User user = sessionUser(exchange);
            if (user == null) throw new ApiError(80001, "请先登录");
            return user;
        }

        /** The signed-in user, or null. */
        public User userOrNull() {
            return sessionUser(exchange);
        }

        /** Signs this phone in, creating its user on first use, and sets the session cookie. */
        public User signIn(String phone) {
            User user = users.computeIfAbsent(phone, p -> new User(p, nextId.incrementAndGet()));
            String token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, user);
            exchange.getResponseHeaders().add("Set-Cookie", SESSION + "=" + token + "; Path=/");
            return user;
        }

        public void signOut() {
            String token = sessionToken(exchange);
            if (token != null) sessions.remove(token);
            exchange.getResponseHeaders().add("Set-Cookie", SESSION + "=deleted; Path=/; Max-Age=0");
        }

        /** This server's own address, for links in answers. */
        public String host() {
            return "http://127.0.0.1:" + port();
        }
    }

    static final String SESSION = "PHPSESSID";

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** What the areas keep that belongs to no user (the version record, the share keys, ...). */
    public final Map<String, Object> data = new ConcurrentHashMap<>();
    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(10000);
    /** Uploaded files by attachment id, served at /uploads/{id}. */
    public final Map<Integer, Part> uploads = new ConcurrentHashMap<>();
    public final AtomicInteger nextUpload = new AtomicInteger(0);
    /** Requests seen, as "METHOD /path", for runs and tests to read. */
    public final List<String> log = new java.util.concurrent.CopyOnWriteArrayList<>();

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        install();
    }

    /** Each area of the API adds its handlers here. */
    private void install() {
        AppApi.install(this);
        UserApi.install(this);
        PetApi.install(this);
        AddressApi.install(this);
        MediaApi.install(this);
        MissionApi.install(this);
        IdentityApi.install(this);
    }

    public void on(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Stores an upload and returns its attachment id. */
    public int store(Part part) {
        int id = nextUpload.incrementAndGet();
        uploads.put(id, part);
        return id;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090).start();
        System.out.println("stand-in server on " + server.url());
    }

    private User sessionUser(HttpExchange exchange) {
        String token = sessionToken(exchange);
        return token == null ? null : sessions.get(token);
    }

    private static String sessionToken(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String pair : header.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(SESSION)) return kv[1];
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange);
            log.add(call.method + " " + call.path);
            if (call.path.startsWith("/uploads/")) {
                Part part = uploads.get(Integer.valueOf(call.path.substring("/uploads/".length())));
                if (part == null) send(exchange, 404, "text/plain", new byte[0]);
                else send(exchange, 200, "application/octet-stream", part.bytes);
                return;
            }
            readParams(call);
            Handler handler = routes.get(call.method + " " + call.path);
            if (handler == null) {
                send(exchange, 404, "application/json", json(envelope(404, "not found", null)));
                return;
            }
            Object data;
            try {
                data = handler.handle(call);
            } catch (ApiError e) {
                send(exchange, 200, "application/json", json(envelope(e.code, e.getMessage(), null)));
                return;
            }
            Map<String, Object> envelope = envelope(0, "success", data);
            envelope.putAll(call.fields);
            send(exchange, 200, "application/json", json(envelope));
        } catch (Exception e) {
            send(exchange, 500, "application/json", json(envelope(500, String.valueOf(e), null)));
        } finally {
            exchange.close();
        }
    }

    /** A map of the given keys and values, in order: map("id", 1, "name", "x"). */
    public static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("message", message);
        if (data != null) map.put("data", data);
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
    }

    private static void readParams(Call call) throws IOException {
        String query = call.exchange.getRequestURI().getRawQuery();
        if (query != null) addForm(call.params, query);
        byte[] body = readAll(call.exchange.getRequestBody());
        if (body.length == 0) return;
        String type = call.exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            readMultipart(call, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            addForm(call.params, new String(body, StandardCharsets.UTF_8));
        }
    }

    private static void addForm(Map<String, List<String>> params, String form) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            params.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
                    .add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static void readMultipart(Call call, byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;            // past the CRLF
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) return;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);   // less the CRLF before the delimiter
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name != null && fileName != null) {
                call.files.computeIfAbsent(name, k -> new ArrayList<>()).add(new Part(fileName, content));
            } else if (name != null) {
                call.params.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) at = headers.indexOf(";" + name + "=\"");
        if (at < 0) return null;
        int from = at + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** JSON text of maps, lists, arrays, strings, numbers, booleans and null. */
    public static byte[] json(Object value) {
        StringBuilder sb = new StringBuilder();
        write(sb, value);
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void write(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (value instanceof Collection || value instanceof Object[]) {
            sb.append('[');
            boolean first = true;
            for (Object item : value instanceof Object[] ? Arrays.asList((Object[]) value) : (Collection<?>) value) {
                if (!first) sb.append(',');
                first = false;
                write(sb, item);
            }
            sb.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            sb.append(value);
        } else {
            sb.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
