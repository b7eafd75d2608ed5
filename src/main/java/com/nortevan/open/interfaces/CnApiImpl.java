/*
 * Base class for a channel's api. It holds the start-up and role reporting shared by every
 * channel, and declares as abstract the account, pay, exit and key handling that each channel must
 * supply. GoatSDK keeps one instance and forwards the game's calls to it. initApplication runs
 * from the Application's onCreate through GoatSDK, before any activity exists. initActivity is an
 * empty hook that a channel may override.
 */
package com.nortevan.open.interfaces;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;

import com.nortevan.base.context.ContextManager;
import com.nortevan.base.utils.MetaData;
import com.nortevan.bean.GoatPay;
import com.nortevan.bean.GoatRole;
import com.nortevan.bean.GoatUser;
import com.nortevan.bean.None;
import com.nortevan.interfaces.GoatIDispatcher;
import com.nortevan.lib.TTAdSdk.TTAdSdkAPI;
import com.nortevan.lib.TTAdSdk.storage.AdStorage;
import com.nortevan.lib.jpush.JPushAPI;
import com.nortevan.network.GoatHttpApi;
import com.nortevan.network.storage.ConfigStorage;
import com.nortevan.open.GoatActivityLifecycleCallbacks;
import com.nortevan.open.GoatEnv;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * The work every channel shares; a channel's api (GoatApi) adds its own SDK on top.
 */
public abstract class CnApiImpl {

    /**
     * Network, config, and where their meta-data is set, the ad SDK with its positions and JPush.
     * Logging and debug modes are on for every env but release.
     */
    public void initApplication(Application application, GoatEnv goatEnv, GoatActivityLifecycleCallbacks goatActivityLifecycleCallbacks) {
        // Runs as the first step, before the callbacks are registered and any SDK is started.
        ContextManager.init(application);
        // Registered before JPush is initialised, so activity events already reach the callbacks,
        // which check JPush's enable on each event themselves.
        application.registerActivityLifecycleCallbacks(goatActivityLifecycleCallbacks);
        // Only RELEASE turns debug off; SANDBOX, PREPARE and FEATURE all pass true to the ad SDK
        // and JPush.
        boolean debug = goatEnv != GoatEnv.RELEASE;
        // The env reaches the HTTP layer as its upper-case constant name; for example,
        // GoatEnv.SANDBOX is passed as "SANDBOX".
        GoatHttpApi.init(application, goatEnv.name());
        // Config is initialised with the platform read from the app's meta-data, after the HTTP
        // layer is set up.
        ConfigStorage.initCfg(application, MetaData.getInstance(application).getPlatform());
        // The ad SDK starts only when it reports itself enabled for this app, and the ad positions
        // are fetched only in that case.
        if (TTAdSdkAPI.getInstance().enable(application)) {
            TTAdSdkAPI.getInstance().init(application, debug);
            AdStorage.getAdPositions(application);
        }
        if (JPushAPI.getInstance().enable(application)) {
            JPushAPI.getInstance().init(application, debug);
        }
    }

    /**
     * The default does nothing and never calls the callback, so a game waiting on it gets no
     * answer unless the channel overrides this method.
     */
    public void initActivity(Activity activity, GoatIDispatcher<None> iDispatcherCallback) {
    }

    /**
     * Reports the role to the backend; the result is not needed by anyone.
     */
    public void gameRole(Activity activity, GoatRole goatRole, HashMap<String, String> params) {
        // The level is turned into a string, so 12 becomes "12". The params map is not used here,
        // and null is passed as the callback.
        GoatHttpApi.gameRole(activity, goatRole.getGoatServerId(), goatRole.getGoatRoleId(), goatRole.getGoatRoleName(), String.valueOf(goatRole.getGoatRoleLevel()), null);
    }

    /**
     * Each abstract method below is the channel's own version of the GoatSDK call with the same
     * name, which forwards to it. The one exception is logout, whose callback GoatSDK wraps before
     * passing it on.
     */
    public abstract void quickLogin(Activity activity, GoatIDispatcher<GoatUser> iDispatcherCallback);

    public abstract void showPlayMustRealNameAuth(Activity activity, GoatIDispatcher<GoatUser> iDispatcherCallback);

    public abstract void showChangeAccount(Activity activity, GoatIDispatcher<GoatUser> iDispatcherCallback);

    public abstract void pay(Activity activity, GoatPay goatPay, GoatIDispatcher<JsonObject> iDispatcherCallback);

    public abstract void logout(Activity activity, GoatIDispatcher<None> iDispatcherCallback);

    public abstract void exitGame(Activity activity, GoatIDispatcher<None> iDispatcherCallback);

    public abstract void onBackPressed(Activity activity);

    public abstract boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);
}
