package rentebex.ipk.general;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import rentebex.ipk.agent.activity.WebViewActivity;
import rentebex.ipk.extension.ExtensionHandler;
import rentebex.ipk.pay.PaySupport;

/**
 * SDK通用工具
 */
public class RUtils {
	private static Context mContext;
	/**
	 * Counts as review until setIsReview is called.
	 */
	private static Boolean _isReview = true;
	private static RunCallBack _startRunCall;

	/**
	 * 设置当前活动，null清除
	 */
	public static void init(Context context) {
		// getNetworkType, getIsLandScape and openMoreGameAppStore use this field, so they need a
		// non-null init first.
		mContext = context;
	}

	public static Context getContext() {
		return mContext;
	}

	/**
	 * 读取application的meta-data，没有时返回null
	 */
	public static String getMetaDataKey(Context context, String key) {
		if (context == null) {
			return null;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// A missing key and a missing bundle both give null. Integer meta-data 123 is returned
			// as "123".
			if (info.metaData == null || info.metaData.get(key) == null) {
				return null;
			}
			return String.valueOf(info.metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static int getIdByName(Context context, String type, String name) {
		// Returns 0 when no such resource exists.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static void showLongToast(final Context context, final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	public static Boolean foundClass(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * 统计事件，交给Statistical扩展
	 */
	public static void udPlusStatistical(String event, String... params) {
		// The event goes first, then the params: ("pay", "a", "b") becomes ["pay", "a", "b"]. This
		// matches an onEvent with params.length + 1 String parameters.
		String[] args = new String[params.length + 1];
		args[0] = event;
		System.arraycopy(params, 0, args, 1, params.length);
		Log.i("KengSDKEvent", event + "_" + TextUtils.join("#", params));
		// Without the Statistical plugin, ExtensionHandler only warns and the event is only
		// logged.
		ExtensionHandler.extension("com.dorletor.extend.Statistical", "onEvent", args);
	}

	public static Boolean getIsReview() {
		return _isReview;
	}

	public static void setIsReview(Boolean isReview) {
		_isReview = isReview;
	}

	/**
	 * 关闭活动并结束进程
	 */
	public static void close(Context context) {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
		// The kill follows finish at once, so the activity's remaining lifecycle callbacks may not
		// run.
		Process.killProcess(Process.myPid());
	}

	/**
	 * 不支持加密配置
	 */
	public static String Decrypt(String data) throws Exception {
		// Every config reader that meets non-JSON text ends in its error branch through this.
		throw new Exception("不支持加密配置");
	}

	public static int getWindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWindowHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * @return "wifi", "mobile" 或 "none"
	 */
	public static String getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// Any connected network that is not Wi-Fi, ethernet included, is reported as "mobile".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	public static Boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 同步下载图片，失败返回null（不可在UI线程调用）
	 */
	public static Bitmap getHttpBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void setStartRunCall(RunCallBack call) {
		_startRunCall = call;
	}

	/**
	 * 执行并清除开屏回调（WebViewActivity关闭时调用）
	 */
	public static void runStartCall() {
		// Cleared before it runs, so a repeated or re-entrant runStartCall does not run the same
		// callback twice.
		RunCallBack call = _startRunCall;
		_startRunCall = null;
		if (call != null) {
			call.run();
		}
	}

	public static void openWebView(Context context, String url) throws ClassNotFoundException {
		WebViewActivity.openWebView(context, url);
	}

	public static String getSignMd5Str(Context context) {
		return getSignDigest(context, "MD5");
	}

	public static String getSHA1(Context context) {
		return getSignDigest(context, "SHA-1");
	}

	public static String getSHA256(Context context) {
		return getSignDigest(context, "SHA-256");
	}

	/**
	 * 签名证书摘要（小写十六进制，无冒号），无签名时返回null
	 */
	private static String getSignDigest(Context context, String algorithm) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] signs = info.signatures;
			if (signs == null || signs.length == 0) {
				return null;
			}
			// Only the first signature is digested. The hex text is 32 characters for MD5, 40 for
			// SHA-1 and 64 for SHA-256.
			byte[] digest = MessageDigest.getInstance(algorithm).digest(signs[0].toByteArray());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff stops sign extension, so byte -1 prints as "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Boolean getIsLandScape() {
		// Reads the context from init, not one passed by the caller.
		return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static Boolean checkDeviceHasNavigationBar(Context context) {
		Resources rs = context.getResources();
		// getIdentifier gives 0 when the resource is absent, and that case gives false.
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		return id > 0 && rs.getBoolean(id);
	}

	/**
	 * 启动应用，成功返回true
	 */
	public static Boolean startApplication(Context context, String pkg) {
		// null when the package is not installed or has no launcher activity.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
		if (intent == null) {
			return false;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	/**
	 * 应用是否已安装
	 */
	public static Boolean cheakApp(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 在应用商店打开应用详情，appStorePkg指定商店
	 */
	public static void openMoreGameAppStore(String pkg, String appStorePkg) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
		// A null or empty appStorePkg leaves the choice of store to the system.
		if (appStorePkg != null && !"".equals(appStorePkg)) {
			intent.setPackage(appStorePkg);
		}
		// NEW_TASK lets the start work when mContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * SIM运营商（同PayUC.getOperatorType）
	 */
	public static String getPaySupport(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Without phone-state permission this throws, and the catch returns NONE.
			String imsi = tm.getSubscriberId();
			// The first five IMSI digits are the MCC and MNC. A short IMSI or a non-numeric value
			// throws and gives NONE.
			String mccmnc = TextUtils.isEmpty(imsi) ? tm.getSimOperator() : imsi.substring(0, 5);
			if (!TextUtils.isEmpty(mccmnc)) {
				// Codes not listed, such as six-digit operator codes, fall through to NONE.
				switch (Integer.valueOf(mccmnc)) {
				case 46000:
				case 46002:
				case 46007:
				case 46008:
				case 46020:
					return PaySupport.MOBILE;
				case 46001:
				case 46006:
				case 46009:
					return PaySupport.UNICOM;
				case 46003:
				case 46005:
				case 46011:
					return PaySupport.TELECOM;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return PaySupport.NONE;
	}

	public static String getAppName(Context context) {
		return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
	}
}
