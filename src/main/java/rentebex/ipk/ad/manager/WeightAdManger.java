/*
 * Manages general ads the same way the video manager handles video ads. It keeps one shared Ad per
 * name, resolved by AdClassMapControler.getAdFullClassName, and one AdWeightConfig per position,
 * built by init from a JSON array of {name, weight}. The position's ADPosData sets the ad type and
 * an optional show interval on that config. show picks the config for the position and passes it
 * the shared list, the random source and the native-ad choice.
 */
package rentebex.ipk.ad.manager;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.ad.ADPosData;
import rentebex.ipk.ad.Ad;
import rentebex.ipk.ad.AdListener;
import rentebex.ipk.ad.NativeDataListener;
import rentebex.ipk.ad.NativeGetAd;
import rentebex.ipk.ad.entity.AdWeight;
import rentebex.ipk.ad.entity.AdWeightConfig;
import rentebex.ipk.ad.factory.AdClassMapControler;
import rentebex.ipk.ad.factory.AdInstanceFactory;
import rentebex.utils.KSDK;

public final class WeightAdManger extends AdManager {

	private static final WeightAdManger mWeightAdManager = new WeightAdManger();
	private ArrayList<AdWeightConfig> adConfigs = new ArrayList<AdWeightConfig>();
	private final Random mRandom = new Random(System.currentTimeMillis());

	private final ArrayList<Ad> mAdList;

	private Context mContext;

	public static WeightAdManger getInstance() {
		return mWeightAdManager;
	}

	private WeightAdManger() {
		super();
		mIsInitialized = false;
		mAdList = new ArrayList<Ad>();
	}
	
	// 初始化广告
	public void init(Context context, String adPos, ADPosData data, String adconfig,
			AdListener adListener) {
		mContext=context;
		AdWeightConfig weightConfig;
		// Without position data, the config gets ad type 1 and no interval is set.
		if (data != null) {
			weightConfig = new AdWeightConfig(adPos,data.adType);
		} else {
			weightConfig = new AdWeightConfig(adPos,1);
		}

		try {
			if (data != null) {
				// Spaces are removed before parsing. A non-numeric value throws
				// NumberFormatException, which the JSONException catch does not handle. A missing
				// "interval" key reads as empty and sets no interval.
				String interval = data.adConfig.optString("interval");
				interval=interval.replaceAll(" ", "");
				if (!"".equals(interval)) {
					weightConfig.setAdShowInterval(Integer.valueOf(interval));
				}
			}

			JSONArray adList = new JSONArray(adconfig);
			for (int i = 0; i < adList.length(); i++) {
				JSONObject item = adList.getJSONObject(i);
				String adName = item.getString("name");
				int weight = item.getInt("weight");

				// 对应的广告类名路径
				 String fullClassName =
					 AdClassMapControler.getAdFullClassName(adName);

				// Entries with no mapped class or with a weight of zero or less are skipped.
				if (TextUtils.isEmpty(fullClassName) || weight <= 0) {
					continue;
				}

				// Native-capable ads get initNativeAd only once, when they are first created. A
				// name already created by another position just adds its weight.
				if (getAdAtName(adName) == null) {
					Ad ad = AdInstanceFactory.newAdInstance(mContext, fullClassName,
							adListener);
					if (ad != null) {
						if(ad instanceof NativeGetAd){
							((NativeGetAd)ad).initNativeAd();
						}
						mAdList.add(ad);
						ad.adName = adName;
						weightConfig.addWeight(new AdWeight(adName, weight));
						KSDK.logAd("[广告初始化成功]" + adName );
					}
				} else {
					weightConfig.addWeight(new AdWeight(adName, weight));
				}
			}

		} catch (JSONException e) {
			// 解析失败的处理
			e.printStackTrace();
		}

		// The config is stored even if parsing failed part-way, with the weights added so far.
		adConfigs.add(weightConfig);
	}

	public void show(String adPos,Boolean isUseNativeAd,NativeDataListener nativeListener) {
		KSDK.logAd("广告位弹出["+adPos+"]");

		// 没有配置原生侦听器，则使用普通广告模式
		if(isUseNativeAd == true && nativeListener == null){
			isUseNativeAd = false;
			KSDK.waringAd("广告位["+adPos+"]尝试请求原生广告，但没有配置原生侦听器NativeDataListener。");
		}
		AdWeightConfig config = getWeightConfigAtName(adPos);
		if (config != null) {
			config.show(mRandom, mAdList,isUseNativeAd,nativeListener);
		} else {
			KSDK.logAd("广告位" + adPos + "已关闭");
		}
	}

	public AdWeightConfig getWeightConfigAtName(String pname) {
		for (int i = 0, n = adConfigs.size(); i < n; i++) {
			AdWeightConfig config = adConfigs.get(i);
			// Returns the first config for the position that reports isInitedAd(). If there is
			// none, show treats the position as closed.
			if (config.adPos.equals(pname) && config.isInitedAd()) {
				return adConfigs.get(i);
			}
		}
		return null;
	}

	public Ad getAdAtName(String pname) {
		for (int i = 0, n = mAdList.size(); i < n; i++) {
			if (mAdList.get(i).adName.equals(pname)) {
				return mAdList.get(i);
			}
		}
		return null;
	}

	@Override
	public void destroy() {
		for (Ad ad : mAdList) {
			ad.destroy();
		}
	}
}
