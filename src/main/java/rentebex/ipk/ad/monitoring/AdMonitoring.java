package rentebex.ipk.ad.monitoring;

import android.os.Handler;
import android.os.Looper;

/**
 * 广告监测：每个事件上报一次，在主线程发起（AsyncHttpClient的回调需要Looper，请求本身在其线程池中）
 */
public class AdMonitoring {
	public static final String START = "start";
	public static final String VIDEO = "video";
	public static final String INTERSTITIAL = "interstitial";

	/**
	 * Each call makes a new main-looper Handler, so the task always runs on a later main-thread
	 * pass and never inline.
	 */
	public static void pushAction(String adName, String adType, String action) {
		new Handler(Looper.getMainLooper()).post(new AdMonitoringTask(adName, adType, action));
	}
}
