// Stand-in for the Ksyun ad SDK's IKsyunRewardVideoAdListener: whether a rewarded video earned its
// reward.
package com.ksc.ad.sdk;

public interface IKsyunRewardVideoAdListener {
	void onAdAwardSuccess(String adSlotId);

	void onAdAwardFailed(String adSlotId, int errorCode, String errorMessage);
}
