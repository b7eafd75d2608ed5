/*
 * Holds the state kept per ad slot: the slot's position data, set at construction, plus the loaded
 * rewarded-video object and custom id, which stay null until linked.
 */
package com.nortevan.lib.TTAdSdk.storage;

import com.bykv.vk.openvk.TTRdVideoObject;
import com.nortevan.lib.TTAdSdk.bean.AdPosition;

public class AdInfo {
    private AdPosition adPosition;
    /**
     * Null until linked; AdStorage.removeRewardedAd sets it back to null.
     */
    private TTRdVideoObject rewardedAd;
    private String customId;

    public AdInfo(AdPosition adPosition){
        this.adPosition = adPosition;
    }

    public AdPosition getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(AdPosition adPosition) {
        this.adPosition = adPosition;
    }

    public TTRdVideoObject getRewardedAd() {
        return rewardedAd;
    }

    public void setRewardedAd(TTRdVideoObject rewardedAd) {
        this.rewardedAd = rewardedAd;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }
}
