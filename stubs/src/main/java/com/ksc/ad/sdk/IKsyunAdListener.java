// Stand-in for the Ksyun ad SDK's IKsyunAdListener: the events of an ad being shown.
package com.ksc.ad.sdk;

public interface IKsyunAdListener {
	void onShowSuccess(String adSlotId);

	void onShowFailed(String adSlotId, int errorCode, String errorMessage);

	void onADComplete(String adSlotId);

	void onADClick(String adSlotId);

	void onADClose(String adSlotId);
}
