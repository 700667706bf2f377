package rentebex.ipk.pay;

import android.content.Intent;

/**
 * 需要Activity返回结果的支付通道实现该接口
 */
public interface PayActivityExtraFeatures {

	/**
	 * Receives the host Activity's onActivityResult arguments.
	 */
	public void result(int requestCode, int resultCode, Intent data);

}
