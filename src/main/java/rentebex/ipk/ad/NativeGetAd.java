/*
 * Ads supplying native data; callers check isReadyNativeAd before getNativeData and showNativeAd.
 */
package rentebex.ipk.ad;

public interface NativeGetAd {
    ADNativeData getNativeData();
    void initNativeAd();//初始化拉取一个新的原生广告
    void loadNativeAd();//用作后续缓存的拉取一个新的广告
    void showNativeAd();
    void clickNativeAd();
    void closeNativeAd();
    Boolean isReadyNativeAd();
}
