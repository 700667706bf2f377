// Stand-in for the NGA ad SDK's NGAWelcomeProperties: a splash ad request (activity, app id,
// position id, container). A splash ad shows itself once ready and closes when its countdown
// ends.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAWelcomeProperties extends NGAProperties {

	/** Seconds a splash ad stays up. */
	static final int SECONDS = 3;

	public NGAWelcomeProperties(Activity activity, String appId, String posId, ViewGroup container) {
		super(activity, appId, posId);
	}

	@Override
	public NGAdController newController() {
		return new NGAdController(this) {
			@Override
			public boolean load() {
				if (!super.load()) {
					return false;
				}
				post(SHOW, 0, 0);
				for (int i = 0; i < SECONDS; i++) {
					post(TICK, (SECONDS - i) * 1000L, i * 1000L);
				}
				post(CLOSE, 0, SECONDS * 1000L);
				return true;
			}
		};
	}
}
