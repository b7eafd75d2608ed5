package com.nortevan.network;

import android.content.Context;
import android.text.TextUtils;

import com.nortevan.bean.GoatUser;
import com.nortevan.bean.GoatUserInfo;
import com.nortevan.bean.None;
import com.nortevan.interfaces.GoatIDispatcher;
import com.nortevan.network.callback.ResponseCallback;
import com.nortevan.network.request.GoatAddictionBody;
import com.nortevan.network.request.GoatAuthenticationsBody;
import com.nortevan.network.request.GoatBindAccountBody;
import com.nortevan.network.request.GoatBindPhoneBody;
import com.nortevan.network.request.GoatBindPhoneOneKeyBody;
import com.nortevan.network.request.GoatBindWechatBody;
import com.nortevan.network.request.GoatChangePhoneBody;
import com.nortevan.network.request.GoatCnChangePasswordBody;
import com.nortevan.network.request.GoatCommonLogBody;
import com.nortevan.network.request.GoatConfigBody;
import com.nortevan.network.request.GoatCreateBody;
import com.nortevan.network.request.GoatGameRoleBody;
import com.nortevan.network.request.GoatLoginBody;
import com.nortevan.network.request.GoatModeBody;
import com.nortevan.network.request.GoatOrderFixedBody;
import com.nortevan.network.request.GoatPartnerBody;
import com.nortevan.network.request.GoatQueryBody;
import com.nortevan.network.request.GoatRegisterInfoBody;
import com.nortevan.network.request.GoatReportAdBehaviourBody;
import com.nortevan.network.request.GoatReportRegistrationIDBody;
import com.nortevan.network.request.GoatSMSBody;
import com.nortevan.network.request.GoatSendSMSBody;
import com.nortevan.network.request.GoatThirdLoginBody;
import com.nortevan.network.request.GoatVerifyBody;
import com.nortevan.network.request.GoatVerifyPhoneCodeBody;
import com.nortevan.network.service.ADService;
import com.nortevan.network.service.AddictionService;
import com.nortevan.network.service.AuthService;
import com.nortevan.network.service.ConfigService;
import com.nortevan.network.service.LogService;
import com.nortevan.network.service.MsgService;
import com.nortevan.network.service.OrderService;
import com.nortevan.network.service.UserService;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * Static entry point for all HTTP calls. Every method enqueues the call and reports through a
 * ResponseCallback to the given dispatcher. init must run first: before it, RetrofitApi returns no
 * service and each call throws NullPointerException.
 */
public class GoatHttpApi {
    /* Operating mode typedef */
    @Retention(RetentionPolicy.SOURCE)
    private @interface Mode {
        /**
         * Sent as the mode field of most request bodies.
         */
        String USER = "user";   // user mode (default)
        String UNION = "union"; // union mode
    }

    /* Operating mode */
    private static String mode;

    /**
     * Falls back to user mode while nothing has been set, and keeps that value from the first read
     * on.
     */
    public static String getMode() {
        if (TextUtils.isEmpty(mode)) {
            mode = Mode.USER;
        }
        return mode;
    }

    /**
     * No method here switches back to user mode, so this holds for the rest of the process.
     * Requests already built keep the mode they were built with.
     */
    public static void setTargetUnion() {
        mode = Mode.UNION;
    }

    /* Login mode typedef */
    @Retention(RetentionPolicy.SOURCE)
    private @interface UserType {
        /**
         * Values sent as the login or binding type. The annotation is kept only in source, and
         * nothing checks that a parameter marked with it holds one of these.
         */
        String WECHAT = "wechat";   // wechat login type
        String PHONE = "phone";     // phone login type
        String COMMON = "common";   // common login type
    }

    /**
     * env must be release, sandbox, prepare or feature, in any letter case. Anything else throws
     * IllegalArgumentException from Domain and no service is created.
     */
    public static void init(Context context, String env) {
        RetrofitApi.init(context, env);
    }

    /**
     * The configuration interface obtains the login mode, business settings, etc.
     *
     * @param channel    Channel name
     * @param dispatcher Dispatcher that performs network requests
     */
    public static void config(Context ctx, String channel, GoatIDispatcher<JsonObject> dispatcher) {
        // The mode is read when the call is made, so setTargetUnion must come first for the
        // request to carry union mode.
        RetrofitApi.getService(ConfigService.class)
                .config(new GoatConfigBody(channel, getMode()))
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Query the latest version
     *
     * @param dispatcher Dispatcher that performs network requests
     */
    public static void updateApp(Context ctx, GoatIDispatcher<JsonObject> dispatcher) {
        RetrofitApi.getService(ConfigService.class)
                .updateApp()
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Access_token verification
     *
     * @param dispatcher Dispatcher that performs network requests
     */
    public static void accessToken(Context ctx, GoatIDispatcher<GoatUser> dispatcher) {
        // Sends no body; only the common headers added in RetrofitApi go with it.
        RetrofitApi.getService(AuthService.class)
                .accessToken()
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Sign in with an account and password
     *
     * @param account    The account
     * @param passwd     The password
     * @param dispatcher Dispatcher that performs network requests
     */
    public static void login(Context ctx, String account, String passwd, GoatIDispatcher<GoatUser> dispatcher) {
        RetrofitApi.getService(AuthService.class)
                .login(new GoatLoginBody(account, passwd, getMode()))
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Third-party login
     *
     * @param name       Third-party account system
     * @param authCode   Third-party authorization code
     * @param dispatcher Dispatcher that performs network requests
     */
    public static void partner(Context ctx, String name, String authCode, GoatIDispatcher<GoatUser> dispatcher) {
        RetrofitApi.getService(AuthService.class)
                .partner(new GoatPartnerBody(name, authCode, getMode()))
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Wechat login
     *
     * @param miniProgramCode WeChat party authorization code
     */
    public static void thirdLogin(Context ctx, String miniProgramCode, @UserType String scene, GoatIDispatcher<GoatUser> dispatcher) {
        // This body carries no mode, unlike login, partner and visitor.
        RetrofitApi.getService(AuthService.class)
                .thirdLogin(new GoatThirdLoginBody(miniProgramCode, scene))
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Tourist login
     *
     * @param dispatcher Dispatcher that performs network requests
     */
    public static void visitor(Context ctx, GoatIDispatcher<GoatUser> dispatcher) {
        RetrofitApi.getService(AuthService.class)
                .visitor(new GoatModeBody(getMode()))
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Destruction return token
     *
     * @param dispatcher Dispatcher that performs network requests
     */
    public static void logout(Context ctx, GoatIDispatcher<None> dispatcher) {
        RetrofitApi.getService(AuthService.class)
                .logout(new GoatModeBody(getMode()))
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * @param phone      Mobile phone number
     * @param code       Verification code
     * @param smsType    Text message type
     * @param dispatcher Dispatcher that performs network requests
     */
    public static void sms(Context ctx, String phone, String code, String smsType, GoatIDispatcher<GoatUser> dispatcher) {
        RetrofitApi.getService(AuthService.class)
                .sms(new GoatSMSBody(phone, code, smsType, getMode()))
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Register an account
     *
     * @param account    The account
     * @param password   The password
     * @param dispatcher Dispatcher that performs network requests
     */
    public static void registerCommon(Context ctx, String account, String password, GoatIDispatcher<GoatUser> dispatcher) {
        // Registration sends no mode.
        RetrofitApi.getService(AuthService.class)
                .registerCommon(new GoatRegisterInfoBody(account, password))
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Send an sms
     *
     * @param phone      The phone number
     * @param event      Operating events
     * @param token      Image captcha token
     * @param dispatcher Dispatcher that performs network requests
     */
    public static void sendSms(Context ctx, String phone, String event, String token, GoatIDispatcher<None> dispatcher) {
        // token is the image captcha token; the current mode is sent with the event.
        RetrofitApi.getService(UserService.class)
                .sendSms(new GoatSendSMSBody(phone, event, getMode(), token))
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Real-name certification
     *
     * @param name       The name
     * @param id         The id Card
     * @param dispatcher Dispatcher that performs network requests
     */
    public static void realName(Context ctx, String name, String id, GoatIDispatcher<GoatUser> dispatcher) {
        // Example: name "A" and id "B" give the string {"realName":"A","idCard":"B"}, or the same
        // pairs in the other order, since HashMap order is not fixed. The JSON text goes as one
        // string field, with "idCard" as its type.
        Map<String, String> bodyMap = new HashMap<>(2);
        bodyMap.put("realName", name);
        bodyMap.put("idCard", id);

        RetrofitApi.getService(UserService.class)
                .authentications(new GoatAuthenticationsBody(new Gson().toJson(bodyMap), "idCard", getMode()))
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Bind account and password
     *
     * @param account    The account
     * @param password   The password
     * @param dispatcher Dispatcher that performs network requests
     */
    public static void bindAccount(Context ctx, String account, String password, GoatIDispatcher<GoatUser> dispatcher) {
        // The bind type is fixed to "account" and the login type to common.
        RetrofitApi.getService(UserService.class)
                .bindAccount(new GoatBindAccountBody(account, password, "account", UserType.COMMON, getMode()))
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Bind phone number
     *
     * @param phone      The phone number
     * @param verifyCode The phone verification code
     * @param passwd     The password
     * @param dispatcher Dispatcher that performs network requests
     */
    public static void bindPhone(Context ctx, String phone, String verifyCode, String passwd, GoatIDispatcher<GoatUser> dispatcher) {
        // The login type is fixed to phone.
        RetrofitApi.getService(UserService.class)
                .bindPhone(new GoatBindPhoneBody(phone, verifyCode, passwd, UserType.PHONE, getMode()))
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Bind wechat
     *
     * @param authcode   The authorization code
     * @param dispatcher Dispatcher that performs network requests
     */
    public static void bindWechat(Context ctx, String authcode, GoatIDispatcher<GoatUser> dispatcher) {
        // The login type is fixed to wechat.
        RetrofitApi.getService(UserService.class)
                .bindWechat(new GoatBindWechatBody(authcode, UserType.WECHAT, getMode()))
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Bind phone number with a one-click login token
     *
     * @param token      One-click login token
     * @param dispatcher Dispatcher that performs network requests
     */
    public static void bindPhoneOneKey(Context ctx, String token, GoatIDispatcher<GoatUser> dispatcher) {
        // Uses the same phone type as bindPhone but sends no mode.
        RetrofitApi.getService(UserService.class)
                .bindPhoneOneKey(new GoatBindPhoneOneKeyBody(token, UserType.PHONE))
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Submit role information
     *
     * @param serverId   The server id
     * @param roleId     The role id
     * @param name       The role name
     * @param level      The role level
     * @param dispatcher Dispatcher that performs network requests
     */
    public static void gameRole(Context ctx, String serverId, String roleId, String name, String level, GoatIDispatcher<None> dispatcher) {
        // level is passed as a string, unchanged.
        RetrofitApi.getService(UserService.class)
                .gameRole(new GoatGameRoleBody(serverId, roleId, name, level, getMode()))
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Obtain user information
     *
     * @param dispatcher Dispatcher that performs network requests
     */
    public static void getUserInfo(Context ctx, GoatIDispatcher<GoatUserInfo> dispatcher) {
        // Sends no body.
        RetrofitApi.getService(UserService.class)
                .getUserInfo()
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Modified password
     *
     * @param oldPasswd  Old password
     * @param newPasswd  New password
     * @param token      Image captcha token
     * @param dispatcher Dispatcher that performs network requests
     */
    public static void cnChangePassword(Context ctx, String oldPasswd, String newPasswd, String token, GoatIDispatcher<None> dispatcher) {
        // No mode is sent when changing the password.
        RetrofitApi.getService(UserService.class)
                .cnChangePassword(new GoatCnChangePasswordBody(oldPasswd, newPasswd, token))
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Get a random user name
     *
     * @param dispatcher Dispatcher that performs network requests
     */
    public static void getRandomUserName(Context ctx, GoatIDispatcher<GoatRegisterInfoBody> dispatcher) {
        RetrofitApi.getService(UserService.class)
                .getRandomUserName()
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Verify mobile phone verification code
     *
     * @param phone      The phone
     * @param verifyCode The verify code
     * @param code       Event name when sending text message
     * @param dispatcher Dispatcher that performs network requests
     */
    public static void verifyPhoneCode(Context ctx, String phone, String verifyCode, String code, GoatIDispatcher<JsonObject> dispatcher) {
        // code is the event name used when the text message was sent, not a verification code.
        RetrofitApi.getService(UserService.class)
                .verifyPhoneCode(new GoatVerifyPhoneCodeBody(phone, verifyCode, code))
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Modify the phone number
     *
     * @param oldPhone   Old phone number
     * @param oldCode    Old phone verification code
     * @param newPhone   New phone number
     * @param newCode    New phone verification code
     * @param dispatcher Dispatcher that performs network requests
     */
    public static void changePhone(Context ctx, String oldPhone, String oldCode, String newPhone, String newCode, GoatIDispatcher<JsonObject> dispatcher) {
        // Both old and new codes travel in one request, with no mode.
        RetrofitApi.getService(UserService.class)
                .changePhone(new GoatChangePhoneBody(oldPhone, oldCode, newPhone, newCode))
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Upload logs
     *
     * @param content    Log
     * @param dispatcher Dispatcher that performs network requests
     */
    public static void commonLog(Context ctx, String content, GoatIDispatcher<None> dispatcher) {
        // Goes to the LOG domain, whose sandbox host equals the release host, so sandbox logs
        // reach the release log server.
        RetrofitApi.getService(LogService.class)
                .commonLog(new GoatCommonLogBody(content, getMode()))
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Create a payment order
     */
    public static void createOrder(Context ctx,
                                       String orderId,
                                       String productId,
                                       String productName,
                                       String productDesc,
                                       String amount,
                                       String price,
                                       String roleID,
                                       String roleName,
                                       String serviceID,
                                       String callbackUrl,
                                       String extInfo,
                                       GoatIDispatcher<JsonObject> dispatcher) {
        // amount and price are forwarded as strings with no parsing or checks.
        RetrofitApi.getService(OrderService.class)
                .create(new GoatCreateBody(
                        orderId,
                        productId,
                        productName,
                        productDesc,
                        amount,
                        price,
                        roleID,
                        roleName,
                        serviceID,
                        callbackUrl,
                        extInfo,
                        getMode()))
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Create a payment order
     */
    public static void createOrder(Context ctx,
                                       String orderId,
                                       String productId,
                                       String productName,
                                       String productDesc,
                                       String amount,
                                       String price,
                                       String roleID,
                                       String roleName,
                                       String serviceID,
                                       String callbackUrl,
                                       GoatIDispatcher<JsonObject> dispatcher) {
        // Same as the full overload, with an empty extInfo.
        createOrder(ctx, orderId, productId, productName, productDesc, amount, price, roleID, roleName, serviceID, callbackUrl, "", dispatcher);
    }

    /**
     * Receipt and callbackUrl are forwarded unchanged, together with the current mode.
     */
    public static void verifyOrder(Context ctx, String orderId, String receipt, String callbackUrl, GoatIDispatcher<JsonObject> dispatcher) {
        RetrofitApi.getService(OrderService.class)
                .verify(new GoatVerifyBody(orderId, receipt, callbackUrl, getMode()))
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Sends no mode.
     */
    public static void orderFixed(Context ctx, String orderReferenceId, String productId, String signature, GoatIDispatcher<JsonObject> dispatcher) {
        RetrofitApi.getService(OrderService.class)
                .orderFixed(new GoatOrderFixedBody(orderReferenceId, productId, signature))
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Queries by order and product id, with no mode.
     */
    public static void queryOrder(Context ctx, String orderId, String productId, GoatIDispatcher<JsonObject> dispatcher) {
        RetrofitApi.getService(OrderService.class)
                .query(new GoatQueryBody(orderId, productId))
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Routed to the REPORT hosts, because RetrofitApi maps AddictionService there.
     */
    public static void addictionReport(Context ctx, int status, GoatIDispatcher<JsonObject> dispatcher) {
        RetrofitApi.getService(AddictionService.class)
                .addictionReport(new GoatAddictionBody(status))
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Sends no body.
     */
    public static void addictionIsCanLogin(Context ctx, GoatIDispatcher<JsonObject> dispatcher) {
        RetrofitApi.getService(AddictionService.class)
                .addictionIsCanLogin()
                .enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Goes to the MSG domain with no mode. player_id is an int while the other ids are strings.
     */
    public static void reportRegistrationID(Context ctx, String registrationId, String platform_id, int player_id, String device_code, String area_code, GoatIDispatcher<None> dispatcher) {
        RetrofitApi.getService(MsgService.class).reportRegistrationID(new GoatReportRegistrationIDBody(registrationId, platform_id, player_id, device_code, area_code)).enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * The result is a JSON array, not an object.
     */
    public static void getAdPosition(Context ctx, GoatIDispatcher<JsonArray> dispatcher) {
        RetrofitApi.getService(ADService.class).getAdPosition().enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

    /**
     * Routed to the AD domain. It has no prepare or feature host, so those environments use the
     * release host.
     */
    public static void reportAdBehaviour(Context ctx, int adPositionId, int adId, String type, String requestId, String serverId, String serverName, String roleId, String roleName, int roleLevel, String ext, GoatIDispatcher<JsonObject> dispatcher) {
        RetrofitApi.getService(ADService.class).reportAdBehaviour(new GoatReportAdBehaviourBody(adPositionId, adId, type, requestId, serverId, serverName, roleId, roleName, roleLevel, ext)).enqueue(new ResponseCallback<>(ctx, dispatcher));
    }

}
