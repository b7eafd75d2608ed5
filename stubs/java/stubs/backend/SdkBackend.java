// Stand-in for the SDK's backend (sign-in, orders, config, ads, logs), a game's server that is not
// rebuilt here: not the vendor's code. A small HTTP server on 127.0.0.1 that answers every path of
// the SDK's service interfaces with Resp JSON {"errCode","message","data"}, the data made from the
// request; it keeps users by token and the phone each user bound, and records every request.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkBackend {

    /** One request as the server received it. */
    public static class Recorded {
        public final Map<String, String> headers;
        public final JsonObject body;

        Recorded(Map<String, String> headers, JsonObject body) {
            this.headers = headers;
            this.body = body;
        }
    }

    private static final Set<String> PATHS = new HashSet<>(Arrays.asList(
            "/api/v1/tokenRefresh", "/api/v1/login", "/api/v1/partnerLogin", "/api/v1/visitorLogin",
            "/api/v1/smsLogin", "/api/v1/logOut", "/api/v1/third/login", "/api/v1/registerCommon",
            "/api/v1/binding", "/api/v1/authenticate", "/api/v1/changePhone", "/api/v1/cnChangePassword",
            "/api/v1/userRole", "/api/v1/getUserInfo", "/api/v1/randomUsername", "/api/v1/sendSms",
            "/api/v1/verifyPhoneCode", "/api/v1/config", "/api/v1/updateApp", "/api/v1/commonLog",
            "/api/v1/order/create", "/api/v1/order/verify", "/api/v1/order/fixed", "/api/v1/order/query",
            "/api/v1/addiction/report", "/api/v1/addiction/isCanLogin", "/api/v1/reportRegistrationID",
            "/api/v1/adPosition", "/api/v1/adBehaviour"));

    private final HttpServer server;
    private final Map<String, List<Recorded>> requests = new ConcurrentHashMap<>();
    private final Map<String, Object[]> refusals = new ConcurrentHashMap<>();
    private volatile JsonArray adPositions = new JsonArray();

    // Only the server's one dispatcher thread touches these.
    private final Map<String, JsonObject> usersById = new HashMap<>();
    private final Map<String, JsonObject> usersByToken = new HashMap<>();
    private final Map<String, String> phones = new HashMap<>();
    private int seq;

    private SdkBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Port 0 picks a free port; port() tells which. */
    public static SdkBackend start(int port) {
        try {
            return new SdkBackend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void setAdPositions(JsonArray adPositions) {
        this.adPositions = adPositions;
    }

    /** The path answers this error until refuse(path, 0, null). */
    public void refuse(String path, int errCode, String message) {
        if (errCode == 0) {
            refusals.remove(path);
        } else {
            refusals.put(path, new Object[]{errCode, message});
        }
    }

    public List<Recorded> requests(String path) {
        return requests.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> headers = new HashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        if (!PATHS.contains(path)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        requests(path).add(new Recorded(headers, body));

        Object[] refused = refusals.get(path);
        if (refused != null) {
            reply(ex, (Integer) refused[0], (String) refused[1], null);
            return;
        }
        String auth = headers.getOrDefault("authorization", "");
        JsonObject user = usersByToken.get(auth.startsWith("gt ") ? auth.substring(3) : auth);
        switch (path) {
            case "/api/v1/partnerLogin":
                String uid = JsonParser.parseString(body.get("auth_code").getAsString()).getAsJsonObject().get("uid").getAsString();
                reply(ex, 0, "", login("p_" + uid));
                return;
            case "/api/v1/login":
            case "/api/v1/registerCommon":
                reply(ex, 0, "", login("a_" + str(body, "account")));
                return;
            case "/api/v1/smsLogin":
                reply(ex, 0, "", login("s_" + str(body, "phone")));
                return;
            case "/api/v1/visitorLogin":
                reply(ex, 0, "", login("v_" + (++seq)));
                return;
            case "/api/v1/third/login":
                reply(ex, 0, "", login("t_" + str(body, "code")));
                return;
            case "/api/v1/tokenRefresh":
            case "/api/v1/binding":
            case "/api/v1/authenticate":
                if (user == null) {
                    reply(ex, 1002, "token invalid", null);
                    return;
                }
                if (path.equals("/api/v1/binding") && "phone".equals(str(body, "type")) && !body.has("token")) {
                    if (str(body, "verify_code").isEmpty()) {
                        reply(ex, 1001, "captcha required", null);
                        return;
                    }
                    phones.put(str(user, "user_id"), str(body, "phone"));
                }
                if (path.equals("/api/v1/authenticate")) {
                    user.addProperty("authentication", true);
                    user.addProperty("adult", true);
                }
                reply(ex, 0, "", user);
                return;
            case "/api/v1/getUserInfo":
                JsonObject info = new JsonObject();
                info.addProperty("phone", user == null ? "" : phones.getOrDefault(str(user, "user_id"), ""));
                reply(ex, 0, "", info);
                return;
            case "/api/v1/sendSms":
                if (str(body, "phone").isEmpty()) {
                    reply(ex, 1003, "phone required", null);
                    return;
                }
                reply(ex, 0, "", null);
                return;
            case "/api/v1/randomUsername":
                JsonObject name = new JsonObject();
                name.addProperty("account", "u" + (100000 + ++seq));
                name.addProperty("password", UUID.randomUUID().toString().substring(0, 8));
                reply(ex, 0, "", name);
                return;
            case "/api/v1/changePhone":
                if (user != null) {
                    phones.put(str(user, "user_id"), str(body, "new_phone"));
                }
                reply(ex, 0, "", body);
                return;
            case "/api/v1/config":
                JsonObject cfg = new JsonObject();
                cfg.addProperty("cs_url", "http://127.0.0.1:" + port() + "/cs");
                cfg.addProperty("gt_url", "http://127.0.0.1:" + port() + "/gt");
                reply(ex, 0, "", cfg);
                return;
            case "/api/v1/adPosition":
                reply(ex, 0, "", adPositions);
                return;
            case "/api/v1/order/create":
                JsonObject order = new JsonObject();
                order.addProperty("order_id", "o" + System.currentTimeMillis() + (++seq));
                order.addProperty("sku_id", str(body, "product_id"));
                order.addProperty("sku_num", 1);
                reply(ex, 0, "", order);
                return;
            case "/api/v1/logOut":
            case "/api/v1/cnChangePassword":
            case "/api/v1/userRole":
            case "/api/v1/commonLog":
            case "/api/v1/reportRegistrationID":
                reply(ex, 0, "", null);
                return;
            default:
                reply(ex, 0, "", body);
        }
    }

    /** The user under that id (made on first sign-in), with a fresh token. */
    private JsonObject login(String userId) {
        JsonObject user = usersById.computeIfAbsent(userId, id -> {
            JsonObject u = new JsonObject();
            u.addProperty("user_id", id);
            u.addProperty("authentication", false);
            u.addProperty("adult", false);
            return u;
        });
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("token", token);
        usersByToken.put(token, user);
        return user;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void reply(HttpExchange ex, int errCode, String message, JsonElement data) throws IOException {
        JsonObject resp = new JsonObject();
        resp.addProperty("errCode", errCode);
        resp.addProperty("message", message);
        resp.add("data", data);
        byte[] bytes = resp.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
