/*
 * Holds compile-time constants: a log tag, a debug flag fixed to false, and a default banner
 * gravity.
 */
package rentebex.ipk.vector.config;

public class AppConfig {
	/**
	 * TAG
	 */
	public static final String TAG = "KengSDK";
	/**
	 * is Debug
	 */
	public static final boolean IS_DEBUG = false;
	/**
	 * banner的默认位置
	 */
	public static final int BANNER_GRAVITY_DEFAULT = 14;
}
