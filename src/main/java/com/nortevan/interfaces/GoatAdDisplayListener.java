/*
 * Callbacks for showing a full-screen ad: shown, dismissed, failed to show, and the reward result
 * with an error code and message.
 */
package com.nortevan.interfaces;

public interface GoatAdDisplayListener {
    void onUserEarnedReward(boolean isRewardValid, int rewardAmount, String rewardItem, int errorCode, String errorMsg);

    void onAdShowedFullScreenContent();

    void onAdDismissedFullScreenContent();

    void onAdFailedToShowFullScreenContent(String message);
}
