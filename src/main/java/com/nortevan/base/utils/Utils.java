/*
 * Reads the orientation from the context's current resource configuration, so other Configuration
 * values such as 0 (undefined) pass straight through.
 */
package com.nortevan.base.utils;

import android.content.Context;

public class Utils {

    /**
     * 1 portrait, 2 landscape (the Configuration.orientation values).
     */
    public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
