// Stand-in for the Ksyun (Kingsoft cloud) ad SDK's IKsyunAdInitResultListener: the outcome of
// KsyunAdSdk.init.
package com.ksc.ad.sdk;

import java.util.Map;

public interface IKsyunAdInitResultListener {
	void onSuccess(Map<String, String> result);

	void onFailure(int errorCode, String errorMessage);
}
