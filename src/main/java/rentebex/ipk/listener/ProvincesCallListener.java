package rentebex.ipk.listener;

/**
 * 省份回调：code 0成功（msg为省名），1失败
 */
public interface ProvincesCallListener {
	/**
	 * Check code before reading msg; msg holds a province name only on success.
	 */
	public void call(int code, String msg);
}
