/*
 * Retrofit call that reports the push registration id in a POST body. The response is typed
 * Resp<None>, so no data is expected back.
 */
package com.nortevan.network.service;

import com.nortevan.bean.None;
import com.nortevan.network.bean.Resp;
import com.nortevan.network.request.GoatReportRegistrationIDBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MsgService extends RetrofitService {

    /**
     * 上报推送注册 id
     */
    @POST("/api/v1/reportRegistrationID")
    Call<Resp<None>> reportRegistrationID(@Body GoatReportRegistrationIDBody body);
}
