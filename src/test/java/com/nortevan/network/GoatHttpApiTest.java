/*
 * Exercises the GoatHttpApi calls against a local HTTP backend that records every request. Each
 * test checks both what the callback received and what the call left behind, such as the stored
 * user, a request body or its headers. Outcome collects whichever of the three dispatcher
 * callbacks fires. call() starts a request with a fresh Outcome, waits for it, and fails on an
 * exception or a nonzero failure code, so most tests read only data. lastBody and last return the
 * newest recorded request for a path, so each body assertion follows directly after the call that
 * produced it. sign() recomputes the request signature for comparison with the header.
 */
package com.nortevan.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nortevan.base.crypts.Md5;
import com.nortevan.bean.Cfg;
import com.nortevan.bean.GoatUser;
import com.nortevan.bean.GoatUserInfo;
import com.nortevan.bean.None;
import com.nortevan.event.LogUtils;
import com.nortevan.interfaces.GoatIDispatcherCallback;
import com.nortevan.network.http.BaseReq;
import com.nortevan.network.request.GoatRegisterInfoBody;
import com.nortevan.network.storage.AccessUserStorage;
import com.nortevan.network.storage.ConfigStorage;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import org.cocos2dx.lua.GameTestBase;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.SdkBackend;

/**
 * GoatHttpApi's calls against the backend stand-in, after the app's own init.
 */
public class GoatHttpApiTest extends GameTestBase {

    /**
     * The Robolectric application is passed as the Context to every call. Storage reads such as
     * AccessUserStorage.getAuthUser use the same context, so they see what the calls stored.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** What a dispatcher was told. */
    static class Outcome<T> implements GoatIDispatcherCallback<T> {
        /**
         * Each callback sets this last, and await polls it from the test thread. Being volatile,
         * the write is visible there, and data, message, code or error written before it are
         * visible once done reads true.
         */
        volatile boolean done;
        T data;
        String message;
        /**
         * Stays 0 unless onFailure ran, and call() relies on that to rule out a refusal.
         */
        int code;
        /**
         * Set only by onError, for a transport or parse problem rather than a coded refusal from
         * the backend.
         */
        Exception error;

        @Override
        public void onSuccess(String message, T data) {
            this.message = message;
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(int code, String message) {
            this.code = code;
            this.message = message;
            done = true;
        }

        @Override
        public void onError(Exception e) {
            error = e;
            done = true;
        }
    }

    /**
     * Blocks until one callback fires, asserts it was neither onError nor a nonzero onFailure, and
     * returns the whole outcome so the caller can read data or message.
     */
    static <T> Outcome<T> call(Consumer<Outcome<T>> request) {
        Outcome<T> outcome = new Outcome<>();
        request.accept(outcome);
        await(() -> outcome.done);
        assertNull(outcome.error);
        assertEquals(0, outcome.code);
        return outcome;
    }

    /**
     * Throws IndexOutOfBoundsException when nothing was sent to the path, since size() - 1 is then
     * -1.
     */
    private static JsonObject lastBody(String path) {
        List<SdkBackend.Recorded> requests = backend.requests(path);
        return requests.get(requests.size() - 1).body;
    }

    @Test
    public void signInCallsKeepTheAnsweredUser() {
        // Each key is the user id the backend is expected to answer for that sign-in: a prefix per
        // kind of sign-in, then the account, phone, code or uid. For partner, the uid comes from
        // inside the JSON auth code. Each sign-in replaces the stored user, so the token check
        // holds in whatever order the HashMap yields the entries.
        Map<String, Consumer<Outcome<GoatUser>>> logins = new HashMap<>();
        logins.put("a_alice", o -> GoatHttpApi.login(ctx, "alice", "pw", o));
        logins.put("a_bob", o -> GoatHttpApi.registerCommon(ctx, "bob", "pw", o));
        logins.put("s_13900000000", o -> GoatHttpApi.sms(ctx, "13900000000", "1234", "login", o));
        logins.put("t_wx-code", o -> GoatHttpApi.thirdLogin(ctx, "wx-code", "wechat", o));
        logins.put("p_42", o -> GoatHttpApi.partner(ctx, "mi", "{\"uid\":\"42\"}", o));
        for (Map.Entry<String, Consumer<Outcome<GoatUser>>> login : logins.entrySet()) {
            GoatUser user = call(login.getValue()).data;
            assertEquals(login.getKey(), user.getUserId());
            // The stored auth user is the one answered most recently.
            assertEquals(user.getToken(), AccessUserStorage.getAuthUser(ctx).getToken());
        }
        // Only the v_ prefix of a visitor id is fixed, so only that is checked.
        GoatUser visitor = call((Outcome<GoatUser> o) -> GoatHttpApi.visitor(ctx, o)).data;
        assertTrue(visitor.getUserId().startsWith("v_"));

        // After logout, the stored user still carries the visitor's token.
        call((Outcome<None> o) -> GoatHttpApi.logout(ctx, o));
        assertEquals(visitor.getToken(), AccessUserStorage.getAuthUser(ctx).getToken());
    }

    @Test
    public void userCallsActForTheSignedInUser() throws Exception {
        // Every call below acts for carol, so the binding calls answer her existing user id rather
        // than a new one.
        GoatUser carol = call((Outcome<GoatUser> o) -> GoatHttpApi.login(ctx, "carol", "pw", o)).data;
        assertEquals(carol.getUserId(), call((Outcome<GoatUser> o) -> GoatHttpApi.bindAccount(ctx, "carol2", "pw", o)).data.getUserId());
        // bindAccount is recorded at /api/v1/binding with bind_type account.
        assertEquals("account", lastBody("/api/v1/binding").get("bind_type").getAsString());
        assertEquals(carol.getUserId(), call((Outcome<GoatUser> o) -> GoatHttpApi.bindWechat(ctx, "wx", o)).data.getUserId());
        assertEquals(carol.getUserId(), call((Outcome<GoatUser> o) -> GoatHttpApi.bindPhoneOneKey(ctx, "one-key", o)).data.getUserId());
        // realName both answers an authenticated user and marks the stored user adult.
        assertTrue(call((Outcome<GoatUser> o) -> GoatHttpApi.realName(ctx, "Carol", "110101", o)).data.isAuthentication());
        assertTrue(AccessUserStorage.getAuthUser(ctx).isAdult());
        // The identity is sent as a type field plus data, a JSON string nested inside the body, so
        // it is parsed a second time with JSONObject.
        JsonObject identity = lastBody("/api/v1/authenticate");
        assertEquals("idCard", identity.get("type").getAsString());
        assertEquals("110101", new JSONObject(identity.get("data").getAsString()).getString("idCard"));

        // The first two phone arguments are passed empty. The new number is then read back through
        // getUserInfo.
        call((Outcome<JsonObject> o) -> GoatHttpApi.changePhone(ctx, "", "", "13700000000", "5678", o));
        assertEquals("13700000000", call((Outcome<GoatUserInfo> o) -> GoatHttpApi.getUserInfo(ctx, o)).data.getPhone());
        call((Outcome<None> o) -> GoatHttpApi.cnChangePassword(ctx, "pw", "pw2", "captcha-token", o));
        // The backend chooses the random account name, so only its presence is checked.
        assertFalse(call((Outcome<GoatRegisterInfoBody> o) -> GoatHttpApi.getRandomUserName(ctx, o)).data.getAccount().isEmpty());
        call((Outcome<JsonObject> o) -> GoatHttpApi.verifyPhoneCode(ctx, "13700000000", "5678", "bind", o));
        call((Outcome<None> o) -> GoatHttpApi.sendSms(ctx, "13700000000", "bind", "captcha-token", o));
        // sendSms sends its scene argument as event.
        assertEquals("bind", lastBody("/api/v1/sendSms").get("event").getAsString());
        call((Outcome<None> o) -> GoatHttpApi.gameRole(ctx, "7", "r1", "Hero", "12", o));
        assertEquals("Hero", lastBody("/api/v1/userRole").get("role_name").getAsString());
    }

    @Test
    public void orderCallsCarryTheirFields() {
        // The answered order echoes the sku, and the recorded body carries ext_info as given.
        JsonObject order = call((Outcome<JsonObject> o) -> GoatHttpApi.createOrder(ctx, "cp-9", "gem60", "Gems", "60 gems", "6", "6", "r1", "Hero", "7", "https://cb", "x", o)).data;
        assertEquals("gem60", order.get("sku_id").getAsString());
        assertEquals("x", lastBody("/api/v1/order/create").get("ext_info").getAsString());
        // This overload takes no ext argument but still sends ext_info, as an empty string. Its
        // first argument travels as order_id.
        call((Outcome<JsonObject> o) -> GoatHttpApi.createOrder(ctx, "cp-10", "gem60", "Gems", "60 gems", "6", "6", "r1", "Hero", "7", "https://cb", o));
        assertEquals("", lastBody("/api/v1/order/create").get("ext_info").getAsString());
        assertEquals("cp-10", lastBody("/api/v1/order/create").get("order_id").getAsString());

        // Each follow-up call answers back a value it sent: receipt, signature, then the order id.
        assertEquals("receipt-1", call((Outcome<JsonObject> o) -> GoatHttpApi.verifyOrder(ctx, "cp-9", "receipt-1", "https://cb", o)).data.get("receipt").getAsString());
        assertEquals("sig", call((Outcome<JsonObject> o) -> GoatHttpApi.orderFixed(ctx, "ref-1", "gem60", "sig", o)).data.get("signature").getAsString());
        assertEquals("cp-9", call((Outcome<JsonObject> o) -> GoatHttpApi.queryOrder(ctx, "cp-9", "gem60", o)).data.get("order_id").getAsString());
    }

    @Test
    public void configLogsAddictionPushAndAdCalls() throws Exception {
        // The config answer holds cs_url, which ends in /cs.
        assertTrue(call((Outcome<JsonObject> o) -> GoatHttpApi.config(ctx, "mi", o)).data.get("cs_url").getAsString().endsWith("/cs"));
        call((Outcome<JsonObject> o) -> GoatHttpApi.updateApp(ctx, o));

        // The log entity list is built locally as a JSON array string. Here the value of its first
        // entry has cid, aid and oid "0" and the same game id that goes in the game_id header.
        String plain = new LogUtils().generateLogEntityList(ctx, "launch", new BaseReq(ctx));
        JSONObject value = new JSONArray(plain).getJSONObject(0).getJSONObject("value");
        assertEquals("0", value.getString("cid"));
        assertEquals("0", value.getString("aid"));
        assertEquals("0", value.getString("oid"));
        assertEquals("1001", value.getString("game_id"));
        // Both extras appear in value with the values passed, platform included.
        HashMap<String, String> extras = new HashMap<>();
        extras.put("scene", "shop");
        extras.put("platform", "extra-wins");
        String merged = new LogUtils().generateLogEntityList(ctx, "open_shop", new BaseReq(ctx), extras);
        JSONObject mergedValue = new JSONArray(merged).getJSONObject(0).getJSONObject("value");
        assertEquals("shop", mergedValue.getString("scene"));
        assertEquals("extra-wins", mergedValue.getString("platform"));
        // commonLog sends the built string unchanged as content.
        call((Outcome<None> o) -> GoatHttpApi.commonLog(ctx, merged, o));
        assertEquals(merged, lastBody("/api/v1/commonLog").get("content").getAsString());

        assertEquals(1, call((Outcome<JsonObject> o) -> GoatHttpApi.addictionReport(ctx, 1, o)).data.get("status").getAsInt());
        call((Outcome<JsonObject> o) -> GoatHttpApi.addictionIsCanLogin(ctx, o));
        // The int argument arrives as player_id, still a number.
        call((Outcome<None> o) -> GoatHttpApi.reportRegistrationID(ctx, "reg-1", "mi", 5, "dev", "86", o));
        assertEquals(5, lastBody("/api/v1/reportRegistrationID").get("player_id").getAsInt());
        // The first position the backend returns is reward_gold.
        JsonArray positions = call((Outcome<JsonArray> o) -> GoatHttpApi.getAdPosition(ctx, o)).data;
        assertEquals("reward_gold", positions.get(0).getAsJsonObject().get("identify").getAsString());
        call((Outcome<JsonObject> o) -> GoatHttpApi.reportAdBehaviour(ctx, 11, 21, "open", "req-1", "7", "S7", "r1", "Hero", 12, "ext", o));
        assertEquals("req-1", lastBody("/api/v1/adBehaviour").get("request_id").getAsString());
    }

    @Test
    public void configIsTriedThreeTimesThenLeftEmpty() throws Exception {
        // ConfigStorage keeps the config and its retry count in static fields. They are reached by
        // reflection so the test can reset them.
        Field cfgField = ConfigStorage.class.getDeclaredField("cfg");
        Field triesField = ConfigStorage.class.getDeclaredField("curRetryTimes");
        cfgField.setAccessible(true);
        triesField.setAccessible(true);
        await(() -> ConfigStorage.getCfg() != null); // the app's own fetch is done
        // The fetched config is saved and restored in finally, so later tests still see it.
        Object kept = cfgField.get(null);
        // A null cfg and a zero count give initCfg its full set of tries, which the before + 3
        // check counts.
        cfgField.set(null, null);
        triesField.set(null, 0);
        int before = backend.requests("/api/v1/config").size();
        // Every config request is refused with code 5001 until the refusal is lifted in finally.
        backend.refuse("/api/v1/config", 5001, "maintenance");
        try {
            ConfigStorage.initCfg(ctx, "mi");
            // getCfg turns non-null even after all tries fail. It holds a Cfg with no cs url,
            // reached after exactly three requests.
            await(() -> ConfigStorage.getCfg() != null);
            assertNull(ConfigStorage.getCfg().getCsUrl());
            assertEquals(before + 3, backend.requests("/api/v1/config").size());
        } finally {
            // Code 0 with a null message lifts the refusal.
            backend.refuse("/api/v1/config", 0, null);
            cfgField.set(null, kept);
        }
    }

    @Test
    public void everyRequestIsSignedWithTheCommonHeaders() throws Exception {
        GoatUser dave = call((Outcome<GoatUser> o) -> GoatHttpApi.login(ctx, "dave", "pw", o)).data;
        call((Outcome<None> o) -> GoatHttpApi.gameRole(ctx, "7", "r1", "Hero", "12", o));
        SdkBackend.Recorded signed = last(backend.requests("/api/v1/userRole"));
        // With a signed-in user, authorization is "gt " followed by the token, and the token is
        // also the signing key.
        assertEquals("gt " + dave.getToken(), signed.headers.get("authorization"));
        assertEquals(sign(signed, dave.getToken()), signed.headers.get("sign"));
        assertEquals("1001", signed.headers.get("game_id"));
        assertEquals("mi", signed.headers.get("platform"));
        assertEquals("3.2.46", signed.headers.get("sdk_version"));
        assertNotNull(signed.headers.get("timestamp"));

        // Clearing the token on the user that storage returns makes the next request carry an
        // empty authorization and sign with SANDBOX_SIGN_KEY. The token is put back afterwards.
        GoatUser stored = AccessUserStorage.getAuthUser(ctx);
        stored.setToken(null);
        call((Outcome<JsonObject> o) -> GoatHttpApi.updateApp(ctx, o));
        SdkBackend.Recorded anonymous = last(backend.requests("/api/v1/updateApp"));
        assertEquals("", anonymous.headers.get("authorization"));
        assertEquals(sign(anonymous, "SANDBOX_SIGN_KEY"), anonymous.headers.get("sign"));
        stored.setToken(dave.getToken());

        // After setTargetUnion, the config body carries mode union.
        GoatHttpApi.setTargetUnion();
        call((Outcome<JsonObject> o) -> GoatHttpApi.config(ctx, "mi", o));
        assertEquals("union", lastBody("/api/v1/config").get("mode").getAsString());
    }

    /** MD5 of the sorted body and h_ values as k=v pairs, then the key. */
    private static String sign(SdkBackend.Recorded request, String key) throws Exception {
        // The TreeMap sorts the body keys and the h_ keys together by name.
        TreeMap<String, String> params = new TreeMap<>();
        request.body.entrySet().forEach(e -> params.put(e.getKey(), e.getValue().getAsString()));
        // String.valueOf turns an absent device_id into the text null instead of failing.
        params.put("h_device_id", String.valueOf(request.headers.get("device_id")));
        params.put("h_timestamp", request.headers.get("timestamp"));
        params.put("h_api_version", request.headers.get("api_version"));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Pairs are joined with &, and each value is URL-encoded in UTF-8. For a body {a: "x
            // y"} this gives a=x+y&h_api_version=..&h_device_id=..&h_timestamp=.., because "a"
            // sorts first.
            text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        // The key is appended directly after the last pair, with no separator, before hashing.
        return Md5.encode(text + key);
    }

    private static SdkBackend.Recorded last(List<SdkBackend.Recorded> requests) {
        return requests.get(requests.size() - 1);
    }

    @Test
    public void refusalsFailAndBrokenAnswersError() throws Exception {
        // The refusal is lifted before the assertions, so a failing assertion cannot leave login
        // refused for later tests.
        backend.refuse("/api/v1/login", 3001, "account locked");
        Outcome<GoatUser> refused = new Outcome<>();
        GoatHttpApi.login(ctx, "erin", "pw", refused);
        await(() -> refused.done);
        backend.refuse("/api/v1/login", 0, null);
        assertEquals(3001, refused.code);
        assertEquals("account locked", refused.message);

        // This server binds a free loopback port and answers every path with 500 and no body
        // (length -1).
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        broken.start();
        // init reads GOAT_HOST from this manifest metadata. Changing it and calling init again
        // points the API at the failing server.
        Bundle metaData = shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).applicationInfo.metaData;
        try {
            metaData.putString("GOAT_HOST", "http://127.0.0.1:" + broken.getAddress().getPort() + "/");
            GoatHttpApi.init(ctx, "sandbox");
            // A 500 reaches onError, not onFailure.
            assertNotNull(errorOf(ctx));
            // Once the server is stopped, the connection itself fails, and that is also reported
            // through onError.
            broken.stop(0);
            assertNotNull(errorOf(ctx));
        } finally {
            // Restores the host the other tests use and runs init again, even when an assertion
            // above fails.
            metaData.putString("GOAT_HOST", "http://127.0.0.1:18080/");
            GoatHttpApi.init(ctx, "sandbox");
        }
    }

    /**
     * Returns the exception updateApp reported, or null if it succeeded or was refused.
     */
    private static Exception errorOf(Context ctx) {
        Outcome<JsonObject> outcome = new Outcome<>();
        GoatHttpApi.updateApp(ctx, outcome);
        await(() -> outcome.done);
        return outcome.error;
    }

    @Test
    public void domainPicksTheHostPerEnv() {
        // Env names match regardless of case, as SandBox and sandbox show. PREPARE picks the pre
        // host, while feature and release pick hosts with no env part.
        assertEquals("https://apisandbox.sdkvendor.example", Domain.AUTH.getURL("SandBox"));
        assertEquals("https://sdklog.sdkvendor.example", Domain.LOG.getURL("sandbox"));
        assertEquals("https://api-pre.sdkvendor.example", Domain.ORDER.getURL("PREPARE"));
        assertEquals("https://api.sdkvendor.example", Domain.AD.getURL("feature"));
        assertEquals("https://msgservice.sdkvendor.example", Domain.MSG.getURL("release"));
        // An unsupported env throws IllegalArgumentException with this message.
        try {
            Domain.USER.getURL("staging");
            throw new AssertionError("staging was accepted");
        } catch (IllegalArgumentException expected) {
            assertEquals("Env is not support", expected.getMessage());
        }
    }
}
