/*
 * Three strings sent as given, so data stays one JSON string inside the body, not a nested object.
 */
package com.nortevan.network.request;

/**
 * 实名认证，data 为认证信息的 JSON 文本
 */
public class GoatAuthenticationsBody {
    private String data;

    private String type;

    private String mode;

    public GoatAuthenticationsBody(String data, String type, String mode) {
        this.data = data;
        this.type = type;
        this.mode = mode;
    }
}
