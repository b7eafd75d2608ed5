/*
 * A singleton facade that the game calls. GoatApplication creates it in onCreate and passes the
 * app to initApplication, which reads the env from meta-data and hands start-up to the channel
 * api. Account, pay, role, exit and key calls are forwarded to that api. Logout is wrapped so that
 * a success also reaches the GoatListener set through setGoatListener. Web pages go through
 * WebViewDialogManager, phone, user-info and log requests through GoatHttpApi, and ads through
 * TTAdSdkAPI, the same for every channel. Of the activity hooks, onBackPressed and onKeyDown go to
 * the api and onActivityResult to the web dialogs; the rest are empty.
 */
package com.nortevan.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.nortevan.base.utils.MetaData;
import com.nortevan.base.view.webview.WebDispatcher;
import com.nortevan.base.view.webview.WebViewDialogManager;
import com.nortevan.bean.Cfg;
import com.nortevan.bean.GoatPay;
import com.nortevan.bean.GoatRole;
import com.nortevan.bean.GoatUser;
import com.nortevan.bean.GoatUserInfo;
import com.nortevan.bean.None;
import com.nortevan.event.LogUtils;
import com.nortevan.interfaces.GoatAdDisplayListener;
import com.nortevan.interfaces.GoatAdLoadListener;
import com.nortevan.interfaces.GoatIDispatcher;
import com.nortevan.interfaces.GoatIDispatcherCallback;
import com.nortevan.interfaces.GoatIDispatcherManager;
import com.nortevan.lib.TTAdSdk.TTAdSdkAPI;
import com.nortevan.network.GoatHttpApi;
import com.nortevan.network.http.BaseReq;
import com.nortevan.network.storage.ConfigStorage;
import com.nortevan.open.GoatActivityLifecycleCallbacks;
import com.nortevan.open.GoatEnv;
import com.nortevan.open.interfaces.CnApiImpl;
import com.nortevan.open.interfaces.GoatListener;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's one entry point for the game. Account, pay, role and exit go to this channel's api;
 * pages, ads and the user's phone are the same for every channel.
 */
public class GoatSDK {
    private static final String TAG = "GoatSDK";

    private static GoatSDK INSTANCE;

    /**
     * Taken from GoatApi when the single GoatSDK object is built; the field is final, so every
     * call goes to that same api object for the life of the process.
     */
    private final CnApiImpl api = GoatApi.getInstance();

    private GoatSDK() {
    }

    public static GoatSDK getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each building one.
        if (INSTANCE == null) {
            synchronized (GoatSDK.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GoatSDK();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The env comes from the GOAT_ENV meta-data, e.g. "sandbox".
     */
    public void initApplication(Application application) {
        // GOAT_ENV is upper-cased to match a constant, so "sandbox" becomes SANDBOX. valueOf
        // throws IllegalArgumentException for any name other than RELEASE, SANDBOX, PREPARE or
        // FEATURE. A new callbacks object is registered each time this method runs.
        GoatEnv env = GoatEnv.valueOf(MetaData.getInstance(application).getValue("GOAT_ENV").toUpperCase());
        api.initApplication(application, env, new GoatActivityLifecycleCallbacks());
    }

    public void initActivity(Activity activity, GoatIDispatcher<None> iDispatcherCallback) {
        // Forwarded as is; the base api's version is empty and never answers the callback.
        api.initActivity(activity, iDispatcherCallback);
    }

    public void setGoatListener(GoatListener goatListener) {
        // The listener is kept in GoatIDispatcherManager. Logout's wrapper fetches it only when a
        // success arrives, so a listener set while a logout is in flight is still told.
        GoatIDispatcherManager.getInstance().setGoatListener(goatListener);
    }

    public void quickLogin(Activity activity, GoatIDispatcher<GoatUser> iDispatcherCallback) {
        api.quickLogin(activity, iDispatcherCallback);
    }

    public void showPlayMustRealNameAuth(Activity activity, GoatIDispatcher<GoatUser> iDispatcherCallback) {
        api.showPlayMustRealNameAuth(activity, iDispatcherCallback);
    }

    public void showChangeAccount(Activity activity, GoatIDispatcher<GoatUser> iDispatcherCallback) {
        api.showChangeAccount(activity, iDispatcherCallback);
    }

    /**
     * On success the registered GoatListener hears of the logout too.
     */
    public void logout(Activity activity, GoatIDispatcher<None> iDispatcherCallback) {
        // The game's callback is wrapped rather than passed straight on, so the wrapper can add
        // the listener call. Each outcome is relayed through GoatIDispatcherManager instead of
        // calling the game's callback directly.
        api.logout(activity, new GoatIDispatcherCallback<None>() {
            @Override
            public void onSuccess(String message, None none) {
                GoatIDispatcherManager.getInstance().onSuccess(iDispatcherCallback, message, none);
                // The game's own callback is told first and the listener second. With no listener
                // set, only the callback hears of the logout.
                GoatListener listener = GoatIDispatcherManager.getInstance().getGoatListener();
                if (listener != null) {
                    listener.logout();
                }
            }

            // Failures and errors are passed through unchanged and never reach the listener.
            @Override
            public void onFailure(int code, String message) {
                GoatIDispatcherManager.getInstance().onFailure(iDispatcherCallback, code, message);
            }

            @Override
            public void onError(Exception e) {
                GoatIDispatcherManager.getInstance().onError(iDispatcherCallback, e);
            }
        });
    }

    public void pay(Activity activity, GoatPay goatPay, GoatIDispatcher<JsonObject> iDispatcherCallback) {
        // The JsonObject the game receives is whatever the channel api delivers; no fields are
        // added or checked here.
        api.pay(activity, goatPay, iDispatcherCallback);
    }

    public void gameRole(Activity activity, GoatRole goatRole, HashMap<String, String> params) {
        // The params map goes to the api, although the base api's gameRole ignores it.
        api.gameRole(activity, goatRole, params);
    }

    public void exitGame(Activity activity, GoatIDispatcher<None> iDispatcherCallback) {
        api.exitGame(activity, iDispatcherCallback);
    }

    /**
     * The customer-service page; its events are uploaded as logs. This channel pays through its own
     * SDK, so the page's recharge and consume calls are only logged.
     */
    public void showCs(Activity activity, GoatRole goatRole) {
        // The dispatcher gets three kinds of call from the page: recharge results and log events
        // as JSON strings, and consume requests as an id.
        WebViewDialogManager.getInstance().openCs(activity, goatRole, new WebDispatcher() {
            @Override
            public void rechargeResult(String json) {
                // Only logged locally; no result is passed back to the game or the server.
                Log.i(TAG, "rechargeResult " + json);
            }

            @Override
            public void gtEvent(String json) {
                // Every key except "event" becomes an extra, each value read with getString. For
                // example, {"event":"open","tab":"faq"} gives the event "open" and the extras
                // {tab=faq}.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    HashMap<String, String> extras = new HashMap<>();
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (!"event".equals(key)) {
                            extras.put(key, jsonObject.getString(key));
                        }
                    }
                    // optString returns "" when the page sent no event key, so an entry is still
                    // built and uploaded. A fresh BaseReq is made for each event.
                    String content = new LogUtils().generateLogEntityList(activity, jsonObject.optString("event"), new BaseReq(activity), extras);
                    // Uploaded with a null callback, so the page is never told whether the log
                    // reached the server.
                    GoatHttpApi.commonLog(activity, content, null);
                } catch (JSONException e) {
                    // A body that is not valid JSON, or a value getString cannot read, only prints
                    // a stack trace, and nothing is uploaded.
                    e.printStackTrace();
                }
            }

            @Override
            public void jsAskConsume(String requestId) {
                // Only logged; the request id is not answered here.
                Log.i(TAG, "jsAskConsume " + requestId);
            }
        });
    }

    /**
     * The user center is the config's gt_url, shown in the SDK's web dialog.
     */
    public void showUserCenter(Activity activity, GoatRole goatRole) {
        // Nothing opens when no config is loaded or its gt_url is empty, and the game gets no sign
        // of it. The role argument is not used.
        Cfg cfg = ConfigStorage.getCfg();
        if (cfg != null && !TextUtils.isEmpty(cfg.getGtUrl())) {
            WebViewDialogManager.getInstance().openUrl(activity, cfg.getGtUrl());
        }
    }

    public void getUserInfo(Activity activity, GoatIDispatcher<GoatUserInfo> iDispatcherCallback) {
        // Goes straight to GoatHttpApi, bypassing the channel api.
        GoatHttpApi.getUserInfo(activity, iDispatcherCallback);
    }

    /**
     * A code for binding this phone; no image captcha is asked here.
     */
    public void sendSms(Activity activity, String phone, GoatIDispatcher<None> iDispatcherCallback) {
        // The event string "bind" is fixed, so this entry point only ever asks for binding codes.
        GoatHttpApi.sendSms(activity, phone, "bind", null, iDispatcherCallback);
    }

    /**
     * Binds the phone with its code; no password is set.
     */
    public void bindPhone(Activity activity, String phone, String code, GoatIDispatcher<GoatUser> iDispatcherCallback) {
        // Goes straight to GoatHttpApi, like sendSms, and does not pass through the channel api.
        GoatHttpApi.bindPhone(activity, phone, code, null, iDispatcherCallback);
    }

    public void loadAd(Activity activity, String identify, String serverId, String roleId, GoatAdLoadListener goatAdLoadListener) {
        // Ad calls skip the channel api and go straight to TTAdSdkAPI. Unlike initApplication, no
        // enable check is made here before loading.
        TTAdSdkAPI.getInstance().loadAd(activity, identify, serverId, roleId, goatAdLoadListener);
    }

    public void showAd(Activity activity, String identify, GoatRole goatRole, GoatAdDisplayListener goatAdDisplayListener) {
        // Like loadAd, showAd reaches TTAdSdkAPI without checking whether the ad SDK is enabled.
        TTAdSdkAPI.getInstance().showAd(activity, identify, goatRole, goatAdDisplayListener);
    }

    public void onBackPressed(Activity activity) {
        // Back presses are left to the channel api; nothing is handled here first.
        api.onBackPressed(activity);
    }

    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Returns the channel api's answer, which by Android convention tells the activity whether
        // the key was consumed.
        return api.onKeyDown(activity, keyCode, event);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the web dialogs receive activity results, and the activity argument is not passed
        // on.
        WebViewDialogManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    // The lifecycle calls below have nothing to do for this channel.

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
