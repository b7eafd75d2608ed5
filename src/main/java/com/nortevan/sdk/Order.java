/*
 * An order created by the server, read by Gson from the snake_case keys order_id, sku_id and
 * sku_num. Only skuId can be changed after parsing, and skuNum stays 0 when its key is absent.
 */
package com.nortevan.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器创建的订单，由 Gson 解析
 */
public class Order {
    @SerializedName("order_id")
    private String orderId;

    @SerializedName("sku_id")
    private String skuId;

    @SerializedName("sku_num")
    private int skuNum;

    public String getOrderId() {
        return orderId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public int getSkuNum() {
        return skuNum;
    }
}
