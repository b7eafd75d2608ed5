/*
 * Checks the rewarded-video jobs Lua calls: loading, showing, and the behaviour reports a show
 * sends to the backend. A job answers Lua with one state number per step, read in order by answer,
 * and its handle is released once the job ends. The reports must carry the position and ad ids
 * from the fetched positions, plus the role fields passed in.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.nortevan.lib.TTAdSdk.TTAdSdkAPI;
import com.nortevan.lib.TTAdSdk.storage.AdStorage;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;

import stubs.backend.SdkBackend;

/**
 * Rewarded-video jobs Lua calls on AppActivity; the app's init started the ad SDK and fetched the
 * positions the backend was given (reward_gold, position 11, ad 21).
 */
public class AdJobsTest extends GameTestBase {

    /**
     * These role fields are shared by every ad argument. Each test wraps them into a JSON object
     * with an AdIdentify.
     */
    private static final String ROLE = "\"RoleId\":\"r1\",\"RoleName\":\"Hero\",\"RoleLevel\":12,\"ServerId\":\"7\",\"ServerName\":\"S7\"";

    @Test
    public void loadThenShowAnswersEachStateAndReportsToTheBackend() throws Exception {
        start();
        login(301);
        String ad = "{" + ROLE + ",\"AdIdentify\":\"reward_gold\"}";

        // Loading a known position answers state 1 and then state 2, and then releases the handle.
        AppActivity.gtLoadAd(ad, 302);
        assertEquals(1, answer(302, 1).getInt("state"));
        assertEquals(2, answer(302, 2).getInt("state"));
        assertTrue(Cocos2dxLuaJavaBridge.released().contains(302));

        // The await below polls this same list's size, so later requests must appear in it.
        List<SdkBackend.Recorded> reports = backend.requests("/api/v1/adBehaviour");
        int before = reports.size();
        AppActivity.gtShowAd(ad, 303);
        assertEquals(3, answer(303, 3).getInt("state"));
        // The show answers 2, then 1, then 3, in that order.
        assertEquals(Arrays.asList("{\"state\":2}", "{\"state\":1}", "{\"state\":3}"), Cocos2dxLuaJavaBridge.received(303));
        assertTrue(Cocos2dxLuaJavaBridge.released().contains(303));

        // One show sends three reports.
        await(() -> reports.size() == before + 3);
        // Each report is its own asynchronous request, so they arrive in any order.
        Set<String> types = new HashSet<>();
        for (SdkBackend.Recorded recorded : reports.subList(before, before + 3)) {
            JsonObject report = recorded.body;
            types.add(report.get("type").getAsString());
            assertEquals(11, report.get("ad_position_id").getAsInt());
            assertEquals(21, report.get("ad_id").getAsInt());
            // request_id is the custom id AdStorage holds for the position.
            assertEquals(AdStorage.getCustomId("reward_gold"), report.get("request_id").getAsString());
            assertEquals("r1", report.get("role_id").getAsString());
            assertEquals("7", report.get("server_id").getAsString());
            assertEquals(12, report.get("role_level").getAsInt());
        }
        assertEquals(new HashSet<>(Arrays.asList("open", "reward", "close")), types);

        // A second show without a new load answers state 0 at once.
        AppActivity.gtShowAd(ad, 304);
        assertEquals(0, answer(304, 1).getInt("state"));
    }

    @Test
    public void anUnknownPositionFailsToLoadAndToShow() throws Exception {
        start();
        String ad = "{" + ROLE + ",\"AdIdentify\":\"no_such_position\"}";

        // An unknown identify still answers 1 first, but then 0 instead of 2, and showing it
        // answers 0.
        AppActivity.gtLoadAd(ad, 311);
        assertEquals(1, answer(311, 1).getInt("state"));
        assertEquals(0, answer(311, 2).getInt("state"));

        AppActivity.gtShowAd(ad, 312);
        assertEquals(0, answer(312, 1).getInt("state"));
    }

    @Test
    public void theAdSdkNeedsBothItsAppIdAndName() throws Exception {
        AppActivity activity = start();
        // enable succeeds while both TTAD_APP_NAME and TTAD_APP_ID are in the metadata. Removing
        // either one alone makes it answer false. Both are put back so later tests start enabled.
        assertTrue(TTAdSdkAPI.getInstance().enable(activity));

        Bundle metaData = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        metaData.remove("TTAD_APP_NAME");
        assertFalse(TTAdSdkAPI.getInstance().enable(activity));
        metaData.putString("TTAD_APP_NAME", "Game");
        metaData.remove("TTAD_APP_ID");
        assertFalse(TTAdSdkAPI.getInstance().enable(activity));
        metaData.putInt("TTAD_APP_ID", 5001001);
    }
}
