/*
 * Declares the authentication endpoints as Retrofit POST calls that return Resp-wrapped results.
 * Token refresh, every login variant and registration yield a GoatUser, while logout yields None.
 * Path constants are shared between the annotations and the URLS array, so each path is written
 * once.
 */
package com.nortevan.network.service;

import com.nortevan.bean.GoatUser;
import com.nortevan.bean.None;
import com.nortevan.network.bean.Resp;
import com.nortevan.network.request.GoatLoginBody;
import com.nortevan.network.request.GoatModeBody;
import com.nortevan.network.request.GoatPartnerBody;
import com.nortevan.network.request.GoatRegisterInfoBody;
import com.nortevan.network.request.GoatSMSBody;
import com.nortevan.network.request.GoatThirdLoginBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AuthService extends RetrofitService {

    /**
     * Paths begin with a slash, so Retrofit resolves them against the host root of the base URL
     * and drops any path part of that base.
     */
    String TOKEN_REFRESH = "/api/v1/tokenRefresh";
    String LOGIN = "/api/v1/login";
    String PARTNER_LOGIN = "/api/v1/partnerLogin";
    String VISITOR_LOGIN = "/api/v1/visitorLogin";
    String SMS_LOGIN = "/api/v1/smsLogin";
    /**
     * Used only by logout, and not included in URLS.
     */
    String LOGOUT = "/api/v1/logOut";
    String THIRD_LOGIN = "/api/v1/third/login";
    String REGISTER_COMMON = "/api/v1/registerCommon";

    /**
     * Holds every path constant above except LOGOUT, so any matching against this array treats
     * logout as outside the set.
     */
    String[] URLS = new String[] {
            TOKEN_REFRESH,
            LOGIN,
            PARTNER_LOGIN,
            VISITOR_LOGIN,
            SMS_LOGIN,
            THIRD_LOGIN,
            REGISTER_COMMON,
    };

    /**
     * @return 重新获取access_token
     */
    @POST(TOKEN_REFRESH)
    Call<Resp<GoatUser>> accessToken();

    /**
     * @return 登录
     */
    @POST(LOGIN)
    Call<Resp<GoatUser>> login(@Body GoatLoginBody body);

    /**
     * @return 伙伴用户登录
     */
    @POST(PARTNER_LOGIN)
    Call<Resp<GoatUser>> partner(@Body GoatPartnerBody body);

    /**
     * @return 访客用户登录
     */
    @POST(VISITOR_LOGIN)
    Call<Resp<GoatUser>> visitor(@Body GoatModeBody body);


    /**
     * 短信登录
     */
    @POST(SMS_LOGIN)
    Call<Resp<GoatUser>> sms(@Body GoatSMSBody body);


    /**
     * 退出
     */
    @POST(LOGOUT)
    Call<Resp<None>> logout(@Body GoatModeBody body);


    /**
     * 三方账号登录
     */
    @POST(THIRD_LOGIN)
    Call<Resp<GoatUser>> thirdLogin(@Body GoatThirdLoginBody body);


    /**
     * 注册账号
     */
    @POST(REGISTER_COMMON)
    Call<Resp<GoatUser>> registerCommon(@Body GoatRegisterInfoBody body);
}
