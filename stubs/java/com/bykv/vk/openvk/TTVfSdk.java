// Stand-in for the rewarded-video ad SDK (not rebuilt): not the vendor's code; only what the
// game's ad module calls.
package com.bykv.vk.openvk;

import android.content.Context;

public class TTVfSdk {

    private static TTVfManager sManager;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Nothing has to be fetched, so init succeeds at once, on the caller's thread.
     */
    public static void init(Context context, TTVfConfig config, InitCallback callback) {
        sManager = new TTVfManager();
        callback.success();
    }

    public static TTVfManager getVfManager() {
        return sManager;
    }
}
