package rentebex.ipk.general;

/**
 * 资源加载回调
 */
public interface LoadedCallBack {
	/**
	 * @param filePath 本地文件路径
	 */
	void onComplete(String filePath);

	/**
	 * Gets a readable message, either a decode failure or a network failure with its status code.
	 */
	void onError(String error);
}
