// Stand-in for the Ksyun ad SDK's IKsyunAdLoadListener: the outcome of KsyunAdSdk.loadAd.
package com.ksc.ad.sdk;

public interface IKsyunAdLoadListener {
	void onAdInfoSuccess();

	void onAdInfoFailed(int errorCode, String errorMessage);

	void onAdLoaded(String adSlotId);
}
