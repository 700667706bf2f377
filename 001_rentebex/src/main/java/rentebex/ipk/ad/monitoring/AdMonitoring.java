package rentebex.ipk.ad.monitoring;

/**
 * 广告监测：每个事件在工作线程上报一次
 */
public class AdMonitoring {
	public static final String START = "start";
	public static final String VIDEO = "video";
	public static final String INTERSTITIAL = "interstitial";

	public static void pushAction(String adName, String adType, String action) {
		new Thread(new AdMonitoringTask(adName, adType, action)).start();
	}
}
