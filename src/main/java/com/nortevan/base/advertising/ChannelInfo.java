package com.nortevan.base.advertising;

import android.text.TextUtils;

import com.nortevan.base.context.ContextManager;
import com.nortevan.base.utils.MetaData;

public class ChannelInfo {

    /**
     * The channel value kept in the meta-data named by id (e.g. 20003), or null when absent.
     */
    public static String get(int id) {
        String value = MetaData.getInstance(ContextManager.getApplicationContext()).getValue(String.valueOf(id));
        return TextUtils.isEmpty(value) ? null : value;
    }
}
