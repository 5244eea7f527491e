/*
 * Stands in for the car-rental platform's server (the one that keeps users and orders and commands
 * the cars), which can't be had here: a small HTTP server on 127.0.0.1 that tests and the launcher
 * start in the same JVM. Endpoints answer by the app's relative path ("customer/login"); this file
 * holds the version reply, the signature check, the file store and the files shipped beside
 * start-data.json (pages/, images/, the new version's download in downloads/), Endpoints adds the rest.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import commonlibrary.utils.Md5Utils;
import commonlibrary.volley.RequestMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves the app's calls over HTTP on a loopback port the system picks, so baseUrl() is only known
 * after start(). Each request is tried in turn as an uploaded file under files/, then as a
 * classpath resource, then as a route, dropping leading path segments until one matches. A routed
 * request is parsed from its query and from a multipart, JSON or form body. It then passes the
 * token check before its endpoint runs, and the endpoint's JSON is sent with status 200. The
 * version route reads store, so store must be set before such a call; otherwise the call fails
 * with status 500.
 */
public class StandInBackend {
    public interface Endpoint {
        String handle(Request r) throws Exception;
    }

    /** One call: path relative to the address the app used, form/query fields, multipart files, headers. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        Request(String path) {
            this.path = path;
        }
    }

    /** What the server knows; tests read it to check what a job did. */
    public Store store;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> stored = new ConcurrentHashMap<>();
    private final AtomicInteger uploads = new AtomicInteger();
    private final Gson gson = new Gson();
    private HttpServer server;
    private ExecutorService executor;

    public static StandInBackend start() throws IOException {
        StandInBackend backend = new StandInBackend();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.executor = Executors.newCachedThreadPool();
        backend.server.setExecutor(backend.executor);
        backend.server.createContext("/", backend::serve);
        backend.route("version/channelClient", backend::version);
        backend.route("file/upload", backend::upload);
        Endpoints.register(backend);
        backend.server.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Answers path with e from now on; returns the endpoint that answered it before (null: none). */
    public Endpoint route(String path, Endpoint e) {
        return routes.put(path, e);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StandInBackend backend = start();
        System.out.println("stand-in backend at " + backend.baseUrl() + " (app.upgrade.url)");
        Thread.currentThread().join();
    }

    /** The newest version of the store's data; every address of the reply is this server. */
    private String version(Request r) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("versionCode", store.version.versionCode);
        data.put("versionName", store.version.versionName);
        data.put("instruction", store.version.instruction);
        data.put("isForced", store.version.isForced);
        data.put("businessInterfaceAddress", baseUrl());
        data.put("businessInterfaceAddress_ssl", baseUrl());
        data.put("fileInterfaceAddress", baseUrl() + "file/upload");
        data.put("uploadBluetoothDataUrl", baseUrl());
        data.put("innerBusinessInterfaceAddress_ssl", baseUrl());
        data.put("downloadUrl", baseUrl() + "downloads/app.apk");
        return reply("10000", "", data);
    }

    /** Keeps each uploaded file; it is served under files/<name>, and relativePath is "files/<name>". */
    private String upload(Request r) {
        if (r.files.isEmpty()) {
            return reply("10002", "没有上传文件", null);
        }
        String name = "upload-" + uploads.incrementAndGet();
        stored.put(name, r.files.values().iterator().next());
        return reply("10000", "", Collections.singletonMap("relativePath", "files/" + name));
    }

    private String reply(String code, String message, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        if (data != null) {
            body.put("data", data);
        }
        return gson.toJson(body);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.startsWith("files/")) {
                byte[] file = stored.get(path.substring("files/".length()));
                send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            byte[] shipped = shipped(path);
            if (shipped != null) {
                send(exchange, 200, path.endsWith(".html") ? "text/html; charset=UTF-8" : path.endsWith(".png") ? "image/png"
                        : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream", shipped);
                return;
            }
            // The app may call through any address ending in "/": drop leading segments until a route matches.
            while (!routes.containsKey(path) && path.contains("/")) {
                path = path.substring(path.indexOf('/') + 1);
            }
            Endpoint endpoint = routes.get(path);
            if (endpoint == null) {
                send(exchange, 404, "text/plain; charset=UTF-8", ("no route " + exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request request = parse(exchange, path);
            String body = signed(request) ? endpoint.handle(request) : reply("10001", "签名错误", null);
            send(exchange, 200, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A file shipped beside start-data.json in a folder (pages/, images/), or null. */
    private static byte[] shipped(String path) throws IOException {
        if (!path.contains("/") || path.contains("..")) {
            return null;
        }
        try (InputStream in = StandInBackend.class.getResourceAsStream(path)) {
            return in == null ? null : readAll(in);
        }
    }

    /**
     * A token, where one is sent, must be Md5Utils.signRequest(path, params) over the params the app
     * had put when it signed: some of the sent params (the app may put more after signing).
     */
    private static boolean signed(Request r) {
        String token = r.params.get("token");
        if (token == null) {
            return true;
        }
        List<String> keys = new ArrayList<>(r.params.keySet());
        keys.remove("token");
        int n = keys.size();
        for (int mask = (1 << n) - 1; mask >= 0 && (n <= 16 || mask == (1 << n) - 1); mask--) {
            RequestMap subset = new RequestMap();
            for (int i = 0; i < n; i++) {
                if ((mask & 1 << i) != 0) {
                    subset.put(keys.get(i), r.params.get(keys.get(i)));
                }
            }
            if (token.equals(Md5Utils.signRequest(r.path, subset))) {
                return true;
            }
        }
        return false;
    }

    private static Request parse(HttpExchange exchange, String path) throws IOException {
        Request request = new Request(path);
        for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(e.getKey(), e.getValue().get(0));
        }
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = request.headers.getOrDefault("Content-Type", "");
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), request);
        } else if (text.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : new Gson().fromJson(text, JsonObject.class).entrySet()) {
                request.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else {
            parseForm(text, request.params);
        }
        return request;
    }

    private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                request.files.put(name, content);
            } else {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
