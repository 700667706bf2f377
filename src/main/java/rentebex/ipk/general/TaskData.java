package rentebex.ipk.general;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.apk.ApkHandler;

/**
 * 一条服务器广告数据 {"data":{showType, imageUrl, url, duration, isDownload, showMonitorUrl,
 * clickMonitorUrl, ...}}
 */
public class TaskData {
	/** 推广应用包名（下载类广告） */
	public String pkgName;
	/**
	 * Replaced by the parsed response in load. May be null from the constructor: getData and
	 * getJSONString allow for that, but getType, getUrl and the other getters do not.
	 */
	private JSONObject _json;
	private Bitmap _bitmap;

	public TaskData(JSONObject json) {
		_json = json;
	}

	/** "data"对象，没有时为null */
	public JSONObject getData() {
		if (_json == null) {
			return null;
		}
		return _json.optJSONObject("data");
	}

	public String getJSONString() {
		if (_json == null) {
			return null;
		}
		return _json.toString();
	}

	public int getType() throws JSONException {
		return _json.getJSONObject("data").getInt("showType");
	}

	public String getImageUrl() throws JSONException {
		return _json.getJSONObject("data").getString("imageUrl");
	}

	public String getUrl() throws JSONException {
		return _json.getJSONObject("data").getString("url");
	}

	/** 展示时长（秒） */
	public int getDuration() throws JSONException {
		return _json.getJSONObject("data").getInt("duration");
	}

	/**
	 * Never null: false when "data" or the flag is missing.
	 */
	public Boolean isDownload() {
		return getData() != null && getData().optBoolean("isDownload");
	}

	public Bitmap getBitmap() {
		return _bitmap;
	}

	/**
	 * 请求接口数据；有imageUrl时再下载图片
	 */
	public void load(String apiName, final TaskDataCallBack callBack) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = API.getClientURL(client, apiName);
		// A returned "error" means the manifest settings are incomplete; the callback gets onError
		// and no request is sent.
		if ("error".equals(url)) {
			callBack.onError(this, "AndroidManfest配置信息不完整");
			return;
		}
		Log.i("KengSDK", "GET " + url);
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// On bad JSON the earlier _json is kept and only onError is called.
					_json = new JSONObject(new String(responseBody));
				} catch (JSONException e) {
					callBack.onError(TaskData.this, "数据格式错误");
					return;
				}
				JSONObject data = getData();
				// A missing imageUrl reads as "" here and completes with no image. Otherwise
				// onComplete is never called, only onImageComplete or onError after the download.
				if (data != null && !"".equals(data.optString("imageUrl"))) {
					loadImage(data.optString("imageUrl"), callBack);
				} else {
					callBack.onComplete(TaskData.this);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				callBack.onError(TaskData.this, "网络异常：" + statusCode);
			}
		});
	}

	private void loadImage(String imageUrl, final TaskDataCallBack callBack) {
		new AsyncHttpClient().get(imageUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// decodeByteArray returns null for bytes it cannot decode, which is reported as an
				// error.
				_bitmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
				if (_bitmap == null) {
					callBack.onError(TaskData.this, "图片无法解析");
				} else {
					callBack.onImageComplete(TaskData.this);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				callBack.onError(TaskData.this, "图片加载失败：" + statusCode);
			}
		});
	}

	/**
	 * 展示监测
	 */
	public void doShowMonitorUrl() {
		JSONObject data = getData();
		if (data != null && data.has("showMonitorUrl")) {
			monitor(data.optString("showMonitorUrl"));
		}
	}

	/**
	 * 点击：上报点击监测（带按下与抬起坐标），再下载或打开网页
	 */
	public void open(float x1, float y1, float x2, float y2) {
		JSONObject data = getData();
		if (data == null) {
			return;
		}
		if (data.has("clickMonitorUrl")) {
			String url = data.optString("clickMonitorUrl");
			monitor(url + (url.indexOf("?") == -1 ? "?" : "&") + "x1=" + x1 + "&y1=" + y1 + "&x2=" + x2
					+ "&y2=" + y2);
		}
		try {
			// The click report is sent before navigating. A missing url throws JSONException and
			// skips navigation only.
			if (isDownload()) {
				ApkHandler.download(getUrl(), this);
			} else {
				RUtils.openWebView(RUtils.getContext(), getUrl());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fire-and-forget: the result is only logged and never retried.
	 */
	private void monitor(String url) {
		Log.i("KengSDK", "GET " + url);
		new AsyncHttpClient().get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Log.i("KengSDK", "监测上报完成：" + statusCode);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.i("KengSDK", "监测上报失败：" + statusCode);
			}
		});
	}
}
