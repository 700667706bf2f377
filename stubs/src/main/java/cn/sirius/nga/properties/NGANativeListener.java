// Stand-in for the NGA ad SDK's NGANativeListener: the native ad's callbacks, with item status.
package cn.sirius.nga.properties;

import java.util.Map;

public interface NGANativeListener extends NGAdListener {
	void onAdStatusChanged(NGANativeAdData item, int statusCode, Map<String, String> message);
}
