package rentebex.ipk.agent.taskhandler.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端按钮广告数据（getButtonAd的一项）
 */
public class ButtonData {
	// 按钮标识
	public String adKey;
	// 展示方式：0图片页，1网页，2下载
	public int showType;
	// 图片地址
	public String image;
	// 跳转地址
	public String jumpUrl;
	// 按钮图标地址
	public String buttonIcon;

	/**
	 * adKey is required, so a missing key throws JSONException. The other fields fall back to 0 or
	 * "" when absent.
	 */
	public ButtonData(JSONObject data) throws JSONException {
		adKey = data.getString("adKey");
		showType = data.optInt("showType");
		image = data.optString("image");
		jumpUrl = data.optString("jumpUrl");
		buttonIcon = data.optString("buttonIcon");
	}
}
