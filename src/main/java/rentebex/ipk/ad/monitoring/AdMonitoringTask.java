package rentebex.ipk.ad.monitoring;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import rentebex.ipk.general.API;

/**
 * Runnable that reports one ad event (platform key, type, action) to the monitor endpoint as a
 * single GET; each run builds its own client.
 */
class AdMonitoringTask implements Runnable {
	private final String adName;
	private final String adType;
	private final String adAction;

	AdMonitoringTask(String adName, String adType, String adAction) {
		this.adName = adName;
		this.adType = adType;
		this.adAction = adAction;
	}

	@Override
	public void run() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = API.getAppAPI("sdkAd/monitor");
		// The client is configured before the request is sent; the query parameters are appended
		// raw, without URL encoding.
		API.updateClient(client);
		url += "&adPlatformKey=" + adName;
		url += "&adType=" + adType;
		url += "&action=" + adAction;
		Log.i("KengSDK", "GET " + url);
		Log.i("KengSDKEvent", "侦听广告_" + adName + "#" + adType + "#" + adAction);
		client.get(url, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Log.i("KengSDKEvent", "侦听广告_失败:" + adName + "#" + adType + "#" + adAction);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// A JSON success callback can still carry a non-200 status, so that case is logged
				// as a failure too.
				if (statusCode == 200) {
					Log.i("KengSDK", "侦听广告_成功:" + adName + "#" + adType + "#" + adAction);
				} else {
					Log.i("KengSDKEvent", "侦听广告_失败:" + adName + "#" + adType + "#" + adAction);
				}
			}
		});
	}
}
