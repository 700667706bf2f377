/*
 * Requests a splash ad from the NGA SDK, drawn into the mContainer inherited from StartFullAd. It
 * passes the show, request, error, close and click events to the listener given to start().
 * start() returns true right after asking the SDK to load, so the return value says nothing about
 * whether an ad appears. Outcomes arrive only through the listener.
 */
package com.dorletor.ad.libadali;

import android.app.Activity;
import android.util.Log;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAWelcomeListener;
import cn.sirius.nga.properties.NGAWelcomeProperties;
import cn.sirius.nga.properties.NGAdController;

import rentebex.ipk.ad.AdListener;
import rentebex.ipk.ad.StartFullAd;
import rentebex.ipk.general.RUtils;

public class StartAliAd extends StartFullAd {
    @Override
    public Boolean start(AdListener listener) {
        // The base start runs before mContainer is read for the properties.
        super.start(listener);
        // The shared context must be an Activity, and the app id and splash slot id come from the
        // ALI_APPID and ALI_S_ID meta-data keys.
        NGAWelcomeProperties properties = new NGAWelcomeProperties((Activity)RUtils.getContext(), RUtils.getMetaDataKey(RUtils.getContext(),"ALI_APPID"), RUtils.getMetaDataKey(RUtils.getContext(),"ALI_S_ID"), mContainer);
        properties.setListener(new NGAWelcomeListener() {
            @Override
            public void onShowAd() {
                listener.onShow();
                Log.i("KengSDK","阿里开屏展示");
            }

            @Override
            public void onRequestAd() {
                listener.onDataResuest();
                Log.i("KengSDK","阿里开屏请求");
            }
            // The controller is not stored, so this class has no handle to close or show the
            // splash again.
            @Override
            public <T extends NGAdController> void onReadyAd(T controller) {
                Log.i("KengSDK","阿里开屏onReadyAd");
            }
            @Override
            public void onErrorAd(int code, String msg) {
                Log.i("KengSDK","阿里开屏展示错误，错误代码："+code+"，错误原因："+msg);
                listener.onError(msg);
            }
            @Override
            public void onCloseAd() {
                listener.onDismissed();
                Log.i("KengSDK","阿里开屏关闭");
            }
            @Override
            public void onClickAd() {
                Log.i("KengSDK","阿里开屏点击");
                listener.onClick();
            }
            @Override
            public void onTimeTickAd(long l) {
                Log.i("KengSDK","阿里开屏onTimeTickAd");
            }
        });
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(properties);
        return true;
    }
}
