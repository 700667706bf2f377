/*
 * Loads the ad mapping config once from a bundled asset and builds six static tables, one per ad
 * kind (ad, banner, iw, video, start, init), each mapping an ad platform name to a fully qualified
 * class name. init must run before the getters are used. The manager classes call
 * getAdFullClassName or getVideoClassName to find the class to create for each configured name.
 * While parsing, init also records in adTarget the entry marked for the current channel's review
 * mode. All state is static and shared by the whole process.
 */
package rentebex.ipk.ad.factory;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.general.RUtils;
import rentebex.utils.KSDK;

/**
 * 广告映射管理器
 */
public class AdClassMapControler {

	/**
	 * Parsed config root. When it is non-null, an earlier init succeeded and later init calls
	 * return at once.
	 */
	private static JSONObject _data = null;

	/**
	 * Each map is keyed by the entry's "name" and holds the class name given under the matching
	 * JSON key. A later entry with the same name overwrites the earlier one.
	 */
	private static Map<String, String> mAdFullClassName;
	private static Map<String, String> mIWFullClassName;

	private static Map<String, String> mBannerAdFullClassName;
	// 视频广告
	private static Map<String, String> mVideoAdFullClassName;

	private static Map<String, String> mStartFullClassName;

	private static Map<String, String> mInitAdClassName;


	private AdClassMapControler() {
	}

	public static void init(Context pContext) {
		// A config that is already loaded is not read again. After a failed load _data stays null,
		// so the next call retries and rebuilds empty maps.
		if (_data != null) {
			return;
		}

		String json = "";
		try {
			InputStream is = pContext.getResources().getAssets()
					.open("kengad.config");
			// 获取文件的字节数
			int length = is.available();
			// 创建byte数组
			byte[] buffer = new byte[length];
			// 将文件中的数据读到byte数组中
			is.read(buffer);
			is.close();
			// The bytes are decoded as GB2312. Text without any '{' is passed through
			// RUtils.Decrypt before it is parsed as JSON.
			json = new String(buffer, "GB2312");

			if (json.indexOf("{")== -1) {
				json = RUtils.Decrypt(json);
			}
			_data = new JSONObject(json);
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}

		// The maps are created before the null check below, so after a failed load every getter
		// finds an empty map and returns null.
		mAdFullClassName = new HashMap<String, String>();
		mBannerAdFullClassName = new HashMap<String,String>();
		mIWFullClassName = new HashMap<String, String>();
		mVideoAdFullClassName = new HashMap<String, String>();
		mStartFullClassName = new HashMap<String, String>();
		mInitAdClassName = new HashMap<String,String>();

		if (_data == null)
			return;
		JSONObject pObject;
		try {
			// Expects a root "Ad" array. A missing key or an entry without "name" throws
			// JSONException, which ends the loop but keeps the entries already mapped.
			JSONArray pData = _data.getJSONArray("Ad");
			for (int i = 0; i < pData.length(); i++) {
				pObject = pData.getJSONObject(i);
				String adName = pObject.getString("name");

				String ad = null;
				String banner = null;
				String iw = null;
				String video = null;
				String start = null;
				String init = null;
				
				// Each kind key is optional. An absent key leaves that value null, and the entry
				// is then left out of that map.
				if (pObject.has("ad")) {
					ad = pObject.getString("ad");
				}

				if (pObject.has("banner")) {
					banner = pObject.getString("banner");
				}

				if (pObject.has("iw")) {
					iw = pObject.getString("iw");
				}

				if (pObject.has("video")) {
					video = pObject.getString("video");
				}

				if (pObject.has("start")) {
					start = pObject.getString("start");
				}
				
				if (pObject.has("init")) {
					init = pObject.getString("init");
				}
				
				// 当前渠道处于广告审核时，记录将要弹出的广告
				if (pObject.has("ignoreAdReview")) {

					// The "ignoreAdReview" value is searched for the KENG_CHANNEL meta-data value
					// as a substring. When several entries match, adTarget ends up as the last
					// one, and each warning names the entry it replaced.
					if (pObject.getString("ignoreAdReview").indexOf(
							RUtils.getMetaDataKey(pContext, "KENG_CHANNEL")) != -1) {

						if (adTarget == null) {
							KSDK.waringAd("广告审核状态时，将会弹出广告[" + adName + "]");
						} else {
							KSDK.waringAd("广告审核状态时，将会弹出广告[" + adName
									+ "],上一次设置为[" + adTarget + "]");
						}

						adTarget = adName;
					}
				}

				if (ad != null) {
					Log.i("KengSDK", "A[" + ad + "]");
					mAdFullClassName.put(adName, ad);
				}

				if (banner != null) {
					Log.i("KengSDK", "B["+banner+"]");
					mBannerAdFullClassName.put(adName, banner);
				}

				if (iw != null) {
					Log.i("KengSDK", "I[" + iw + "]");
					mIWFullClassName.put(adName, iw);
				}

				if (video != null) {
					Log.i("KengSDK", "V[" + video + "]");
					mVideoAdFullClassName.put(adName, video);
				}

				if (start != null) {
					Log.i("KengSDK", "S[" + start + "]");
					mStartFullClassName.put(adName, start);
				}
				
				if (init != null) {
					Log.i("KengSDK", "INIT[" + init + "]");
					mInitAdClassName.put(adName, init);
				}

				logData(adName, ad, banner, start, video,init);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Name of the last config entry that matched the review-mode check in init, or null when none
	 * matched.
	 */
	public static String adTarget = null;

	/**
	 * Drops each class name that RUtils.foundClass rejects and logs one summary line if any
	 * remain. This only affects the log, because init has already put the names into the maps.
	 */
	public static void logData(String adName, String ad, String banner,
			String start, String video, String init) {
		if (ad != null && !RUtils.foundClass(ad))
			ad = null;
		if (banner != null && !RUtils.foundClass(banner))
			banner = null;
		if (start != null && !RUtils.foundClass(start))
			start = null;
		if (video != null && !RUtils.foundClass(video))
			video = null;
		if (init != null && !RUtils.foundClass(init))
			init = null;
		
		if (ad != null || banner != null || start != null || video != null || init !=null)
			KSDK.log("广告配置[" + adName + "|" + ad + "|" + banner + "|"
					+ start + "|" + video + "|" + init + "|" + "]");
	}

	public static String getAdFullClassName(String adPlatformName) {

		return mAdFullClassName.get(adPlatformName);
	}

	public static String getIWFullClassName(String adPlatformName) {

		return mIWFullClassName.get(adPlatformName);
	}

	/**
	 * Returns null before init has run, as do the other getters that have the same check.
	 */
	public static String getBannerClassName(String adPlatformName) {
		if (mBannerAdFullClassName == null)
			return null;
		return mBannerAdFullClassName.get(adPlatformName);
	}

	public static String getInitClassName(String adName){
		if(mInitAdClassName == null){
			return null;
		}
		return mInitAdClassName.get(adName);
	}
	
	public static String getVideoClassName(String adPlatformName) {
		if (mVideoAdFullClassName == null)
			return null;
		return mVideoAdFullClassName.get(adPlatformName);
	}

	public static String getStartClassName(String adPlatformName) {
		if (mStartFullClassName == null)
			return null;
		return mStartFullClassName.get(adPlatformName);
	}

	/**
	 * Reads the same map as getAdFullClassName.
	 */
	public static String getPayFullClassName(String payPlatformName) {
		return mAdFullClassName.get(payPlatformName);
	}
	
	/**
	 * Joins the keys of the "ad" map with commas, trims the trailing comma and splits again. For
	 * example, keys A and B give "A,B,", then "A,B", then [A, B]. The order follows HashMap
	 * iteration, and an empty map yields a one-element array holding an empty string.
	 */
	public static String[] getSDKPlatformNames() {
		String pStrings = "";

		for (String s : mAdFullClassName.keySet()) {
			pStrings += s + ",";
		}

		if (pStrings.length() != 0)
			pStrings = pStrings.substring(0, pStrings.length() - 1);

		return pStrings.split(",");
	}
}
