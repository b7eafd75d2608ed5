/*
 * Body for the order-fix call, carrying order_reference_id, product_id and a signature, all passed
 * through as strings.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 补单
 */
public class GoatOrderFixedBody {
    @SerializedName("order_reference_id")
    private String orderReferenceId;

    @SerializedName("product_id")
    private String productId;

    private String signature;

    public GoatOrderFixedBody(String orderReferenceId, String productId, String signature) {
        this.orderReferenceId = orderReferenceId;
        this.productId = productId;
        this.signature = signature;
    }
}
