/*
 * Retrofit calls for orders on the server: create one, verify it with a receipt, run the fixed
 * (补单) call, and query one. Each method takes its own body type and returns the server's JSON
 * object wrapped in Resp, which leaves the caller to pick out the fields it needs. As with any
 * Retrofit Call, nothing is sent until the Call is executed or enqueued.
 */
package com.nortevan.network.service;

import com.nortevan.network.bean.Resp;
import com.nortevan.network.request.GoatCreateBody;
import com.nortevan.network.request.GoatOrderFixedBody;
import com.nortevan.network.request.GoatQueryBody;
import com.nortevan.network.request.GoatVerifyBody;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OrderService extends RetrofitService {

    /**
     * 创建订单
     */
    @POST("/api/v1/order/create")
    Call<Resp<JsonObject>> create(@Body GoatCreateBody body);

    /**
     * 校验订单
     */
    @POST("/api/v1/order/verify")
    Call<Resp<JsonObject>> verify(@Body GoatVerifyBody body);

    /**
     * 补单
     */
    @POST("/api/v1/order/fixed")
    Call<Resp<JsonObject>> orderFixed(@Body GoatOrderFixedBody body);

    /**
     * 查询订单
     */
    @POST("/api/v1/order/query")
    Call<Resp<JsonObject>> query(@Body GoatQueryBody body);
}
