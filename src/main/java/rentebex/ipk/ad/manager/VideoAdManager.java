/*
 * Keeps one shared VideoAd instance per ad name and one weight config per ad position, and shows a
 * video ad for a position by handing the choice to that position's config. init is called once per
 * position with a JSON array of {name, weight}. Each name is resolved through
 * AdClassMapControler.getVideoClassName, so that mapping must be loaded first. show(adPos) finds
 * the position's config and lets it pick from the shared instance list using mRandom.
 */
package rentebex.ipk.ad.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.ad.ADPosData;
import rentebex.ipk.ad.AdListener;
import rentebex.ipk.ad.VideoAd;
import rentebex.ipk.ad.entity.AdWeight;
import rentebex.ipk.ad.entity.VideoAdWeightConfig;
import rentebex.ipk.ad.factory.AdClassMapControler;
import rentebex.ipk.ad.factory.AdInstanceFactory;
import rentebex.utils.KSDK;

/**
 * 视频广告管理
 */
public final class VideoAdManager extends AdManager {
	private static final VideoAdManager mVideoManager = new VideoAdManager();
	/**
	 * Holds one entry per init call. Several configs may share a position name, and lookups take
	 * the first ready one.
	 */
	private ArrayList<VideoAdWeightConfig> adConfigs = new ArrayList<VideoAdWeightConfig>();
	private final Random mRandom = new Random(System.currentTimeMillis());

	private final ArrayList<VideoAd> mAdList;
	private Context mContext;
	private int mCurrIndex;
	
	public static VideoAdManager getInstance() {
		return mVideoManager;
	}

	private VideoAdManager() {
		super();
		mIsInitialized = false;
		mAdList = new ArrayList<VideoAd>();
	}


	public void init(Context context, String adPos, ADPosData data, String adconfig, AdListener adListener){
		mContext = context;
		VideoAdWeightConfig weightConfig=new VideoAdWeightConfig(adPos);
		try {
			JSONArray adList = new JSONArray(adconfig);
			for (int i = 0; i < adList.length(); i++) {
				
				JSONObject item = adList.getJSONObject(i);
				String adName = item.getString("name");
				int weight = item.getInt("weight");
				String fullClassName = AdClassMapControler.getVideoClassName(adName);
				Log.i("KengSDK","Video init: "+adName);
				// Names with no video class mapping or with a weight of zero or less are dropped
				// from this position.
				if (TextUtils.isEmpty(fullClassName) || weight <= 0) {
					continue;
				}

				// Instances are shared across positions, so a name already created by an earlier
				// init only adds its weight here. When the factory returns null, neither the
				// instance nor the weight is added.
				if (getAdAtName(adName) == null) {
					VideoAd ad = AdInstanceFactory.newVideoAdInstance(mContext, fullClassName,adListener);
					if (ad != null) {
						mAdList.add(ad);
						ad.adName = adName;
						
						weightConfig.addWeight(new AdWeight(adName, weight));
						Log.i("KengSDK","add weight VideoAd instance: "+fullClassName);
					}
				} else {
					weightConfig.addWeight(new AdWeight(adName, weight));
				}
			}
		} catch (JSONException e) {
			// 解析失败的处理
			e.printStackTrace();
		}
		// The config is added whatever the parse outcome, and keeps any weights added before a
		// JSONException.
		adConfigs.add(weightConfig);
	}

	public VideoAd getAdAtName(String pname) {
		for (int i = 0, n = mAdList.size(); i < n; i++) {
			if (mAdList.get(i).adName.equals(pname)) {
				return mAdList.get(i);
			}
		}
		return null;
	}
	
	public void show(){	
		// Shows the position named "default".
		show("default");
	}
	
	public void show(String adPos){
		Log.i("KengSDK", "弹出视频广告位-"+adPos);
		VideoAdWeightConfig config = getWeightConfigAtName(adPos);
		if(config!=null){
			config.show(mRandom, mAdList);
		}
		else{
			KSDK.logAd("广告位"+adPos+"已关闭");
		}
	}

	public VideoAdWeightConfig getWeightConfigAtName(String pname) {
		for (int i = 0, n = adConfigs.size(); i < n; i++) {
			VideoAdWeightConfig config = adConfigs.get(i);
			// Configs whose isInitedAd() is false are skipped, so a position with no ready config
			// is reported as closed in show.
			if (config.adPos.equals(pname) && config.isInitedAd()) {
				return adConfigs.get(i);
			}
		}
		return null;
	}

	/**
	 * Destroys and forgets every instance and clears the initialized flag. The position configs in
	 * adConfigs are kept.
	 */
	public void destroy() {
		for (VideoAd ad : mAdList) {
			ad.destroy();
		}
        mAdList.clear();
        mIsInitialized=false;
	}
}
