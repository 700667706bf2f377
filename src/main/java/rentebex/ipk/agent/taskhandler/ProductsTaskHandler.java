/*
 * Redeems an exchange code with two GET requests: the first fetches the products the code yields,
 * the second confirms the exchange, and the listener then receives the products or an error code.
 * All state is static, and _isGet blocks a new redemption until finish or error clears it. A
 * product whose productKey is a numeric pay code found in the Oppo pay-code table is delivered as
 * a successful purchase through PayTaskHandler's listener and removed from the list passed on.
 */
package rentebex.ipk.agent.taskhandler;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.agent.activity.ExchangeActivity;
import rentebex.ipk.agent.util.Utils;
import rentebex.ipk.event.ProductsListener;
import rentebex.ipk.general.API;
import rentebex.ipk.pay.PayCodeManager;

public class ProductsTaskHandler {

	private static Context _context;
	/**
	 * Set while a redemption is in progress; finish and error reset it.
	 */
	private static Boolean _isGet = false;
	private static String _code;
	/**
	 * A call that passes null keeps the listener from an earlier call.
	 */
	private static ProductsListener _listener;
	/**
	 * Response of the first request, kept until the confirm request succeeds and finish delivers
	 * it.
	 */
	private static JSONObject _productsJson;

	/**
	 * 获取兑换内容
	 * 
	 * @param context
	 *          当前Context
	 * @param code
	 *          兑换码
	 */
	public static void products(Context context, String code,
			ProductsListener listener) {
		if (_isGet) {
			Log.w("KengSDK", "正在兑换中...");
			return;
		}
		_isGet = true;
		_context = context;
		_code = code;
		if (listener != null) {
			_listener = listener;
		}
		final AsyncHttpClient client = new AsyncHttpClient();
		String URL = API.getClientURL(client, "getProducts");
		// API.getClientURL returns the string error when the manifest configuration is incomplete,
		// which is reported as code 505.
		if (URL.equals("error")) {
			Log.e("KengSDK", "AndroidManfest配置信息不完整");
			Utils.showLongToast(_context, "AndroidManfest配置信息不完整");
			ProductsTaskHandler.error(505, "AndroidManfest配置信息不完整");
			return;
		}
		if (OnlineTaskHandler.isCanDebug())
			Log.i("KengSDK", "GET " + URL + "&code=" + _code);
		// The code is URL-encoded for the request, although the debug log above shows it
		// unencoded.
		client.get(URL + "&code=" + encodedCode(), new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				_productsJson = null;
				String data = new String(responseBody);
				if (OnlineTaskHandler.isCanDebug()) {
					Log.i("KengSDK", "兑换数据：" + data);
				}
				try {
					_productsJson = new JSONObject(data);
				} catch (JSONException e) {
				}

				// An unparseable body and a body without a data array both end as error 504.
				// getJSONArray throws for a missing key instead of returning null, so the catch
				// covers that case.
				if (_productsJson == null) {
					ProductsTaskHandler.error(504, "不存在可兑换物品");
					return;
				}
				try {
					if (_productsJson.getJSONArray("data") == null) {
						ProductsTaskHandler.error(504, "不存在可兑换物品");
						return;
					}
				} catch (JSONException e) {
					ProductsTaskHandler.error(504, "不存在可兑换物品");
					return;
				}
				// The exchange is confirmed only after the products list has been read.
				confirmExchange();

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Log.e("KengSDK", "兑换失败");
				ProductsTaskHandler.error(508, "网络请求失败");
			}
		});
	}

	private static void confirmExchange() {
		final AsyncHttpClient client = new AsyncHttpClient();
		String URL = API.getClientURL(client, "exchange");
		if (OnlineTaskHandler.isCanDebug()) {
			Log.i("KengSDK", "确定兑换完成");
		}
		if (URL.equals("error")) {
			Log.e("KengSDK", "AndroidManfest配置信息不完整");
			Utils.showLongToast(_context, "AndroidManfest配置信息不完整");
			ProductsTaskHandler.error(505, "AndroidManfest配置信息不完整");
			return;
		}
		if (OnlineTaskHandler.isCanDebug())
			Log.i("KengSDK", "GET " + URL + "&code=" + _code);
		client.get(URL + "&code=" + encodedCode(), new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Log.e("KengSDK", "兑换失败");
				ProductsTaskHandler.error(508, "网络请求失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Only status 200 counts as success; any other success status gives error 508.
				if (statusCode == 200) {
					if (OnlineTaskHandler.isCanDebug()) {
						Log.i("KengSDK", "确认兑换");
					}
					ProductsTaskHandler.finish(200, _productsJson);
				} else {
					Log.e("KengSDK", "兑换失败");
					ProductsTaskHandler.error(508, "无效兑换操作");
				}
			}
		});
	}

	/**
	 * Walks the data array from last to first. Numeric productKey values found in the Oppo
	 * pay-code table are sent to PayTaskHandler's listener as successful payments, and the other
	 * items go into cust in reverse order. cust replaces data only when at least one pay code was
	 * found. For example, keys ["7","gem"] with 7 known give onPostPay(true, 7) and data [gem].
	 */
	private static void finish(int code, JSONObject json) {

		if (_listener != null) {
			try {
				JSONArray array = json.getJSONArray("data");
				Boolean isPay = false;
				if (array.length() > 0) {
					JSONArray cust = new JSONArray();
					for (int i = array.length() - 1; i >= 0; i--) {
						String key = array.getJSONObject(i).getString("productKey");
						if (isNumeric(key)) {
							JSONObject payData = PayCodeManager.getObjectPayCode("Oppo",
									Integer.valueOf(key));
							if (payData != null) {
								Log.i("KengSDKEvent", "兑换支付" + key);
								// This needs PayTaskHandler.init and initPay to have run, because
								// it reads the instance and its listener directly.
								PayTaskHandler.getInstance().mPayListener.onPostPay(true,
										Integer.valueOf(key));
								isPay = true;
								continue;
							}
						}
						cust.put(array.getJSONObject(i));
					}

					if (!isPay) {
						_listener.onFinish(code, json);
					} else {
						json.remove("data");
						json.put("data", cust);
						_listener.onFinish(code, json);
					}
				} else {
					_listener.onFinish(code, json);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		_isGet = false;
	}

	/**
	 * String.valueOf turns a null code into the text null before encoding.
	 */
	private static String encodedCode() {
		try {
			return URLEncoder.encode(String.valueOf(_code), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * True only for non-blank strings made entirely of ASCII digits. " 12" fails because the
	 * pattern is tested against the untrimmed string.
	 */
	public static final boolean isNumeric(String s) {
		if (s != null && !"".equals(s.trim()))
			return s.matches("^[0-9]*$");
		else
			return false;
	}

	/**
	 * Reports the failure when a listener has been set, and always unlocks a new redemption.
	 */
	private static void error(int code, String msg) {
		if (_listener != null) {
			_listener.onFailure(code, msg);
		}
		_isGet = false;
	}

	/**
	 * 显示兑换窗口
	 * 
	 * @param context
	 *          Context
	 */
	public static void show(Context context, ProductsListener pListener) {
		ExchangeActivity.show(context, pListener);
	}
}
