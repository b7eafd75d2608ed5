/*
 * Holds one process-wide Cfg fetched from the server by game key. initCfg starts an asynchronous
 * fetch only when nothing is cached and returns the current value. On the first call that value is
 * still null until the success callback parses the JSON into Cfg. Failures and errors retry
 * recursively. After three failed attempts, a default-constructed Cfg is stored instead.
 */
package com.nortevan.network.storage;

import android.content.Context;

import com.nortevan.bean.Cfg;
import com.nortevan.interfaces.GoatIDispatcherCallback;
import com.nortevan.network.GoatHttpApi;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class ConfigStorage {

    private static Cfg cfg;

    private static int maxRetryTimes = 3;

    private static int curRetryTimes;

    private static void fetchConfig(final Context context, final String gameKey) {
        curRetryTimes ++;
        // The counter is never reset, so the limit of three attempts counts across the process
        // lifetime, not per initCfg call.
        if (curRetryTimes > maxRetryTimes) {
            cfg = new Cfg();
            return;
        }
        GoatHttpApi.config(context, gameKey, new GoatIDispatcherCallback<JsonObject>() {
            @Override
            public void onSuccess(String message, JsonObject data) {
                cfg = new Gson().fromJson(data, Cfg.class);
            }

            @Override
            public void onFailure(int errCode, String message) {
                fetchConfig(context, gameKey);
            }

            @Override
            public void onError(Exception e) {
                fetchConfig(context, gameKey);
            }
        });
    }

    public static Cfg getCfg() {
        return cfg;
    }

    public static Cfg initCfg(Context context, String gameKey) {
        if (cfg == null) {
            fetchConfig(context, gameKey);
        }
        return cfg;
    }
}
