/*
 * Holds an account and password, and only account has a getter, so code outside reads back just
 * the account.
 */
package com.nortevan.network.request;

/**
 * 注册账号；也用于解析随机用户名的结果
 */
public class GoatRegisterInfoBody {
    private String account;

    private String password;

    public GoatRegisterInfoBody(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }
}
