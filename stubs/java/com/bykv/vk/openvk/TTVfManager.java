// Stand-in for the rewarded-video ad SDK (not rebuilt): not the vendor's code; only what the
// game's ad module calls.
package com.bykv.vk.openvk;

import android.content.Context;

public class TTVfManager {

    public TTVfNative createVfNative(Context context) {
        return new TTVfNative();
    }
}
