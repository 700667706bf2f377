package rentebex.ipk.share;

/**
 * 分享回调
 */
public interface ShareCallBack {
	/**
	 * 成功
	 */
	void onSuccessful(int platform);

	/**
	 * 失败
	 */
	void onFailure(int platform);

	/**
	 * 取消
	 */
	void onCancel(int platform);
}
