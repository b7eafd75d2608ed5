package com.nortevan.network.request;

/**
 * 防沉迷上报
 */
public class GoatgBody {
    private int status;

    public GoatgBody(int status) {
        this.status = status;
    }
}
