/*
 * Builds JSON event-log payloads. A request object is wrapped with an event name and a Unix
 * timestamp in seconds, then Gson turns it into a JSON array holding that single entity. The first
 * overload stamps channel, game, platform and SDK fields onto the request before wrapping it. The
 * extras overload wraps the request as given and merges string pairs into its serialized value
 * object.
 */
package com.nortevan.event;

import android.content.Context;
import android.text.TextUtils;

import com.nortevan.base.advertising.ChannelInfo;
import com.nortevan.base.utils.MetaData;
import com.nortevan.network.http.BaseReq;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LogUtils {

    /**
     * Changes req in place, so the caller's object keeps the filled fields after return, and the
     * returned entity holds that same req.
     */
    public <T extends BaseReq> LogEntity<T> generateLogEntity(Context context, String event, T req) {
        MetaData metaData = MetaData.getInstance(context);
        String cid = ChannelInfo.get(20003);
        // Each channel value falls back to "0" when it is null or empty.
        req.setCid(TextUtils.isEmpty(cid) ? "0" : cid);
        String aid = ChannelInfo.get(20001);
        req.setAid(TextUtils.isEmpty(aid) ? "0" : aid);
        String oid = ChannelInfo.get(20002);
        req.setOid(TextUtils.isEmpty(oid) ? "0" : oid);
        req.setGameId(metaData.getValue("GOAT_GAME_ID"));
        req.setPlatform(metaData.getPlatform());
        req.setSdkVersion("3.2.46");
        // Seconds come from integer division of epoch millis, so 1,700,000,000,123 ms gives
        // 1,700,000,000; the int cast holds only while that count stays below 2,147,483,647.
        return new LogEntity<>(event, (int) (System.currentTimeMillis() / 1000), req);
    }

    public <T extends BaseReq> String generateLogEntityList(Context context, String event, T req) {
        LogEntity logEntity = generateLogEntity(context, event, req);
        List<LogEntity> list = new ArrayList<>();
        list.add(logEntity);
        try {
            return new Gson().toJson(list);
        } catch (Exception ex) {
            // Any serialization failure returns null instead of throwing, so callers must handle a
            // null payload.
            return null;
        }
    }


    public <T extends BaseReq> String generateLogEntityList(Context context, String event, T req, HashMap<String, String> extrasPairList) {
        // This overload does not call generateLogEntity, so req's channel, game and platform
        // fields stay as the caller set them.
        LogEntity logEntity = new LogEntity<>(event, (int) (System.currentTimeMillis() / 1000), req);
        JsonObject jsonElement = new Gson().toJsonTree(logEntity).getAsJsonObject();
        if (extrasPairList != null && !extrasPairList.isEmpty()) {
            // Extra pairs are merged into the serialized "value" object
            JsonObject valueElement = jsonElement.get("value").getAsJsonObject();
            Iterator<Map.Entry<String, String>> iterator = extrasPairList.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // addProperty overwrites an existing key, so an extra named like a req field
                // replaces that field's value.
                valueElement.addProperty(entry.getKey(), entry.getValue());
            }
        }
        // A one-element array, matching the list shape the other overload produces.
        JsonArray array = new JsonArray();
        array.add(jsonElement);
        return array.toString();
    }

}
