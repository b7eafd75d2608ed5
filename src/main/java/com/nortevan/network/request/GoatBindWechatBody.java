/*
 * Body with an auth code sent as auth_code, plus type and mode, all set once in the constructor.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 绑定微信
 */
public class GoatBindWechatBody {
    @SerializedName("auth_code")
    private String authCode;

    private String type;

    private String mode;

    public GoatBindWechatBody(String authCode, String type, String mode) {
        this.authCode = authCode;
        this.type = type;
        this.mode = mode;
    }
}
