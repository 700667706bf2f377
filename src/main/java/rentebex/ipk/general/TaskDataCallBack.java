package rentebex.ipk.general;

/**
 * TaskData加载回调
 */
public interface TaskDataCallBack {
	/** 数据与图片都已加载 */
	void onImageComplete(TaskData task);

	/**
	 * error is a readable message; task is the instance that failed.
	 */
	void onError(TaskData task, String error);

	/** 数据已加载（无图片） */
	void onComplete(TaskData task);
}
