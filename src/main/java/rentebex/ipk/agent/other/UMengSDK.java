/*
 * Wraps an optional UMeng component that is found by reflection behind a lazily created singleton.
 * init must run first: it loads the class, gets its static instance, and calls initUMeng with the
 * context and lifecycle reference. sync, openFeedback and onActivityResult forward to that
 * instance. They return without doing anything while it is null, which is the case before init and
 * after any reflection failure.
 */
package rentebex.ipk.agent.other;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

import rentebex.ipk.agent.taskhandler.OnlineTaskHandler;
import rentebex.ipk.other.UMengExtension;
import rentebex.ipk.vector.ActivityLifeCycle;

public class UMengSDK {
	private static UMengSDK _instance = null;

	public static UMengSDK getInstance() {
		if (_instance == null) {
			_instance = new UMengSDK();
		}
		return _instance;
	}

	private Object sdk;

	private UMengSDK() {
		System.out.print("初始化UMengSDK-准备\n");
	}

	public void init(Context context, ActivityLifeCycle activityRef) {
		try {
			Class<?> clazz = Class
					.forName("com.dorletor.libumeng.UmengAgent");

			// Class.forName throws instead of returning null, so a missing class reaches the
			// ClassNotFoundException branch.
			if (clazz == null) {
				System.out.print("初始化UMengSDK-组件不存在\n");
				return;
			}
			sdk = clazz.getMethod("getInstance").invoke(null);
			((UMengExtension) sdk).initUMeng(context, activityRef);

			// Log output appears only when OnlineTaskHandler.isCanDebug() allows it. Failures are
			// numbered 1 to 5 by exception type.
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("KengSDK", "初始化UMengSDK-成功\n");
			}

			return;
		} catch (ClassNotFoundException e) {
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("KengSDK", "初始化UMengSDK-失败1\n");
			}
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("KengSDK", "初始化UMengSDK-失败2\n");
			}
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("KengSDK", "初始化UMengSDK-失败3\n");
			}
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("KengSDK", "初始化UMengSDK-失败4\n");
			}
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("KengSDK", "初始化UMengSDK-失败5\n");
			}
			e.printStackTrace();
		}
		// Reached only after one of the caught exceptions, because success returns early.
		System.out.print("初始化UMengSDK-失败\n");
	}

	public void sync() {
		if (sdk == null) {
			return;
		}
		((UMengExtension) sdk).sync();
	}

	public void openFeedback() {
		if (sdk == null) {
			return;
		}
		((UMengExtension) sdk).openFeedback();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (sdk == null) {
			return;
		}
		((UMengExtension) sdk).onActivityResult(requestCode, resultCode, data);
	}
}
