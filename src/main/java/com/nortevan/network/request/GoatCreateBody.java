/*
 * Body for creating an order: order and product ids, product name and description, amount and
 * price, the buying role and server, a callback URL, extra info and mode, sent under snake_case
 * keys.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 创建订单
 */
public class GoatCreateBody {
    @SerializedName("order_id")
    private String orderId;

    @SerializedName("product_id")
    private String productId;

    @SerializedName("product_name")
    private String productName;

    @SerializedName("product_desc")
    private String productDesc;

    /**
     * amount and price are separate strings, and this class neither relates nor checks them.
     */
    private String amount;

    private String price;

    @SerializedName("role_id")
    private String roleId;

    @SerializedName("role_name")
    private String roleName;

    @SerializedName("server_id")
    private String serverId;

    @SerializedName("callback_url")
    private String callbackUrl;

    @SerializedName("ext_info")
    private String extInfo;

    private String mode;

    /**
     * Twelve String parameters in a fixed order. Because they all share one type, a swapped pair
     * still compiles, so call sites must follow this order exactly.
     */
    public GoatCreateBody(String orderId, String productId, String productName, String productDesc, String amount, String price, String roleId, String roleName, String serverId, String callbackUrl, String extInfo, String mode) {
        this.orderId = orderId;
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.amount = amount;
        this.price = price;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.callbackUrl = callbackUrl;
        this.extInfo = extInfo;
        this.mode = mode;
    }
}
