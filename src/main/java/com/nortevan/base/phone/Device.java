package com.nortevan.base.phone;

import java.util.Locale;

public class Device {

    /**
     * Device information by type; 2 gives the language code, e.g. "zh". Other types give "".
     */
    public static String get(int type) {
        if (type == 2) {
            return Locale.getDefault().getLanguage();
        }
        return "";
    }
}
