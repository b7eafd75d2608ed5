/*
 * Body for one ad event: position and ad ids, event type, request id, the role's server and
 * identity, its level and extra text.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 上报广告行为，字段与 LogManager.report 所传一致
 */
public class GoatReportAdBehaviourBody {
    /**
     * The two ids and role_level are ints sent as JSON numbers, so they are 0 rather than absent
     * when a caller has no value.
     */
    @SerializedName("ad_position_id")
    private int adPositionId;

    @SerializedName("ad_id")
    private int adId;

    private String type;

    @SerializedName("request_id")
    private String requestId;

    @SerializedName("server_id")
    private String serverId;

    @SerializedName("server_name")
    private String serverName;

    @SerializedName("role_id")
    private String roleId;

    @SerializedName("role_name")
    private String roleName;

    @SerializedName("role_level")
    private int roleLevel;

    private String ext;

    /**
     * Ten parameters mixing ints and Strings. adPositionId, adId and roleLevel are all ints and
     * most of the rest are Strings, so a swap within either group still compiles.
     */
    public GoatReportAdBehaviourBody(int adPositionId, int adId, String type, String requestId, String serverId, String serverName, String roleId, String roleName, int roleLevel, String ext) {
        this.adPositionId = adPositionId;
        this.adId = adId;
        this.type = type;
        this.requestId = requestId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.ext = ext;
    }
}
