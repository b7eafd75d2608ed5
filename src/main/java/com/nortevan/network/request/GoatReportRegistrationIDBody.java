/*
 * Body for reporting a push registration id with its platform id, player id, device code and area
 * code.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 上报推送注册 id
 */
public class GoatReportRegistrationIDBody {
    @SerializedName("registration_id")
    private String registrationId;

    @SerializedName("platform_id")
    private String platformId;

    /**
     * An int, so player_id always goes out as a number, and a caller without a player must still
     * pass some value, such as 0, since an int cannot be null.
     */
    @SerializedName("player_id")
    private int playerId;

    @SerializedName("device_code")
    private String deviceCode;

    @SerializedName("area_code")
    private String areaCode;

    public GoatReportRegistrationIDBody(String registrationId, String platformId, int playerId, String deviceCode, String areaCode) {
        this.registrationId = registrationId;
        this.platformId = platformId;
        this.playerId = playerId;
        this.deviceCode = deviceCode;
        this.areaCode = areaCode;
    }
}
