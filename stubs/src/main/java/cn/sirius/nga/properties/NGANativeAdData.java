// Stand-in for the NGA ad SDK's NGANativeAdData: one native ad item, drawn by the app.
package cn.sirius.nga.properties;

import android.util.Log;
import android.view.View;

public class NGANativeAdData {

	private final String title;
	private final String desc;
	private final String iconUrl;

	NGANativeAdData(String title, String desc, String iconUrl) {
		this.title = title;
		this.desc = desc;
		this.iconUrl = iconUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	/** Reports that the item was shown in the view (logged). */
	public void exposure(View view) {
		Log.i("NGASDK", "exposure: " + title + " in " + view);
	}
}
