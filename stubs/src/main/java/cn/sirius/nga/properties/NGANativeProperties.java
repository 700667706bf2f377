// Stand-in for the NGA ad SDK's NGANativeProperties: a native ad request whose parameters
// ("appId", "posId", "key_ad_count") come in a map.
package cn.sirius.nga.properties;

import android.app.Activity;

import java.util.Map;

public class NGANativeProperties extends NGAProperties {

	final int count;

	public NGANativeProperties(Activity activity, Map<String, Object> params) {
		super(activity, (String) params.get("appId"), (String) params.get("posId"));
		Object n = params.get("key_ad_count");
		count = n instanceof Integer ? (Integer) n : 1;
	}

	@Override
	public NGAdController newController() {
		return new NGANativeController(this);
	}
}
