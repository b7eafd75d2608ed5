/*
 * Body with account, password and mode, set once in the constructor and sent unchanged.
 */
package com.nortevan.network.request;

/**
 * 账号密码登录
 */
public class GoatLoginBody {
    private String account;

    private String password;

    private String mode;

    public GoatLoginBody(String account, String password, String mode) {
        this.account = account;
        this.password = password;
        this.mode = mode;
    }
}
