/*
 * Reports one ad event (the constants name open, close, reward and fail) to the server through
 * GoatHttpApi. Each report carries the slot id, the advertiser id, the custom id stored for the
 * slot in AdStorage, and the player's server and role details. The outcome is only written to the
 * debug log.
 */
package com.nortevan.lib.TTAdSdk.event;

import android.content.Context;
import android.util.Log;

import com.nortevan.bean.GoatRole;
import com.nortevan.interfaces.GoatIDispatcherCallback;
import com.nortevan.lib.TTAdSdk.bean.AdPosition;
import com.nortevan.lib.TTAdSdk.storage.AdStorage;
import com.nortevan.network.GoatHttpApi;
import com.google.gson.JsonObject;

public class LogManager {

    public static final String KEY_OPEN = "open";
    public static final String KEY_CLOSE = "close";
    public static final String KEY_REWARD = "reward";
    public static final String KEY_FAIL = "fail";

    /**
     * identify is the AdStorage key, so a slot that is not registered there, or has no linked
     * custom id, sends a null custom id.
     */
    public static void report(Context context, String type, String identify, AdPosition adPosition, GoatRole role) {
        try{
            // All arguments are evaluated inside the try, so a null adPosition, advertise or role
            // ends in the catch log instead of propagating to the caller.
            GoatHttpApi.reportAdBehaviour(
                    context,
                    adPosition.positionId,
                    adPosition.advertise.id,
                    type,
                    AdStorage.getCustomId(identify),
                    role.getGoatServerId(),
                    role.getGoatServerName(),
                    role.getGoatRoleId(),
                    role.getGoatRoleName(),
                    role.getGoatRoleLevel(),
                    role.getGoatExt(),
                    new GoatIDispatcherCallback<JsonObject>() {
                        @Override
                        public void onSuccess(String msg, JsonObject datas) {
                            // Each callback only writes a debug line; the first value shown is the
                            // identify string, not the numeric positionId.
                            Log.d("lib-TTAd", String.format("adPositionId %1s adId %2s type %3s report success", identify, adPosition.advertise.id, type));
                        }

                        @Override
                        public void onFailure(int errCode, String msg) {
                            Log.d("lib-TTAd", String.format("adPositionId %1s adId %2s type %3s report fail", identify, adPosition.advertise.id, type));
                        }

                        @Override
                        public void onError(Exception ex) {
                            Log.d("lib-TTAd", String.format("adPositionId %1s adId %2s type %3s report error", identify, adPosition.advertise.id, type));
                        }
                    }
            );
        }catch (Exception ex){
            Log.d("lib-TTAd","reportAdBehaviour error");
            ex.printStackTrace();
        }

    }
}
