// Stand-in for the JPush client (push service; no Android client is served here): not the
// vendor's code; only what the game's push module calls.
package cn.jpush.android.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    private static boolean sDebug;
    private static volatile String sRegistrationId = "";

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /**
     * Registers this device: the id is made from the JPUSH_APPKEY meta-data and the device's
     * android id and model, so it stays the same for one app on one device.
     */
    public static void init(Context context) {
        String appKey = "";
        try {
            Object value = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("JPUSH_APPKEY");
            appKey = String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no application info", e);
        }
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "/" + Build.MODEL;
        String seed = appKey + "@" + device;
        sRegistrationId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 19);
        if (sDebug) {
            Log.d(TAG, "init appKey=" + appKey + " registrationId=" + sRegistrationId);
        }
    }

    /** "" until init has run. */
    public static String getRegistrationID(Context context) {
        return sRegistrationId;
    }
}
