/*
 * Loads a flat JSON map from platform name to class name out of the asset kengpaysdk.config into a
 * static map, then answers lookups and lists the loaded names. init must run first:
 * getSDKPlatformNames returns null before it, and getPayFullClassName reads the map without a null
 * check.
 */
package rentebex.ipk.pay.factory;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.general.RUtils;
import rentebex.utils.KSDK;

public class PayClassMapControler {

	private PayClassMapControler() {
		super();
	}

	private static Map<String, String> mPayFullClassName;

	/**
	 * Runs once per process; the map is created before reading, so a failed read leaves it empty
	 * and later calls return at once without retrying.
	 */
	public static void init(Context pContext) {
		if (mPayFullClassName != null) {
			return;
		}
		mPayFullClassName = new HashMap<String, String>();

		String json = "";
		JSONObject data = null;
		try {
			InputStream is = pContext.getResources().getAssets()
					.open("kengpaysdk.config");
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			json = new String(buffer, "GB2312");
			// 配置文件不是明文JSON时先解密
			if (json.indexOf("{") == -1) {
				json = RUtils.Decrypt(json);
			}
			data = new JSONObject(json);
		} catch (IOException t) {
			t.printStackTrace();
		} catch (Exception t) {
			t.printStackTrace();
		}

		if (data != null) {
			Iterator<String> pKey = data.keys();
			while (pKey.hasNext()) {
				String pCKey = pKey.next();
				String pClassName;
				try {
					pClassName = data.getString(pCKey);
					mPayFullClassName.put(pCKey, pClassName);
					// Every entry is stored whether or not its class is found; foundClass only
					// decides the logging.
					if (RUtils.foundClass(pClassName)) {
						Log.i("KengSDK", "[P]" + pCKey + ":" + pClassName);
						KSDK.log("支付配置[" + pCKey + "|" + pClassName + "]");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			Log.e("KengSDK", "支付SDK配置不存在");
		}
	}

	public static String[] getSDKPlatformNames() {
		if (mPayFullClassName == null) {
			return null;
		}
		String pStrings = "";
		Iterator<String> keys = mPayFullClassName.keySet().iterator();
		while (keys.hasNext()) {
			pStrings += keys.next() + ",";
		}
		// Strips the trailing comma; with an empty map the split yields a one-element array
		// holding an empty string.
		if (pStrings.length() != 0) {
			pStrings = pStrings.substring(0, pStrings.length() - 1);
		}
		return pStrings.split(",");
	}

	public static String getPayFullClassName(String payPlatformName) {
		return mPayFullClassName.get(payPlatformName);
	}
}
