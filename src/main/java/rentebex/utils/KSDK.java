package rentebex.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class KSDK {
	// 警告类型
	public static String WARING_TAG = "w_ktest";
	// 错误类型
	public static String ERROR_TAG = "e_ktest";
	// 一般日志类型
	public static String TAG = "ktest";
	// 广告类
	public static String AD = "ad";
	// 支付类型
	public static String PAY = "pay";
	// 扩展类型
	public static String OTHER = "other";
	// 不分类型
	public static String ALL = "all";
	// 是否输出日志
	public static Boolean isDebug = false;

	public static void init() {
		// The path is built on every call, and nothing here caches the result.
		String SDCardRoot = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator;
		// Debug output turns on only if this marker file exists at the external storage root; its
		// contents are never read.
		final File file = new File(SDCardRoot + "android.rentebex.debug.test");
		// A missing file leaves isDebug unchanged, so calling init again never turns logging off.
		if (file.exists()) {
			isDebug = true;
		}
	}

	/**
	 * Error info输出 tag为'e_ktest'
	 * 
	 * @param errorCode
	 *            当前的错误码
	 * @param info
	 *            错误内容
	 * @param suggest
	 *            修改建议
	 */
	public static void error(int errorCode, String info, String suggest) {
		error(errorCode, info, suggest, ALL);
	}

	/**
	 * Error info输出 tag为'e_ktest'
	 * 
	 * @param errorCode
	 *            当前的错误码
	 * @param info
	 *            错误内容
	 * @param suggest
	 *            修改建议
	 */
	public static void errorAd(int errorCode, String info, String suggest) {
		error(errorCode, info, suggest, AD);
	}

	/**
	 * Error info输出 tag为'e_ktest'
	 * 
	 * @param errorCode
	 *            当前的错误码
	 * @param info
	 *            错误内容
	 * @param suggest
	 *            修改建议
	 */
	public static void errorPay(int errorCode, String info, String suggest) {
		error(errorCode, info, suggest, PAY);
	}

	/**
	 * Error info输出 tag为'e_ktest'
	 * 
	 * @param errorCode
	 *            当前的错误码
	 * @param info
	 *            错误内容
	 * @param suggest
	 *            修改建议
	 */
	public static void errorOther(int errorCode, String info, String suggest) {
		error(errorCode, info, suggest, OTHER);
	}

	/**
	 * Every error variant funnels here, and nothing is logged unless isDebug is true.
	 */
	private static void error(int errorCode, String info, String suggest,String type) {
		if (isDebug) {
			// Output reads like "广告|错误码：3|info|suggest", with the category label first so one tag
			// can be filtered by type.
			Log.e(ERROR_TAG,getType(type)+ "|错误码：" + errorCode + "|" + info + "|" + suggest);
		}
	}

	/**
	 * Waring info输出 tag为'w_ktest'
	 * 
	 * @param message
	 *            警告内容
	 */
	public static void waring(String message) {
		waring(message,ALL);
	}
	/**
	 * Waring info输出 tag为'w_ktest'
	 * 
	 * @param message
	 *            警告内容
	 */
	public static void waringAd(String message) {
		waring(message,AD);
	}
	/**
	 * Waring info输出 tag为'w_ktest'
	 * 
	 * @param message
	 *            警告内容
	 */
	public static void waringPay(String message) {
		waring(message,PAY);
	}
	/**
	 * Waring info输出 tag为'w_ktest'
	 * 
	 * @param message
	 *            警告内容
	 */
	public static void waringOther(String message) {
		waring(message,OTHER);
	}
	private static void waring(String message,String type) {
		if (isDebug) {
			Log.w(WARING_TAG,getType(type)+ "|警告消息：" + message);
		}
	}

	/**
	 * log info输出 tag为'ktest'
	 * 
	 * @param log
	 *            日志消息
	 */
	public static void log(String log) {
		log(log,ALL);
	}
	
	/**
	 * log info输出 tag为'ktest'
	 * 
	 * @param log
	 *            日志消息
	 */
	public static void logAd(String log) {
		log(log,AD);
	}
	/**
	 * log info输出 tag为'ktest'
	 * 
	 * @param log
	 *            日志消息
	 */
	public static void logPay(String log) {
		log(log,PAY);
	}
	
	/**
	 * log info输出 tag为'ktest'
	 * 
	 * @param log
	 *            日志消息
	 */
	public static void logOther(String log) {
		log(log,OTHER);
	}
	
	/**
	 * Info logs share the plain tag, so they separate from warnings and errors by tag alone.
	 */
	private static void log(String log,String type) {
		if (isDebug) {
			Log.i(TAG, getType(type)+"|"+log);
		}
	}

	/**
	 * Unknown or null types fall through to the general label; equals is called on the constant,
	 * so a null type cannot throw.
	 */
	public static String getType(String type){
		if(AD.equals(type)){
			return "广告";
		}else if(PAY.equals(type)){
			return "支付";
		}else if(OTHER.equals(type)){
			return "扩展";
		}else{
			return "通用";
		}
	}
}
