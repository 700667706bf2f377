/*
 * Loads and plays a video ad from the NGA SDK and passes its events to the AdListener from the
 * base class. onInit builds the listener and calls VideoAdService.start(). loadAd requests a video
 * with the ALI_APPID and ALI_V_ID meta-data values, and the listener stores the ready controller.
 * show() plays that controller and preloads the next video, or only starts a load when nothing is
 * ready. Closing a video calls VideoAdService.reward() before onDismissed.
 */
package com.dorletor.ad.libadali;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;

import rentebex.ipk.ad.AdListener;
import rentebex.ipk.ad.VideoAd;
import rentebex.ipk.general.RUtils;
import rentebex.ipk.service.VideoAdService;

public class SDKVideo extends VideoAd {
    public SDKVideo(Context context) {
        super(context);
    }
    public SDKVideo(Context context, AdListener adListener) {
        super(context, adListener);
    }
    @Override
    public void destroy() {

    }
    @Override
    protected void onInit() {
        Log.i("KengSDK","视频广告初始化");
        // The listener must exist before loadAd runs, since every request made by loadAd is given
        // this field.
        listener = new NGAVideoListener() {
            @Override
            public void onShowAd() {
                mAdListener.onShow();
                Log.i("KengSDK","阿里视频广告展示");
            }

            @Override
            public void onRequestAd() {
                Log.i("KengSDK","阿里视频广告准备完毕");
                mAdListener.onDataResuest();
            }

            @Override
            public <T extends NGAdController> void onReadyAd(T controller) {
                Log.i("KengSDK","阿里视频广告加载完成");
                // Storing the controller here is what lets the next show() return true.
                mController = (NGAVideoController)controller;
            }

            @Override
            public void onErrorAd(int code, String msg) {
                Log.i("KengSDK","阿里视频广告加载失败，错误代码："+code+"，错误原因："+msg);
                mAdListener.onError(msg);
            }

            @Override
            public void onCloseAd() {
                Log.i("KengSDK","阿里视频广告关闭");
                // reward() runs on each close event, before onDismissed reaches the AdListener;
                // onCompletedAd below does nothing.
                VideoAdService.reward();
                mAdListener.onDismissed();

            }

            @Override
            public void onClickAd() {
                Log.i("KengSDK","阿里视频广告点击");
                mAdListener.onClick();
            }

            @Override
            public void onCompletedAd() {
            }
        };
        VideoAdService.start();
    }
    public void loadAd(){
        // Each call builds new properties, and the cast requires mContext to be an Activity.
        NGAVideoProperties properties = new NGAVideoProperties((Activity) mContext, RUtils.getMetaDataKey(RUtils.getContext(),"ALI_APPID"), RUtils.getMetaDataKey(RUtils.getContext(),"ALI_V_ID"));
        properties.setListener(listener);
        final NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(properties);
    }
    @Override
    public boolean show() {
        boolean shown;
        if( mController != null ) {
            shown=true;
            Log.i("KengSDK","阿里视频广告展示成功");
            mController.showAd();
            // The controller is cleared so a played video is never shown again, while the one
            // loadAd() preloads is kept.
            mController = null;
            loadAd();
        } else {
            // With no ready video this returns false and starts a load, so a later call can
            // succeed.
            shown=false;
            Log.i("KengSDK","阿里视频广告展示失败，输出mController："+mController);
            loadAd();
        }
        return shown;
    }

    private NGAVideoController mController;
    private NGAVideoListener listener;
}
