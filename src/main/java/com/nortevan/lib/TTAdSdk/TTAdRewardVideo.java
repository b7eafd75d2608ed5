/*
 * Loads and shows rewarded video ads through the ad SDK, keeping loaded ads in AdStorage keyed by
 * the position's identify string. loadAd checks the stored position config and builds a slot with
 * a per-load request id and media extras. On success it attaches show, play-again and download
 * listeners and links the ad to its position. showAd later fetches that stored ad and plays it.
 * The attached listeners then report open, close, fail and reward events through LogManager and
 * forward them to the display listener, reading the static role, listener and position last set by
 * showAd.
 */
package com.nortevan.lib.TTAdSdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.nortevan.base.crypts.Md5;
import com.nortevan.base.utils.MetaData;
import com.nortevan.base.utils.Utils;
import com.nortevan.bean.GoatRole;
import com.nortevan.bean.GoatUser;
import com.nortevan.interfaces.GoatAdDisplayListener;
import com.nortevan.interfaces.GoatAdLoadListener;
import com.nortevan.lib.TTAdSdk.bean.AdPosition;
import com.nortevan.lib.TTAdSdk.event.LogManager;
import com.nortevan.lib.TTAdSdk.storage.AdStorage;
import com.nortevan.network.storage.AccessUserStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class TTAdRewardVideo {
    private static final String TAG = "TTAdRewardVideo";
    /**
     * Static, so every instance shares them. TTAdSdkAPI creates a new instance per call, so
     * listeners attached during one loadAd read these values as last set by any showAd, not by the
     * instance that loaded the ad.
     */
    private static GoatRole mRole;
    private static GoatAdDisplayListener mAdDisplayListener;
    private static AdPosition mAdPosition;
    /**
     * Created afresh on each loadAd from the application context; creation throws through
     * TTAdManagerHolder.get if the SDK was not initialised.
     */
    private TTVfNative mTTAdNative;

    /**
     * Set true by the first onDownloadActive and cleared by onIdle, for the ad this instance
     * loaded.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Each failure here is reported at once through adDisplayListener, which these paths call
     * without a null check; success is reported later by the listeners attached in loadAd.
     */
    public void showAd(Activity activity, String identify, GoatRole role, GoatAdDisplayListener adDisplayListener) {
        // Assigned before validation, so even a show that fails below replaces the role and
        // listener that earlier-loaded ads will report with.
        mRole = role;
        mAdDisplayListener = adDisplayListener;
        mAdPosition = AdStorage.getAdPosition(identify);
        if (mAdPosition == null || mAdPosition.advertise == null || TextUtils.isEmpty(mAdPosition.advertise.identify)) {
            mAdDisplayListener.onAdFailedToShowFullScreenContent("can't show ad by invalid advertise data,please load remote config");
            return;
        }
        // Returns null once the ad was removed on close, so each loaded ad can be shown once and
        // must be loaded again after that.
        TTRdVideoObject ttRewardVideoAd = AdStorage.getRewardedAd(identify);
        if (ttRewardVideoAd == null) {
            mAdDisplayListener.onAdFailedToShowFullScreenContent(identify + " Ad is not exist or Ad is dismissed,please try after login again");
            return;
        }
        ttRewardVideoAd.showRdVideoVr(activity);
    }

    public void loadAd(Activity activity, String identify, String serverId, String roleId, GoatAdLoadListener goatAdListener) {
        mTTAdNative = TTAdManagerHolder.get().createVfNative(activity.getApplicationContext());
        // Start is reported before any check, so on the two validation failures below it is
        // followed directly by onAdLoadFail.
        if (goatAdListener != null) {
            goatAdListener.onAdLoadStart();
        }
        // A local lookup, separate from the static mAdPosition that the show callbacks use.
        AdPosition adPosition = AdStorage.getAdPosition(identify);
        if (adPosition == null) {
            if (goatAdListener != null) {
                goatAdListener.onAdLoadFail(identify + " is not exist");
            }
            return;
        }
        if (adPosition.advertise == null || TextUtils.isEmpty(adPosition.advertise.identify)) {
            if (goatAdListener != null) {
                goatAdListener.onAdLoadFail(identify + " not exist in service , please concat us!");
            }
            return;
        }
        // The request id is the MD5 of uniqueId, server id, role id and the current millis, so
        // repeated loads for the same role get different ids. It is stored with the ad through
        // adPositionLinkRewardedAd.
        String customId = Md5.encode(TTAdSdkAPI.uniqueId + serverId + roleId + System.currentTimeMillis());
        Log.i(TAG, "Custom id last load is " + customId);
        String codeId = adPosition.advertise.identify;
        Log.i(TAG, "ad codeId last load is " + codeId);
        GoatUser goatUser = AccessUserStorage.getAuthUser(activity);
        // An empty user id is sent when no signed-in user is stored or that user has no id.
        String uid = goatUser != null && !TextUtils.isEmpty(goatUser.getUserId()) ? goatUser.getUserId() : "";

        JSONObject mediaExtra = new JSONObject();
        // A JSONException leaves mediaExtra partly filled, and the request still goes out with
        // whatever was put.
        try {
            // The app id falls back to the package name when the metadata value is empty, the same
            // rule TTAdSdkAPI.init uses when building uniqueId.
            MetaData metaData = MetaData.getInstance(activity);
            String appId = metaData.getValue("GOAT_APP_ID");
            if (TextUtils.isEmpty(appId)) {
                appId = activity.getPackageName();
            }
            mediaExtra.put("game_id", metaData.getValue("GOAT_GAME_ID"));
            mediaExtra.put("app_id", appId);
            mediaExtra.put("identify", codeId);
            mediaExtra.put("request_id", customId);
            mediaExtra.put("server_id", serverId);
            mediaExtra.put("role_id", roleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //创建广告请求参数AdSlot,具体参数含义参考文档
        int screenOrientation = Utils.getScreenOrientation(activity);
        // Any screen orientation other than portrait maps to 2.
        int orientation = 2;
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = 1;
        }
        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(codeId)
                .setUserID(uid)//用户id,必传参数
                .setMediaExtra(mediaExtra.toString())
                .setOrientation(orientation)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadRdVideoVr(adSlot, new TTVfNative.RdVideoVfListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "Callback --> onError: " + code + ", " + message);
                if (goatAdListener != null) {
                    goatAdListener.onAdLoadFail("loadRewardVideoAd onError: " + code + ", " + message);
                }
            }

            @Override
            public void onRdVideoVrLoad(final TTRdVideoObject ad) {
                Log.d(TAG, "Callback --> onRewardVideoAdLoad");
                // Listener for the first playback; each reporting callback uses the static
                // mAdPosition and mRole, so showAd must have set these before the ad shows.
                ad.setRdVrInteractionListener(new TTRdVideoObject.RdVrInteractionListener() {
                    @Override
                    public void onShow() {
                        Log.d(TAG, "Callback --> rewardVideoAd show");
                        LogManager.report(activity, LogManager.KEY_OPEN, identify, mAdPosition, mRole);
                        if (mAdDisplayListener != null) {
                            mAdDisplayListener.onAdShowedFullScreenContent();
                        }
                    }

                    @Override
                    public void onVideoBarClick() {
                        Log.d(TAG, "Callback --> rewardVideoAd bar click");
                    }

                    @Override
                    public void onClose() {
                        Log.d(TAG, "Callback --> rewardVideoAd close");
                        LogManager.report(activity, LogManager.KEY_CLOSE, identify, mAdPosition, mRole);
                        if (mAdDisplayListener != null) {
                            mAdDisplayListener.onAdDismissedFullScreenContent();
                        }
                        // After this removal, a later showAd for this identify fails at the
                        // getRewardedAd check until the ad is loaded again.
                        AdStorage.removeRewardedAd(identify);
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e(TAG, "Callback --> rewardVideoAd error");
                        // Unlike onClose, a playback error leaves the ad in storage.
                        LogManager.report(activity, LogManager.KEY_FAIL, identify, mAdPosition, mRole);
                        if (mAdDisplayListener != null) {
                            mAdDisplayListener.onAdFailedToShowFullScreenContent("rewardVideoAd error");
                        }
                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRdVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        String logString = "verify=" + rewardVerify + "，amount=" + rewardAmount +
                                "，name=" + rewardName + "，errorCode=" + errorCode + "，errorMsg=" + errorMsg;
                        Log.d(TAG, "Callback --> " + logString);
                        // The reward event is reported whatever rewardVerify says; the display
                        // listener receives the flag, amount and error details and decides what to
                        // do with them.
                        LogManager.report(activity, LogManager.KEY_REWARD, identify, mAdPosition, mRole);
                        if (mAdDisplayListener != null) {
                            mAdDisplayListener.onUserEarnedReward(rewardVerify, rewardAmount, rewardName, errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "Callback --> rewardVideoAd has onSkippedVideo");
                    }
                });
                // Listener for a replay of the same ad; it reports the same events as the first
                // listener with different log text, and its close also removes the stored ad.
                ad.setRewardPlayAgainInteractionListener(new TTRdVideoObject.RdVrInteractionListener() {

                    @Override
                    public void onShow() {
                        Log.d(TAG, "Callback --> rewardPlayAgain show");
                        LogManager.report(activity, LogManager.KEY_OPEN, identify, mAdPosition, mRole);
                        if (mAdDisplayListener != null) {
                            mAdDisplayListener.onAdShowedFullScreenContent();
                        }
                    }

                    @Override
                    public void onVideoBarClick() {
                        Log.d(TAG, "Callback --> rewardPlayAgain bar click");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e(TAG, "Callback --> rewardPlayAgain error");
                        LogManager.report(activity, LogManager.KEY_FAIL, identify, mAdPosition, mRole);
                        if (mAdDisplayListener != null) {
                            mAdDisplayListener.onAdFailedToShowFullScreenContent("rewardVideoAd error");
                        }
                    }

                    @Override
                    public void onRdVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        String logString = "rewardPlayAgain verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        Log.d(TAG, "Callback --> " + logString);
                        LogManager.report(activity, LogManager.KEY_REWARD, identify, mAdPosition, mRole);
                        if (mAdDisplayListener != null) {
                            mAdDisplayListener.onUserEarnedReward(rewardVerify, rewardAmount, rewardName, errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "Callback --> rewardPlayAgain has onSkippedVideo");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> rewardPlayAgain complete");
                    }

                    @Override
                    public void onClose() {
                        Log.d(TAG, "Callback --> rewardPlayAgain close");
                        LogManager.report(activity, LogManager.KEY_CLOSE, identify, mAdPosition, mRole);
                        if (mAdDisplayListener != null) {
                            mAdDisplayListener.onAdDismissedFullScreenContent();
                        }
                        AdStorage.removeRewardedAd(identify);
                    }
                });
                // The download callbacks only log progress and track mHasShowDownloadActive; none
                // of them reaches the load or display listeners.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                    }
                });
                // The ad is stored with its request id before onAdLoadSuccess, so the load
                // listener can call showAd from inside that callback.
                AdStorage.adPositionLinkRewardedAd(identify, ad, customId);
                if (goatAdListener != null) {
                    goatAdListener.onAdLoadSuccess(identify, identify + " ad load success");
                }
            }

            /**
             * 视频下载的回调
             */
            @Override
            public void onRdVideoCached() {
                Log.d(TAG, "Callback --> onRewardVideoCached");
            }

            @Override
            public void onRdVideoCached(TTRdVideoObject ttRewardVideoAd) {
                Log.d(TAG, "Callback --> onRewardVideoCached");
            }
        });

    }
}
