/*
 * Gson-mapped advertiser record; thirdAppId comes from JSON key third_app_id, others match field
 * names.
 */
package com.nortevan.lib.TTAdSdk.bean;

import com.google.gson.annotations.SerializedName;

public class Advertiser {
    public int id;
    public String identify;
    public String type;
    @SerializedName("third_app_id")
    public String thirdAppId;
    public String provider;
}
