package rentebex.ipk.extension;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import rentebex.ipk.share.ShareCallBack;
import rentebex.ipk.vector.ActivityLifeCycle;
import rentebex.utils.KSDK;

/**
 * 扩展插件管理：创建kengextension.config列出的插件，并按类名、方法名调用插件方法
 */
public class ExtensionHandler {

	/**
	 * Insertion order is kept, so resume, pause, exit and destroy reach plugins in the order
	 * kengextension.config lists them.
	 */
	private static Map<String, Object> _instances = new LinkedHashMap<String, Object>();
	private static ShareCallBack _shareCallBack;

	/**
	 * 创建每个插件的实例（优先使用(Context)构造函数，否则无参构造函数）
	 */
	public static void init(Context context) {
		// Replaced on each init, so instances from an earlier init are dropped without destroy
		// being called.
		_instances = new LinkedHashMap<String, Object>();
		for (String className : ExtensionClassMapHandler.getExtendsFullClassNames()) {
			try {
				Class<?> clazz = Class.forName(className);
				Object instance;
				try {
					// getConstructor only finds a public (Context) constructor. Otherwise a public
					// no-argument one is needed.
					instance = clazz.getConstructor(Context.class).newInstance(context);
				} catch (NoSuchMethodException e) {
					instance = clazz.newInstance();
				}
				_instances.put(className, instance);
				Log.i("KengSDK", "扩展插件初始化：" + className);
			} catch (ClassNotFoundException e) {
				// A listed class missing from the APK only warns, and the remaining plugins are
				// still created.
				KSDK.waringOther("扩展插件不存在：" + className);
			} catch (Exception e) {
				Log.e("KengSDK", "扩展插件初始化失败：" + className);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 调用插件的公开方法（参数均为String）：有init创建的实例时调用该实例，否则按静态方法调用
	 */
	public static void extension(String className, String method, String... args) {
		try {
			// The method needs exactly args.length String parameters: extension(c, "onEvent", "a",
			// "b") matches onEvent(String, String) only.
			Class<?>[] types = new Class<?>[args.length];
			Arrays.fill(types, String.class);
			Method m = Class.forName(className).getMethod(method, types);
			// An instance method of a class init did not create gets a null target. invoke then
			// throws, and this is logged as "调用失败".
			Object target = Modifier.isStatic(m.getModifiers()) ? null : _instances.get(className);
			m.invoke(target, (Object[]) args);
		} catch (ClassNotFoundException e) {
			KSDK.waringOther("扩展插件不存在：" + className + "." + method);
		} catch (Exception e) {
			Log.e("KengSDK", "扩展插件调用失败：" + className + "." + method);
			e.printStackTrace();
		}
	}

	public static void resume() {
		for (Object instance : _instances.values()) {
			if (instance instanceof ActivityLifeCycle) {
				((ActivityLifeCycle) instance).resume();
			}
		}
	}

	public static void pause() {
		for (Object instance : _instances.values()) {
			if (instance instanceof ActivityLifeCycle) {
				((ActivityLifeCycle) instance).pause();
			}
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (Object instance : _instances.values()) {
			if (instance instanceof ActivityLifeCycle) {
				((ActivityLifeCycle) instance).activityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * 有插件的exit()返回true时由插件处理退出
	 */
	public static Boolean exit() {
		for (Object instance : _instances.values()) {
			// The first plugin returning TRUE stops the loop, so later plugins' exit is not
			// called. A void or non-Boolean result counts as not handled.
			if (Boolean.TRUE.equals(call(instance, "exit"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 调用插件的destroy()（如有）并释放插件
	 */
	public static void destroy() {
		for (Object instance : _instances.values()) {
			call(instance, "destroy");
		}
		// Instances are cleared after every destroy has run, so later lifecycle calls reach no
		// plugin.
		_instances.clear();
		_shareCallBack = null;
	}

	public static void setShareCallBack(ShareCallBack call) {
		_shareCallBack = call;
	}

	/**
	 * 分享插件取得游戏设置的分享回调
	 */
	public static ShareCallBack getShareCallBack() {
		return _shareCallBack;
	}

	// 调用实例的公开无参方法，没有该方法时返回null
	private static Object call(Object instance, String method) {
		try {
			// getMethod sees public methods only, inherited ones included. Exceptions thrown
			// inside are printed and give null.
			return instance.getClass().getMethod(method).invoke(instance);
		} catch (NoSuchMethodException e) {
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
