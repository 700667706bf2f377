package rentebex.ipk.ad.factory;

import android.content.Context;

import rentebex.ipk.ad.Ad;
import rentebex.ipk.ad.AdListener;
import rentebex.ipk.ad.BannerAd;
import rentebex.ipk.ad.InitAd;
import rentebex.ipk.ad.StartFullAd;
import rentebex.ipk.ad.VideoAd;
import rentebex.utils.KSDK;

/**
 * 广告实例工厂：按类名创建广告，类名为空或无法加载时返回null
 */
public class AdInstanceFactory {

	private AdInstanceFactory() {
	}

	public static Ad newAdInstance(Context context, String className, AdListener listener) {
		return newInstance(Ad.class, className, context, listener);
	}

	public static VideoAd newVideoAdInstance(Context context, String className, AdListener listener) {
		return newInstance(VideoAd.class, className, context, listener);
	}

	public static BannerAd newBannerAdInstance(Context context, String className, AdListener listener) {
		return newInstance(BannerAd.class, className, context, listener);
	}

	/**
	 * Uses the no-arg constructor, so the ad gets no context or listener.
	 */
	public static StartFullAd newStartFullAdInstance(String className) {
		return newInstance(StartFullAd.class, className);
	}

	/**
	 * 创建并初始化广告SDK
	 */
	public static InitAd newInitAdInstance(String className) {
		// onInit runs before inited, and neither runs when creation failed.
		InitAd ad = newInstance(InitAd.class, className);
		if (ad != null) {
			ad.onInit();
			ad.inited();
		}
		return ad;
	}

	/**
	 * With (context, listener) the (Context, AdListener) constructor is used, without them the
	 * no-arg one.
	 */
	private static <T> T newInstance(Class<T> type, String className, Object... args) {
		if (className == null) {
			KSDK.waringAd("广告类名为空[" + type.getSimpleName() + "]");
			return null;
		}
		try {
			Class<?> c = Class.forName(className);
			// Any non-empty args select the (Context, AdListener) constructor. A class without
			// that constructor fails and yields null.
			Object ad = args.length == 0 ? c.newInstance()
					: c.getConstructor(Context.class, AdListener.class).newInstance(args);
			// A class of the wrong type throws ClassCastException here, which is caught and yields
			// null.
			return type.cast(ad);
		} catch (Exception | LinkageError e) {
			KSDK.errorAd(0, "广告实例创建失败[" + className + "]", e.toString());
			e.printStackTrace();
			return null;
		}
	}
}
