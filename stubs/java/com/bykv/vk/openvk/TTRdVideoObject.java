// Stand-in for the rewarded-video ad SDK (not rebuilt): not the vendor's code; only what the
// game's ad module calls.
package com.bykv.vk.openvk;

import android.app.Activity;

public class TTRdVideoObject {

    public interface RdVrInteractionListener {
        void onShow();

        void onVideoBarClick();

        void onClose();

        void onVideoComplete();

        void onVideoError();

        void onRdVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    private final VfSlot slot;
    private RdVrInteractionListener listener;

    TTRdVideoObject(VfSlot slot) {
        this.slot = slot;
    }

    public void setRdVrInteractionListener(RdVrInteractionListener listener) {
        this.listener = listener;
    }

    // This ad offers no play-again and no app download, so these listeners are never called.
    public void setRewardPlayAgainInteractionListener(RdVrInteractionListener listener) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * Plays the whole video at once, on the caller's thread: shown, watched to the end, one
     * reward named after the slot's code id, closed.
     */
    public void showRdVideoVr(Activity activity) {
        listener.onShow();
        listener.onVideoComplete();
        listener.onRdVerify(true, 1, slot.getCodeId(), 0, "");
        listener.onClose();
    }
}
