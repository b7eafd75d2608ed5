/*
 * Request body for checking an SMS code. Phone, code and event are fixed by the constructor, and
 * the code goes out under the JSON key verify_code.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 校验短信验证码，event 为发送短信时的事件
 */
public class GoatVerifyPhoneCodeBody {
    private String phone;

    @SerializedName("verify_code")
    private String verifyCode;

    private String event;

    public GoatVerifyPhoneCodeBody(String phone, String verifyCode, String event) {
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.event = event;
    }
}
