/*
 * Pairs a platform name with the Pay instance PayInstanceFactory builds for it at construction;
 * the name is always kept, while the instance stays null when the factory returns null.
 */
package rentebex.ipk.pay.manager;

import android.content.Context;
import android.util.Log;

import rentebex.ipk.pay.OnPayListener;
import rentebex.ipk.pay.Pay;
import rentebex.ipk.pay.factory.PayInstanceFactory;

public class PaySingleton {
	private Pay _pay;
	private String _payName;

	public PaySingleton(Context context, String payName, OnPayListener pListener) {
		_payName = payName;
		// In a fresh object _pay is always null, so each PaySingleton calls the factory exactly
		// once.
		if (_pay == null) {
			_pay = PayInstanceFactory.newPayInstance(context, payName,
					pListener);
			if (_pay != null) {
				Log.i("KengSDKEvent", "初始化_初始化支付SDK：" + payName);
			}
		}
	}

	public Pay getPay() {
		return _pay;
	}
	
	public String getPayName() {
		return _payName;
	}
}
