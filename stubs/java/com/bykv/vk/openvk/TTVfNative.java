// Stand-in for the rewarded-video ad SDK (not rebuilt): not the vendor's code; only what the
// game's ad module calls.
package com.bykv.vk.openvk;

import android.text.TextUtils;

public class TTVfNative {

    public interface RdVideoVfListener {
        void onError(int code, String message);

        void onRdVideoVrLoad(TTRdVideoObject ad);

        void onRdVideoCached();

        void onRdVideoCached(TTRdVideoObject ad);
    }

    /**
     * Answers on the caller's thread: an error for a slot without code id, else the ad, which is
     * at once cached too (there is nothing to download).
     */
    public void loadRdVideoVr(VfSlot slot, RdVideoVfListener listener) {
        if (TextUtils.isEmpty(slot.getCodeId())) {
            listener.onError(-1, "code id is empty");
            return;
        }
        TTRdVideoObject ad = new TTRdVideoObject(slot);
        listener.onRdVideoVrLoad(ad);
        listener.onRdVideoCached();
        listener.onRdVideoCached(ad);
    }
}
