package rentebex.ipk.ad;

import android.content.Context;

import rentebex.ipk.ad.monitoring.AdMonitoring;
import rentebex.ipk.ad.monitoring.AdMonitoringAction;

/**
 * 插屏/原生广告
 */
public abstract class Ad {
	public String adName = "";
	protected Context mContext;
	/**
	 * 广告监听（代理器，同时上报AdMonitoring）
	 */
	protected AdListener mAdListener;

	public Ad(Context context) {
		this(context, null);
	}

	public Ad(Context context, AdListener activityAdListener) {
		mContext = context;
		// Subclasses receive the proxy, so every event is also recorded by AdMonitoring.
		mAdListener = _listener;
		// Set before onInit runs, so events fired during init already reach the activity listener.
		_activityListener = activityAdListener;
		/**
		 * 初始化广告
		 */
		onInit();
	}

	/**
	 * Field initialisers run before the constructor body, so _listener is ready when the
	 * constructor hands it out.
	 */
	private AdListener _activityListener = null;
	/**
	 * 广告监听的代理器
	 */
	private AdListener _listener = new AdListener() {
		@Override
		public void onShow() {
			if (_activityListener != null)
				_activityListener.onShow();
			// Every event is recorded as INTERSTITIAL, whatever kind of ad subclasses show.
			AdMonitoring.pushAction(adName, AdMonitoring.INTERSTITIAL, AdMonitoringAction.SHOW);
		}

		@Override
		public void onError(String msg) {
			if (_activityListener != null)
				_activityListener.onError(msg);
			AdMonitoring.pushAction(adName, AdMonitoring.INTERSTITIAL, AdMonitoringAction.ERROR);
		}

		@Override
		public void onDismissed() {
			// A dismissal is forwarded but not recorded by AdMonitoring.
			if (_activityListener != null)
				_activityListener.onDismissed();
		}

		@Override
		public void onClick() {
			if (_activityListener != null)
				_activityListener.onClick();
			AdMonitoring.pushAction(adName, AdMonitoring.INTERSTITIAL, AdMonitoringAction.CLICK);
		}

		@Override
		public void onDataResuest() {
			if (_activityListener != null)
				_activityListener.onDataResuest();
			AdMonitoring.pushAction(adName, AdMonitoring.INTERSTITIAL, AdMonitoringAction.REQUEST);
		}

		@Override
		public void onDownload() {
			if (_activityListener != null)
				_activityListener.onDownload();
			AdMonitoring.pushAction(adName, AdMonitoring.INTERSTITIAL, AdMonitoringAction.DOWNLOAD);
		}

		@Override
		public void onActive() {
			if (_activityListener != null)
				_activityListener.onActive();
			AdMonitoring.pushAction(adName, AdMonitoring.INTERSTITIAL, AdMonitoringAction.ACTIVE);
		}
	};

	protected abstract void onInit();

	public abstract boolean show();

	public abstract void destroy();
}
