/*
 * Gson-mapped ad slot: numeric id, string identify key, and its advertiser.
 */
package com.nortevan.lib.TTAdSdk.bean;

import com.google.gson.annotations.SerializedName;

public class AdPosition {
    @SerializedName("ad_position_id")
    public int positionId;
    public String identify; //广告位标识
    public Advertiser advertise;
}
