/*
 * Drives the account jobs AppActivity exposes to Lua and reads what each Lua handle is sent. Each
 * test starts the activity and usually logs in first. answer parses the JSON sent to a handle,
 * which has errCode, message and data, with data itself a JSON string to parse again.
 * MiCommplatform switches set the platform's answer for real-name checks and exits. Recorded
 * backend requests confirm which calls reached the server.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.view.KeyEvent;

import com.nortevan.bean.GoatUser;
import com.nortevan.interfaces.GoatIDispatcherSuccess;
import com.nortevan.network.GoatHttpApi;
import com.nortevan.open.interfaces.GoatListener;
import com.nortevan.sdk.GoatSDK;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

/**
 * Account jobs Lua calls on AppActivity, each from the start with a user logged in.
 */
public class AccountJobsTest extends GameTestBase {

    @Test
    public void playMustRealNameAuthAnswersFailureThenMarksTheStoredUserVerifiedAndAdult() throws Exception {
        start();
        // A fresh login is not yet authenticated.
        assertFalse(login(101).getBoolean("authentication"));

        // While the platform reports the player unverified, the job answers errCode -1. The flag
        // is restored right away for the calls below.
        MiCommplatform.getInstance().setRealNameVerified(false);
        AppActivity.playMustRealNameAuth(103);
        assertEquals(-1, answer(103, 1).getInt("errCode"));
        MiCommplatform.getInstance().setRealNameVerified(true);

        // Once verified, the answered user is both authenticated and adult.
        AppActivity.playMustRealNameAuth(102);
        JSONObject answer = answer(102, 1);
        assertEquals(0, answer.getInt("errCode"));
        JSONObject user = new JSONObject(answer.getString("data"));
        assertTrue(user.getBoolean("authentication"));
        assertTrue(user.getBoolean("adult"));

        // A further call after verification still answers an authenticated user.
        AppActivity.playMustRealNameAuth(104);
        assertTrue(new JSONObject(answer(104, 1).getString("data")).getBoolean("authentication"));
    }

    @Test
    public void goatSwitchAccountLogsOutThenSignsInAgain() throws Exception {
        start();
        JSONObject before = login(111);
        // Counted before the switch, so only the switch's own logout is measured.
        int logouts = backend.requests("/api/v1/logOut").size();

        AppActivity.goatSwitchAccount(112);
        JSONObject answer = answer(112, 1);
        assertEquals(0, answer.getInt("errCode"));
        assertEquals(logouts + 1, backend.requests("/api/v1/logOut").size());
        JSONObject after = new JSONObject(answer.getString("data"));
        // The user id stays the same but the token changes, so the switch signs the same account
        // in again.
        assertEquals(before.getString("user_id"), after.getString("user_id"));
        assertNotEquals(before.getString("token"), after.getString("token"));
    }

    @Test
    public void goatLogoutReachesTheListenerLuaRegistered() throws Exception {
        start();
        login(121);
        // The logout is answered on handle 122, which Lua registered as the listener, rather than
        // on the handle passed to goatLogout. Message and data are empty strings.
        AppActivity.setGoatListener(122);
        AppActivity.goatLogout(123);

        assertEquals("{\"errCode\":0,\"message\":\"\",\"data\":\"\"}", answer(122, 1).toString());
    }

    @Test
    public void phoneIsBoundWithItsCodeAndReadBack() throws Exception {
        start();
        login(131);
        // Lua passes arguments as JSON with capitalised keys.
        AppActivity.goatSendSms("{\"Phone\":\"13800000000\"}", 132);
        assertEquals(0, answer(132, 1).getInt("errCode"));

        AppActivity.goatBindPhone("{\"Phone\":\"13800000000\",\"Captcha\":\"1234\"}", 133);
        JSONObject bound = answer(133, 1);
        assertEquals(0, bound.getInt("errCode"));
        assertTrue(new JSONObject(bound.getString("data")).has("user_id"));

        AppActivity.goatGetUserInfo(134);
        // getUserInfo answers data as a JSON string holding only Phone.
        assertEquals("{\"Phone\":\"13800000000\"}", answer(134, 1).getString("data"));

        // The backend refuses an empty captcha with 1001, and that is passed through as errCode
        // and message.
        AppActivity.goatBindPhone("{\"Phone\":\"13800000000\",\"Captcha\":\"\"}", 135);
        JSONObject refused = answer(135, 1);
        assertEquals(1001, refused.getInt("errCode"));
        assertEquals("captcha required", refused.getString("message"));
    }

    @Test
    public void aUserWithNoPhoneReadsAnEmptyPhone() throws Exception {
        AppActivity activity = start();
        List<GoatUser> visitor = new ArrayList<>();
        // The visitor is signed in directly through GoatHttpApi instead of the login helper.
        GoatHttpApi.visitor(activity, (GoatIDispatcherSuccess<GoatUser>) (message, user) -> visitor.add(user));
        await(() -> !visitor.isEmpty());

        AppActivity.goatGetUserInfo(141);
        // No phone reads back as an empty string rather than a missing key.
        assertEquals("{\"Phone\":\"\"}", answer(141, 1).getString("data"));
    }

    @Test
    public void exitAndBackKeyEndOnlyWhenThePlayerConfirms() throws Exception {
        AppActivity activity = start();
        List<String> exits = new ArrayList<>();
        GoatSDK.getInstance().setGoatListener(new RecordingListener(exits));

        // Until the platform reports a confirm, exit, the back press and the back key all leave
        // the game running, with no listener call and the process alive. onKeyDown still reports
        // the key as handled.
        AppActivity.goatExit();
        activity.onBackPressed();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(exits.isEmpty());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // With EXIT_CONFIRM, goatExit and the back press each call exitGame once, two calls in
        // all, and the process is killed.
        MiCommplatform.getInstance().setExitCode(MiCommplatform.EXIT_CONFIRM);
        AppActivity.goatExit();
        activity.onBackPressed();
        assertEquals(2, exits.size());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Only exitGame records anything, and every other event is ignored.
     */
    private static class RecordingListener implements GoatListener {
        private final List<String> exits;

        RecordingListener(List<String> exits) {
            this.exits = exits;
        }

        @Override
        public void exitGame() {
            exits.add("exit");
        }

        @Override
        public void updateUserInfo(GoatUser goatUser) {
        }

        @Override
        public void logout() {
        }

        @Override
        public void changeAccountEvent(GoatUser user) {
        }

        @Override
        public void loginEvent(GoatUser goatUser) {
        }
    }
}
