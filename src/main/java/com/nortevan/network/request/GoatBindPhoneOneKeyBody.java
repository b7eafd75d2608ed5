/*
 * Body carrying only a token and a type, both strings sent unchanged.
 */
package com.nortevan.network.request;

/**
 * 一键绑定手机号
 */
public class GoatBindPhoneOneKeyBody {
    private String token;

    private String type;

    public GoatBindPhoneOneKeyBody(String token, String type) {
        this.token = token;
        this.type = type;
    }
}
