/*
 * Retrofit calls for anti-addiction: a POST that reports status with a body, and a POST with no
 * body that asks whether login is allowed. Both reply with a JSON object inside Resp.
 */
package com.nortevan.network.service;

import com.nortevan.network.bean.Resp;
import com.nortevan.network.request.GoatAddictionBody;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AddictionService extends RetrofitService {

    /**
     * 防沉迷状态上报
     */
    @POST("/api/v1/addiction/report")
    Call<Resp<JsonObject>> addictionReport(@Body GoatAddictionBody body);

    /**
     * 防沉迷：是否可以登录
     */
    @POST("/api/v1/addiction/isCanLogin")
    Call<Resp<JsonObject>> addictionIsCanLogin();
}
