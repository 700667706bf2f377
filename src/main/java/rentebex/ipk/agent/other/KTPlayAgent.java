/*
 * Loads an optional KTPlay SDK by reflection once, through a lazily created singleton. init is
 * forwarded to it only if that loading succeeded.
 */
package rentebex.ipk.agent.other;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

import rentebex.ipk.other.KTPlayExtension;

public class KTPlayAgent {
	private static KTPlayAgent _instance = null;

	public static KTPlayAgent getInstance() {
		if (_instance == null) {
			_instance = new KTPlayAgent();
		}
		return _instance;
	}

	/**
	 * Stays null when the class or its getInstance method is missing or fails, and init then
	 * returns without doing anything.
	 */
	private Object sdk;

	private KTPlayAgent() {
		System.out.print("初始化KTPlay-准备");
		try {
			Class<?> clazz = Class.forName("com.dorletor.ktplay.KTPlaySDK");

			// Calls the static getInstance with a null receiver. The result is later cast to
			// KTPlayExtension.
			sdk = clazz.getMethod("getInstance").invoke(null);

			return;

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		System.out.print("初始化KTPlay-失败");
	}

	public void init(Context context) {
		if (sdk == null) {
			return;
		}
		((KTPlayExtension) sdk).init(context);
	}
}
