package rentebex.ipk.general;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

/**
 * 服务器接口地址
 */
public class API {
	/** 广告服务器地址 */
	public static String API_1 = "http://api.adservice.example/";
	/** SDK版本，由GameApplication设置 */
	public static String sdkVersion;

	private static Context mContext;

	public static void init(Context context) {
		mContext = context;
	}

	/**
	 * 接口地址，带上公共参数；AndroidManifest缺少KENG_APPKEY或KENG_CHANNEL时返回"error"
	 */
	public static String getAppAPI(String name) {
		// Numeric meta-data comes back as its decimal text through String.valueOf.
		String appKey = RUtils.getMetaDataKey(mContext, "KENG_APPKEY");
		String channel = RUtils.getMetaDataKey(mContext, "KENG_CHANNEL");
		if (appKey == null || channel == null) {
			return "error";
		}
		// Example: name "getBeginAd", appKey "k", channel "c" gives API_1 +
		// "getBeginAd?appKey=k&channel=c&versionCode=…". No value is URL-encoded, and an unset
		// sdkVersion appears as "null".
		return API_1 + name + "?appKey=" + appKey + "&channel=" + channel + "&versionCode="
				+ RUtils.getVersionCode(mContext) + "&sdkVersion=" + sdkVersion + "&pkg="
				+ mContext.getPackageName();
	}

	public static String getClientURL(AsyncHttpClient client, String name) {
		updateClient(client);
		return getAppAPI(name);
	}

	public static void updateClient(AsyncHttpClient client) {
		// Timeout in milliseconds: 10000 is 10 seconds.
		client.setTimeout(10000);
		client.addHeader("appKey", RUtils.getMetaDataKey(mContext, "KENG_APPKEY"));
	}

	/**
	 * 加上时间戳，避免读到缓存
	 */
	public static String optimizationPath(String url) {
		// The "error" marker passes through unchanged so callers can still detect it.
		if ("error".equals(url)) {
			return url;
		}
		return url + "&t=" + System.currentTimeMillis();
	}

	public static String getIPUrl() {
		// Carries no common parameters, so it works even without the manifest keys.
		return API_1 + "getIP";
	}

	public static String getProvincesUrl(String ip) {
		return API_1 + "getProvinces?ip=" + ip;
	}

	public static String getActive(String code) {
		String url = getAppAPI("active");
		if ("error".equals(url)) {
			return url;
		}
		return url + "&code=" + code;
	}
}
