/*
 * Keeps the logged-in user as one static object shared by every caller. The object is loaded
 * lazily from private SharedPreferences and replaced when certain network responses arrive.
 * getAuthUser reads the stored JSON at most once. upsertFromNetwork swaps in a new user only when
 * the URL path is listed in AuthService.URLS or UserService.URLS and the data is a GoatUser, and
 * it then writes that user back. Both methods lock the class, so a read never sees a swap half
 * done.
 */
package com.nortevan.network.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortevan.bean.GoatUser;
import com.nortevan.network.bean.Resp;
import com.nortevan.network.service.AuthService;
import com.nortevan.network.service.UserService;
import com.nortevan.network.utils.GsonUtils;

import java.util.Arrays;

import okhttp3.HttpUrl;
import retrofit2.Response;

/**
 * 当前登录用户：内存里只有一份，持久化在 SharedPreferences（Gson JSON）。
 */
public class AccessUserStorage {

    private static final String PREFS = "goat_auth_user";
    private static final String KEY_USER = "user";

    private static GoatUser user;

    /**
     * 首次调用时从本地读取，没有则是一个空用户；之后总是返回同一个对象。
     */
    public static synchronized GoatUser getAuthUser(Context context) {
        // If upsertFromNetwork ran first, user is already set and the stored JSON is never read.
        if (user == null) {
            String json = prefs(context).getString(KEY_USER, null);
            user = json == null ? new GoatUser() : GsonUtils.GSON.fromJson(json, GoatUser.class);
        }
        return user;
    }

    /**
     * 登录、绑定、实名等接口返回的用户成为当前用户并保存。
     */
    public static synchronized void upsertFromNetwork(Context context, String url, Response<?> response) {
        // Only the encoded path is compared, so host and query string play no part in the match.
        // HttpUrl.get throws IllegalArgumentException on a malformed URL.
        String path = HttpUrl.get(url).encodedPath();
        if (!Arrays.asList(AuthService.URLS).contains(path) && !Arrays.asList(UserService.URLS).contains(path)) {
            return;
        }
        // Data that is not a GoatUser, including null data, leaves the current user and the stored
        // copy unchanged.
        Object data = ((Resp<?>) response.body()).getData();
        if (data instanceof GoatUser) {
            user = (GoatUser) data;
            // The in-memory user is replaced before the write, so readers see it at once, while
            // apply() saves to disk in the background.
            prefs(context).edit().putString(KEY_USER, GsonUtils.GSON.toJson(user)).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
