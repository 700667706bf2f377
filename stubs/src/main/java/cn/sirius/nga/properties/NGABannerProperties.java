// Stand-in for the NGA ad SDK's NGABannerProperties: a banner ad request (activity, app id, position
// id, container).
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGABannerProperties extends NGAProperties {

	public NGABannerProperties(Activity activity, String appId, String posId, ViewGroup container) {
		super(activity, appId, posId);
	}

	@Override
	public NGAdController newController() {
		return new NGABannerController(this);
	}
}
