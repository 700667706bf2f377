package rentebex.ipk.agent.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import rentebex.utils.KSDK;

/**
 * 读取最近一次网络定位并记录
 */
public class GPSLocation {

	public void start(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Only the cached network fix is read and no update is requested, so the result can be
		// null or old.
		Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location == null) {
			KSDK.log("定位[无]");
		} else {
			KSDK.log("定位[" + location.getLatitude() + "," + location.getLongitude() + "]");
		}
	}
}
