/*
 * Holds a signed-in user's id, token and two flags, and BaseReq reads the token to build its
 * authorization value.
 */
package com.nortevan.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 登录用户，由 Gson 从服务器返回解析，并存于 AccessUserStorage
 */
public class GoatUser {
    /**
     * Gson maps the JSON key user_id here, and with no setter only parsing fills it.
     */
    @SerializedName("user_id")
    private String userId;

    private String token;

    /**
     * Like adult, a key missing from the JSON leaves it false, Gson's default for a boolean.
     */
    private boolean authentication;

    private boolean adult;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isAuthentication() {
        return authentication;
    }

    public void setAuthentication(boolean authentication) {
        this.authentication = authentication;
    }

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }
}
