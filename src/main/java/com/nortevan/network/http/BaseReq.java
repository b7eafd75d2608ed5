/*
 * Builds a request's common header values once, at construction, from the stored user's token,
 * ANDROID_ID and manifest meta-data. timestamp is fixed at that moment, so each request needs its
 * own BaseReq to stay current. sign, cid, aid and oid start null and are sent only after a caller
 * sets them.
 */
package com.nortevan.network.http;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.nortevan.base.utils.MetaData;
import com.nortevan.network.storage.AccessUserStorage;
import com.google.gson.annotations.SerializedName;

/**
 * 公共请求头。RetrofitApi 经 Gson 把它转成 Map<String, String>，所以字段都是 String；为 null 的字段不发送。
 */
public class BaseReq {
    private String authorization;

    @SerializedName("device_id")
    private String deviceId;

    @SerializedName("game_id")
    private String gameId;

    @SerializedName("app_id")
    private String appId;

    @SerializedName("advertising_id")
    private String advertisingId;

    private String timestamp;

    @SerializedName("api_version")
    private String apiVersion;

    private String sign;

    private String cid;

    private String aid;

    private String oid;

    private String platform;

    @SerializedName("sdk_version")
    private String sdkVersion;

    public BaseReq(Context context) {
        // The result of getAuthUser is used without a null check, so it must give a user object
        // even when no one is signed in.
        String token = AccessUserStorage.getAuthUser(context).getToken();
        MetaData metaData = MetaData.getInstance(context);
        // A token abc becomes "gt abc", while a missing or empty token gives "", which is not null
        // and so is still sent as an empty value.
        authorization = TextUtils.isEmpty(token) ? "" : "gt " + token;
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // MetaData.getValue gives "" for an absent key, never null, so game_id, app_id and
        // platform are always sent.
        gameId = metaData.getValue("GOAT_GAME_ID");
        appId = metaData.getValue("GOAT_APP_ID");
        advertisingId = "";
        // Seconds, not milliseconds: 1700000000123 ms divides down to "1700000000".
        timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        apiVersion = "1";
        platform = metaData.getPlatform();
        // apiVersion and sdkVersion are fixed text here, and setSdkVersion can replace the latter
        // before sending.
        sdkVersion = "3.2.46";
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
