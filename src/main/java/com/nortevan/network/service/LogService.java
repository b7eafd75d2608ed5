/*
 * Retrofit call that uploads a common-log body by POST. The reply's data type is None, so no
 * payload is read back.
 */
package com.nortevan.network.service;

import com.nortevan.bean.None;
import com.nortevan.network.bean.Resp;
import com.nortevan.network.request.GoatCommonLogBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LogService extends RetrofitService {

    /**
     * 上传日志
     */
    @POST("/api/v1/commonLog")
    Call<Resp<None>> commonLog(@Body GoatCommonLogBody body);
}
