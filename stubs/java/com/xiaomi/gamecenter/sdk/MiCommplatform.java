// Stand-in for the Xiaomi game-center SDK (sign-in and billing, not rebuilt): not the vendor's
// code; only what the game's adapter calls, and what a run sets or reads back. Every listener is
// answered synchronously, on the caller's thread. The player's choices (real-name check, pay
// result, exit choice) are set by a run on the instance that Init made, so each Init starts from
// the defaults.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

public class MiCommplatform {

    private static final String TAG = "MiCommplatform";

    /** 支付未完成 (the player left the cashier without paying) */
    public static final int PAY_UNPAID = -18003;
    /** 取消退出 / 确认退出 */
    public static final int EXIT_CANCEL = 10000;
    public static final int EXIT_CONFIRM = 10001;

    private static MiCommplatform sInstance;

    private final MiAppInfo mAppInfo;
    private int mLoginCount;
    private volatile RoleData mRoleData;
    private volatile MiBuyInfo mBuyInfo;
    private volatile int mPayResult = PAY_UNPAID;
    private volatile int mExitCode = EXIT_CANCEL;
    private volatile boolean mRealNameVerified = true;

    private MiCommplatform(MiAppInfo appInfo) {
        mAppInfo = appInfo;
    }

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        Log.i(TAG, "Init appId=" + appInfo.getAppId());
        sInstance = new MiCommplatform(appInfo);
        listener.finishInitProcess(new ArrayList<String>(), 0); // 初始化完成
    }

    public static MiCommplatform getInstance() {
        return sInstance;
    }

    public void requestPermission(Activity activity) {
    }

    public void onUserAgreed(Activity activity) {
    }

    /**
     * Signs in the account of this app: uid and nickname come from the app id, and every login
     * gets a new session id.
     */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        String uid = "mi" + mAppInfo.getAppId();
        String seed = mAppInfo.getAppKey() + ":" + uid + ":" + (++mLoginCount);
        MiAccountInfo accountInfo = new MiAccountInfo();
        accountInfo.setUid(uid);
        accountInfo.setSessionId(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
        accountInfo.setNikename("player_" + mAppInfo.getAppId());
        Log.i(TAG, "miLogin uid=" + uid);
        listener.finishLoginProcess(0, accountInfo);
    }

    /**
     * Answers whether the player passed the check (setRealNameVerified), passed by default.
     */
    public void realNameVerify(Activity activity, OnRealNameVerifyProcessListener listener) {
        if (mRealNameVerified) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }

    public void submitRoleData(Activity activity, RoleData roleData) {
        Log.i(TAG, "submitRoleData roleId=" + roleData.getRoleId());
        mRoleData = roleData;
    }

    /**
     * Keeps the buy info and answers what the player chose (setPayResult), unpaid by default.
     */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay " + buyInfo.getProductCode() + " x" + buyInfo.getCount() + " order=" + buyInfo.getCpOrderId());
        mBuyInfo = buyInfo;
        listener.finishPayProcess(mPayResult);
    }

    /**
     * Answers the player's choice in the exit dialog (setExitCode), cancel by default.
     */
    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(mExitCode);
    }

    public void setPayResult(int code) {
        mPayResult = code;
    }

    public void setExitCode(int code) {
        mExitCode = code;
    }

    public void setRealNameVerified(boolean verified) {
        mRealNameVerified = verified;
    }

    public RoleData getRoleData() {
        return mRoleData;
    }

    public MiBuyInfo getBuyInfo() {
        return mBuyInfo;
    }
}
