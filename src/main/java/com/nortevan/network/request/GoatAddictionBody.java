/*
 * Body with one int status, sent as a JSON number.
 */
package com.nortevan.network.request;

/**
 * 防沉迷上报
 */
public class GoatAddictionBody {
    private int status;

    public GoatAddictionBody(int status) {
        this.status = status;
    }
}
