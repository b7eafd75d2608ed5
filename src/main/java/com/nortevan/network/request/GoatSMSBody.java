/*
 * Body with phone, the code sent as verify_code, sms_type and mode, all strings passed in
 * unchanged.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 短信登录
 */
public class GoatSMSBody {
    private String phone;

    @SerializedName("verify_code")
    private String verifyCode;

    @SerializedName("sms_type")
    private String smsType;

    private String mode;

    public GoatSMSBody(String phone, String verifyCode, String smsType, String mode) {
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.smsType = smsType;
        this.mode = mode;
    }
}
