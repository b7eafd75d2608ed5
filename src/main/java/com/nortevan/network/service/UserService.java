/*
 * Declares account-management endpoints as Retrofit calls wrapped in Resp. Four binding methods
 * post to the same BINDING path and differ only in the request body type. Results come back typed
 * as GoatUser, GoatUserInfo, None or raw JsonObject. getUserInfo is a POST with no body.
 * getRandomUserName is the only GET, and its result is typed with a request-body class. Most paths
 * are inline literals, and only the two named constants appear in URLS.
 */
package com.nortevan.network.service;

import com.nortevan.bean.GoatUser;
import com.nortevan.bean.GoatUserInfo;
import com.nortevan.bean.None;
import com.nortevan.network.bean.Resp;
import com.nortevan.network.request.GoatAuthenticationsBody;
import com.nortevan.network.request.GoatBindAccountBody;
import com.nortevan.network.request.GoatBindPhoneBody;
import com.nortevan.network.request.GoatBindPhoneOneKeyBody;
import com.nortevan.network.request.GoatBindWechatBody;
import com.nortevan.network.request.GoatChangePhoneBody;
import com.nortevan.network.request.GoatCnChangePasswordBody;
import com.nortevan.network.request.GoatGameRoleBody;
import com.nortevan.network.request.GoatRegisterInfoBody;
import com.nortevan.network.request.GoatSendSMSBody;
import com.nortevan.network.request.GoatVerifyPhoneCodeBody;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface UserService extends RetrofitService {

    /**
     * Real-name authentication path; the call returns the updated GoatUser.
     */
    String AUTHENTICATE = "/api/v1/authenticate";
    /**
     * Shared by all four binding methods, which resolve to this one path.
     */
    String BINDING = "/api/v1/binding";

    /**
     * Lists only the two constant paths. Inline paths such as changePhone, sendSms or getUserInfo
     * are absent, so a check against URLS does not match them.
     */
    String[] URLS = new String[]{
            BINDING,
            AUTHENTICATE,
    };

    /**
     * @return 绑定账号
     */
    @POST(BINDING)
    Call<Resp<GoatUser>> bindAccount(@Body GoatBindAccountBody body);

    /**
     * @return 绑定手机号
     */
    @POST(BINDING)
    Call<Resp<GoatUser>> bindPhone(@Body GoatBindPhoneBody body);

    /**
     * @return 一键绑定手机号
     */
    @POST(BINDING)
    Call<Resp<GoatUser>> bindPhoneOneKey(@Body GoatBindPhoneOneKeyBody body);

    /**
     * @return 绑定微信
     */
    @POST(BINDING)
    Call<Resp<GoatUser>> bindWechat(@Body GoatBindWechatBody body);

    /**
     * @return 修改绑定手机号码
     */
    @POST("/api/v1/changePhone")
    Call<Resp<JsonObject>> changePhone(@Body GoatChangePhoneBody body);

    /**
     * @return 修改密码
     */
    @POST("/api/v1/cnChangePassword")
    Call<Resp<None>> cnChangePassword(@Body GoatCnChangePasswordBody body);

    /**
     * @return 创建角色
     */
    @POST("/api/v1/userRole")
    Call<Resp<None>> gameRole(@Body GoatGameRoleBody body);

    /**
     * @return 获取用户信息
     */
    @POST("/api/v1/getUserInfo")
    Call<Resp<GoatUserInfo>> getUserInfo();


    /**
     * @return 获取随机用户名
     */
    @GET("/api/v1/randomUsername")
    Call<Resp<GoatRegisterInfoBody>> getRandomUserName();


    /**
     * @return 发送短信验证码
     */
    @POST("/api/v1/sendSms")
    Call<Resp<None>> sendSms(@Body GoatSendSMSBody body);


    /**
     * @return 校验短信验证码
     */
    @POST("/api/v1/verifyPhoneCode")
    Call<Resp<JsonObject>> verifyPhoneCode(@Body GoatVerifyPhoneCodeBody body);


    /**
     * 用于实名认证
     */
    @POST(AUTHENTICATE)
    Call<Resp<GoatUser>> authentications(@Body GoatAuthenticationsBody body);

}
