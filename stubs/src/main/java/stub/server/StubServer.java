/*
 * Every request passes through handle, which normalizes the path by collapsing repeated slashes
 * and dropping a trailing one. GETs are served from uploaded bytes, then stored pages, then
 * classpath resources matching images/name, and anything else gets a 404. Other methods run while
 * holding the server's lock. Uploads go to upload, which keeps the Filedata part under a fresh id;
 * any other path merges query and non-multipart body parameters and goes to the Api registered for
 * its first segment. That call runs after store.base is reset from the Host header. An unknown
 * segment still gets HTTP 200 with a failure JSON, while a thrown exception gets 500. reset
 * rebuilds the Store and the group table, and the test hooks share the same lock, so they never
 * interleave with a request.
 */
package stub.server;

// Stands in for the app's rental back end (its server can't be had): a small HTTP server on
// 127.0.0.1 answering the app's form-encoded POSTs with JSON {code, message, data} computed from
// state in memory (seeded from seed.json), taking image uploads and serving images and pages.
// Run: mvn -q -pl stubs compile exec:java [-Dserver.port=8090]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class StubServer {
    /** A handler for one group of paths; answers null for a path it doesn't know. */
    interface Api {
        Map<String, Object> answer(String path, Map<String, String> params);
    }

    static final String UPLOAD_PATH = "/upload/uploadImage";

    private final HttpServer http;
    private Store store;
    private Map<String, Api> groups;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        reset();
    }

    /** Starts a server on the port (0 = any free port); {@link #port()} tells which. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.getInteger("server.port", 8090));
        System.out.println("[stub server] listening on http://localhost:" + server.port() + "/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Drops all changes: state as the seed has it. */
    public synchronized void reset() {
        store = new Store("http://localhost:" + port() + "/");
        CustomerApi customer = new CustomerApi(store);
        MapApi map = new MapApi(store);
        OrderApi order = new OrderApi(store);
        PayApi pay = new PayApi(store);
        groups = new HashMap<>();
        for (String g : new String[]{"customer", "version", "sysSetting", "message", "customerFaultFeed", "integral", "sysGuide"}) groups.put(g, customer);
        for (String g : new String[]{"advertisement", "city", "vehicle", "carRental"}) groups.put(g, map);
        for (String g : new String[]{"order", "operation"}) groups.put(g, order);
        for (String g : new String[]{"consumption", "coupon", "customerInvoice"}) groups.put(g, pay);
    }

    /** The last SMS validate code sent to the mobile number (also printed on the console), or null. */
    public synchronized String lastCode(String mobile) {
        return store.sentCodes.get(mobile);
    }

    /** The payment provider's notice that the WeChat/Alipay/UnionPay payment orderSn was made. */
    public synchronized boolean notifyPaid(String orderSn) {
        return ((PayApi) groups.get("consumption")).settle(orderSn);
    }

    /** The back office changes a setting of the seed's config (e.g. iftakeImg "1": photos before unlocking). */
    public synchronized void setSetting(String key, String value) {
        store.config.put(key, value);
    }

    /** Moves the server's clock on, as if the minutes had passed. */
    public synchronized void advanceClock(long minutes) {
        store.clockOffset += minutes * 60000;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();   // "//order/x" parses as host "order", so the raw text is taken
            String raw = uri.getScheme() == null ? uri.toString().split("\\?")[0] : uri.getRawPath();
            String path = ("/" + URLDecoder.decode(raw, "UTF-8")).replaceAll("/+", "/").replaceAll("(.)/$", "$1");
            byte[] body = readAll(ex.getRequestBody());
            if (ex.getRequestMethod().equals("GET")) {
                byte[] file = file(path.substring(1));
                if (file == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, path.endsWith(".html") ? "text/html; charset=utf-8"
                            : path.endsWith(".png") ? "image/png" : "image/jpeg", file);
                }
                return;
            }
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, Object> reply;
            synchronized (this) {
                if (path.equals(UPLOAD_PATH)) {
                    reply = upload(type, body);
                } else {
                    String host = ex.getRequestHeaders().getFirst("Host");
                    store.base = "http://" + (host != null ? host : "localhost:" + port()) + "/";
                    Map<String, String> params = params(ex.getRequestURI().getRawQuery());
                    if (!type.startsWith("multipart/")) params.putAll(params(new String(body, StandardCharsets.UTF_8)));
                    Api api = groups.get(path.split("/")[1]);
                    reply = api == null ? null : api.answer(path, params);
                }
            }
            if (reply == null) reply = Store.fail("404", "no such path: " + path);
            send(ex, 200, "application/json; charset=utf-8", Store.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    Store.GSON.toJson(Store.fail("500", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized byte[] file(String relative) throws IOException {
        if (store.uploads.containsKey(relative)) return store.uploads.get(relative);
        if (store.pages.containsKey(relative)) return store.pages.get(relative).getBytes(StandardCharsets.UTF_8);
        if (!relative.matches("images/[\\w.-]+")) return null;
        InputStream in = StubServer.class.getResourceAsStream(relative);
        return in == null ? null : readAll(in);
    }

    /** Keeps the multipart field "Filedata" and answers its relative path. */
    private Map<String, Object> upload(String contentType, byte[] body) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) return Store.fail("10001", "没有上传文件");
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);   // one char per byte
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0 || !part.substring(0, headEnd).contains("name=\"Filedata\"")) continue;
            String data = part.substring(headEnd + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String relative = "upload/" + store.nextId() + ".jpg";
            store.uploads.put(relative, data.getBytes(StandardCharsets.ISO_8859_1));
            return Store.ok(Store.m("relativePath", relative));
        }
        return Store.fail("10001", "没有上传文件");
    }

    private static Map<String, String> params(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) return params;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
