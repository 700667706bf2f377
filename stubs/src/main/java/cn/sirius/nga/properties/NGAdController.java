// Stand-in for the NGA ad SDK's NGAdController: one loaded ad. Its events reach the properties'
// listener on the main looper. The stand-in draws nothing.
package cn.sirius.nga.properties;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class NGAdController {

	static final int REQUEST = 0;
	static final int READY = 1;
	static final int ERROR = 2;
	static final int SHOW = 3;
	static final int CLOSE = 4;
	static final int COMPLETED = 5;
	static final int TICK = 6;

	final NGAProperties mProperties;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mCancelled;

	NGAdController(NGAProperties properties) {
		mProperties = properties;
	}

	/**
	 * Answers the request: onRequestAd then onReadyAd, or onErrorAd when the app or position id
	 * is missing. Returns whether the ad became ready.
	 */
	public boolean load() {
		if (TextUtils.isEmpty(mProperties.appId) || TextUtils.isEmpty(mProperties.posId)) {
			post(ERROR, 0, 0);
			return false;
		}
		post(REQUEST, 0, 0);
		post(READY, 0, 0);
		return true;
	}

	public void showAd() {
		post(SHOW, 0, 0);
	}

	public void closeAd() {
		post(CLOSE, 0, 0);
	}

	/** Withdraws the ad: its listener hears nothing more from this controller. */
	public void cancelAd() {
		mCancelled = true;
	}

	void post(final int what, final long arg, long delayMillis) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				NGAdListener l = mProperties.listener;
				if (mCancelled || l == null) {
					return;
				}
				switch (what) {
					case REQUEST:
						l.onRequestAd();
						break;
					case READY:
						l.onReadyAd(NGAdController.this);
						break;
					case ERROR:
						l.onErrorAd(-1, "missing appId or posId");
						break;
					case SHOW:
						l.onShowAd();
						break;
					case CLOSE:
						l.onCloseAd();
						break;
					case COMPLETED:
						((NGAVideoListener) l).onCompletedAd();
						break;
					case TICK:
						((NGAWelcomeListener) l).onTimeTickAd(arg);
						break;
				}
			}
		}, delayMillis);
	}
}
