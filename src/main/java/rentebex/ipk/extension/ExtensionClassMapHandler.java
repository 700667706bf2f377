package rentebex.ipk.extension;

import android.util.Log;

import java.io.InputStream;

import org.json.JSONArray;

import rentebex.ipk.general.RUtils;

/**
 * 扩展插件列表：asset kengextension.config（类名的JSON数组）
 */
public class ExtensionClassMapHandler {

	/**
	 * GameApplication.onCreate里调用，此时没有Context可用，所以经类加载器从APK里读取assets/kengextension.config；
	 * 文件不存在时返回空数组
	 */
	public static String[] getExtendsFullClassNames() {
		InputStream is = ExtensionClassMapHandler.class.getClassLoader()
				.getResourceAsStream("assets/kengextension.config");
		// getResourceAsStream returns null when the entry is absent, which means no extensions.
		if (is == null) {
			return new String[0];
		}
		try {
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			String json = new String(buffer, "utf-8");
			// Text with no "[" goes to RUtils.Decrypt, which always throws, so such a file yields
			// an empty array through the catch.
			if (json.indexOf("[") == -1) {
				json = RUtils.Decrypt(json);
			}
			JSONArray array = new JSONArray(json);
			String[] names = new String[array.length()];
			for (int i = 0; i < names.length; i++) {
				names[i] = array.getString(i);
			}
			return names;
		} catch (Exception e) {
			Log.e("KengSDK", "扩展配置无效");
			e.printStackTrace();
		}
		return new String[0];
	}

}
