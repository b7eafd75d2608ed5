/*
 * Application subclass that starts the SDK from onCreate, after the framework's own onCreate has
 * run.
 */
package com.nortevan.sdk;

import android.app.Application;

public class GoatApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GoatSDK.getInstance().initApplication(this);
    }
}
