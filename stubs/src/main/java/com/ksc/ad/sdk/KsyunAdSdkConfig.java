// Stand-in for the Ksyun ad SDK's KsyunAdSdkConfig: the settings handed to KsyunAdSdk.init.
package com.ksc.ad.sdk;

public class KsyunAdSdkConfig {

	int sdkEnvironment;
	boolean showCloseBtnOfRewardVideo;
	int closeBtnComingTimeOfRewardVideo;
	boolean enableSdkRequestPermission;

	public void setSdkEnvironment(int sdkEnvironment) {
		this.sdkEnvironment = sdkEnvironment;
	}

	public void setShowCloseBtnOfRewardVideo(boolean show) {
		this.showCloseBtnOfRewardVideo = show;
	}

	public void setCloseBtnComingTimeOfRewardVideo(int seconds) {
		this.closeBtnComingTimeOfRewardVideo = seconds;
	}

	public void setEnabeSdkRequestPermission(boolean enable) {
		this.enableSdkRequestPermission = enable;
	}

	@Override
	public String toString() {
		return "environment=" + sdkEnvironment + ", closeButton=" + showCloseBtnOfRewardVideo + "/" + closeBtnComingTimeOfRewardVideo + "s, requestPermission=" + enableSdkRequestPermission;
	}
}
