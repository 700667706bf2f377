package rentebex.ipk.ad;

import android.content.Context;
import android.util.Log;

/**
 * 横幅广告
 */
public abstract class BannerAd {
	protected Context mContext;
	/**
	 * 广告监听
	 */
	protected AdListener mAdListener;

	public BannerAd(Context context) {
		// A listener that does nothing, so a subclass never has to check for a null listener.
		this(context, new AdListener() {
			@Override
			public void onShow() {
			}

			@Override
			public void onError(String msg) {
			}

			@Override
			public void onDismissed() {
			}

			@Override
			public void onClick() {
			}

			@Override
			public void onDataResuest() {
			}

			@Override
			public void onDownload() {
			}

			@Override
			public void onActive() {
			}
		});
	}

	public BannerAd(Context context, AdListener adListener) {
		// Unlike Ad there is no proxy here: events go straight to the given listener, and
		// AdMonitoring records nothing.
		mContext = context;
		mAdListener = adListener;
		/**
		 * 初始化广告
		 */
		onInit();
	}

	protected void onInit() {
		Log.i("KengSDK", "横幅广告初始化：" + getClass().getName());
	}

	public abstract void close();

	public abstract boolean show();

	public abstract void destroy();
}
