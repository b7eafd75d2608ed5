/*
 * Body for binding a phone with its SMS code and a password, with verifyCode sent as verify_code.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 绑定手机号
 */
public class GoatBindPhoneBody {
    private String phone;

    @SerializedName("verify_code")
    private String verifyCode;

    private String password;

    private String type;

    private String mode;

    /**
     * All five parameters are Strings, so a swapped pair still compiles and only the order keeps
     * them right.
     */
    public GoatBindPhoneBody(String phone, String verifyCode, String password, String type, String mode) {
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.password = password;
        this.type = type;
        this.mode = mode;
    }
}
