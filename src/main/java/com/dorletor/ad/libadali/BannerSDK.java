/*
 * Shows a banner ad from the NGA SDK in a small window added through the WindowManager at the
 * bottom centre of the screen, and passes its events to the AdListener held by the base class.
 * onInit builds one NGABannerListener and calls loadAd, which replaces any earlier container
 * window, asks the SDK for an ad and keeps the container hidden. The listener stores the
 * controller once the ad is ready. show() then displays that controller and reveals the container,
 * or starts a new load when none is ready. A close event or destroy() clears the controller.
 */
package com.dorletor.ad.libadali;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGABannerController;
import cn.sirius.nga.properties.NGABannerListener;
import cn.sirius.nga.properties.NGABannerProperties;
import cn.sirius.nga.properties.NGAdController;

import rentebex.ipk.ad.AdListener;
import rentebex.ipk.ad.BannerAd;
import rentebex.ipk.general.RUtils;

public class BannerSDK extends BannerAd {
    public BannerSDK(Context context) {
        super(context);
    }

    public BannerSDK(Context context, AdListener adListener) {
        super(context, adListener);
    }

    @Override
    protected void onInit() {
        super.onInit();
        Log.i("KengSDK", "阿里横幅广告开始初始化");

        // The listener is created once and reused by every loadAd call, so each reload reports to
        // the same AdListener.
        mListener = new NGABannerListener() {
            @Override
            public void onShowAd() {
                Log.i("KengSDK", "阿里横幅广告展示成功");
                mAdListener.onShow();
            }
            @Override
            public void onRequestAd() {
                Log.i("KengSDK", "阿里横幅广告请求数据");
                mAdListener.onDataResuest();
            }
            @Override
            public <T extends NGAdController> void onReadyAd(T controller) {
                Log.i("KengSDK", "阿里横幅广告加载");
                // The ready controller is only stored here; nothing is displayed until show() is
                // called.
                mController = (NGABannerController) controller;
            }
            @Override
            public void onErrorAd(int code, String msg) {
                Log.i("KengSDK", "阿里横幅广告展示失败，错误代码："+code+"，错误原因："+msg);
                mAdListener.onError(msg);
            }
            @Override
            public void onCloseAd() {
                Log.i("KengSDK", "阿里横幅广告关闭");
                mAdListener.onDismissed();
                // Clearing the controller makes the next show() reload instead of reusing the
                // closed ad, and hiding the container leaves the window attached but invisible.
                mController = null;
                mContainer.setVisibility(View.GONE);
            }
            @Override
            public void onClickAd() {
                Log.i("KengSDK", "阿里横幅广告开点击");
                mAdListener.onClick();
            }
        };
        // mContext must be an Activity, or this cast throws ClassCastException.
        loadAd((Activity) mContext);
    }
    public void loadAd(Activity ac) {
        Log.i("KengSDK", "输出_mContainer："+mContainer);
        // A container that is still attached is removed before a new one is made, so repeated
        // loads do not stack windows.
        if (mContainer != null && mContainer.getParent() != null) {
            mWindowManager.removeView(mContainer);
        }
        mContainer = new RelativeLayout(ac);

        WindowManager.LayoutParams lps = new WindowManager.LayoutParams();
        lps.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lps.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lps.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // FLAG_NOT_FOCUSABLE lets key input keep going to the activity's own window beneath the
        // banner.
        lps.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        mWindowManager = (WindowManager)ac.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(mContainer,lps);

        Log.i("KengSDK", "输出_mContainer2 ："+mContainer);

        // The app id and banner slot id come from the manifest meta-data keys ALI_APPID and
        // ALI_B_ID, and the container is the view handed to the SDK for the ad.
        mProperties = new NGABannerProperties(ac, RUtils.getMetaDataKey(mContext, "ALI_APPID"), RUtils.getMetaDataKey(mContext, "ALI_B_ID"), mContainer);

        mProperties.setListener(mListener);
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(mProperties);
        // The container stays hidden while loading; only show() makes it visible.
        mContainer.setVisibility(View.GONE);
    }
    @Override
    public void close() {
        // Only hides the container; the controller and window stay, so a later show() can display
        // the same ad again.
        mContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean show() {
        boolean shown;
        // With no ready ad this returns false and starts a load, so a caller can retry show()
        // after the listener reports readiness.
        if( mController != null ) {
            shown=true;
            Log.i("KengSDK","---1----");
            mController.showAd();
            mContainer.setVisibility(View.VISIBLE);
        } else {
            shown=false;
            Log.i("KengSDK","---2----");
            loadAd((Activity)mContext);
        }
        return shown;
    }

    @Override
    public void destroy() {
        // Nulling mWindowManager after removal means a second destroy() does not try to remove the
        // container again.
        if (mWindowManager != null) {
            mWindowManager.removeView(mContainer);
            mWindowManager=null;
        }
        if(mController != null ){
            mController.closeAd();
            mController = null;
        }
    }

    private ViewManager mWindowManager;
    private NGABannerProperties mProperties;
    private NGABannerController mController;
    private RelativeLayout mContainer;
    private NGABannerListener mListener;
}
