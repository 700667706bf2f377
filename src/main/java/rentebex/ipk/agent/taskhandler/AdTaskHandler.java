package rentebex.ipk.agent.taskhandler;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.ad.ADCollection;
import rentebex.ipk.ad.ADNativeData;
import rentebex.ipk.ad.ADPosData;
import rentebex.ipk.ad.AdListener;
import rentebex.ipk.ad.AdRewarListener;
import rentebex.ipk.ad.BannerAd;
import rentebex.ipk.ad.NativeDataListener;
import rentebex.ipk.ad.NativeGetAd;
import rentebex.ipk.ad.factory.AdClassMapControler;
import rentebex.ipk.ad.factory.AdInstanceFactory;
import rentebex.ipk.ad.manager.VideoAdManager;
import rentebex.ipk.ad.manager.WeightAdManger;
import rentebex.ipk.service.VideoAdService;
import rentebex.utils.KSDK;

/**
 * 广告功能管理：插屏、原生、横幅、视频
 */
public final class AdTaskHandler {
	/**
	 * Set by the first init call and cleared by destroy.
	 */
	private static AdTaskHandler mSingleAdTask = null;
	/**
	 * Kept for the life of the instance. Only the first init caller's context is stored, and later
	 * init calls ignore their argument.
	 */
	private Context mContext;
	/**
	 * 横幅广告，按平台名，一个平台一个
	 */
	private final LinkedHashMap<String, BannerAd> mBannerAds = new LinkedHashMap<String, BannerAd>();
	private NativeDataListener mNativeListener = null;
	/**
	 * 最近一次发出原生数据的广告
	 */
	private NativeGetAd mNativeAd = null;

	public static AdTaskHandler init(Context context) {
		if (mSingleAdTask == null) {
			mSingleAdTask = new AdTaskHandler(context);
		}
		return mSingleAdTask;
	}

	/**
	 * Returns null before the first init and after destroy.
	 */
	public static AdTaskHandler getInstance() {
		return mSingleAdTask;
	}

	private AdTaskHandler(Context context) {
		mContext = context;
	}

	/**
	 * 按广告位初始化广告：3视频，2横幅，其余（1插屏，6原生）按权重；没有广告位时使用"default"广告集合
	 */
	public void initAD(AdListener listener) {
		ArrayList<ADPosData> positions = AdvertisingAllianceHandler.adPosAdCollection;
		if (positions == null || positions.size() == 0) {
			// Every return path of getSceneAdCollection gives a non-null collection, so the
			// chained calls below can run. With no scene loaded, this comes from meta-data or is
			// an empty collection.
			ADCollection collection = AdvertisingAllianceHandler.getSceneAdCollection("default", null);
			String config = collection.getJSONArray().toString();
			KSDK.waringAd("没有广告位配置，使用默认广告集合" + config);
			WeightAdManger.getInstance().init(mContext, "default", null, config, listener);
			VideoAdManager.getInstance().init(mContext, "default", null, config, listener);
			initBannerAd(collection, listener);
			return;
		}
		for (ADPosData data : positions) {
			String config = data.collection.getJSONArray().toString();
			if (data.adType == 3) {
				VideoAdManager.getInstance().init(mContext, data.adPos, data, config, listener);
			} else if (data.adType == 2) {
				// All banner positions share one map keyed by platform name. A second type-2
				// position adds only platforms not already holding a banner.
				initBannerAd(data.collection, listener);
			} else {
				WeightAdManger.getInstance().init(mContext, data.adPos, data, config, listener);
			}
		}
	}

	/**
	 * Platforms with no banner class or a weight of zero or less are skipped; a platform already
	 * holding a banner is not made again.
	 */
	private void initBannerAd(ADCollection collection, AdListener listener) {
		JSONArray adList = collection.getJSONArray();
		for (int i = 0; i < adList.length(); i++) {
			try {
				JSONObject item = adList.getJSONObject(i);
				String adName = item.getString("name");
				String fullClassName = AdClassMapControler.getBannerClassName(adName);
				if (fullClassName == null || item.getInt("weight") <= 0 || mBannerAds.containsKey(adName)) {
					continue;
				}
				// A null from the factory leaves the platform out of the map, so a later
				// collection naming it can try again.
				BannerAd ad = AdInstanceFactory.newBannerAdInstance(mContext, fullClassName, listener);
				if (ad != null) {
					mBannerAds.put(adName, ad);
					KSDK.logAd("[横幅广告初始化成功]" + adName);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void showInterstitial() {
		showInterstitial("default");
	}

	/**
	 * A position of type 6 asks for native data.
	 */
	public void showInterstitial(String adPos) {
		// The lookup is skipped while the position list is null, because getAdPosData iterates
		// that list.
		ADPosData data = AdvertisingAllianceHandler.adPosAdCollection == null ? null
				: AdvertisingAllianceHandler.getAdPosData(adPos);
		// mNativeListener stays null until setNativeDataListener runs, so native data shown before
		// that has no listener.
		WeightAdManger.getInstance().show(adPos, data != null && data.adType == 6, mNativeListener);
	}

	public void setNativeDataListener(final NativeDataListener listener) {
		// The wrapper records the sending ad before forwarding, so clickNativeAd and closeNativeAd
		// reach the ad whose data the caller received. The cast needs that ad to be a NativeGetAd.
		mNativeListener = new NativeDataListener() {
			@Override
			public void onNativeData(ADNativeData nativeData) {
				// nativeData.adName is the sending ad's name, so that ad is the one click and close
				// reach.
				mNativeAd = (NativeGetAd) WeightAdManger.getInstance().getAdAtName(nativeData.adName);
				listener.onNativeData(nativeData);
			}
		};
	}

	public void clickNativeAd() {
		if (mNativeAd != null) {
			mNativeAd.clickNativeAd();
		} else {
			KSDK.waringAd("没有展示中的原生广告");
		}
	}

	public void closeNativeAd() {
		if (mNativeAd != null) {
			mNativeAd.closeNativeAd();
		} else {
			KSDK.waringAd("没有展示中的原生广告");
		}
	}

	/**
	 * Banners are tried in the order they were made; the first that shows ends the search.
	 */
	public void showBannerAd() {
		// The LinkedHashMap keeps insertion order, so banners are tried in the order initBannerAd
		// added them.
		for (String adName : mBannerAds.keySet()) {
			if (mBannerAds.get(adName).show()) {
				KSDK.logAd("展示横幅广告[" + adName + "]");
				return;
			}
		}
		KSDK.logAd("没有可展示的横幅广告");
	}

	public void closeBannerAd() {
		// Every banner is closed, not only the one that showed.
		for (BannerAd ad : mBannerAds.values()) {
			ad.close();
		}
	}

	public void showVideoAd() {
		VideoAdManager.getInstance().show();
	}

	public void setAdRewardListener(AdRewarListener listener) {
		VideoAdService.setListener(listener);
	}

	/**
	 * Video ads are destroyed by KengSDK through VideoAdManager.
	 */
	public void destroy() {
		Log.i("KengSDK", "AdTaskHandler onDestroy");
		for (BannerAd ad : mBannerAds.values()) {
			ad.destroy();
		}
		mBannerAds.clear();
		WeightAdManger.getInstance().destroy();
		// getInstance returns null from here until init builds a new instance.
		mSingleAdTask = null;
	}
}
