/*
 * Retrofit calls for the config POST, which takes a config body, and the update-app POST, which
 * takes no body. Both return a JSON object wrapped in Resp.
 */
package com.nortevan.network.service;

import com.nortevan.network.bean.Resp;
import com.nortevan.network.request.GoatConfigBody;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ConfigService extends RetrofitService {

    /**
     * @return 获取配置
     */
    @POST("/api/v1/config")
    Call<Resp<JsonObject>> config(@Body GoatConfigBody body);

    /**
     * @return 查询最新版本
     */
    @POST("/api/v1/updateApp")
    Call<Resp<JsonObject>> updateApp();
}
