/*
 * Follows the game's start. A login Lua requests before the activity exists is held, and once
 * start() runs init it is answered once on the same handle. The answered user, the stored user and
 * the partner login sent to the backend all agree. Init has also fetched config and ad positions
 * by then.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nortevan.bean.GoatUser;
import com.nortevan.network.storage.AccessUserStorage;
import com.nortevan.network.storage.ConfigStorage;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;

import stubs.backend.SdkBackend;

/**
 * The start (also the README's start command): Lua asks for a login before the activity is up; the
 * SDK's init answers once the activity starts, and the held login runs.
 */
public class AppStartTest extends GameTestBase {

    @Test
    public void heldLoginIsAnsweredOnceInitReportsSuccess() throws Exception {
        AppActivity.goatLogin(7);
        // Nothing is sent to the handle before the activity starts.
        assertTrue(Cocos2dxLuaJavaBridge.received(7).isEmpty());

        AppActivity activity = start();
        JSONObject answer = answer(7, 1);
        System.out.println("Lua handle 7 received: " + answer);
        assertEquals(0, answer.getInt("errCode"));
        assertEquals("", answer.getString("message"));
        assertTrue(Cocos2dxLuaJavaBridge.released().contains(7));

        JSONObject user = new JSONObject(answer.getString("data"));
        List<SdkBackend.Recorded> logins = backend.requests("/api/v1/partnerLogin");
        // The user id is p_ followed by the uid inside the partner login's auth_code, which is
        // itself a JSON string.
        String uid = new JSONObject(logins.get(logins.size() - 1).body.get("auth_code").getAsString()).getString("uid");
        assertEquals("p_" + uid, user.getString("user_id"));
        assertFalse(user.getString("token").isEmpty());
        GoatUser stored = AccessUserStorage.getAuthUser(activity);
        assertEquals(user.getString("user_id"), stored.getUserId());
        assertEquals(user.getString("token"), stored.getToken());

        assertFalse(backend.requests("/api/v1/config").isEmpty());
        // The config answer places the cs url at the local backend's address, under /cs.
        assertEquals("http://127.0.0.1:18080/cs", ConfigStorage.getCfg().getCsUrl());
        assertFalse(backend.requests("/api/v1/adPosition").isEmpty());
    }
}
