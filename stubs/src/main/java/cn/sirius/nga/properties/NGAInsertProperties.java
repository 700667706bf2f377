// Stand-in for the NGA ad SDK's NGAInsertProperties: an interstitial ad request (activity, app id,
// position id, container).
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAInsertProperties extends NGAProperties {

	public NGAInsertProperties(Activity activity, String appId, String posId, ViewGroup container) {
		super(activity, appId, posId);
	}

	@Override
	public NGAdController newController() {
		return new NGAInsertController(this);
	}
}
