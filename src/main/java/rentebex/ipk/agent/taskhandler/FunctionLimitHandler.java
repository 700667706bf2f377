package rentebex.ipk.agent.taskhandler;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.general.ShareManager;

/**
 * 功能开关：在线参数function_limit（{"功能名": "0"|"1"}），取上次启动保存的值
 */
public class FunctionLimitHandler {

	private static JSONObject _limit = new JSONObject();

	public static void init() {
		// The reset comes first, so missing or malformed saved data leaves every feature open.
		_limit = new JSONObject();
		String data = ShareManager.getString("function_limit");
		if (data == null) {
			return;
		}
		try {
			_limit = new JSONObject(data);
		} catch (JSONException e) {
			Log.e("KengSDK", "function_limit格式错误：" + data);
		}
	}

	/**
	 * 只有开关表中为"0"的功能是关闭的
	 */
	public static Boolean isOpen(String name) {
		// optString returns "" for an absent name, so unlisted features count as open.
		return !"0".equals(_limit.optString(name));
	}

}
