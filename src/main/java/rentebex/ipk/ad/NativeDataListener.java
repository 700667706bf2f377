package rentebex.ipk.ad;

/**
 * 原生广告数据监听
 */
public interface NativeDataListener {
	/**
	 * KengSDKInit forwards this data as a "nativeAd" status event.
	 */
	void onNativeData(ADNativeData nativeData);
}
