/*
 * Initializes the NGA SDK with the app id read from the ALI_APPID manifest meta-data key, and only
 * logs whether initialization succeeded or failed.
 */
package com.dorletor.ad.libadali;

import android.app.Activity;
import android.util.Log;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;

import java.util.HashMap;
import java.util.Map;

import rentebex.ipk.general.RUtils;

public class InitAd extends rentebex.ipk.ad.InitAd {

    @Override
    public void onInit() {
        Log.i("KengSDK","阿里广告开始初始化，当前appid："+ RUtils.getMetaDataKey(RUtils.getContext(),"ALI_APPID"));
        final NGASDK ngasdk = NGASDKFactory.getNGASDK();
        Map<String, Object> config = new HashMap<>();
        config.put("appId", RUtils.getMetaDataKey(RUtils.getContext(),"ALI_APPID"));
        // The shared context from RUtils.getContext() must be an Activity, or this cast throws
        // ClassCastException.
        ngasdk.init((Activity) RUtils.getContext(), config, new NGASDK.InitCallback() {
            @Override
            public void success() {
                Log.i("KengSDK", "阿里广告初始化成功");
            }
            @Override
            public void fail(Throwable throwable) {
                Log.i("KengSDK", "阿里广告初始化失败，失败原因："+throwable);
            }
        });
    }
}
