/*
 * Holds a game role's details as the game sets them: server, role id and name, level, VIP level,
 * party, creation time, gender, entry type and balance. Int fields stay 0 until set and String
 * fields stay null. Only server, role, level and ext have getters, and the other fields can only
 * be written through this class.
 */
package com.nortevan.bean;

/**
 * 游戏角色信息
 */
public class GoatRole {
    private String goatServerId;

    private String goatServerName;

    private String goatRoleId;

    private String goatRoleName;

    /**
     * Stays 0 when never set, which readers cannot tell apart from a real level 0.
     */
    private int goatRoleLevel;

    private String goatExt;

    private int goatVipLevel;

    private String goatPartyId;

    private String goatPartyName;

    /**
     * An int holds values up to 2147483647, enough for seconds since the epoch but not for
     * milliseconds, which are about a thousand times larger and would overflow.
     */
    private int goatCreateTime;

    private int goatGender;

    private int goatEnterType;

    /**
     * Text, unlike the int levels, so the balance keeps whatever form it was given in.
     */
    private String goatBalance;

    public String getGoatServerId() {
        return goatServerId;
    }

    public void setGoatServerId(String goatServerId) {
        this.goatServerId = goatServerId;
    }

    public String getGoatServerName() {
        return goatServerName;
    }

    public void setGoatServerName(String goatServerName) {
        this.goatServerName = goatServerName;
    }

    public String getGoatRoleId() {
        return goatRoleId;
    }

    public void setGoatRoleId(String goatRoleId) {
        this.goatRoleId = goatRoleId;
    }

    public String getGoatRoleName() {
        return goatRoleName;
    }

    public void setGoatRoleName(String goatRoleName) {
        this.goatRoleName = goatRoleName;
    }

    public int getGoatRoleLevel() {
        return goatRoleLevel;
    }

    public void setGoatRoleLevel(int goatRoleLevel) {
        this.goatRoleLevel = goatRoleLevel;
    }

    public String getGoatExt() {
        return goatExt;
    }

    public void setGoatExt(String goatExt) {
        this.goatExt = goatExt;
    }

    public void setGoatVipLevel(int goatVipLevel) {
        this.goatVipLevel = goatVipLevel;
    }

    public void setGoatPartyId(String goatPartyId) {
        this.goatPartyId = goatPartyId;
    }

    public void setGoatPartyName(String goatPartyName) {
        this.goatPartyName = goatPartyName;
    }

    public void setGoatCreateTime(int goatCreateTime) {
        this.goatCreateTime = goatCreateTime;
    }

    public void setGoatGender(int goatGender) {
        this.goatGender = goatGender;
    }

    public void setGoatEnterType(int goatEnterType) {
        this.goatEnterType = goatEnterType;
    }

    public void setGoatBalance(String goatBalance) {
        this.goatBalance = goatBalance;
    }
}
