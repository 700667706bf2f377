// Stand-in for the NGA (Alibaba UC) ad SDK's NGASDK: starts the SDK and loads ads. Every answer
// comes on the main looper through the callback or the properties' listener.
package cn.sirius.nga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;

import cn.sirius.nga.properties.NGAProperties;

public class NGASDK {

	public interface InitCallback {
		void success();

		void fail(Throwable throwable);
	}

	NGASDK() {
	}

	/** success() once config holds an "appId", else fail(). */
	public void init(Activity activity, Map<String, Object> config, final InitCallback callback) {
		final Object appId = config.get("appId");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (appId == null || TextUtils.isEmpty(appId.toString())) {
					callback.fail(new IllegalArgumentException("missing appId"));
				} else {
					callback.success();
				}
			}
		});
	}

	/** Requests one ad: onRequestAd then onReadyAd with a new controller (onErrorAd without ids). */
	public void loadAd(NGAProperties properties) {
		properties.newController().load();
	}
}
