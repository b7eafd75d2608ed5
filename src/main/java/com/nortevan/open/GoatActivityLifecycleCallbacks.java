/*
 * Forwards three activity lifecycle events (create, start and stop) to the JPush plugin, each only
 * when JPushAPI reports itself enabled for that activity. Resume, pause, save-state and destroy do
 * nothing. CnApiImpl.initApplication registers an instance on the Application, so it receives
 * these events for every activity in the app.
 */
package com.nortevan.open;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nortevan.lib.jpush.JPushAPI;

/**
 * Lets the JPush plugin follow each activity's create, start and stop where JPush is enabled.
 */
public class GoatActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The enable check is made on every event rather than once, and a skipped create is not
        // replayed later.
        if (JPushAPI.getInstance().enable(activity)) {
            JPushAPI.getInstance().jPluginInterfaceOnCreate(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (JPushAPI.getInstance().enable(activity)) {
            JPushAPI.getInstance().jPluginInterfaceOnStart(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    /**
     * Stop is paired with start. An activity that was started while enabled but stopped while
     * disabled gets no stop call.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        if (JPushAPI.getInstance().enable(activity)) {
            JPushAPI.getInstance().jPluginInterfaceOnStop(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
