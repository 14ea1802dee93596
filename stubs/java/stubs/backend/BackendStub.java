// Stand-in for the door cloud's REST API, the app's account backend, the OSS object store and the door units' Wi-Fi `doors/open`: one JDK HttpServer, state in memory, seeded from stubs/backend/seed.json.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

/**
 * Answers, on 127.0.0.1:
 * <ul>
 *   <li>{@code /sdk/...}, {@code /sdkapi/...}: the SDK REST API, wrapped as {@code {"code":"0","message","desc","data"}};</li>
 *   <li>{@code /oem/v1/...}: the account API, wrapped as {@code {"code":"200","message","data"}};</li>
 *   <li>any other path: OSS objects, {@code //<key>} as the OSS client sends it for an IP endpoint, or path style
 *   {@code /<bucket>/<key>} (PUT stores, GET reads back; one object store whatever the bucket);</li>
 *   <li>on a second, https port: a door unit's {@code /doors/open}.</li>
 * </ul>
 * Every answer is worked out from the request and the in-memory state. {@code sign} is not checked.
 */
public final class BackendStub {

    private static final String SDK_OK = "0";
    private static final String OEM_OK = "200";
    // Business error codes (account API and SDK API share them).
    static final String E_PARAM = "40001";        // a required parameter is missing
    static final String E_LOGIN = "40002";        // wrong mobile number or password
    static final String E_GRAPH = "40003";        // wrong picture captcha
    static final String E_NO_USER = "40004";      // no such account / record
    static final String E_SMS = "40005";          // wrong or expired SMS captcha
    static final String E_OLD_PASSWORD = "40007"; // old password does not match
    static final String E_REGISTERED = "40011";   // mobile number already registered
    static final String E_APP = "40101";          // unknown appid or secret
    static final String E_NOT_OWNER = "40029";    // the user is not this room's owner / has no access
    static final String E_LIMIT = "40030";        // authorisation upper limit reached

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final File dir;
    private final JsonObject seed;

    private HttpServer http;
    private HttpsServer doorHttps;
    private SelfSignedKey doorKey;
    private ExecutorService pool;
    private int mqttPort;

    // ---- state ----
    private final List<JsonObject> accounts = new ArrayList<>();
    private final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    private final Map<String, JsonObject> doors = new LinkedHashMap<>();
    private final List<JsonObject> visitors = new ArrayList<>();
    private final List<JsonObject> notices = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> auths = new ArrayList<>();
    private final List<JsonObject> passwords = new ArrayList<>();
    private final Map<String, String[]> tokens = new HashMap<>();          // token -> {open_id or null, expiry ms}
    private final Map<String, String> aliases = new HashMap<>();           // user/door -> alias
    private final Map<String, List<String>> sortOrders = new HashMap<>();  // user/room -> door ids
    private final Map<String, String[]> userDisturb = new HashMap<>();     // user -> {disturb, call}
    private final Map<String, String[]> roomDisturb = new HashMap<>();     // user/room -> {disturb, call}
    private final Map<String, String[]> transfers = new HashMap<>();       // user/room -> {nation, mobile}
    private final Map<String, String> pushTokens = new HashMap<>();        // user -> device token
    private final Map<String, String> graphCodes = new HashMap<>();        // mobile -> picture captcha
    private final Map<String, String> smsCodes = new HashMap<>();          // mobile/service_type -> SMS captcha
    private final Map<String, byte[]> objects = new HashMap<>();           // OSS key -> bytes
    private final Map<String, String> objectTypes = new HashMap<>();       // OSS key -> content type
    private final List<String> openLog = new ArrayList<>();
    private int nextId = 100; // past the seed's ids (e.g. authorisation 90001)

    private BackendStub(File dir) throws IOException {
        this.dir = dir;
        this.seed = new JsonParser().parse(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("accounts")) accounts.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("rooms")) rooms.put(s(e.getAsJsonObject(), "room_number_id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("doors")) doors.put(s(e.getAsJsonObject(), "door_id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("notices")) notices.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("auths")) auths.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("visitors")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            putObject(s(v, "key"), Files.readAllBytes(new File(dir, s(v, "photo")).toPath()), "image/png");
            visitors.add(v);
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            JsonArray photos = new JsonArray();
            if (m.has("photo")) {
                putObject(s(m, "key"), Files.readAllBytes(new File(dir, s(m, "photo")).toPath()), "image/png");
                photos.add(s(m, "key"));
            }
            m.add("photos_name", photos);
            messages.add(m);
        }
    }

    // ------------------------------------------------------------------ start / stop

    /** Starts the stand-in on 127.0.0.1:port (0 = a free port); init_user_info hands out the broker started by LocalBroker, else 1883. */
    public static BackendStub start(int port) throws Exception {
        int broker = LocalBroker.runningPort();
        return start(port, broker > 0 ? broker : 1883);
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = a free port), handing out mqttPort as the broker's port. */
    public static BackendStub start(int port, int mqttPort) throws Exception {
        BackendStub stub = new BackendStub(new File(System.getProperty("backend.dir", "stubs/backend")));
        stub.mqttPort = mqttPort;
        stub.pool = Executors.newCachedThreadPool();
        stub.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.http.createContext("/", stub::handle);
        stub.http.setExecutor(stub.pool);
        stub.http.start();
        stub.doorKey = new SelfSignedKey();
        stub.doorHttps = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        stub.doorHttps.setHttpsConfigurator(new HttpsConfigurator(stub.doorKey.serverContext()));
        stub.doorHttps.createContext("/", stub::handleDoor);
        stub.doorHttps.setExecutor(stub.pool);
        stub.doorHttps.start();
        return stub;
    }

    private static BackendStub shared;
    private static LocalBroker sharedBroker;

    /** One stand-in per JVM, with a local broker, started on first use (for tests that only read or add their own data). */
    public static synchronized BackendStub shared() throws Exception {
        if (shared == null) {
            int broker = LocalBroker.runningPort();
            if (broker <= 0) {
                sharedBroker = LocalBroker.start();
                broker = sharedBroker.port();
            }
            shared = start(0, broker);
        }
        return shared;
    }

    /** The broker shared() started for itself (null when it took one that was already running). */
    public static synchronized LocalBroker sharedBroker() {
        return sharedBroker;
    }

    public void stop() {
        http.stop(0);
        doorHttps.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Port of the door unit's https endpoint. */
    public int doorPort() {
        return doorHttps.getAddress().getPort();
    }

    /** SDK REST API base (host root: one path of the API is absolute). */
    public String sdkBase() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Account API base (OEMConfig project URL). */
    public String oemBase() {
        return "http://127.0.0.1:" + port() + "/oem/";
    }

    /** OSS endpoint. */
    public String ossEndpoint() {
        return "http://127.0.0.1:" + port();
    }

    /** The door unit's gateway as the Wi-Fi client writes it: "host:port/". */
    public String doorGateway() {
        return "127.0.0.1:" + doorPort() + "/";
    }

    /** Makes this JVM's HttpsURLConnection trust the door unit's certificate (a device that trusts the door unit). */
    public void trustDoorUnit() throws Exception {
        HttpsURLConnection.setDefaultSSLSocketFactory(doorKey.clientContext().getSocketFactory());
    }

    /** Publishes a new app version (as the release console would): version/check answers it from now on. */
    public synchronized void publishVersion(String sdkAppId, String version, String level) {
        JsonObject v = seed.getAsJsonObject("versions").getAsJsonObject(sdkAppId);
        v.addProperty("version", version);
        v.addProperty("level", level);
    }

    /** The SMS captcha last "sent" to a mobile number for a service type (1 register, 2 forgotten password), or null. */
    public synchronized String sentSms(String mobile, String serviceType) {
        return smsCodes.get(mobile + "/" + serviceType);
    }

    /** The device token push_binding last bound for a user, or null. */
    public synchronized String pushToken(String userId) {
        return pushTokens.get(userId);
    }

    /** Doors the cloud or a door unit opened, oldest first ("door_id by user_id via app|wifi"). */
    public synchronized List<String> openLog() {
        return new ArrayList<>(openLog);
    }

    /** Runs the stand-in and a local broker: args [port [mqttPort]]; a missing mqttPort starts moquette on a free port. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int mqtt = args.length > 1 ? Integer.parseInt(args[1]) : LocalBroker.start().port();
        BackendStub stub = start(port, mqtt);
        System.out.println("backend stand-in: sdk " + stub.sdkBase() + " oem " + stub.oemBase() + " oss "
                + stub.ossEndpoint() + " door https://" + stub.doorGateway() + " mqtt tcp://127.0.0.1:" + mqtt);
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ dispatch

    /** A business error: HTTP 200 with this code and message. */
    private static final class Fail extends Exception {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An HTTP-level refusal (426 = token no longer valid). */
    private static final class Status extends Exception {
        final int status;

        Status(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath();
        if (uri.getScheme() == null && uri.getRawAuthority() != null) {
            // request target "//key": the OSS client with an IP endpoint puts no bucket in the path
            path = "//" + uri.getAuthority() + (path == null ? "" : path);
        }
        if (Boolean.getBoolean("backend.log")) {
            System.out.println("[backend stand-in] " + ex.getRequestMethod() + " " + path);
        }
        try {
            if (path.startsWith("/oem/")) {
                Map<String, String> p = params(ex);
                JsonObject out = new JsonObject();
                try {
                    JsonElement data;
                    synchronized (this) {
                        data = oem(path.substring("/oem/".length()), p);
                    }
                    out.addProperty("code", OEM_OK);
                    out.addProperty("message", "success");
                    out.add("data", data);
                } catch (Fail f) {
                    out.addProperty("code", f.code);
                    out.addProperty("message", f.getMessage());
                } catch (Status st) {
                    send(ex, st.status, "text/plain;charset=utf-8", st.getMessage().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                send(ex, 200, "application/json;charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/sdk/") || path.startsWith("/sdkapi/")) {
                Map<String, String> p = params(ex);
                JsonObject out = new JsonObject();
                try {
                    JsonElement data;
                    synchronized (this) {
                        data = sdk(path.substring(1), p);
                    }
                    out.addProperty("code", SDK_OK);
                    out.addProperty("message", "success");
                    out.addProperty("desc", "success");
                    out.add("data", data);
                    send(ex, 200, "application/json;charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
                } catch (Fail f) {
                    out.addProperty("code", f.code);
                    out.addProperty("message", f.getMessage());
                    out.addProperty("desc", f.getMessage());
                    out.add("data", new JsonArray());
                    send(ex, 200, "application/json;charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
                } catch (Status st) {
                    out.addProperty("code", st.status == 426 ? "40426" : String.valueOf(st.status));
                    out.addProperty("message", st.getMessage());
                    out.add("data", new JsonArray());
                    send(ex, st.status, "application/json;charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
                }
            } else {
                oss(ex, path);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ------------------------------------------------------------------ account API

    private JsonElement oem(String path, Map<String, String> p) throws Fail, Status {
        switch (path) {
            case "v1/captcha/graph": {
                String mobile = need(p, "mobile_no");
                String code = randomCode("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 4);
                graphCodes.put(mobile, code);
                return obj("graph_code", code);
            }
            case "v1/captcha/sms": {
                String mobile = need(p, "mobile_no");
                String type = need(p, "service_type");
                String graph = graphCodes.remove(mobile); // one answer per picture code
                if (graph == null || !graph.equalsIgnoreCase(p.get("graph_code"))) {
                    throw new Fail(E_GRAPH, "Wrong picture code");
                }
                JsonObject acc = account(p.get("nation_code"), mobile);
                if ("1".equals(type) && acc != null) {
                    throw new Fail(E_REGISTERED, "This mobile number is already registered");
                }
                if (!"1".equals(type) && acc == null) {
                    throw new Fail(E_NO_USER, "This mobile number is not registered");
                }
                String sms = randomCode("0123456789", 6);
                smsCodes.put(mobile + "/" + type, sms);
                System.out.println("[backend stand-in] SMS to +" + p.get("nation_code") + " " + mobile + ": " + sms);
                return new JsonArray();
            }
            case "v1/user/register": {
                String mobile = need(p, "mobile_no");
                String password = need(p, "password");
                checkSms(mobile, "1", p.get("sms_captcha"));
                if (account(p.get("nation_code"), mobile) != null) {
                    throw new Fail(E_REGISTERED, "This mobile number is already registered");
                }
                JsonObject acc = new JsonObject();
                String userId = String.valueOf(20000 + nextId++);
                acc.addProperty("nation_code", p.getOrDefault("nation_code", "86"));
                acc.addProperty("mobile_no", mobile);
                acc.addProperty("password", password);
                acc.addProperty("open_id", "oid-" + randomCode("0123456789abcdef", 8));
                acc.addProperty("user_id", userId);
                acc.addProperty("sip_no", "60" + userId);
                acc.addProperty("sip_password", randomCode("abcdefghijkmnpqrstuvwxyz23456789", 10));
                acc.add("rooms", new JsonObject());
                accounts.add(acc);
                return obj("open_id", s(acc, "open_id"));
            }
            case "v1/user/login": {
                JsonObject acc = account(p.get("nation_code"), need(p, "mobile_no"));
                if (acc == null || !s(acc, "password").equals(p.get("password"))) {
                    throw new Fail(E_LOGIN, "Wrong mobile number or password");
                }
                return obj("open_id", s(acc, "open_id"));
            }
            case "v1/user/forget_password": {
                String mobile = need(p, "mobile_no");
                String password = need(p, "password");
                JsonObject acc = account(p.get("nation_code"), mobile);
                if (acc == null) {
                    throw new Fail(E_NO_USER, "This mobile number is not registered");
                }
                checkSms(mobile, "2", p.get("sms_captcha"));
                acc.addProperty("password", password);
                return new JsonArray();
            }
            case "v1/user/change_password": {
                JsonObject acc = byOpenId(need(p, "open_id"));
                if (acc == null) {
                    throw new Fail(E_NO_USER, "No such user");
                }
                if (!s(acc, "password").equals(p.get("old_password"))) {
                    throw new Fail(E_OLD_PASSWORD, "Wrong old password");
                }
                acc.addProperty("password", need(p, "new_password"));
                return new JsonArray();
            }
            case "v1/version/check": {
                JsonObject versions = seed.getAsJsonObject("versions");
                String app = need(p, "sdk_app_id");
                if (!versions.has(app)) {
                    throw new Fail(E_NO_USER, "Unknown app");
                }
                JsonObject v = versions.getAsJsonObject(app).deepCopy();
                v.addProperty("download_url", s(v, "download_url").replace("{base}", sdkBase()));
                return v;
            }
            case "v1/weather/city": {
                String depId = p.get("city_id");
                JsonObject door = doorByGuid(p.get("door_device_guid"));
                if (door != null) {
                    depId = depOfDoor(s(door, "door_id"));
                }
                JsonObject weather = seed.getAsJsonObject("weather");
                if (depId == null || !weather.has(depId)) {
                    throw new Fail(E_NO_USER, "No weather for this area");
                }
                return weather.getAsJsonObject(depId);
            }
            default:
                throw new Status(404, "no such path: " + path);
        }
    }

    private void checkSms(String mobile, String type, String code) throws Fail {
        String sent = smsCodes.get(mobile + "/" + type);
        if (sent == null || !sent.equals(code)) {
            throw new Fail(E_SMS, "Wrong SMS code");
        }
        smsCodes.remove(mobile + "/" + type);
    }

    // ------------------------------------------------------------------ SDK API

    private JsonElement sdk(String path, Map<String, String> p) throws Fail, Status {
        if (path.equals("sdk/v2/token")) {
            JsonObject app = seed.getAsJsonObject("app");
            if (!s(app, "appid").equals(p.get("appid")) || !s(app, "secret").equals(p.get("secret"))) {
                throw new Fail(E_APP, "Wrong appid or secret");
            }
            String token = randomCode("0123456789abcdef", 32);
            int expires = app.get("token_expires_in").getAsInt();
            tokens.put(token, new String[]{null, String.valueOf(System.currentTimeMillis() + expires * 1000L)});
            byte[] signKey = new byte[32];
            random.nextBytes(signKey);
            JsonObject t = obj("token", token);
            t.addProperty("sign_key", Base64.getEncoder().encodeToString(signKey));
            t.addProperty("expires_in", String.valueOf(expires));
            return t;
        }
        String[] token = tokens.get(p.get("token"));
        if (token == null || Long.parseLong(token[1]) < System.currentTimeMillis()) {
            throw new Status(426, "Login expired");
        }
        if (path.equals("sdk/v1/aliyun_tokens")) {
            JsonObject cred = new JsonObject();
            cred.addProperty("AccessKeyId", "STS." + randomCode("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789", 16));
            cred.addProperty("AccessKeySecret", randomCode("abcdefghijklmnopqrstuvwxyz0123456789", 30));
            cred.addProperty("SecurityToken", randomCode("abcdefghijklmnopqrstuvwxyz0123456789", 40));
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            cred.addProperty("Expiration", iso.format(new Date(System.currentTimeMillis() + 3600_000L)));
            JsonObject tok = new JsonObject();
            tok.add("Credentials", cred);
            JsonObject data = new JsonObject();
            data.add("token", tok);
            data.add("remote_directory", seed.getAsJsonObject("remote_directory"));
            return data;
        }
        if (path.equals("sdkapi/v1/user/init_user_info")) {
            JsonObject acc = p.get("open_id") != null ? byOpenId(p.get("open_id"))
                    : account(p.get("nation_code"), p.get("mobile_no"));
            if (acc == null) {
                throw new Fail(E_NO_USER, "No such user");
            }
            token[0] = s(acc, "open_id");
            JsonObject sip = seed.getAsJsonObject("sip");
            JsonObject info = new JsonObject();
            info.addProperty("sip_no", s(acc, "sip_no"));
            info.addProperty("sip_password", s(acc, "sip_password"));
            for (String k : new String[]{"sip_domain", "ice", "rtcp_fb", "tls_port", "tcp_port", "udp_port", "app_name"}) {
                info.addProperty(k, s(sip, k));
            }
            info.addProperty("mqtt_host", "127.0.0.1");
            info.addProperty("mqtt_port", String.valueOf(mqttPort));
            info.addProperty("user_id", s(acc, "user_id"));
            info.addProperty("open_id", s(acc, "open_id"));
            info.addProperty("id_card_api_key", "");
            info.addProperty("id_card_api_secret", "");
            JsonArray topics = new JsonArray();
            topics.add("app/user_id/" + s(acc, "user_id"));
            for (JsonObject room : roomsOf(acc)) {
                topics.add("app/room_id/" + s(room, "room_number_id"));
            }
            info.add("topic", topics);
            return info;
        }
        JsonObject user = token[0] != null ? byOpenId(token[0]) : byOpenId(p.get("open_id"));
        if (user == null) {
            throw new Fail(E_NO_USER, "No such user");
        }
        String uid = s(user, "user_id");
        switch (path) {
            case "sdkapi/v1/user/user_quit":
                token[0] = null;
                return new JsonArray();
            case "sdkapi/v1/device/push_binding":
                pushTokens.put(uid, need(p, "device_token"));
                return new JsonArray();
            case "sdkapi/v1/estate/room": {
                JsonArray out = new JsonArray();
                for (JsonObject r : roomsOf(user)) out.add(r);
                return out;
            }
            case "sdkapi/v2/keypackage/key_list": {
                String roomId = need(p, "room_numer_id");
                JsonObject room = roomOf(user, roomId);
                JsonArray list = new JsonArray();
                for (String doorId : doorOrder(uid, roomId)) {
                    JsonObject d = doors.get(doorId).deepCopy();
                    d.addProperty("door_alias", aliases.getOrDefault(uid + "/" + doorId, ""));
                    d.addProperty("roomId", roomId);
                    list.add(d);
                }
                JsonObject data = obj("is_bluetooth", s(rooms.get(s(room, "room_number_id")), "is_bluetooth"));
                data.add("list", list);
                return data;
            }
            case "sdkapi/v1/keypackage/custom_keyname": {
                String doorId = need(p, "door_id");
                if (!userHasDoor(user, doorId)) {
                    throw new Fail(E_NOT_OWNER, "No access to this door");
                }
                aliases.put(uid + "/" + doorId, p.getOrDefault("alias", ""));
                return new JsonArray();
            }
            case "sdkapi/v1/keypackage/key_sortset": {
                String roomId = need(p, "room_number_id");
                roomOf(user, roomId);
                List<String> roomDoors = doorIds(roomId);
                List<String> order = new ArrayList<>();
                for (String id : need(p, "door_id").split(",")) {
                    id = id.trim();
                    if (!roomDoors.contains(id)) {
                        throw new Fail(E_PARAM, "Door not in this room: " + id);
                    }
                    if (!order.contains(id)) order.add(id);
                }
                sortOrders.put(uid + "/" + roomId, order);
                return new JsonArray();
            }
            case "sdkapi/v1/door/app_open": {
                String roomId = need(p, "room_id");
                String doorId = need(p, "door_id");
                roomOf(user, roomId);
                if (!doorIds(roomId).contains(doorId)) {
                    throw new Fail(E_NOT_OWNER, "No access to this door");
                }
                openLog.add(doorId + " by " + uid + " via app");
                return new JsonArray();
            }
            case "sdkapi/v1/visitor/room_visitors": {
                String roomId = need(p, "room_id");
                roomOf(user, roomId);
                String type = p.getOrDefault("open_type", "0");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject v : visitors) {
                    if (s(v, "room_id").equals(roomId) && ("0".equals(type) || type.equals(s(v, "open_type")))) {
                        JsonObject o = new JsonObject();
                        for (String k : new String[]{"date", "time", "open_type", "open_type_info", "description"}) {
                            o.addProperty(k, s(v, k));
                        }
                        o.addProperty("thumbnail_url", s(v, "key"));
                        o.addProperty("img_url", s(v, "key"));
                        found.add(o);
                    }
                }
                found.sort((a, b) -> (s(b, "date") + s(b, "time")).compareTo(s(a, "date") + s(a, "time")));
                return array(page(found, p));
            }
            case "sdkapi/v1/message/notice": {
                List<String> deps = new ArrayList<>();
                for (JsonObject r : roomsOf(user)) deps.add(s(r, "dep_id"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject n : notices) {
                    if (deps.contains(s(n, "dep_id"))) found.add(n);
                }
                found.sort((a, b) -> s(b, "add_time").compareTo(s(a, "add_time")));
                return array(page(found, p));
            }
            case "sdkapi/v1/message/notice_detail": {
                String id = need(p, "notice_id");
                for (JsonObject r : roomsOf(user)) {
                    for (JsonObject n : notices) {
                        if (s(n, "notice_id").equals(id) && s(n, "dep_id").equals(s(r, "dep_id"))) {
                            JsonObject d = new JsonObject();
                            for (String k : new String[]{"title", "add_time", "publisher", "is_urgent", "content", "content_remark"}) {
                                d.addProperty(k, s(n, k));
                            }
                            return d;
                        }
                    }
                }
                throw new Fail(E_NO_USER, "No such notice");
            }
            case "sdkapi/v1/property/publish_message": {
                String roomId = need(p, "room_id");
                JsonObject room = roomOf(user, roomId);
                String content = p.getOrDefault("content", "");
                JsonArray photos = new JsonArray();
                for (String key : p.getOrDefault("images_name", "").split(",")) {
                    if (!key.trim().isEmpty()) photos.add(key.trim());
                }
                if (content.isEmpty() && photos.size() == 0) need(p, "content");
                JsonObject m = new JsonObject();
                m.addProperty("user_id", uid);
                m.addProperty("room_id", roomId);
                m.addProperty("dep_id", s(room, "dep_id"));
                m.addProperty("content", content);
                m.addProperty("tag_type", p.getOrDefault("tag_type", "0"));
                m.addProperty("create_time", now());
                m.add("photos_name", photos);
                messages.add(m);
                return new JsonArray();
            }
            case "sdkapi/v1/property/message_list": {
                String dep = need(p, "dep_id");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject m : messages) {
                    if (s(m, "user_id").equals(uid) && s(m, "dep_id").equals(dep)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("content", s(m, "content"));
                        o.addProperty("create_time", s(m, "create_time"));
                        o.add("photos_name", m.get("photos_name"));
                        found.add(o);
                    }
                }
                found.sort((a, b) -> s(b, "create_time").compareTo(s(a, "create_time")));
                return array(page(found, p));
            }
            case "sdkapi/v1/auth/lists": {
                String roomId = need(p, "room_id");
                ownerOf(user, roomId);
                List<JsonObject> found = authsOf(roomId);
                JsonObject data = new JsonObject();
                data.addProperty("auth_list_number", String.valueOf(found.size()));
                data.addProperty("upper_limit", String.valueOf(seed.get("auth_upper_limit").getAsInt()));
                JsonArray list = new JsonArray();
                for (JsonObject a : page(found, p)) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"auth_user_id", "auth_user_name", "auth_user_mobile", "begin_time", "end_time", "auth_type", "nation_code"}) {
                        o.addProperty(k, s(a, k));
                    }
                    o.addProperty("auth_type_info", authTypeName(s(a, "auth_type")));
                    list.add(o);
                }
                data.add("list", list);
                return data;
            }
            case "sdkapi/v1/auth/add": {
                String roomId = need(p, "room_id");
                ownerOf(user, roomId);
                String mobile = need(p, "auth_mobile");
                List<JsonObject> existing = authsOf(roomId);
                if (existing.size() >= seed.get("auth_upper_limit").getAsInt()) {
                    throw new Fail(E_LIMIT, "Authorisation limit reached");
                }
                for (JsonObject a : existing) {
                    if (s(a, "auth_user_mobile").equals(mobile)) {
                        throw new Fail(E_REGISTERED, "This mobile number is already authorised");
                    }
                }
                JsonObject a = new JsonObject();
                a.addProperty("room_id", roomId);
                a.addProperty("auth_user_id", String.valueOf(90000 + nextId++));
                a.addProperty("auth_user_name", need(p, "name"));
                a.addProperty("auth_user_mobile", mobile);
                a.addProperty("nation_code", p.getOrDefault("nation_code", "86"));
                a.addProperty("auth_type", need(p, "auth_type"));
                a.addProperty("begin_time", p.getOrDefault("begin_time", ""));
                a.addProperty("end_time", p.getOrDefault("end_time", ""));
                auths.add(a);
                return new JsonArray();
            }
            case "sdkapi/v1/auth/modify": {
                JsonObject a = auth(user, need(p, "room_id"), need(p, "auth_user_id"));
                for (String k : new String[]{"auth_type", "begin_time", "end_time"}) {
                    if (p.containsKey(k)) a.addProperty(k, p.get(k));
                }
                if (p.containsKey("name")) a.addProperty("auth_user_name", p.get("name"));
                return new JsonArray();
            }
            case "sdkapi/v1/auth/delete": {
                auths.remove(auth(user, need(p, "room_id"), need(p, "auth_user_id")));
                return new JsonArray();
            }
            case "sdkapi/v1/auth/stop": {
                String roomId = need(p, "room_id");
                ownerOf(user, roomId);
                auths.removeAll(authsOf(roomId));
                return new JsonArray();
            }
            case "sdkapi/v1/call/disturb_info": {
                String[] all = userDisturb.getOrDefault(uid, new String[]{"0", "0"});
                JsonObject data = new JsonObject();
                data.addProperty("app_status", all[0]);
                data.addProperty("call_status", all[1]);
                JsonArray list = new JsonArray();
                for (JsonObject r : roomsOf(user)) {
                    String roomId = s(r, "room_number_id");
                    String[] rd = roomDisturb.getOrDefault(uid + "/" + roomId, new String[]{"0", "0"});
                    JsonObject o = obj("room_id", roomId);
                    o.addProperty("app_status", rd[0]);
                    o.addProperty("call_status", rd[1]);
                    list.add(o);
                }
                data.add("room_disturb_list", list);
                return data;
            }
            case "sdkapi/v1/call/onekey_disturb": {
                String[] v = {status(p, "disturb_status", "0", "1"), status(p, "call_status", "0", "1")};
                userDisturb.put(uid, v);
                JsonObject data = obj("disturb_status", v[0]);
                data.addProperty("call_status", v[1]);
                return data;
            }
            case "sdkapi/v1/call/room_disturb": {
                String roomId = need(p, "room_id");
                roomOf(user, roomId);
                String[] v = {status(p, "disturb_status", "0", "1", "2"), status(p, "call_status", "0", "1", "2")};
                roomDisturb.put(uid + "/" + roomId, v);
                JsonObject data = obj("disturb_status", v[0]);
                data.addProperty("call_status", v[1]);
                return data;
            }
            case "sdkapi/v1/calltransfer/number": {
                String roomId = need(p, "room_id");
                JsonObject room = roomOf(user, roomId);
                String[] t = transfers.getOrDefault(uid + "/" + roomId, new String[]{"86", ""});
                JsonObject data = obj("nation_code", t[0]);
                data.addProperty("transfer_mobile", t[1]);
                data.addProperty("set_permission", "0".equals(s(room, "autu_type")) ? "1" : "0");
                return data;
            }
            case "sdkapi/v1/calltransfer/number_set": {
                String roomId = need(p, "room_id");
                ownerOf(user, roomId);
                transfers.put(uid + "/" + roomId, new String[]{p.getOrDefault("nation_code", "86"), p.getOrDefault("mobile", "")});
                return new JsonArray();
            }
            case "sdkapi/v1/calltransfer/number_list":
                return obj("numbers", s(seed, "call_transfer_numbers"));
            case "sdkapi/v1/door/app_password": {
                String roomId = need(p, "room_id");
                roomOf(user, roomId);
                long nowMs = System.currentTimeMillis();
                JsonObject pw = new JsonObject();
                pw.addProperty("password_id", String.valueOf(70000 + nextId++));
                pw.addProperty("user_id", uid);
                pw.addProperty("room_id", roomId);
                pw.addProperty("password", randomCode("0123456789", 6));
                pw.addProperty("apply_time", format(nowMs));
                pw.addProperty("expires_at", nowMs + 24 * 3600_000L);
                pw.addProperty("expired_time", format(nowMs + 24 * 3600_000L));
                pw.add("used", new JsonObject());
                passwords.add(pw);
                JsonObject data = obj("password", s(pw, "password"));
                data.addProperty("expired_time", s(pw, "expired_time"));
                JsonArray list = new JsonArray();
                for (String doorId : doorIds(roomId)) {
                    JsonObject d = obj("door_guid", s(doors.get(doorId), "door_guid"));
                    d.addProperty("status", "0");
                    list.add(d);
                }
                data.add("list", list);
                return data;
            }
            case "sdkapi/v1/door/password_list": {
                String roomId = need(p, "room_id");
                roomOf(user, roomId);
                JsonArray out = new JsonArray();
                for (int i = passwords.size() - 1; i >= 0; i--) {
                    JsonObject pw = passwords.get(i);
                    if (s(pw, "user_id").equals(uid) && s(pw, "room_id").equals(roomId)) {
                        String st = passwordStatus(pw);
                        JsonObject o = obj("password_id", s(pw, "password_id"));
                        o.addProperty("password", s(pw, "password"));
                        o.addProperty("apply_time", s(pw, "apply_time"));
                        o.addProperty("status", st);
                        o.addProperty("message", "0".equals(st) ? "Unused" : "1".equals(st) ? "Used" : "Expired");
                        out.add(o);
                    }
                }
                return out;
            }
            case "sdkapi/v1/door/password_detail": {
                String roomId = need(p, "room_id");
                String id = need(p, "password_id");
                for (JsonObject pw : passwords) {
                    if (s(pw, "password_id").equals(id) && s(pw, "user_id").equals(uid) && s(pw, "room_id").equals(roomId)) {
                        JsonObject data = obj("password", s(pw, "password"));
                        data.addProperty("apply_time", s(pw, "apply_time"));
                        JsonArray list = new JsonArray();
                        JsonObject used = pw.getAsJsonObject("used");
                        for (String doorId : doorIds(roomId)) {
                            String guid = s(doors.get(doorId), "door_guid");
                            JsonObject d = obj("door_guid", guid);
                            d.addProperty("status", used.has(guid) ? "1" : "0");
                            d.addProperty("use_time", used.has(guid) ? used.get(guid).getAsString() : "");
                            list.add(d);
                        }
                        data.add("list", list);
                        return data;
                    }
                }
                throw new Fail(E_NO_USER, "No such password record");
            }
            default:
                throw new Status(404, "no such path: " + path);
        }
    }

    // ------------------------------------------------------------------ OSS

    private void oss(HttpExchange ex, String path) throws IOException {
        // "//key" (IP endpoint, bucket only in the Host header) or path style "/bucket/key"
        int slash = path.indexOf('/', 1);
        String key = path.startsWith("//") ? path.substring(2) : slash < 0 ? "" : path.substring(slash + 1);
        // No Authorization header or request signature is read anywhere in this handler, so signed
        // and unsigned requests are served alike. Real OSS checks the signature against the access
        // key and answers 403 when it is missing or wrong for a private bucket.
        String method = ex.getRequestMethod();
        // An empty key, as in GET /bucket/ or a bare //, gets 400 InvalidObjectName here. On real
        // OSS, a GET of the bucket root lists the bucket's objects instead.
        if (key.isEmpty()) {
            send(ex, 400, "application/xml", ossError("InvalidObjectName", "no object key", key));
            return;
        }
        if ("PUT".equals(method)) {
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            synchronized (this) {
                putObject(key, body, type == null ? "application/octet-stream" : type);
            }
            ex.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
            ex.getResponseHeaders().add("x-oss-request-id", randomCode("0123456789ABCDEF", 24));
            send(ex, 200, null, new byte[0]);
            return;
        }
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            send(ex, 405, "application/xml", ossError("MethodNotAllowed", "method " + method, key));
            return;
        }
        byte[] data;
        String type;
        synchronized (this) {
            data = objects.get(key);
            type = objectTypes.get(key);
        }
        if (data == null) {
            send(ex, 404, "application/xml", ossError("NoSuchKey", "The specified key does not exist.", key));
            return;
        }
        int from = 0;
        int to = data.length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && data.length > 0) {
            // A suffix range is read here as a range from byte 0. For example, bytes=-500 on a
            // 1000-byte object gives ab = ["", "500"], so from stays 0 and to = min(999, 500) =
            // 500, and the answer is 206 with bytes 0-500 (501 bytes). Under HTTP range rules,
            // which OSS follows, it means the last 500 bytes (500-999).
            String[] ab = range.substring(6).split("-", -1);
            // A bound that is not a number, such as bytes=a-, throws NumberFormatException here,
            // and handle turns that into a 500. HTTP lets a server ignore a Range header it cannot
            // parse and send the whole object with 200.
            if (!ab[0].isEmpty()) from = Integer.parseInt(ab[0].trim());
            if (ab.length > 1 && !ab[1].trim().isEmpty()) to = Math.min(to, Integer.parseInt(ab[1].trim()));
            if (from <= to && from < data.length) {
                status = 206;
                ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            } else {
                from = 0;
                to = data.length - 1;
            }
        }
        byte[] part = new byte[Math.max(0, to - from + 1)];
        System.arraycopy(data, from, part, 0, part.length);
        ex.getResponseHeaders().add("ETag", "\"" + md5(data) + "\"");
        ex.getResponseHeaders().add("x-oss-request-id", randomCode("0123456789ABCDEF", 24));
        if ("HEAD".equals(method)) {
            ex.getResponseHeaders().add("Content-Type", type);
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        send(ex, status, type, part);
    }

    private void putObject(String key, byte[] data, String type) {
        objects.put(key, data);
        objectTypes.put(key, type);
    }

    private static byte[] ossError(String code, String message, String key) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>0</RequestId><HostId>127.0.0.1</HostId><Key>" + key + "</Key></Error>")
                .getBytes(StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ door unit (https)

    private void handleDoor(HttpExchange ex) throws IOException {
        try {
            if (!"/doors/open".equals(ex.getRequestURI().getPath())) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = params(ex);
            String secret = ex.getRequestHeaders().getFirst("jalnelix");
            int status;
            String body;
            synchronized (this) {
                JsonObject door = null;
                for (JsonObject d : doors.values()) {
                    if (s(d, "ssid_secretkey").equals(secret)) door = d;
                }
                JsonObject user = null;
                for (JsonObject a : accounts) {
                    if (s(a, "user_id").equals(p.get("user_id"))) user = a;
                }
                String roomId = p.get("room_id");
                if (door == null) {
                    status = 401;
                    body = "{\"code\":401,\"message\":\"bad door key\"}";
                } else if (user == null || roleIn(user, roomId) == null || !doorIds(roomId).contains(s(door, "door_id"))) {
                    status = 403;
                    body = "{\"code\":403,\"message\":\"no access to this door\"}";
                } else {
                    openLog.add(s(door, "door_id") + " by " + s(user, "user_id") + " via wifi");
                    status = 200;
                    body = "{\"code\":200,\"message\":\"open success\",\"door_guid\":\"" + s(door, "door_guid") + "\"}";
                }
            }
            send(ex, status, "application/json;charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ------------------------------------------------------------------ state helpers

    private JsonObject account(String nation, String mobile) {
        for (JsonObject a : accounts) {
            if (s(a, "mobile_no").equals(mobile) && (nation == null || nation.isEmpty() || s(a, "nation_code").equals(nation))) {
                return a;
            }
        }
        return null;
    }

    private JsonObject byOpenId(String openId) {
        for (JsonObject a : accounts) {
            if (s(a, "open_id").equals(openId)) return a;
        }
        return null;
    }

    /** The user's role in a room: its own rooms, else an authorisation given to its mobile number; null = none. */
    private String roleIn(JsonObject acc, String roomId) {
        JsonObject own = acc.getAsJsonObject("rooms");
        if (roomId != null && own.has(roomId)) return own.get(roomId).getAsString();
        for (JsonObject a : auths) {
            if (s(a, "room_id").equals(roomId) && s(a, "auth_user_mobile").equals(s(acc, "mobile_no"))) {
                return s(a, "auth_type");
            }
        }
        return null;
    }

    private List<JsonObject> roomsOf(JsonObject acc) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rooms.values()) {
            String role = roleIn(acc, s(r, "room_number_id"));
            if (role != null) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"room_number_id", "dep_id", "dep_name", "room_full_name"}) {
                    o.addProperty(k, s(r, k));
                }
                o.addProperty("autu_type", role);
                out.add(o);
            }
        }
        return out;
    }

    private JsonObject roomOf(JsonObject acc, String roomId) throws Fail {
        for (JsonObject r : roomsOf(acc)) {
            if (s(r, "room_number_id").equals(roomId)) return r;
        }
        throw new Fail(E_NOT_OWNER, "No access to this room");
    }

    private JsonObject ownerOf(JsonObject acc, String roomId) throws Fail {
        JsonObject r = roomOf(acc, roomId);
        if (!"0".equals(s(r, "autu_type"))) {
            throw new Fail(E_NOT_OWNER, "Only the owner can manage this");
        }
        return r;
    }

    private List<String> doorIds(String roomId) {
        List<String> out = new ArrayList<>();
        JsonObject r = roomId == null ? null : rooms.get(roomId);
        if (r != null) {
            for (JsonElement e : r.getAsJsonArray("doors")) out.add(e.getAsString());
        }
        return out;
    }

    /** The room's doors in the user's saved order; doors missing from that order follow in seed order. */
    private List<String> doorOrder(String uid, String roomId) {
        List<String> all = doorIds(roomId);
        List<String> out = new ArrayList<>();
        for (String id : sortOrders.getOrDefault(uid + "/" + roomId, new ArrayList<>())) {
            if (all.contains(id)) out.add(id);
        }
        for (String id : all) {
            if (!out.contains(id)) out.add(id);
        }
        return out;
    }

    private boolean userHasDoor(JsonObject acc, String doorId) {
        for (JsonObject r : roomsOf(acc)) {
            if (doorIds(s(r, "room_number_id")).contains(doorId)) return true;
        }
        return false;
    }

    private JsonObject doorByGuid(String guid) {
        for (JsonObject d : doors.values()) {
            if (s(d, "door_guid").equals(guid)) return d;
        }
        return null;
    }

    private String depOfDoor(String doorId) {
        for (JsonObject r : rooms.values()) {
            if (doorIds(s(r, "room_number_id")).contains(doorId)) return s(r, "dep_id");
        }
        return null;
    }

    private List<JsonObject> authsOf(String roomId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : auths) {
            if (s(a, "room_id").equals(roomId)) out.add(a);
        }
        return out;
    }

    private JsonObject auth(JsonObject user, String roomId, String authUserId) throws Fail {
        ownerOf(user, roomId);
        for (JsonObject a : authsOf(roomId)) {
            if (s(a, "auth_user_id").equals(authUserId)) return a;
        }
        throw new Fail(E_NO_USER, "No such authorisation");
    }

    private String authTypeName(String type) {
        JsonArray names = seed.getAsJsonArray("auth_types");
        try {
            int i = Integer.parseInt(type);
            if (i >= 0 && i < names.size()) return names.get(i).getAsString();
        } catch (NumberFormatException ignored) {
            // falls through
        }
        return "";
    }

    /** "2" once expired, "1" once any door took it, else "0". */
    private static String passwordStatus(JsonObject pw) {
        if (pw.get("expires_at").getAsLong() < System.currentTimeMillis()) return "2";
        return pw.getAsJsonObject("used").size() > 0 ? "1" : "0";
    }

    // ------------------------------------------------------------------ plumbing

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject obj(String k, String v) {
        JsonObject o = new JsonObject();
        o.addProperty(k, v);
        return o;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    private static String need(Map<String, String> p, String k) throws Fail {
        String v = p.get(k);
        if (v == null || v.isEmpty()) throw new Fail(E_PARAM, "Missing parameter " + k);
        return v;
    }

    private static String status(Map<String, String> p, String k, String... allowed) throws Fail {
        String v = need(p, k);
        for (String a : allowed) {
            if (a.equals(v)) return v;
        }
        throw new Fail(E_PARAM, "Bad parameter " + k);
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int page = intOr(p.get("start_page"), 1);
        int size = intOr(p.get("page_no"), 20);
        if (page < 1) page = 1;
        if (size < 1) size = 20;
        int from = (int) Math.min(all.size(), (long) (page - 1) * size);
        int to = (int) Math.min(all.size(), (long) from + size);
        return new ArrayList<>(all.subList(from, to));
    }

    private static int intOr(String v, int dflt) {
        try {
            return v == null ? dflt : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private String randomCode(String alphabet, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    private static String now() {
        return format(System.currentTimeMillis());
    }

    private static String format(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Query and form fields, decoded once; the first of repeated keys wins. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.putIfAbsent(k, v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}
