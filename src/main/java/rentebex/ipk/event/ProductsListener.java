package rentebex.ipk.event;

import org.json.JSONObject;

/**
 * 兑换回调
 */
public interface ProductsListener {
	/**
	 * Failure carries a code as well as a message, unlike RecommendListener.
	 */
	public void onFinish(int code, JSONObject result);

	public void onFailure(int code, String msg);
}
