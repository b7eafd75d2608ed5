/*
 * Body for moving the binding from an old phone to a new one, each with its own verification code.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 修改绑定手机号
 */
public class GoatChangePhoneBody {
    @SerializedName("old_phone")
    private String oldPhone;

    @SerializedName("old_code")
    private String oldCode;

    @SerializedName("new_phone")
    private String newPhone;

    @SerializedName("new_code")
    private String newCode;

    /**
     * All four are Strings in old-then-new order, so swapping two still compiles and only the
     * order keeps them right.
     */
    public GoatChangePhoneBody(String oldPhone, String oldCode, String newPhone, String newCode) {
        this.oldPhone = oldPhone;
        this.oldCode = oldCode;
        this.newPhone = newPhone;
        this.newCode = newCode;
    }
}
