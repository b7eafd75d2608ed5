package org.cocos2dx.lua;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.SdkBackend;

/**
 * The start as the game runs it: the backend stand-in on GOAT_HOST's port before the app's init,
 * then AppActivity launched. Tests play Lua through AppActivity's static methods and read what the
 * bridge received.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    static final String AD_POSITIONS = "[{\"ad_position_id\":11,\"identify\":\"reward_gold\","
            + "\"advertise\":{\"id\":21,\"identify\":\"code_21\",\"type\":\"reward\"}}]";

    protected static SdkBackend backend;

    @BeforeClass
    public static void startBackend() {
        if (backend == null) {
            backend = SdkBackend.start(18080);
            backend.setAdPositions((JsonArray) JsonParser.parseString(AD_POSITIONS));
        }
    }

    /** Each test begins as a fresh process would: init has not reported and no login is held. */
    @Before
    public void freshProcess() {
        AppActivity.mInitSuccess = 0;
        AppActivity.loginCallbackId = 0;
    }

    static AppActivity start() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Lua's login; answers the user Lua received. */
    static JSONObject login(int handle) throws JSONException {
        AppActivity.goatLogin(handle);
        return new JSONObject(answer(handle, 1).getString("data"));
    }

    /** The n-th answer Lua received on the handle, once it has arrived. */
    static JSONObject answer(int handle, int n) throws JSONException {
        await(() -> Cocos2dxLuaJavaBridge.received(handle).size() >= n);
        return new JSONObject(Cocos2dxLuaJavaBridge.received(handle).get(n - 1));
    }

    /** Lets the network threads answer and the main looper deliver, until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
