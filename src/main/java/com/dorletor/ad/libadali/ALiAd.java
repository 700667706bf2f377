/*
 * Serves two kinds of NGA SDK ads: interstitials through the Ad base class and native ads through
 * NativeGetAd. For interstitials, onInit builds one listener and loads. The listener stores the
 * controller when an ad is ready, show() uses it, and a close clears it so the next show()
 * reloads. For native ads, initNativeAd must run first: it adds a full-screen container, requests
 * ads and keeps the controller from onReadyAd. isReadyNativeAd then fetches the first ad's icon
 * and fills adkData, which getNativeData and showNativeAd rely on.
 */
package com.dorletor.ad.libadali;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAInsertController;
import cn.sirius.nga.properties.NGAInsertListener;
import cn.sirius.nga.properties.NGAInsertProperties;
import cn.sirius.nga.properties.NGANativeAdData;
import cn.sirius.nga.properties.NGANativeController;
import cn.sirius.nga.properties.NGANativeListener;
import cn.sirius.nga.properties.NGANativeProperties;
import cn.sirius.nga.properties.NGAdController;

import java.util.HashMap;
import java.util.Map;

import rentebex.ipk.ad.ADNativeData;
import rentebex.ipk.ad.Ad;
import rentebex.ipk.ad.AdListener;
import rentebex.ipk.ad.NativeGetAd;
import rentebex.ipk.general.BitmapDataHandler;
import rentebex.ipk.general.LoadedCallBack;
import rentebex.ipk.general.RUtils;

/**
 * 阿里巴巴平台广告实现类（插屏接口 + 原生接口）
 */

public class ALiAd extends Ad implements NativeGetAd{
	
	/**
	 * 插屏参数
	 */
	private NGASDK ngasdk;
	private NGAInsertProperties mProperties; //需要配置属性类实例
	/**
	 * This is non-null only between onReadyAd and either onCloseAd or destroy, and show() relies
	 * on it to know that an ad is ready.
	 */
	private NGAInsertController mController; //广告加载成功后生成的广告控制器
	private NGAInsertListener listener;
	/**
	 * 原生参数
	 */
	private NGANativeProperties naProperties; //需要配置属性类实例
	private NGANativeController naController;//广告加载成功后生成的广告控制器
	private NGANativeListener naListener;
	private NGASDK nangasdk;
	public ADNativeData adkData;	
	private NGANativeAdData mAdDataItem;
	private RelativeLayout mContainer;
	
	public ALiAd(Context context) {
		super(context);
	}

	public ALiAd(Context context, AdListener adListener) {
		super(context, adListener);
	}
	
	@Override
	protected void onInit() {
		Log.i("KengSDK","阿里插屏广告初始化");
		
		listener = new NGAInsertListener() {

			@Override
			public void onShowAd() {
				Log.i("KengSDK","阿里插屏广告展示");
				mAdListener.onShow();
			}

			@Override
			public void onRequestAd() {
				Log.i("KengSDK","阿里插屏广告准备完毕");
				mAdListener.onDataResuest();
			}

			@Override
			public <T extends NGAdController> void onReadyAd(T controller) {
				Log.i("KengSDK","阿里插屏广告加载完成");
				mController = (NGAInsertController) controller;
			}

			@Override
			public void onErrorAd(int code, String msg) {
				Log.i("KengSDK","阿里插屏广告展示错误，错误代码："+code+"，错误原因"+msg);
				mAdListener.onError(msg);
			}

			@Override
			public void onCloseAd() {
				mAdListener.onDismissed();
				// Clearing the controller makes the next show() load a fresh ad rather than reuse
				// the closed one.
				mController = null;
			}

			@Override
			public void onClickAd() {
				mAdListener.onClick();
			}
			
		};

		// 监听器创建之后再加载，确保首次加载也能收到回调
		LoadAd();

	}
	/**
	 * 阿里巴巴插屏广告加载接口
	 */
	public void LoadAd(){
		// mContext must be an Activity. Each call builds new properties from the ALI_APPID and
		// ALI_IKEY meta-data and starts a load whose result comes back through listener.
		Activity act = (Activity) mContext;	
		mProperties = new NGAInsertProperties(act,RUtils.getMetaDataKey(RUtils.getContext(), "ALI_APPID"),RUtils.getMetaDataKey(RUtils.getContext(), "ALI_IKEY"), null);
		mProperties.setListener(listener);
		ngasdk = NGASDKFactory.getNGASDK();
		ngasdk.loadAd(mProperties);
		Log.i("KengSDK","输出调用LoadAd()后的mController："+mController);
	}   
	
	@Override
	public boolean show() {
		if(mController != null) {
			Log.i("KengSDK","阿里插屏广告展示成功");
			mController.showAd();
			return true;
		}else {
			Log.i("KengSDK","阿里插屏广告展示失败，输出mController："+mController);
			LoadAd();
			return false;
		}
	}

	
	//阿里平台插屏广告销毁
	@Override
	public void destroy() {
		if (mController != null)	{
			// Calls cancelAd and closeAd on the controller, then drops it so the next show()
			// reloads.
			mController.cancelAd();
			mController.closeAd();
			mController = null;
		}
	}

	
	
	@Override
	public Boolean isReadyNativeAd() {
		Log.i("KengSDK","阿里原生广告输出naController2 ："+naController);
		if(naController != null) {
			// Only the first ad in the returned list is used, although up to three are requested.
			mAdDataItem = naController.getAdList().get(0);
			BitmapDataHandler.loadImage(mAdDataItem.getIconUrl(), new LoadedCallBack() {
				
				@Override
				public void onError(String error) {
					Log.i("KengSDK","阿里原生广告加载图片资源失败，失败原因："+error);
				}
				
				@Override
				public void onComplete(String filePath) {
					Log.i("KengSDK","阿里原生广告资源下载成功");
					// adkData is created only when the icon download completes and keeps the icon
					// URL, title and description; the downloaded filePath is only logged.
					adkData = new ADNativeData();
					adkData.imagePath = mAdDataItem.getIconUrl();
					adkData.title = mAdDataItem.getTitle();
					adkData.content = mAdDataItem.getDesc();
					
					Log.i("KengSDK","输出imagePath："+filePath + "输出title："+adkData.title + "，adkData.content："+adkData.content);
				}
			});
		}
		// The result reflects adkData as it stands when loadImage returns, so a call whose
		// download has not yet completed reports the earlier state.
		return adkData != null;
	}

	@Override
	public ADNativeData getNativeData() {
		return this.adkData;
	}

	@Override
	public void initNativeAd() {
		// Added over the whole activity content so exposure reports have a view to attach to; no
		// child views are added to it in this class.
		mContainer = new RelativeLayout(RUtils.getContext());
		((Activity)RUtils.getContext()).addContentView(mContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		Log.i("KengSDK","阿里原生广告开始初始化，当前appid:"+RUtils.getMetaDataKey(mContext, "ALI_APPID")+"，当前原生广告位："+RUtils.getMetaDataKey(mContext, "ALI_N_ID"));
		// Cleared so that isReadyNativeAd reports false until a new icon download completes.
		adkData = null;
		Map<String, Object> params = new HashMap<String, Object>();
		// Asks the SDK for three native ads per request; the position ID comes from the ALI_N_ID
		// meta-data.
		params.put("key_ad_count", 3);  //定义要请求几条交互广告
		params.put("appId", RUtils.getMetaDataKey(mContext, "ALI_APPID"));  
		params.put("posId", RUtils.getMetaDataKey(mContext, "ALI_N_ID"));
		naProperties = new NGANativeProperties((Activity)mContext,params);
		naListener = new NGANativeListener() {
			   	
			   		@Override
			   		public void onShowAd() {
						Log.i("KengSDK","阿里原生广告展示成功");
						mAdListener.onShow();
						// Exposure is reported on the shared container for the item chosen in
						// isReadyNativeAd, so that call must have run first or mAdDataItem is
						// null.
						mAdDataItem.exposure(mContainer);
			   		}
			   		
			   		@Override
			   		public void onRequestAd() {
						Log.i("KengSDK","阿里原生广告请求数据");
			   		}
			   		@Override
					public <T extends NGAdController> void onReadyAd(T controller) {
			   			Log.i("KengSDK","阿里原生广告加载广告");
			   			naController = (NGANativeController) controller;
			   			Log.i("KengSDK","阿里原生广告输出naController："+String.valueOf(naController));
			   		}
			   		
			   		@Override
			   		public void onErrorAd(int code, String msg) {
			   			Log.i("KengSDK","阿里原生广告展示失败，错误代码："+code+"，错误原因："+msg);
			   		}
			   		
			   		@Override
			   		public void onCloseAd() {
			   			Log.i("KengSDK","阿里原生广告关闭");
						// Dropping the controller makes isReadyNativeAd skip picking an item until
						// onReadyAd delivers a new controller.
						naController = null;
						mAdListener.onDismissed();
			   		}

					@Override
					public void onClickAd() {	
						Log.i("KengSDK","阿里原生广告点击");

						mAdListener.onClick();
					}
					
					@Override
					public void onAdStatusChanged(NGANativeAdData adItem, int statusCode, Map<String, String> message) {
						Log.i("KengSDK","阿里原生广告onAdStatusChanged："+statusCode);
						
					}

			   	};
		naProperties.setListener(naListener);
		nangasdk = NGASDKFactory.getNGASDK();
		nangasdk.loadAd(naProperties);
	}

	@Override
	public void clickNativeAd() {
		Log.i("KengSDK","阿里原生广告调起点击接口");
	}

	@Override
	public void closeNativeAd() {
		Log.i("KengSDK","阿里原生广告调起关闭接口");
		if (naController != null) {
			// Closes the native ad and drops the controller, so isReadyNativeAd stops picking
			// items until the next onReadyAd.
			naController.closeAd();
			naController = null;
		}
	}
	
	@Override
	public void loadNativeAd() {
		Log.i("KengSDK","阿里原生广告调起加载接口");
		if(adkData != null) {
			adkData = null;
		}
		// Reuses the SDK and properties set up in initNativeAd, which must have run first; adkData
		// is cleared beforehand so readiness is judged on the new load.
		nangasdk.loadAd(naProperties);
	}

	@Override
	public void showNativeAd() {
		Log.i("KengSDK","阿里原生广告调起展示接口");
		// Exposure is reported only after isReadyNativeAd has filled adkData; otherwise the call
		// only logs.
		if(adkData != null) {
			Log.i("KengSDK","原生广告正常展示");
			mAdDataItem.exposure(mContainer); // 原生广告的曝光上报
		}else {
			Log.i("KengSDK","原生广告展示失败");
		}
	}
}
