/*
 * Retrofit interface for the ad endpoints: a GET that returns the ad positions as a JSON array,
 * and a POST that sends an ad-behaviour body and returns a JSON object, each wrapped in Resp. A
 * method only builds a Call, and nothing is sent until that Call is executed or enqueued.
 */
package com.nortevan.network.service;

import com.nortevan.network.bean.Resp;
import com.nortevan.network.request.GoatReportAdBehaviourBody;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ADService extends RetrofitService {

    /**
     * 获取广告位
     */
    @GET("/api/v1/adPosition")
    Call<Resp<JsonArray>> getAdPosition();

    /**
     * 上报广告行为
     */
    @POST("/api/v1/adBehaviour")
    Call<Resp<JsonObject>> reportAdBehaviour(@Body GoatReportAdBehaviourBody body);
}
