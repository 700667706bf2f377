// Stand-in for the NGA ad SDK's NGAVideoProperties: a rewarded video request (activity, app id,
// position id).
package cn.sirius.nga.properties;

import android.app.Activity;

public class NGAVideoProperties extends NGAProperties {

	public NGAVideoProperties(Activity activity, String appId, String posId) {
		super(activity, appId, posId);
	}

	@Override
	public NGAdController newController() {
		return new NGAVideoController(this);
	}
}
