package rentebex.ipk.agent.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.general.ShareManager;

/**
 * 推送附加数据解析
 */
public class PushTools {

	/**
	 * 附加数据里的url存为KENG_URL，KengSDK启动时打开
	 */
	public static void paringJPushData(String extras) {
		if (extras == null) {
			Log.i("KengSDK", "JPush 不存在KENG_EXTRAS");
			return;
		}
		try {
			JSONObject json = new JSONObject(extras);
			// getString throws when "url" is absent. That case is logged as unparsable and leaves
			// KENG_URL unchanged.
			ShareManager.updateKey("KENG_URL", json.getString("url"));
			Log.i("KengSDK", "JPush url：" + json.getString("url"));
		} catch (JSONException e) {
			Log.i("KengSDK", "JPush 数据无法解析：" + extras);
		}
	}
}
