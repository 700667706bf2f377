package rentebex.ipk.pay.factory;

import android.content.Context;
import android.util.Log;

import rentebex.ipk.pay.OnPayListener;
import rentebex.ipk.pay.Pay;

/**
 * 按支付平台名创建支付实例（类名来自PayClassMapControler）
 */
public class PayInstanceFactory {

	/**
	 * 以 (Context, OnPayListener) 构造函数创建实例；平台未配置或类无法创建时返回null
	 */
	public static Pay newPayInstance(Context context, String payName, OnPayListener listener) {
		String className = PayClassMapControler.getPayFullClassName(payName);
		if (className == null) {
			Log.e("KengSDK", "支付SDK未配置：" + payName);
			return null;
		}
		try {
			// The class must implement Pay and have a public (Context, OnPayListener) constructor;
			// a cast or reflection failure is caught below and gives null.
			return (Pay) Class.forName(className).getConstructor(Context.class, OnPayListener.class)
					.newInstance(context, listener);
		} catch (Exception e) {
			Log.e("KengSDK", "支付SDK无法创建：" + payName + "|" + className + "|" + e);
			e.printStackTrace();
			return null;
		}
	}

}
