package rentebex.ipk.agent.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.general.RUtils;

/**
 * 通用工具（多数转到RUtils）
 */
public class Utils {

	public static void showToast(final Context context, final String msg) {
		// Posted to the main looper so the toast works when called from any thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showLongToast(Context context, String msg) {
		RUtils.showLongToast(context, msg);
	}

	public static Boolean foundClass(String className) {
		return RUtils.foundClass(className);
	}

	public static String getMetaDataKey(Context context, String key) {
		return RUtils.getMetaDataKey(context, key);
	}

	public static void openWebView(Context context, String url) {
		try {
			RUtils.openWebView(context, url);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static String getChannel(Context context) {
		// null when the manifest has no KENG_CHANNEL meta-data.
		return RUtils.getMetaDataKey(context, "KENG_CHANNEL");
	}

	/**
	 * 在线参数"data"数组里名为key的值，没有时返回"error json"
	 */
	public static String getJSONStringConfig(JSONObject object, String key) {
		try {
			JSONArray arr = object.getJSONArray("data");
			for (int i = 0; i < arr.length(); i++) {
				// Entries have the form {"name":..,"value":..} and the first match wins. A missing
				// "data" array, or a malformed entry before the match, ends the search with the
				// fallback.
				if (key.equals(arr.getJSONObject(i).getString("name"))) {
					return arr.getJSONObject(i).getString("value");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Callers detect a missing key by comparing with this exact string.
		return "error json";
	}

	/**
	 * 在线参数"data"数组里名为key的整数值，没有时返回0
	 */
	public static int getJSONIntConfig(JSONObject object, String key) {
		try {
			JSONArray arr = object.getJSONArray("data");
			for (int i = 0; i < arr.length(); i++) {
				if (key.equals(arr.getJSONObject(i).getString("name"))) {
					// getInt also accepts numeric strings: {"name":"n","value":"5"} gives 5. A
					// non-numeric value throws and gives 0.
					return arr.getJSONObject(i).getInt("value");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
