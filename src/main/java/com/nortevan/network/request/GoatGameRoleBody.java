/*
 * Body reporting a role's server, id, name and level, plus mode, under snake_case keys.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 上报角色
 */
public class GoatGameRoleBody {
    @SerializedName("server_id")
    private String serverId;

    @SerializedName("role_id")
    private String roleId;

    @SerializedName("role_name")
    private String roleName;

    /**
     * Text here although GoatRole keeps the level as an int, so a caller converts it, e.g. 12 to
     * "12".
     */
    @SerializedName("role_level")
    private String roleLevel;

    private String mode;

    public GoatGameRoleBody(String serverId, String roleId, String roleName, String roleLevel, String mode) {
        this.serverId = serverId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.mode = mode;
    }
}
