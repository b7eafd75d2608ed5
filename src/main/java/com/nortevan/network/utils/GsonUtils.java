/*
 * Converts any object into a map by round-tripping it through JSON with one shared Gson instance.
 * A null object gives an empty map.
 */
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
        // Gson parses into a map in which JSON numbers become Double and nested objects become
        // maps.
        return GSON.fromJson(GSON.toJson(object), Map.class);
    }

    public static Map<String, String> Object2MapString(Object object) {
        if (object == null) {
            return Collections.emptyMap();
        }
        return GSON.fromJson(GSON.toJson(object), Map.class);
    }
}
