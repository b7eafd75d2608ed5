/*
 * Body for binding an account and password, set once in the constructor, with bindType sent as
 * bind_type. A null argument leaves its key out, since Gson skips nulls by default.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 绑定账号密码
 */
public class GoatBindAccountBody {
    private String account;

    private String password;

    @SerializedName("bind_type")
    private String bindType;

    private String type;

    private String mode;

    public GoatBindAccountBody(String account, String password, String bindType, String type, String mode) {
        this.account = account;
        this.password = password;
        this.bindType = bindType;
        this.type = type;
        this.mode = mode;
    }
}
