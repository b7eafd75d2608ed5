/*
 * Request body for a third-party account login, with two values fixed at construction and no
 * accessors.
 */
package com.nortevan.network.request;

/**
 * 三方账号登录
 */
public class GoatThirdLoginBody {
    private String code;

    private String scene;

    public GoatThirdLoginBody(String code, String scene) {
        this.code = code;
        this.scene = scene;
    }
}
