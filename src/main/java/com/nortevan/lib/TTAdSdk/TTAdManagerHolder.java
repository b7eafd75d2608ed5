/*
 * Wraps process-wide setup of the ad SDK. init starts the SDK once, with a config read from app
 * metadata, and get hands out the SDK manager only after init has been called.
 */
package com.nortevan.lib.TTAdSdk;

import android.content.Context;
import android.util.Log;

import com.bykv.vk.openvk.TTVfConfig;
import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.TTVfSdk;
import com.nortevan.base.utils.MetaData;

/**
 * 可以用一个单例来保存TTAdManager实例，在需要初始化sdk的时候调用
 */
public class TTAdManagerHolder {

    /**
     * Set once init has started the SDK and never reset, so later init calls do nothing.
     */
    private static boolean sInit;

    /**
     * Throws until init has been called, which is why TTAdSdkAPI.init must run before any ad load.
     */
    public static TTVfManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTVfSdk.getVfManager();
    }

    public static void init(Context context, boolean debug) {
        if (!sInit) {
            TTVfSdk.init(context, buildConfig(context, debug), new TTVfSdk.InitCallback() {
                @Override
                public void success() {
                    Log.d(TTAdSdkAPI.TAG, "init success");
                }

                @Override
                public void fail(int code, String msg) {
                    Log.d(TTAdSdkAPI.TAG, "init fail: code = " + code + " msg = " + msg);
                }
            });
            // Set as soon as the init call returns, whichever callback fires, so get succeeds even
            // if fail is logged.
            sInit = true;
        }
    }

    /**
     * The app id and name come from the same metadata keys that TTAdSdkAPI.enable requires to be
     * non-empty.
     */
    private static TTVfConfig buildConfig(Context context, boolean debug) {
        MetaData metaData = MetaData.getInstance(context);
        return new TTVfConfig.Builder()
                .appId(metaData.getValue("TTAD_APP_ID"))
                .appName(metaData.getValue("TTAD_APP_NAME"))
                .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(debug) //测试阶段打开，可以通过日志排查问题
                .directDownloadNetworkType(4, 1, 6, 5, 3)
                .supportMultiProcess(false) //是否支持多进程，true支持
                .build();
    }
}
