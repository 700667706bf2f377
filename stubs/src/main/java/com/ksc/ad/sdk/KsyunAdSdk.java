// Stand-in for the Ksyun (Kingsoft cloud) ad SDK's KsyunAdSdk: init, load and show rewarded
// videos. Every answer comes on the main looper; a loaded ad is used up by its showing.
package com.ksc.ad.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class KsyunAdSdk {

	private static final KsyunAdSdk INSTANCE = new KsyunAdSdk();

	private String appId;
	private final Set<String> loaded = new HashSet<String>();
	private IKsyunAdListener adListener;
	private IKsyunRewardVideoAdListener rewardListener;

	public static KsyunAdSdk getInstance() {
		return INSTANCE;
	}

	private void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/** onSuccess once an app id is given, else onFailure. */
	public void init(Activity activity, final String appId, KsyunAdSdkConfig config, final IKsyunAdInitResultListener listener) {
		Log.i("KsyunAdSdk", "init " + appId + " (" + config + ")");
		post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(appId)) {
					listener.onFailure(-1, "missing appId");
					return;
				}
				KsyunAdSdk.this.appId = appId;
				Map<String, String> result = new HashMap<String, String>();
				result.put("appId", appId);
				listener.onSuccess(result);
			}
		});
	}

	/** onAdInfoSuccess then onAdLoaded, after which hasAd is true; fails before init or without a slot. */
	public void loadAd(final String adSlotId, final IKsyunAdLoadListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				if (appId == null || TextUtils.isEmpty(adSlotId)) {
					listener.onAdInfoFailed(-1, appId == null ? "not initialized" : "missing adSlotId");
					return;
				}
				listener.onAdInfoSuccess();
				loaded.add(adSlotId);
				listener.onAdLoaded(adSlotId);
			}
		});
	}

	public boolean hasAd(String adSlotId) {
		return loaded.contains(adSlotId);
	}

	/** Plays the loaded ad through: onShowSuccess, onADComplete, onAdAwardSuccess, onADClose. */
	public void showAd(Activity activity, final String adSlotId) {
		final boolean has = loaded.remove(adSlotId);
		post(new Runnable() {
			@Override
			public void run() {
				IKsyunAdListener ad = adListener;
				IKsyunRewardVideoAdListener reward = rewardListener;
				if (!has) {
					if (ad != null) {
						ad.onShowFailed(adSlotId, -1, "no ad loaded");
					}
					return;
				}
				if (ad != null) {
					ad.onShowSuccess(adSlotId);
					ad.onADComplete(adSlotId);
				}
				if (reward != null) {
					reward.onAdAwardSuccess(adSlotId);
				}
				if (ad != null) {
					ad.onADClose(adSlotId);
				}
			}
		});
	}

	public void setAdListener(IKsyunAdListener listener) {
		adListener = listener;
	}

	public void setRewardVideoAdListener(IKsyunRewardVideoAdListener listener) {
		rewardListener = listener;
	}

	public void removeAdListener() {
		adListener = null;
	}

	public void removeRewardVideoAdListener() {
		rewardListener = null;
	}

	public void removeAllListener() {
		adListener = null;
		rewardListener = null;
	}

	/** Drops every loaded ad. */
	public void clearCache() {
		loaded.clear();
	}

	public void onPause(Activity activity) {
		Log.i("KsyunAdSdk", "onPause " + activity);
	}

	public void onResume(Activity activity) {
		Log.i("KsyunAdSdk", "onResume " + activity);
	}

	public void onDestroy(Activity activity) {
		Log.i("KsyunAdSdk", "onDestroy " + activity);
	}
}
