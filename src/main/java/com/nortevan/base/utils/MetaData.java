package com.nortevan.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data from the manifest.
 */
public class MetaData {

    private final Context context;

    private MetaData(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * A reader over the given context's application; cheap, so none is kept between calls.
     */
    public static MetaData getInstance(Context context) {
        return new MetaData(context);
    }

    /**
     * Any meta-data value as text (a number such as 123 comes back as "123"), "" when absent.
     */
    public String getValue(String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getPlatform() {
        return getValue("GOAT_PLATFORM");
    }
}
