/*
 * Loads button ad definitions from the server into a map keyed by adKey, then on event acts on a
 * button according to its showType. Type 0 opens a hosted image page carrying the image and jump
 * link as query parameters, type 1 opens jumpUrl in a web view, and type 2 starts an APK download.
 * The map fills only when the async response arrives, so lookups return null before that.
 */
package rentebex.ipk.agent.taskhandler;

import android.net.Uri;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.agent.activity.WebViewActivity;
import rentebex.ipk.agent.taskhandler.data.ButtonData;
import rentebex.ipk.apk.ApkHandler;
import rentebex.ipk.general.API;
import rentebex.ipk.general.RUtils;

public class ButtonTaskHandler {

	private static JSONObject _data = null;
	private static Map<String, ButtonData> _map;

	public static void init() {
		// The map is replaced on every init, dropping buttons from earlier loads.
		_map = new HashMap<String, ButtonData>();
		AsyncHttpClient client = new AsyncHttpClient();
		String URL = API.getClientURL(client, "getButtonAd");
		if (OnlineTaskHandler.isCanDebug())
			Log.i("KengSDK", "初始化KengSDK按钮管理");
		if (URL.equals("error")) {
			Log.e("KengSDK", "AndroidManfest配置信息不完整");
		} else {
			client.get(URL, new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					Log.e("KengSDK", "按钮管理初始化失败");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					if (statusCode == 200) {
						_data = response;
						try {
							JSONArray dataArr = _data.getJSONArray("data");
							for (int i = 0; i < dataArr.length(); i++) {
								ButtonData btnData = new ButtonData(dataArr
										.getJSONObject(i));
								// A repeated adKey overwrites the earlier entry, so the later one
								// wins.
								_map.put(btnData.adKey, btnData);
								Log.i("KengSDK", "Button Add:" + btnData.adKey);
							}
							Log.i("KengSDK", "按钮管理初始化结束");
						} catch (JSONException e) {
							Log.e("KengSDK", "按钮管理初始化异常");
							e.printStackTrace();
							// A parse error mid-array keeps the buttons already added before it.
							return;
						}
					} else {
						Log.e("KengSDK", "按钮管理初始化失败，原因：格式错误");
					}
				}
			});
		}
	}

	public static ButtonData getButton(String adKey) {
		// Returns null when init has never run, instead of failing.
		if (_map == null)
			return null;
		return _map.get(adKey);
	}

	public static Boolean hasButton(String adKey) {
		if (getButton(adKey) != null)
			return true;
		return false;
	}

	public static void event(String adKey) {
		ButtonData btnData = getButton(adKey);
		if (btnData == null)
			return;
		// Any other showType value does nothing.
		switch (btnData.showType) {
		case 0:
			WebViewActivity
					.openWebView(
							RUtils.getContext(),
							"http://api.adservice.example/buttonAdImage/index.html?bannerImg="
									+ Uri.encode(btnData.image)
									+ "&jumpLink=" + Uri.encode(btnData.jumpUrl));
			break;
		case 1:
			WebViewActivity.openWebView(RUtils.getContext(), btnData.jumpUrl);
			break;
		case 2:
			RUtils.showLongToast(RUtils.getContext(), "正在处理，请稍后...");
			ApkHandler.download(btnData.jumpUrl);
			break;
		}
	}
}
