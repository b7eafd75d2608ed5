/*
 * Keeps at most one customer service dialog and one plain URL dialog through a lazily created
 * singleton. Each open reuses the held dialog while its owner activity is the same and builds a
 * new one otherwise. Dialogs call destroy when dismissed, so their slot is emptied. Activity
 * results go to both dialogs, and each one answers only its own pending picker.
 */
package com.nortevan.base.view.webview;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import com.nortevan.base.phone.Device;
import com.nortevan.base.utils.MetaData;
import com.nortevan.bean.GoatRole;
import com.nortevan.network.storage.AccessUserStorage;
import com.nortevan.network.storage.ConfigStorage;

import java.util.HashMap;
import java.util.Map;

/**
 * dialog管理，在同一个activity和同一个游戏中只出现一次
 */

public class WebViewDialogManager {

    private static WebViewDialogManager INSTANCE;

    private WebViewDialog csDialog;
    private WebViewDialog urlDialog;

    private WebViewDialogManager() {
    }

    public static WebViewDialogManager getInstance() {
        if (INSTANCE == null) {
            synchronized (WebViewDialogManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WebViewDialogManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 打开客服
     *
     * @param activity
     * @param role
     * @param dispatcher
     */
    public void openCs(Activity activity, GoatRole role, WebDispatcher dispatcher) {
        // Customer service needs a logged-in user with a token and a loaded config; otherwise it
        // only shows a toast.
        if (TextUtils.isEmpty(AccessUserStorage.getAuthUser(activity).getToken())) {
            Toast.makeText(activity, "请先登录!", Toast.LENGTH_LONG).show();
            return;
        }
        if (ConfigStorage.getCfg() == null) {
            Toast.makeText(activity, "Url is invalid, Please restart your game", Toast.LENGTH_LONG).show();
            return;
        }

        if (csDialog == null || csDialog.getOwnerActivity() != activity) {
            csDialog = new WebViewDialog(activity, dispatcher);
        }

        // A null role keeps whatever role the dialog already holds.
        if (role != null) {
            csDialog.setGoatRole(role);
        }

        HashMap<String, String> params = new HashMap<>(8);
        params.put("language", Device.get(2));
        params.put("sdkVersion", "3.2.46");
        params.put("target", MetaData.getInstance(activity).getValue("GOAT_TARGET"));

        // Query values are appended as they are, without URL encoding.
        String url = ConfigStorage.getCfg().getCsUrl() + "?" + mapToString(params);
        csDialog.openUrl(url);
    }

    /**
     * 打开指定的网页
     *
     * @param activity
     * @param url
     */
    public void openUrl(Activity activity, String url) {
        // Text that is not a web URL is ignored without notice.
        if (!Patterns.WEB_URL.matcher(url).matches()) {
            return;
        }

        if (urlDialog == null || urlDialog.getOwnerActivity() != activity) {
            // Opened without a dispatcher, so recharge, event and consume calls from the page go
            // nowhere.
            urlDialog = new WebViewDialog(activity, null);
        }

        urlDialog.openUrl(url);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (csDialog != null) {
            csDialog.onActivityResult(requestCode, resultCode, data);
        }
        if (urlDialog != null) {
            urlDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void destroy(WebViewDialog dialog) {
        if (csDialog == dialog) {
            csDialog = null;
        }
        if (urlDialog == dialog) {
            urlDialog = null;
        }
    }

    private String mapToString(HashMap<String, String> map) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            stringBuilder.append("&").append(entry.getKey()).append("=").append(entry.getValue());
        }
        // Each entry adds a leading ampersand, and the first one is cut off: language=en and
        // target=x give &language=en&target=x, then language=en&target=x. Entry order follows the
        // HashMap, not insertion.
        return stringBuilder.substring(1);
    }

}
