package rentebex.ipk.general;

import android.os.SystemClock;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 服务器时钟：记下服务器时间（秒）与取得它时的本地开机时间，之后按本地流逝推算
 */
public class TimeLine {
	/**
	 * Seconds since the epoch. The offset uses elapsedRealtime, so changing the device clock does
	 * not shift getDate.
	 */
	private static int _serverTime = 0;
	private static long _localTime = 0;
	private static Boolean _isRuning = false;

	/**
	 * 请求服务器时间（纯文本秒数），记下后再交给handler
	 */
	public static void getServerTime(final AsyncHttpResponseHandler handler) {
		AsyncHttpClient client = new AsyncHttpClient();
		API.updateClient(client);
		client.get(API.API_1 + "getServerTime", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A non-200 response does not sync but still reaches handler.onSuccess.
				if (statusCode == 200) {
					try {
						_serverTime = Integer.parseInt(new String(responseBody).trim());
						_localTime = SystemClock.elapsedRealtime();
						_isRuning = true;
					} catch (NumberFormatException e) {
						handler.onFailure(statusCode, headers, responseBody, e);
						return;
					}
				}
				handler.onSuccess(statusCode, headers, responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				handler.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}

	/**
	 * 当前服务器时间（秒）；未同步时为本地时间
	 */
	public static int getDate() {
		if (!_isRuning) {
			return (int) (System.currentTimeMillis() / 1000);
		}
		// Example: server time 1000 with 5500 ms elapsed since the sync gives 1005.
		return _serverTime + (int) ((SystemClock.elapsedRealtime() - _localTime) / 1000);
	}

	public static Boolean getIsRuning() {
		return _isRuning;
	}

	public static void destroy() {
		// Afterwards getDate returns local time until the next successful sync.
		_isRuning = false;
	}
}
