/*
 * Body with a partner name, the auth code sent as auth_code, and mode, and Gson leaves out any
 * that are null.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 伙伴账号登录，authCode 为渠道登录结果
 */
public class GoatPartnerBody {
    private String name;

    @SerializedName("auth_code")
    private String authCode;

    private String mode;

    public GoatPartnerBody(String name, String authCode, String mode) {
        this.name = name;
        this.authCode = authCode;
        this.mode = mode;
    }
}
