/*
 * Holds the user's phone, and with no setter only a reflection-based parser such as Gson fills it.
 */
package com.nortevan.bean;

/**
 * 用户信息，目前只有绑定的手机号
 */
public class GoatUserInfo {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
