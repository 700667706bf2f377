package rentebex.ipk.ad.manager;

/**
 * 广告管理基类
 */
public abstract class AdManager {
	/**
	 * Boxed; both managers set it to false in their constructors.
	 */
	protected Boolean mIsInitialized;

	public abstract void destroy();
}
