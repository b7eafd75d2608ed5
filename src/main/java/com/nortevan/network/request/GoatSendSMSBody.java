/*
 * Request body for asking the server to send an SMS code; its four values are fixed by the
 * constructor, and there are no setters or getters.
 */
package com.nortevan.network.request;

/**
 * 发送短信验证码，token 为图形验证码令牌
 */
public class GoatSendSMSBody {
    private String phone;

    private String event;

    private String mode;

    private String token;

    public GoatSendSMSBody(String phone, String event, String mode, String token) {
        this.phone = phone;
        this.event = event;
        this.mode = mode;
        this.token = token;
    }
}
