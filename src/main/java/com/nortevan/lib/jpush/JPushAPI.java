/*
 * Wraps the JPush SDK behind a lazily created singleton. enable checks that the JPUSH_APPKEY
 * meta-data value is set, init sets debug mode and then starts the SDK, and three methods pass
 * activity lifecycle calls on to the plugin platform interface.
 */
package com.nortevan.lib.jpush;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPluginPlatformInterface;
import cn.jpush.android.api.JPushInterface;

import com.nortevan.base.utils.MetaData;

public class JPushAPI {

    private static JPushAPI INSTANCE;
    private static final String TAG = "lib-jpush";
    private static final String JPUSH_APPKEY = "JPUSH_APPKEY";

    public static JPushAPI getInstance() {
        if(INSTANCE == null){
            synchronized (JPushAPI.class){
                if(INSTANCE == null) {
                    INSTANCE = new JPushAPI();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Only checks the meta-data value; it does not start the SDK, so init must still be called.
     */
    public boolean enable(Context context){
        String jpushAppKey = MetaData.getInstance(context).getValue(JPUSH_APPKEY);
        if(TextUtils.isEmpty(jpushAppKey)){
            Log.e(TAG, JPUSH_APPKEY + "不能为空");
            return false;
        }
        return true;
    }

    /**
     * JPush Init
     */
    public void init(Application application, boolean isDebug){
        JPushInterface.setDebugMode(isDebug);
        JPushInterface.init(application);
    }

    public String getRegistrationID(Context context){
        return JPushInterface.getRegistrationID(context.getApplicationContext());
    }

    private static JPluginPlatformInterface jPluginPlatformInterface;
    /**
     * Must run before the start and stop methods, which use the static field set here; a call from
     * a later activity replaces the one instance they all share.
     */
    public void jPluginInterfaceOnCreate(Activity activity){
        Log.d(TAG, "jPluginInterfaceOnCreate");
        jPluginPlatformInterface = new JPluginPlatformInterface(activity);
    }
    public void jPluginInterfaceOnStart(Activity activity){
        Log.d(TAG, "jPluginInterfaceOnStart");
        jPluginPlatformInterface.onStart(activity);
    }
    public void jPluginInterfaceOnStop(Activity activity){
        Log.d(TAG, "jPluginInterfaceOnStop");
        jPluginPlatformInterface.onStop(activity);
    }
}
