// Stand-in for the app's backend (stubs/server/backend): the HTTP server the app calls at R.string.IP_PORT.
package backend;

import backend.Call.Fail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * The replacement for the app's backend on 127.0.0.1. Every endpoint takes its
 * parameters from the query string and from an application/x-www-form-urlencoded body, and answers
 * {"isErr":"0","Message":"…","data":…}; a refused request has isErr = an error code (see {@link Db}).
 * /media/… serves the files of media/ and the uploaded avatars. Each server loads data.json afresh
 * and keeps its state in memory only.
 * <p>
 * data.json and media/ are read from the class path (backend/…) when they are there, else from the
 * folder named by the system property backend.dir, else from stubs/server/backend found upwards from
 * the working directory.
 */
public final class BackendServer {

    private final Db db;
    private final Map<String, Function<Call, Object>> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private volatile boolean log;

    private BackendServer(int port) throws IOException {
        byte[] json = read("data.json");
        if (json == null) {
            throw new IOException("backend/data.json is neither on the class path nor in -Dbackend.dir nor in stubs/server/backend");
        }
        JSONObject data = JSON.parseObject(new String(json, StandardCharsets.UTF_8), Feature.OrderedField);
        db = new Db(data, "http://127.0.0.1:" + port + "/media/upload/");
        AccountApi.routes(routes);
        StudyApi.routes(routes);
        QuestionApi.routes(routes);
        ClassApi.routes(routes);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with fresh data on 127.0.0.1:port (the app calls 18090). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The "version" object of data.json that /VersionInfo answers with; changes to it are served. */
    public JSONObject version() {
        return db.data.getJSONObject("version");
    }

    /** The avatar URL of the account with this phone, as stored now. */
    public String avatar(String phone) {
        synchronized (db) {
            return db.accounts.get(phone).avatar;
        }
    }

    /** The plan level ("0" common, "1" advanced) of the account with this phone. */
    public String level(String phone) {
        synchronized (db) {
            return db.accounts.get(phone).level;
        }
    }

    /** The referrer's code ("" when none) of the account with this phone. */
    public String referrer(String phone) {
        synchronized (db) {
            return db.accounts.get(phone).referrer;
        }
    }

    /** The feedback (opinions) sent so far, oldest first. */
    public List<JSONObject> opinions() {
        synchronized (db) {
            return new ArrayList<>(db.opinions);
        }
    }

    /** The start command's server: HTTP on 18090 and the avatar upload on 9950, logging each request. */
    public static void main(String[] args) {
        BackendServer server = start(18090);
        server.log = true;
        UploadServer.start(9950);
        System.out.println("Backend stand-in on http://127.0.0.1:18090, avatar upload on 127.0.0.1:9950");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/media/")) {
                media(ex, path.substring("/media/".length()));
                return;
            }
            // The help page, which the app loads from IP_PORT + "/help.html".
            if (path.equals("/help.html")) {
                media(ex, "help.html");
                return;
            }
            Function<Call, Object> route = routes.get(path);
            if (route == null) {
                send(ex, 404, "text/plain; charset=UTF-8", ("No endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            }
            JSONObject reply = new JSONObject(true);
            synchronized (db) {
                Call call = new Call(db, params);
                try {
                    Object data = route.apply(call);
                    reply.put("isErr", "0");
                    reply.put("Message", call.message);
                    reply.put("data", data);
                } catch (Fail f) {
                    reply.put("isErr", f.code);
                    reply.put("Message", f.getMessage());
                    reply.put("data", f.data == null ? new JSONObject() : f.data);
                }
            }
            if (log) {
                System.out.println(ex.getRequestMethod() + " " + path + " -> " + reply.get("isErr") + " " + reply.get("Message"));
            }
            byte[] body = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            send(ex, 200, "application/json; charset=UTF-8", body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Adds the pairs of "a=1&b=2" (URL-encoded UTF-8) to params. */
    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) {
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static void media(HttpExchange ex, String name) throws IOException {
        byte[] body = null;
        if (name.startsWith("upload/")) {
            Path p = UploadServer.file(name.substring("upload/".length()));
            body = p == null ? null : Files.readAllBytes(p);
        } else if (!name.contains("..")) {
            body = read("media/" + name);
        }
        if (body == null) {
            send(ex, 404, "text/plain; charset=UTF-8", ("No file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        Map<String, String> types = Map.of("png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg",
                "mp3", "audio/mpeg", "wav", "audio/wav", "mp4", "video/mp4", "html", "text/html; charset=UTF-8");
        send(ex, 200, types.getOrDefault(ext, "application/octet-stream"), body);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** A file of the backend folder (data.json, media/…), or null. */
    private static byte[] read(String name) throws IOException {
        String dir = System.getProperty("backend.dir");
        if (dir == null) {
            try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
                if (in != null) {
                    return in.readAllBytes();
                }
            }
            dir = sourceDir();
        }
        Path p = Paths.get(dir, name);
        return Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
    }

    private static String sourceDir() {
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            Path dir = p.resolve("stubs/server/backend");
            if (Files.isRegularFile(dir.resolve("data.json"))) {
                return dir.toString();
            }
        }
        return "stubs/server/backend";
    }
}
