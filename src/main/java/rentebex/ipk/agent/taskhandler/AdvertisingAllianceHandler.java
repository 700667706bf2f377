/*
 * Fetches the ad-position configuration from the server and builds static lookup tables from it:
 * one weight collection per scene, a combined "all" collection, and a list of ad positions, each
 * linked to its scene's collection. The tables stay empty until init's async response is parsed,
 * and adPosAdCollection is only created by init, so getAdPosData needs init to have run first.
 * Scene lookup falls back in order: exact sceneKey, then a scene named "default", then manifest
 * meta-data, then the caller's default or an empty collection. Each platform's "configuration"
 * key/value pairs are also written to ShareManager while parsing.
 */
package rentebex.ipk.agent.taskhandler;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.ad.ADCollection;
import rentebex.ipk.ad.ADPosData;
import rentebex.ipk.general.API;
import rentebex.ipk.general.RUtils;
import rentebex.ipk.general.ShareManager;
import rentebex.ipk.listener.CommonCallListener;
import rentebex.utils.KSDK;

public class AdvertisingAllianceHandler {
	/**
	 * Receives every platform/ratio pair from every scene, so a platform listed under two scenes
	 * is pushed twice; it is replaced on each successful response.
	 */
	public static ADCollection allAd; // 总计的 ADCollection

	public static ArrayList<ADPosData> adPosAdCollection;

	/**
	 * One collection per sceneKey, in server order; null until init runs, which sends
	 * getSceneAdCollection straight to the meta-data fallback.
	 */
	private static ArrayList<ADCollection> _ads;

	public static void init(final CommonCallListener listener) {
		// Both lists are replaced before the request is sent, so they stay empty until the
		// response arrives, and a second init discards earlier data.
		_ads = new ArrayList<ADCollection>();
		adPosAdCollection = new ArrayList<ADPosData>();
		AsyncHttpClient client = new AsyncHttpClient();
		String URL = API.getClientURL(client, "getAdPositionConfig");
		if (OnlineTaskHandler.isCanDebug())
			Log.i("KengSDKEvent", "广告联盟_初始化KengSDK广告联盟");
		// The literal "error" marks an unusable URL; no request is sent and the listener gets
		// onFailure.
		if (URL.equals("error")) {
			Log.e("KengSDKEvent", "广告联盟_AndroidManfest配置信息不完整");
			listener.onFailure();
		} else {
			client.get(URL, new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					Log.e("KengSDKEvent", "广告联盟_广告联盟初始化失败");
					listener.onFailure();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					// A success callback with any status other than 200 is still reported as a
					// failure.
					if (statusCode == 200) {
						if (OnlineTaskHandler.isCanDebug())
							Log.i("KengSDKEvent", "广告联盟_广告联盟初始化成功");

						if (OnlineTaskHandler.isCanDebug())
							Log.i("KengSDK", "广告联盟：" + response.toString());

						// Created before parsing, so a JSONException partway through leaves
						// partial tables and an allAd on which initAd was never called.
						allAd = new ADCollection("all");
						JSONArray pArray = null;
						try {
							pArray = response.getJSONObject("data")
									.getJSONArray("platformAdConfig");

							for (int y = 0; y < pArray.length(); y++) {
								String sceneKey = pArray.getJSONObject(y)
										.getString("sceneKey");
								JSONArray platformAdRatios = pArray
										.getJSONObject(y).getJSONArray(
												"platformAdRatios");

								ADCollection pCollection = new ADCollection(
										sceneKey);

								for (int i = 0; i < platformAdRatios.length(); i++) {
									JSONObject pObject = platformAdRatios
											.getJSONObject(i);
									String pname = pObject
											.getString("adPlatformKey");
									int pratio = pObject.getInt("ratio");
									if (OnlineTaskHandler.isCanDebug())
										Log.i("KengSDKEvent", "广告联盟_"
												+ sceneKey + "广告权重：" + pname
												+ ":" + pratio);
									pCollection.pushADConfig(pname, pratio);

									allAd.pushADConfig(pname, pratio);

									JSONArray array = pObject
											.getJSONArray("configuration");
									// Side effect: each platform's key/value pairs are stored
									// through ShareManager before the next platform is read.
									updateADKeyValue(array);
									KSDK.log("广告权重配置[" + sceneKey + "|"
											+ pname + "|" + pratio + "|"
											+ array.toString() + "]");
								}
								_ads.add(pCollection);
							}

							// 处理广告位配置
							pArray = response.getJSONObject("data")
									.getJSONArray("adPosition");
							if (pArray.length() != 0) {

								for (int j = 0; j < pArray.length(); j++) {
									JSONObject adPosObject = pArray
											.getJSONObject(j);
									// Positions whose sceneKey reads as the text "null" (what
									// getString gives for a JSON null) are left out of the list.
									if (!"null".equals(adPosObject
											.getString("sceneKey"))) {
										// 广告位置配置
										ADPosData adPosData = new ADPosData();
										// adType arrives as a string and is parsed to an int here.
										adPosData.adType = Integer
												.valueOf(adPosObject
														.getString("adType"));
										adPosData.adConfig = adPosObject
												.getJSONObject("adValue");

										adPosData.adPos = adPosObject
												.getString("adPositionKey");

										// With a null default, an unmatched scene resolves to the
										// "default" scene, meta-data, or an empty collection.
										adPosData.collection = getSceneAdCollection(
												adPosObject
														.getString("sceneKey"),
												null);

										adPosAdCollection.add(adPosData);
										if (adPosData.collection != null) {
											KSDK.log("广告位["
													+ adPosData.adPos
													+ "|"
													+ adPosData.collection
															.getSceneKey()
													+ "|"
													+ adPosData.collection
															.getJSONArray()
															.toString() + "]");
										} else {
											KSDK.log("广告位[" + adPosData.adPos
													+ "|null]");
										}
									}
								}
							} else {
								KSDK.error(0, "没有配置广告位", "可以在KengSDK后台进行配置。");
							}

							// initAd runs only on the combined collection, and only after both
							// arrays parsed without error.
							allAd.initAd();

							listener.onSuccessful();

						} catch (JSONException e) {
							Log.e("KengSDKEvent", "广告联盟_开屏广告始化失败，原因：格式错误");
							listener.onFailure();
						}

					} else {
						Log.e("KengSDKEvent", "广告联盟_广告联盟初始化失败，原因：格式错误");
						listener.onFailure();
					}
				}
			});
		}
	}

	/**
	 * 获取这个场景的广告权重集，如果没有则返回默认的
	 * 
	 * @param sceneKey
	 *            场景key
	 * @param defaultAd
	 *            没有配置时使用的广告权重集
	 */
	public static ADCollection getSceneAdCollection(final String sceneKey,
			ADCollection defaultAd) {

		// A null key or a not-yet-initialised table skips the scan and goes straight to meta-data.
		if (sceneKey == null || _ads == null) {
			KSDK.error(0, sceneKey + "不存在默认值，则自动创建新的或者默认的ADCollection", null);
			return getADCollectionConfig(sceneKey, defaultAd);
		}

		ADCollection returnAd = null;
		// An exact match returns at once, while a "default" scene is only remembered, the last one
		// seen winning. Example: with scenes [default, game], "game" returns game and "shop"
		// returns default.
		for (int i = 0; i < _ads.size(); i++) {
			if (sceneKey.equals(_ads.get(i).getSceneKey())) {
				return _ads.get(i);
			}

			if ("default".equals(_ads.get(i).getSceneKey())) {
				returnAd = _ads.get(i);
			}
			Log.i("KengSDK", "Cheak:" + _ads.get(i).getSceneKey() + ":"
					+ _ads.get(i).getJSONArray().toString());
		}
		if (returnAd == null) {
			KSDK.error(0, sceneKey + "不存在默认值，则自动创建新的或者默认的ADCollection", null);
			return getADCollectionConfig(sceneKey, defaultAd);
		} else
			return returnAd;
	}

	/**
	 * 获取某个广告位的广告信息
	 * 
	 * @param adPos
	 *            广告位key
	 */
	public static ADPosData getAdPosData(String adPos) {
		// Linear scan; the first entry with a matching key wins, and a null key returns null
		// without scanning.
		if (adPos == null)
			return null;
		for (ADPosData ad : adPosAdCollection) {
			if (adPos.equals(ad.adPos))
				return ad;
		}
		return null;
	}

	/**
	 * Example: meta-data value "a,60,b,40" yields entries a:60 and b:40. A null key looks up
	 * "AD_COLLECTION_null".
	 */
	private static ADCollection getADCollectionConfig(String key,
			ADCollection defaultAd) {
		// meta-data 格式：平台名,权重,平台名,权重...
		String config = RUtils.getMetaDataKey(RUtils.getContext(),
				"AD_COLLECTION_" + key);
		Log.i("KengSDK", "cheak config " + "AD_COLLECTION_" + key + "_" + config);
		if (config != null) {
			ADCollection ad = new ADCollection();
			String[] ads = config.split(",");
			for (int i = 0; i < ads.length; i += 2) {
				ad.pushADConfig(ads[i], Integer.valueOf(ads[i + 1]));
			}
			Log.i("KengSDK", "use config " + "AD_COLLECTION_" + key);
			return ad;
		} else {
			if (defaultAd == null)
				return new ADCollection();
			return defaultAd;
		}
	}

	/**
	 * 更新键值对
	 */
	private static void updateADKeyValue(JSONArray parray) {
		int leng = parray.length();
		JSONObject pObject;
		// Each entry is handled on its own; a malformed one is logged and skipped without stopping
		// the rest.
		for (int i = 0; i < leng; i++) {
			try {
				pObject = parray.getJSONObject(i);
				ShareManager.updateKey(pObject.getString("key"),
						pObject.getString("value"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
