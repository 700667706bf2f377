package rentebex.ipk.agent.other;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import rentebex.ipk.other.BaiDuExtension;

/**
 * Lazy, unsynchronized singleton for the optional Baidu ad component; every call is a no-op
 * without it. While in review (setAvailable(true)) the pause and exit ads are not shown.
 */
public class BaiDuPropaganda {
	private static BaiDuPropaganda _instance = null;

	public static BaiDuPropaganda getInstance() {
		if (_instance == null) {
			_instance = new BaiDuPropaganda();
		}
		return _instance;
	}

	private BaiDuExtension sdk;
	/**
	 * Starts as true, so pause and exit do nothing until setAvailable(false) is called.
	 */
	private Boolean _isReview = true;

	private BaiDuPropaganda() {
	}

	public void initApplication(Application application) {
		try {
			// Looked up by name, so the app runs without the component.
			Class<?> clazz = Class.forName("com.dorletor.libbaidu.BaiDuAgent");
			sdk = (BaiDuExtension) clazz.getMethod("getInstance").invoke(null);
			sdk.onInitApplication(application);
			Log.i("KengSDK", "初始化百度广告-成功");
		} catch (ClassNotFoundException e) {
			Log.i("KengSDK", "百度广告组件不存在");
		} catch (Exception e) {
			// sdk may already be set when onInitApplication throws, so it is cleared to keep later
			// calls as no-ops.
			sdk = null;
			Log.e("KengSDK", "初始化百度广告-失败");
			e.printStackTrace();
		}
	}

	public void initSplashActivity(Activity activity) {
		if (sdk == null) {
			return;
		}
		// SDK init comes before stage init.
		sdk.onInitSDK(activity);
		sdk.onInitStage(activity);
	}

	public void onPause(Activity activity) {
		if (sdk == null) {
			return;
		}
		sdk.onPause(activity);
	}

	public void onResume(Activity activity) {
		if (sdk == null) {
			return;
		}
		sdk.onResume(activity);
	}

	/**
	 * 游戏暂停时的百度广告
	 */
	public void pause(Context context) {
		if (sdk == null || _isReview) {
			return;
		}
		sdk.pause(context);
	}

	/**
	 * @return true when the Baidu component handles the exit
	 */
	public Boolean exit(Context context) {
		// Returns false so the caller handles the exit itself.
		if (sdk == null || _isReview) {
			return false;
		}
		sdk.exit(context);
		return true;
	}

	/**
	 * @param isReview 是否审核状态；审核中不展示百度广告
	 */
	public void setAvailable(Boolean isReview) {
		_isReview = isReview;
	}
}
