/*
 * Entry point for rewarded ads. A lazily created singleton checks the required metadata, starts
 * the ad SDK once and builds the uniqueId prefix, then hands each load or show to a new
 * TTAdRewardVideo. init must run before loadAd, because loading goes through
 * TTAdManagerHolder.get, which throws until init has been called.
 */
package com.nortevan.lib.TTAdSdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nortevan.base.utils.MetaData;
import com.nortevan.bean.GoatRole;
import com.nortevan.interfaces.GoatAdDisplayListener;
import com.nortevan.interfaces.GoatAdLoadListener;

public class TTAdSdkAPI {
    public static final String TAG = "lib-TTAd";
    private static TTAdSdkAPI INSTANCE;

    public static TTAdSdkAPI getInstance() {
        if (INSTANCE == null) {
            synchronized (TTAdSdkAPI.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TTAdSdkAPI();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns false at the first empty key among the two that buildConfig passes to the SDK,
     * logging which one is missing.
     */
    public boolean enable(Context context) {
        MetaData metaData = MetaData.getInstance(context);
        if (TextUtils.isEmpty(metaData.getValue("TTAD_APP_ID"))) {
            Log.e(TAG, "TTAD_APP_ID不能为空");
            return false;
        }
        if (TextUtils.isEmpty(metaData.getValue("TTAD_APP_NAME"))) {
            Log.e(TAG, "TTAD_APP_NAME不能为空");
            return false;
        }
        return true;
    }

    public void init(Application application, boolean isDebugEnable) {
        Context appContext = application.getApplicationContext();
        String gameId = MetaData.getInstance(appContext).getValue("GOAT_GAME_ID");
        String appId = MetaData.getInstance(appContext).getValue("GOAT_APP_ID");
        if (TextUtils.isEmpty(appId)) {
            appId = appContext.getPackageName();
        }
        String sdkAppId = MetaData.getInstance(appContext).getValue("TTAD_APP_ID");
        // Plain concatenation with no separator, so game id "12", app id "com.demo" and ad app id
        // "5" give "12com.demo5".
        uniqueId = gameId + appId + sdkAppId;
        TTAdManagerHolder.init(appContext, isDebugEnable);
    }

    /**
     * 由游戏id、应用id和广告应用id拼接而成，用于生成每次加载的请求id
     */
    public static String uniqueId = "";

    /**
     * A fresh TTAdRewardVideo per call; load and show share state only through AdStorage and that
     * class's static fields.
     */
    public void loadAd(final Activity activity, final String identify, final String serverId, final String roleId, GoatAdLoadListener goatAdListener) {
        new TTAdRewardVideo().loadAd(activity, identify, serverId, roleId, goatAdListener);
    }

    public void showAd(final Activity activity, final String identify, GoatRole role, GoatAdDisplayListener adDisplayListener) {
        new TTAdRewardVideo().showAd(activity, identify, role, adDisplayListener);
    }
}
