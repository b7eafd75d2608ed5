/*
 * Checks the pay and role calls Lua makes on AppActivity; each test launches the activity and logs
 * in first, so a user is held. A payment goes to the backend's order-create endpoint and then to
 * MiCommplatform. The tests read the recorded request bodies, what MiCommplatform kept, and the
 * answer the bridge passed back on each handle. Role calls are checked the same way, against the
 * userRole requests and Mi's role data. The backend is static and shared across tests, so a
 * refusal set here is cleared in a finally block.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import stubs.backend.SdkBackend;

/**
 * Pay and role jobs Lua calls on AppActivity, from the start with a user logged in.
 */
public class PayRoleJobsTest extends GameTestBase {

    /**
     * The pay JSON Lua sends: cpOrderId and ProductId reappear in the backend order body, RoleId,
     * RoleName and ServerName in Mi's extra bundle, and PayMoney 6 comes back as "6.0" on success.
     */
    private static final String PAY = "{\"RoleLevel\":12,\"ServerId\":\"7\",\"RoleId\":\"r1\",\"RoleName\":\"Hero\","
            + "\"cpOrderId\":\"cp-1\",\"ProductId\":\"gem60\",\"PayMoney\":6,\"Description\":\"60 gems\","
            + "\"Currency\":\"CNY\",\"ServerName\":\"S7\",\"ext\":\"x\"}";

    @Test
    public void goatPayPaysTheBackendsOrderThroughMi() throws Exception {
        start();
        login(201);

        // Before setPayResult(0) is called, the answer is paySuccess false, yet the backend order
        // was still created and handed to Mi.
        AppActivity.goatPay(PAY, 202);
        assertFalse(answer(202, 1).getBoolean("paySuccess"));
        JsonObject body = last(backend.requests("/api/v1/order/create")).body;
        assertEquals("cp-1", body.get("order_id").getAsString());
        assertEquals("gem60", body.get("product_id").getAsString());
        MiBuyInfo buyInfo = MiCommplatform.getInstance().getBuyInfo();
        assertEquals("gem60", buyInfo.getProductCode());
        assertEquals(1, buyInfo.getCount());
        // The id Mi receives starts with "o", so it is not Lua's "cp-1".
        assertTrue(buyInfo.getCpOrderId().startsWith("o"));
        Bundle extra = buyInfo.getExtraInfo();
        assertEquals("r1", extra.getString("roleId"));
        assertEquals("Hero", extra.getString("roleName"));
        assertEquals("S7", extra.getString("serverName"));

        // A Mi result of 0 turns the answer into paySuccess true, with PayMoney as the text "6.0".
        MiCommplatform.getInstance().setPayResult(0);
        AppActivity.goatPay(PAY, 203);
        assertEquals("{\"paySuccess\":true,\"PayMoney\":\"6.0\"}", answer(203, 1).toString());

        // When order creation is refused with 2001, the answer is paySuccess false with no money;
        // passing 0 and null in finally lifts the refusal for later tests.
        backend.refuse("/api/v1/order/create", 2001, "sold out");
        try {
            AppActivity.goatPay(PAY, 204);
            assertEquals("{\"paySuccess\":false}", answer(204, 1).toString());
        } finally {
            backend.refuse("/api/v1/order/create", 0, null);
        }
    }

    @Test
    public void rolesReachTheBackendAndMi() throws Exception {
        start();
        login(211);
        // The await lambdas below re-read roles.size(), so this list grows as requests are
        // recorded; before lets each step wait for exactly one more.
        List<SdkBackend.Recorded> roles = backend.requests("/api/v1/userRole");
        int before = roles.size();

        // goatBindRole gets RoleLevel as the number 12, channelGameRole below gets it as the text
        // "30"; both reach the backend as text.
        AppActivity.goatBindRole("{\"ServerId\":7,\"RoleId\":\"r1\",\"RoleName\":\"Hero\",\"ServerName\":\"S7\",\"RoleLevel\":12}");
        await(() -> roles.size() == before + 1);
        assertRole(last(roles).body, "r1", "Hero", "12");

        AppActivity.channelGameRole("{\"ServerId\":7,\"RoleId\":\"r2\",\"RoleName\":\"Mage\",\"ServerName\":\"S7\","
                + "\"RoleLevel\":\"30\",\"EnterType\":\"enter\",\"Power\":\"900\",\"VipLevel\":\"3\",\"UnionId\":\"u1\","
                + "\"UnionName\":\"Guild\",\"RegisterTime\":1700000000,\"Gold\":50}");
        await(() -> roles.size() == before + 2);
        assertRole(last(roles).body, "r2", "Mage", "30");

        // A RoleLevel that is not a number, here "high", reaches the backend and Mi as "0".
        AppActivity.channelGameRole("{\"ServerId\":7,\"RoleId\":\"r3\",\"RoleName\":\"Monk\",\"ServerName\":\"S7\",\"RoleLevel\":\"high\"}");
        await(() -> roles.size() == before + 3);
        assertRole(last(roles).body, "r3", "Monk", "0");
    }

    /**
     * Checks the latest role body and Mi's role data together: ServerId 7 arrives as "7" in both,
     * and ServerName becomes Mi's zone name.
     */
    private static void assertRole(JsonObject body, String roleId, String roleName, String level) {
        assertEquals("7", body.get("server_id").getAsString());
        assertEquals(roleId, body.get("role_id").getAsString());
        assertEquals(roleName, body.get("role_name").getAsString());
        assertEquals(level, body.get("role_level").getAsString());
        RoleData roleData = MiCommplatform.getInstance().getRoleData();
        assertEquals(roleId, roleData.getRoleId());
        assertEquals(level, roleData.getLevel());
        assertEquals("7", roleData.getZoneId());
        assertEquals("S7", roleData.getZoneName());
    }

    /**
     * Fails on an empty list, so callers first wait for at least one request.
     */
    private static SdkBackend.Recorded last(List<SdkBackend.Recorded> requests) {
        return requests.get(requests.size() - 1);
    }
}
