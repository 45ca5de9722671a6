// Stands in for the company backend of the patrol app: its HTTP API on 127.0.0.1:8800 and its MQTT broker, answering from a JSON data file.
package patrolserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** The server: data store, sessions, HTTP routing, MQTT broker. Calls are served by AppApi, WorkOrders and WebApi. */
public class PatrolServer {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8800, MQTT_PORT = 1883;
    static final String BASE = "http://" + HOST + ":" + PORT;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** One HTTP call: its headers, body, the JSON body (empty object when none) and the session's user. */
    static class Req {
        com.sun.net.httpserver.Headers headers;
        byte[] body;
        JsonObject json = new JsonObject();
        JsonObject user;

        String header(String name) {
            return headers.getFirst(name);
        }

        int uid() {
            return i(user, "user_id");
        }

        int cid() {
            return user != null ? i(user, "company_id") : i(json, "company_id");
        }
    }

    private final JsonObject data;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    final AppApi app;
    final WorkOrders wo;
    private HttpServer http;
    private Server broker;
    private ScheduledExecutorService jobs;
    private ExecutorService workers;

    PatrolServer(JsonObject data) {
        this.data = data;
        for (Map.Entry<String, JsonElement> e : obj(data, "static_files").entrySet()) {
            files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        }
        app = new AppApi(this);
        wo = new WorkOrders(this);
        new WebApi(this);
    }

    /** Starts HTTP on 127.0.0.1:8800 and MQTT on 127.0.0.1:1883; the argument is a data file path or the data JSON itself. */
    public static PatrolServer start(String dataFileOrJson) throws IOException {
        String text = dataFileOrJson.trim().startsWith("{") ? dataFileOrJson
                : new String(Files.readAllBytes(Paths.get(dataFileOrJson)), StandardCharsets.UTF_8);
        PatrolServer s = new PatrolServer(new JsonParser().parse(text).getAsJsonObject());
        s.jobs = Executors.newSingleThreadScheduledExecutor();
        s.startBroker();
        s.http = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(s.workers = Executors.newCachedThreadPool());
        s.http.start();
        return s;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            workers.shutdownNow();
        }
        if (jobs != null) {
            jobs.shutdownNow();
        }
        if (broker != null) {
            broker.stopServer();
        }
    }

    /** The live data (read what the app sent: records, tracks, form_records, attendance_records, wo_records, media ...). Lock on it while reading. */
    public JsonObject data() {
        return data;
    }

    /** A stored file served under /static/ (path without the /static/ prefix), or null. */
    public byte[] file(String path) {
        return files.get(path);
    }

    /** Queues a message for a user (as MESSAGES_PULL delivers it) and announces it over MQTT. */
    public JsonObject sendMessage(int userId, String category, String title, String content) {
        synchronized (data) {
            return app.addMessage(userId, category, title, content);
        }
    }

    public static void main(String[] args) throws Exception {
        PatrolServer s = start(args.length > 0 ? args[0] : "stubs/server/data.json");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("patrol server on " + BASE + ", MQTT " + HOST + ":" + MQTT_PORT);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    void on(String path, boolean needsSession, Handler h) {
        routes.put(path, h);
        if (!needsSession) {
            open.add(path);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        String path = ex.getRequestURI().getPath();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/static/")) {
                out = files.get(path.substring(8));
            } else if (!routes.containsKey(path)) {
                out = null;
            } else {
                Req r = new Req();
                r.headers = ex.getRequestHeaders();
                r.body = body;
                synchronized (data) {
                    JsonElement j = parse(new String(body, StandardCharsets.UTF_8));
                    if (j.isJsonObject()) {
                        r.json = j.getAsJsonObject();
                    }
                    r.user = sessionUser(r.header("X-Session-Id"));
                    out = r.user == null && !open.contains(path) ? err(6, "session invalid, please log in again") : routes.get(path).handle(r);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = err(1, "server error: " + e);
        }
        byte[] bytes;
        String type;
        if (out == null) {
            bytes = ("not found: " + path).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        } else if (out instanceof byte[]) {
            bytes = (byte[]) out;
            type = Objects.toString(URLConnection.guessContentTypeFromName(path), "application/octet-stream");
        } else if (out instanceof String) {
            bytes = ((String) out).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            bytes = GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(out == null ? 404 : 200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---------------------------------------------------------------- sessions, users, files

    private JsonObject sessionUser(String sid) {
        Integer uid = sid == null ? null : sessions.get(sid);
        return uid == null ? null : find("users", "user_id", uid);
    }

    /** A new session for the user; the user's older sessions end (the app then gets code 6). */
    String newSession(int userId) {
        sessions.values().removeIf(v -> v == userId);
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, userId);
        return sid;
    }

    void endSession(String sid) {
        if (sid != null) {
            sessions.remove(sid);
        }
    }

    /** A user by login_id or user_name (the app's silent re-login sends the user_name), within a company when given. */
    JsonObject userByLogin(String login, JsonObject company) {
        for (JsonObject u : rows("users")) {
            if ((company == null || i(u, "company_id") == i(company, "company_id"))
                    && login != null && (login.equals(s(u, "login_id")) || login.equals(s(u, "user_name")))) {
                return u;
            }
        }
        return null;
    }

    JsonObject companyByName(String name) {
        for (JsonObject c : rows("companies")) {
            if (name != null && name.equalsIgnoreCase(s(c, "company_name"))) {
                return c;
            }
        }
        return null;
    }

    JsonObject company(int companyId) {
        return find("companies", "company_id", companyId);
    }

    void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    // ---------------------------------------------------------------- MQTT

    private void startBroker() throws IOException {
        Properties p = new Properties();
        p.setProperty("host", HOST);
        p.setProperty("port", String.valueOf(MQTT_PORT));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "false");
        p.setProperty("persistence_enabled", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(p), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "patrolserver";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage msg) {
                // a user's inbox topic is subscribed: announce messages still waiting for delivery
                String t = msg.getTopicFilter();
                if (t.startsWith("PSNVSXJ") && t.endsWith("/#")) {
                    int uid = num(t.substring(7, t.length() - 2));
                    jobs.schedule(() -> {
                        synchronized (data) {
                            app.announcePending(uid);
                        }
                    }, 500, TimeUnit.MILLISECONDS);
                }
            }
        }), null, (clientId, username, password) -> {
            synchronized (data) {
                JsonObject u = userByLogin(username, null);
                return u != null && password != null && Objects.equals(s(u, "password"), new String(password, StandardCharsets.UTF_8));
            }
        }, null);
    }

    /** Publishes an MqttBean payload to a topic (QoS 1), off the data lock. */
    void publish(String topic, JsonObject payload) {
        byte[] bytes = GSON.toJson(payload).getBytes(StandardCharsets.UTF_8);
        if (broker != null) {
            jobs.execute(() -> broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false)
                    .qos(MqttQoS.AT_LEAST_ONCE).payload(Unpooled.copiedBuffer(bytes)).build(), "patrolserver"));
        }
    }

    /** An MqttBean: data_category MESSAGE or WO, with custom.msg_uuid new each time. */
    static JsonObject mqttBean(String category, JsonObject user, String title, String summary, JsonObject custom) {
        custom.addProperty("msg_uuid", UUID.randomUUID().toString());
        custom.addProperty("createtime_utc", utcNow());
        custom.addProperty("title", title);
        custom.addProperty("summary", summary);
        return obj("data_category", category, "user_id", i(user, "user_id"), "company_id", i(user, "company_id"), "msg_id", 0,
                "msg_source_app", "patrol", "msg_title", title, "msg_summary", summary, "datetime", now(), "custom", custom);
    }

    // ---------------------------------------------------------------- data helpers

    JsonArray arr(String name) {
        if (!data.has(name) || !data.get(name).isJsonArray()) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    List<JsonObject> rows(String name) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(name)) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    /** Rows of a company (rows without company_id belong to every company). */
    List<JsonObject> rows(String name, int companyId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : rows(name)) {
            if (!o.has("company_id") || i(o, "company_id") == companyId) {
                l.add(o);
            }
        }
        return l;
    }

    JsonObject find(String name, String key, int id) {
        for (JsonObject o : rows(name)) {
            if (i(o, key) == id) {
                return o;
            }
        }
        return null;
    }

    JsonObject find(String name, int companyId, String key, int id) {
        JsonObject o = find(name, key, id);
        return o != null && (!o.has("company_id") || i(o, "company_id") == companyId) ? o : null;
    }

    int nextId(String name, String key) {
        int max = 0;
        for (JsonObject o : rows(name)) {
            max = Math.max(max, i(o, key));
        }
        return max + 1;
    }

    JsonObject add(String name, JsonObject o) {
        arr(name).add(o);
        return o;
    }

    void remove(String name, JsonObject o) {
        arr(name).remove(o);
    }

    /** Whether an upload package uuid was stored before (uploads are retried with the same uuid). */
    boolean seen(String packageUuid) {
        return packageUuid != null && arr("package_uuids").contains(new JsonPrimitive(packageUuid));
    }

    void remember(String packageUuid) {
        if (packageUuid != null) {
            arr("package_uuids").add(packageUuid);
        }
    }

    static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    static JsonArray list(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static int i(JsonObject o, String key) {
        try {
            return o == null || !o.has(key) || o.get(key).isJsonNull() ? 0 : o.get(key).getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static int num(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null
                : o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : GSON.toJson(o.get(key));
    }

    static boolean b(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() && o.get(key).getAsBoolean();
    }

    static List<Integer> ints(JsonObject o, String key) {
        List<Integer> l = new ArrayList<>();
        for (JsonElement e : list(o, key)) {
            l.add(e.getAsInt());
        }
        return l;
    }

    static boolean has(JsonObject o, String key, int id) {
        return ints(o, key).contains(id);
    }

    /** Builds an object from key/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            o.add((String) kv[k], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonArray jarr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object v : items) {
            a.add(v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return a;
    }

    static JsonElement parse(String text) {
        try {
            JsonElement e = new JsonParser().parse(text);
            return e == null ? JsonNull.INSTANCE : e;
        } catch (RuntimeException e) {
            return JsonNull.INSTANCE;
        }
    }

    /** A copy whose given keys hold JSON text, as the app's beans read them (structures in the data become strings). */
    static JsonObject text(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) {
            if (c.has(k) && !c.get(k).isJsonNull() && !c.get(k).isJsonPrimitive()) {
                c.addProperty(k, GSON.toJson(c.get(k)));
            }
        }
        return c;
    }

    /** The reverse of text(): string values holding a JSON array or object become structures. */
    static void structure(JsonObject o, String... keys) {
        for (String k : keys) {
            if (o.has(k) && o.get(k).isJsonPrimitive()) {
                JsonElement e = parse(o.get(k).getAsString());
                if (e.isJsonArray() || e.isJsonObject()) {
                    o.add(k, e);
                }
            }
        }
    }

    /** A success answer with the given key/value pairs. */
    static JsonObject ok(Object... kv) {
        JsonObject o = err(0, "ok");
        for (Map.Entry<String, JsonElement> e : obj(kv).entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    static JsonObject err(int code, String text) {
        return obj("error_code", code, "error_string", text, "msg", text);
    }

    static String now() {
        return LocalDateTime.now().format(DT);
    }

    static String utcNow() {
        return LocalDateTime.now(ZoneOffset.UTC).format(DT);
    }

    static String today() {
        return LocalDate.now().toString();
    }
}
