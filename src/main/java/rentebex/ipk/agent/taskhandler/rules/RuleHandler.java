package rentebex.ipk.agent.taskhandler.rules;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import rentebex.ipk.general.RUtils;

/**
 * 规则开关：打包时写入asset kengrule.config（{"规则名": true|false}），支付插件等也可在运行时添加
 */
public class RuleHandler {

	private static Map<String, Boolean> _rules = new HashMap<String, Boolean>();

	/**
	 * 读取kengrule.config；文件不存在时没有规则
	 */
	public static void init(Context context) {
		try {
			InputStream is = context.getAssets().open("kengrule.config");
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			String json = new String(buffer, "utf-8");
			// Text with no "{" goes to RUtils.Decrypt, which always throws. Such a file therefore
			// ends in the "规则配置无效" branch with no rules added.
			if (json.indexOf("{") == -1) {
				json = RUtils.Decrypt(json);
			}
			JSONObject data = new JSONObject(json);
			Iterator<String> keys = data.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// optBoolean yields false for values that are neither booleans nor the strings
				// "true"/"false".
				addRule(key, data.optBoolean(key));
			}
		} catch (IOException e) {
			Log.i("KengSDK", "规则配置不存在");
		} catch (Exception e) {
			Log.e("KengSDK", "规则配置无效");
			e.printStackTrace();
		}
	}

	/**
	 * 规则未设置时为false
	 */
	public static Boolean getRule(String name) {
		Boolean rule = _rules.get(name);
		return rule != null && rule;
	}

	public static void addRule(String name, Boolean value) {
		Log.i("KengSDK", "规则[" + name + ":" + value + "]");
		// An existing name is overwritten, so rules added at runtime override the config file.
		_rules.put(name, value);
	}

}
