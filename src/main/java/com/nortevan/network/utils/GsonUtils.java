package com.nortevan.network.utils;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.Map;

public class GsonUtils {

    public static final Gson GSON = new Gson();

    private GsonUtils() {

    }

    public static Map<String, Object> Object2Map(Object object) {
        if (object == null) {
            return Collections.emptyMap();
        }
        //noinspection UnnecessaryLocalVariable
        Map<String, Object> map = GSON.fromJson(GSON.toJson(object), Map.class);
        return map;
    }

    public static Map<String, String> Object2MapString(Object object) {
        if (object == null) {
            return Collections.emptyMap();
        }
        //noinspection unchecked
        //noinspection UnnecessaryLocalVariable
        Map<String, String> map = GSON.fromJson(GSON.toJson(object), Map.class);
        return map;
    }
}
