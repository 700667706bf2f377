package rentebex.ipk.general;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储
 */
public class ShareManager {
	/**
	 * Null until init runs, and every accessor dereferences it, so init must come first.
	 */
	private static SharedPreferences mShare;

	public static void init(Context context) {
		mShare = context.getSharedPreferences("KengSDK", Context.MODE_PRIVATE);
	}

	public static String getString(String key) {
		return mShare.getString(key, null);
	}

	/**
	 * value为null时删除该键
	 */
	public static void updateKey(String key, String value) {
		if (value == null) {
			// commit() writes synchronously, so the change is stored before this method returns.
			mShare.edit().remove(key).commit();
		} else {
			mShare.edit().putString(key, value).commit();
		}
	}

	public static void updateKey(String key, int value) {
		mShare.edit().putInt(key, value).commit();
	}

	public static int getInt(String key) {
		return mShare.getInt(key, 0);
	}
}
