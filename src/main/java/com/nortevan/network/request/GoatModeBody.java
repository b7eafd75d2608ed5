/*
 * Body whose only key is mode, so a null mode gives an empty JSON object.
 */
package com.nortevan.network.request;

/**
 * 只带模式的请求
 */
public class GoatModeBody {
    private String mode;

    public GoatModeBody(String mode) {
        this.mode = mode;
    }
}
