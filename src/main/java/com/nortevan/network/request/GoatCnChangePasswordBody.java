/*
 * Body for a password change, sent as old_password and new_password, plus a token the caller
 * passes in rather than one read from storage.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 修改密码
 */
public class GoatCnChangePasswordBody {
    @SerializedName("old_password")
    private String oldPassword;

    @SerializedName("new_password")
    private String newPassword;

    private String token;

    public GoatCnChangePasswordBody(String oldPassword, String newPassword, String token) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.token = token;
    }
}
