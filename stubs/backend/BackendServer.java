/*
 * Serves HTTP on the loopback address and routes each request by path. Paths under /api/ have
 * their query, form fields and JSON body parsed into one request, which is answered under a lock
 * on the shared in-memory store and wrapped in a code/msg/data JSON envelope. All other paths act
 * as a small object store keyed by path. The headers of each API call are kept for later
 * inspection, and the SMS-code and credit helpers read or change the store under the same lock.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend: the JSON API under /api/ (every answer
 * {"code":200,"msg":"","data":...}; 401 token invalid, 409 already paid, 400/403/404 refusals),
 * with in-memory state that grows from the requests; an OSS-like object store for the Aliyun OSS
 * SDK (PUT of avatar/... and UGC/... keys, GET of any stored object at baseUrl + key, the URL the
 * app builds from the OSSDomain it is given); and fixed files such as files/sample.bin for the
 * download service. Listens on 127.0.0.1 only.
 */
public final class BackendServer {
    /** OssUploader's bucket; a path-style request puts it before the key. */
    private static final String BUCKET = "seltavo";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Store store = new Store();
    private final Api api = new Api(store, this);
    private volatile Map<String, String> lastHeaders = Collections.emptyMap();

    private BackendServer(HttpServer http) {
        this.http = http;
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        server.http.createContext("/", server::handle);
        server.http.setExecutor(server.pool);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The headers of the last /api/ request, looked up case-insensitively (e.g. "DL-Token"). */
    public Map<String, String> lastHeaders() {
        return lastHeaders;
    }

    /** The SMS code last sent to mobile (api/Open/verificationCode), or null. */
    public String smsCode(String mobile) {
        synchronized (store) {
            return store.smsCodes.get(mobile);
        }
    }

    /** Adds amount to the user's balance; answers the new balance, e.g. "12.50". */
    public String credit(String userId, double amount) {
        long hundredths = BigDecimal.valueOf(amount).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
        synchronized (store) {
            return api.credit(Integer.parseInt(userId.trim()), hundredths);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    private void handle(HttpExchange ex) {
        try {
            URI uri = ex.getRequestURI();
            // A target starting with "//" (the OSS SDK with an IP endpoint) parses as an authority.
            String path = (uri.getAuthority() != null ? "/" + uri.getAuthority() : "") + uri.getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/api/")) api(ex, path.substring(1), uri.getRawQuery(), body);
            else object(ex, path.replaceFirst("^/+", ""), body);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, String rawQuery, byte[] body) throws IOException {
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k, v.isEmpty() ? "" : v.get(0)));
        lastHeaders = Collections.unmodifiableMap(headers);
        Map<String, Object> answer = new LinkedHashMap<>();
        int status = 200;
        try {
            Map<String, String> query = query(rawQuery);
            boolean form = String.valueOf(headers.get("Content-Type")).startsWith("application/x-www-form-urlencoded");
            if (form) query.putAll(query(new String(body, StandardCharsets.UTF_8)));
            Api.Req req = new Api.Req(query, json(form ? new byte[0] : body), headers.get("DL-Token"));
            Object data;
            synchronized (store) {
                data = api.handle(ex.getRequestMethod(), path, req);
            }
            answer.put("code", 200);
            answer.put("msg", "");
            answer.put("data", data);
        } catch (Api.Failure f) {
            if (f instanceof Api.NoRoute) status = 404;
            answer.put("code", f.code);
            answer.put("msg", f.getMessage());
        }
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static JsonObject json(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement e = new JsonParser().parse(text);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (JsonParseException ignored) {
            // answered below
        }
        throw new Api.Failure(Api.BAD_REQUEST, "the body is not a JSON object");
    }

    /** OSS-like objects: PUT stores avatar/ and UGC/ keys (any credentials), GET serves any stored key. */
    private void object(HttpExchange ex, String key, byte[] body) throws IOException {
        if (key.startsWith(BUCKET + "/")) key = key.substring(BUCKET.length() + 1);
        String method = ex.getRequestMethod();
        // Unlike Aliyun OSS, which checks the request signature in the Authorization header before
        // storing, this PUT never looks at credentials. Only the key prefix decides between a 403
        // AccessDenied answer and storing the object.
        if (method.equals("PUT")) {
            if (!key.startsWith("avatar/") && !key.startsWith("UGC/")) {
                send(ex, 403, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>AccessDenied"
                        + "</Code><Message>Access denied</Message></Error>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            store.putObject(key, body, ex.getRequestHeaders().getFirst("Content-Type"));
            ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()).toUpperCase(Locale.ROOT));
            send(ex, 200, null, new byte[0]);
        } else if (method.equals("GET") && store.objects.containsKey(key)) {
            send(ex, 200, store.objectTypes.get(key), store.objects.get(key));
        } else {
            send(ex, 404, "text/plain", ("not found: " + key).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
