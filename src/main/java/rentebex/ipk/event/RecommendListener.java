package rentebex.ipk.event;

import org.json.JSONObject;

/**
 * 推荐墙回调
 */
public interface RecommendListener {
	public void onFinish(int code, JSONObject object);

	/**
	 * Failure here carries only a message, with no code.
	 */
	public void onFailure(String msg);
}
