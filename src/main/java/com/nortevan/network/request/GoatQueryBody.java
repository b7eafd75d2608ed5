/*
 * Body for an order query keyed by order_id and product_id, and unlike most bodies it has no mode.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 查询订单
 */
public class GoatQueryBody {
    @SerializedName("order_id")
    private String orderId;

    @SerializedName("product_id")
    private String productId;

    public GoatQueryBody(String orderId, String productId) {
        this.orderId = orderId;
        this.productId = productId;
    }
}
