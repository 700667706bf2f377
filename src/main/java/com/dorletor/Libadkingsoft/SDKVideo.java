/*
 * Adapts the Ksyun reward-video SDK to the VideoAd base class. onInit configures and initializes
 * the SDK singleton with IDs from manifest meta-data. Only on success does it request an ad,
 * register the show and reward listeners and start VideoAdService. show() plays a ready ad or else
 * requests another and returns false. pause, resume and destroy forward the host activity's
 * lifecycle to the SDK.
 */
package com.dorletor.Libadkingsoft;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ksc.ad.sdk.IKsyunAdInitResultListener;
import com.ksc.ad.sdk.IKsyunAdListener;
import com.ksc.ad.sdk.IKsyunAdLoadListener;
import com.ksc.ad.sdk.IKsyunRewardVideoAdListener;
import com.ksc.ad.sdk.KsyunAdSdk;
import com.ksc.ad.sdk.KsyunAdSdkConfig;

import java.util.Map;

import rentebex.ipk.ad.AdListener;
import rentebex.ipk.ad.VideoAd;
import rentebex.ipk.general.RUtils;
import rentebex.ipk.service.VideoAdService;
import rentebex.ipk.vector.ActivityLifeCycle;

/**
 * 金山视频
 */
public class SDKVideo extends VideoAd implements ActivityLifeCycle {
	
	/**
	 * Field initializers run after the superclass constructor returns, so this reads the
	 * KSC_VIDEOID meta-data through whatever mContext the superclass has set.
	 */
	private String adSlotId = RUtils.getMetaDataKey(mContext,"KSC_VIDEOID");
	
	public SDKVideo(Context context) {
		super(context);
	}

	public SDKVideo(Context context, AdListener adListener) {
		super(context, adListener);
	}

	@Override
	protected void onInit() {
		KsyunAdSdkConfig ksyunAdSdkConfig = new KsyunAdSdkConfig();
		// Only the exact string "true" selects environment 3, logged as sandbox mode; any other
		// value or a missing key selects environment 2, logged as production mode.
		if ("true".equals(RUtils.getMetaDataKey(RUtils.getContext(),"KSC_DEBUG"))){
			Log.i("KengSDK", "沙箱模式");
			ksyunAdSdkConfig.setSdkEnvironment(3);
		}else{
			Log.i("KengSDK", "正式模式");
			ksyunAdSdkConfig.setSdkEnvironment(2);
		}
        ksyunAdSdkConfig.setShowCloseBtnOfRewardVideo(false);  // 展示激励视频广告时关闭按钮是否展示
        ksyunAdSdkConfig.setCloseBtnComingTimeOfRewardVideo(0);// 展示激励视频广告时关闭按钮出现时间
        ksyunAdSdkConfig.setEnabeSdkRequestPermission(true); // 是否开启SDK内部请求权限
        // RUtils.getContext() must be an Activity or the cast throws ClassCastException; the app
        // ID comes from the KSC_APPID meta-data.
        KsyunAdSdk.getInstance().init((Activity)RUtils.getContext(), RUtils.getMetaDataKey(mContext,"KSC_APPID"), ksyunAdSdkConfig, new IKsyunAdInitResultListener() {
							
			@Override
			public void onSuccess(Map<String, String> result) {
				Log.i("KengSDK", "金山视频初始化成功");
				// The load is requested before the show and reward listeners are registered; load
				// results arrive through the separate load listener, and VideoAdService is started
				// last.
				load();			
				VideoAdListener();
				reward();
				VideoAdService.start();
			}
			
        
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				// Failure is only logged: no load is requested and no listeners are registered.
				Log.i("KengSDK", "金山视频初始化失败,错误代码:"+errorCode+"错误信息："+errorMessage);
				}
        	});	
    }
	
	
	/**
	 * 金山视频广告加载接口
	 */
	public void load(){
		/**
		 *  请求广告，加载结果以回调的形式通知。
		 *  参数1：广告位ID
		 */
		KsyunAdSdk.getInstance().loadAd(adSlotId,new IKsyunAdLoadListener() {
        	
            @Override
            public void onAdLoaded(String adSlotId) {
                Log.i("KengSDK", "金山视频加载完成，当前广告位：" + adSlotId);	
         	
            }
            
            @Override
            public void onAdInfoSuccess() {
            	Log.i("KengSDK", "金山视频获取广告成功");
            }
            
            @Override
            public void onAdInfoFailed(int errorCode, String errorMessage) {
                Log.i("KengSDK", "金山视频加载失败，错误代码:" + errorCode +" 错误信息："+errorMessage);
            }
        	});
	}
	
	/**
	 * 金山视频广告调起展示接口
	 */
	public void showAd(){
		 // Plays the ad for adSlotId in the current Activity; show() calls this only after hasAd
		 // confirms an ad is ready.
		 KsyunAdSdk.getInstance().showAd((Activity)RUtils.getContext(), adSlotId);
	}
	
	/**
	 * 金山视频奖励监听
	 */
	public void reward(){
		 KsyunAdSdk.getInstance().setRewardVideoAdListener(new IKsyunRewardVideoAdListener() {
		        
	            @Override
	            public void onAdAwardSuccess(String adSlotId) {
	                Log.i("KengSDK", "金山视频广告达成奖励，当前广告位：" + adSlotId);
	                // The reward is granted through VideoAdService only when the SDK reports
	                // success; a failure is only logged.
	                VideoAdService.reward();
	            }
	            
	            @Override
	            public void onAdAwardFailed(String adSlotId, int errorCode, String errorMessage) {
	                Log.i("KengSDK", "金山视频广告未达成奖励，当前广告位：" + adSlotId +"错误代码" + errorCode + "错误信息：" + errorMessage);
	            }
	            
	        });
	}
	
	/**
	 * 金山视频广告监听
	 */
	public void VideoAdListener(){
		KsyunAdSdk.getInstance().setAdListener(new IKsyunAdListener() {
			@Override
            public void onShowSuccess(String adSlotId) {
				mAdListener.onShow();
                Log.i("KengSDK", "金山视频广告展示成功，当前广告位：" + adSlotId);
            }

            @Override
            public void onShowFailed(String adSlotId, int errorCode, String errorMessage) {
            	// A failed show is reported as a dismissal, the same callback used for a normal
            	// close, so the caller's flow resumes in either case.
            	mAdListener.onDismissed();
                Log.i("KengSDK", "金山视频广告展示失败，错误代码:" + errorCode + "错误信息："+ errorMessage);
                
            }
            
            @Override
            public void onADComplete(String adSlotId) {
                // Completion is only logged; the reward arrives separately through the listener
                // set in reward().
                Log.i("KengSDK", "金山视频广告播放完成，当前广告位：" + adSlotId);
            }
            
           @Override
            public void onADClick(String adSlotId) {
                mAdListener.onClick();
                Log.i("KengSDK", "金山视频广告被点击，当前广告位：" + adSlotId);
            }
            
            @Override
            public void onADClose(String adSlotId) {
            	mAdListener.onDismissed();
                Log.i("KengSDK", "金山视频广告被关闭，当前广告位：" + adSlotId);
            }
            
        });
	}
	
	/**
	 * 金山视频移除监听
	 */
	public void removeListener(){
		// Detaches the ad and reward listeners and then clears the SDK cache; destroy calls this
		// before onDestroy.
		KsyunAdSdk.getInstance().removeAdListener();
        KsyunAdSdk.getInstance().removeRewardVideoAdListener();
        KsyunAdSdk.getInstance().removeAllListener();
        KsyunAdSdk.getInstance().clearCache();
	}
	
	@Override
	public boolean show() {
		// When no ad is ready, a fresh load is started and false is returned, so the caller can
		// retry later instead of waiting for the load.
		if (KsyunAdSdk.getInstance().hasAd(adSlotId)){
			Log.i("KengSDK","金山视频广告调起展示成功接口");
			showAd();
		return true;
		}else{
			Log.i("KengSDK","金山视频广告调起展示失败接口");
			load();
			return false;
		}

	}

	@Override
	public void tickling(Object... ret) {
		
	}

	@Override
	public void activityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void pause() {
		KsyunAdSdk.getInstance().onPause((Activity)RUtils.getContext());
	}

	@Override
	public void resume() {
		KsyunAdSdk.getInstance().onResume((Activity)RUtils.getContext());
	}

	@Override
	public void destroy() {
		removeListener();
        KsyunAdSdk.getInstance().onDestroy((Activity)RUtils.getContext());
	}
}
