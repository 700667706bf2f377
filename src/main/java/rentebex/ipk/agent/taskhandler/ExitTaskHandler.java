/*
 * Lazily created singleton that requests the exit ad as soon as it is built and tracks whether it
 * is ready to show. Type 2 ads are ready only after their image has downloaded; any other type is
 * ready as soon as its data parses. open then either downloads the target, on Wi-Fi only, or opens
 * it in a web view. _data, _bitmap and _isLoaded are all set from async callbacks, so readers may
 * see them change after construction.
 */
package rentebex.ipk.agent.taskhandler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.agent.util.Utils;
import rentebex.ipk.apk.ApkHandler;
import rentebex.ipk.general.API;
import rentebex.ipk.general.RUtils;
import rentebex.ipk.general.TaskData;

public class ExitTaskHandler {

	private static ExitTaskHandler mSingle;

	/**
	 * 退出广告管理
	 */
	public static ExitTaskHandler init(Context context) {
		// Only the first call's context is kept; later contexts are ignored.
		if (mSingle == null)
			mSingle = new ExitTaskHandler(context);
		return mSingle;
	}

	/**
	 * Returns null until init has been called.
	 */
	public static ExitTaskHandler getInstance() {
		return mSingle;
	}

	private Context mContext;
	private Boolean _isLoaded = false;
	private TaskData _data;
	private Bitmap _bitmap;

	private ExitTaskHandler(Context context) {
		this.mContext = context;
		load();
	}

	public Bitmap getBitmap() {
		return _bitmap;
	}

	public void load() {
		AsyncHttpClient client = new AsyncHttpClient();
		String URL = API.getClientURL(client, "getExitAd");
		URL = API.optimizationPath(URL);
		Log.i("KengSDK", "退出广告加载");
		if (URL.equals("error")) {
			Log.e("KengSDK", "AndroidManfest配置信息不完整");
			Utils.showLongToast(mContext, "AndroidManfest配置信息不完整");
		} else {
			client.get(URL, new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString,
							throwable);
					Log.e("KengSDK", "退出广告请求失败，原因：无法请求网络");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					if (statusCode == 200) {
						Log.i("KengSDK", "退出广告：" + response.toString());
						_data = new TaskData(response);
						// If the type cannot be read, it stays -1 and is handled like any
						// non-image type, marked loaded with no image.
						int ptype = -1;
						try {
							ptype = _data.getType();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// 类型2需要先加载图片资源
						if (ptype == 2) {
							try {
								Log.i("KengSDK", "开始加载退出资源");
								loadImage(_data.getImageUrl());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							_isLoaded = true;
						}
					} else {
						Log.e("KengSDK", "退出广告请求失败，原因：格式错误");
					}
				}
			});
		}
	}

	public Boolean isLoaded() {
		// Ready requires both parsed data and the loaded flag.
		if (this.getData() == null)
			return false;
		return _isLoaded;
	}

	public JSONObject getData() {
		if (_data == null)
			return null;
		return _data.getData();
	}

	public void loadImage(String url) {
		Log.i("KengSDK", "加载广告资源");
		AsyncHttpClient client = new AsyncHttpClient();
		// An existing bitmap skips the download, and the flag is left unchanged.
		if (_bitmap != null) {
			Log.i("KengSDK", "广告资源加载完毕");
			return;
		}
		// The random query value makes each request URL unique, so caches do not serve an old
		// image.
		client.get(url + "?Math=" + Math.random(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {
							// decodeByteArray returns null for bytes it cannot decode, and the
							// flag is set either way.
							_bitmap = BitmapFactory.decodeByteArray(
									responseBody, 0, responseBody.length);
							Log.i("KengSDK", "广告资源加载完毕");
							_isLoaded = true;
						} else {
							Log.i("KengSDK", "无法加载广告资源");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.i("KengSDK", "无法加载广告资源");
						error.printStackTrace();
					}
				});

	}

	public void open() {
		if (_data == null)
			return;
		if (_data.isDownload()) {
			Log.i("KengSDK", "Download");
			try {
				// Off Wi-Fi, a download ad does nothing when opened.
				if (RUtils.isWifi(mContext)) {
					ApkHandler.download(_data.getUrl());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.i("KengSDK", "OpeoWeb");
			try {
				RUtils.openWebView(mContext, _data.getUrl());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
