package rentebex.ipk.ad.monitoring;

/**
 * 广告监测的行为
 */
public class AdMonitoringAction {
	/**
	 * Values for the action argument of AdMonitoring.pushAction.
	 */
	public static final String SHOW = "show";
	public static final String ERROR = "error";
	public static final String CLICK = "click";
	public static final String REQUEST = "request";
	public static final String DOWNLOAD = "download";
	public static final String ACTIVE = "active";
}
