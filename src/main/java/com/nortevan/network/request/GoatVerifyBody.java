/*
 * Request body for verifying an order. Its values are set once in the constructor, and Gson's
 * SerializedName sends the order id and callback URL under the snake_case JSON keys order_id and
 * callback_url.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 校验订单
 */
public class GoatVerifyBody {
    @SerializedName("order_id")
    private String orderId;

    private String receipt;

    @SerializedName("callback_url")
    private String callbackUrl;

    private String mode;

    public GoatVerifyBody(String orderId, String receipt, String callbackUrl, String mode) {
        this.orderId = orderId;
        this.receipt = receipt;
        this.callbackUrl = callbackUrl;
        this.mode = mode;
    }
}
