/*
 * Body with a channel and a mode string, and Gson leaves out either one when it is null.
 */
package com.nortevan.network.request;

/**
 * 配置请求
 */
public class GoatConfigBody {
    private String channel;

    private String mode;

    public GoatConfigBody(String channel, String mode) {
        this.channel = channel;
        this.mode = mode;
    }
}
