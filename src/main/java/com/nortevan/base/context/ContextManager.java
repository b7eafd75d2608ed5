package com.nortevan.base.context;

import android.content.Context;

/**
 * Keeps the application context for code that has none at hand.
 */
public class ContextManager {

    private static Context applicationContext;

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
