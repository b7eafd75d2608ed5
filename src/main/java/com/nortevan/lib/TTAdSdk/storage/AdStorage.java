/*
 * Keeps a process-wide map from a slot's identify string to its AdInfo. getAdPositions fills the
 * map from the server's slot list; callers then link a loaded rewarded ad and custom id to a slot
 * and read them back by the same key. Every getter and setter first checks that the slot exists
 * and otherwise returns null or does nothing, so calls made before the list arrives are silently
 * ignored.
 */
package com.nortevan.lib.TTAdSdk.storage;

import android.content.Context;
import android.util.Log;

import com.bykv.vk.openvk.TTRdVideoObject;
import com.nortevan.interfaces.GoatIDispatcherSuccess;
import com.nortevan.lib.TTAdSdk.bean.AdPosition;
import com.nortevan.network.GoatHttpApi;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class AdStorage {

    /**
     * Plain static HashMap with no locking; entries are only added or replaced, never removed.
     */
    private static HashMap<String, AdInfo> adInfoHashMap = new HashMap<String, AdInfo>();

    public static void getAdPositions(Context context){
        GoatHttpApi.getAdPosition(context, new GoatIDispatcherSuccess<JsonArray>() {
            @Override
            public void onSuccess(String msg, JsonArray datas) {
                List<AdPosition> adPositions = null;
                // A parse failure is logged and leaves the map as it was.
                try {
                    Type listType = new TypeToken<List<AdPosition>>(){}.getType();
                    adPositions = new Gson().fromJson(datas, listType);
                }catch (Exception ex){
                    ex.printStackTrace();
                    Log.e("lib-TTAd","getAdPosition 解析数据异常");
                    adPositions = null;
                }
                if(adPositions != null){
                    for (AdPosition adPosition : adPositions){
                        // A repeated identify overwrites the earlier entry, and a refetch replaces
                        // each AdInfo, dropping any rewarded ad and custom id linked to it.
                        adInfoHashMap.put(adPosition.identify, new AdInfo(adPosition));
                    }
                }
            }
        });
    }

    public static AdPosition getAdPosition(String adPositionIdentify) {
        if(isAdInfoHashMapAvailable(adPositionIdentify)){
            return adInfoHashMap.get(adPositionIdentify).getAdPosition();
        }else{
            return null;
        }
    }

    public static TTRdVideoObject getRewardedAd(String adPositionIdentify) {
        if(isAdInfoHashMapAvailable(adPositionIdentify)){
            return adInfoHashMap.get(adPositionIdentify).getRewardedAd();
        }else{
            return null;
        }
    }

    public static String getCustomId(String adPositionIdentify) {
        if(isAdInfoHashMapAvailable(adPositionIdentify)){
            return adInfoHashMap.get(adPositionIdentify).getCustomId();
        }else{
            return null;
        }
    }

    /**
     * Has no effect for unknown slots, so the ad and id are lost if this runs before
     * getAdPositions has stored the slot.
     */
    public static void adPositionLinkRewardedAd(String adPositionIdentify, TTRdVideoObject rewardedAd, String customId) {
        if(isAdInfoHashMapAvailable(adPositionIdentify)){
            adInfoHashMap.get(adPositionIdentify).setRewardedAd(rewardedAd);
            adInfoHashMap.get(adPositionIdentify).setCustomId(customId);
        }
    }

    public static void removeRewardedAd(String adPositionIdentify){
        if(isAdInfoHashMapAvailable(adPositionIdentify)){
            // Clears only the ad; the custom id stays and is still sent by LogManager.report.
            adInfoHashMap.get(adPositionIdentify).setRewardedAd(null);
        }
    }

    private static boolean isAdInfoHashMapAvailable(String adPositionIdentify){
        return adInfoHashMap != null && adInfoHashMap.size() > 0 && adInfoHashMap.get(adPositionIdentify) != null;
    }
}
