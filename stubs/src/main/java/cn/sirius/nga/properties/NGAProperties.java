// Stand-in for the NGA ad SDK's ad properties base: what every kind of ad request carries (app
// id, position id, listener) and which controller answers it.
package cn.sirius.nga.properties;

import android.app.Activity;

public abstract class NGAProperties {

	final String appId;
	final String posId;
	NGAdListener listener;

	NGAProperties(Activity activity, String appId, String posId) {
		this.appId = appId;
		this.posId = posId;
	}

	public void setListener(NGAdListener listener) {
		this.listener = listener;
	}

	/** The controller of one request of this kind of ad (called by NGASDK.loadAd). */
	public abstract NGAdController newController();
}
