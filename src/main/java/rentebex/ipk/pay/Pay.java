/*
 * Base for one payment channel; subclasses supply the channel ID and the pay, query and destroy
 * actions for a pay ID.
 */
package rentebex.ipk.pay;

import android.content.Context;

public abstract class Pay{
	
	protected Context mContext;
	protected OnPayListener mOnPayListener;
	
	public Pay(Context context, OnPayListener onPayListener){
		mContext = context;
		mOnPayListener = onPayListener;
		// Runs before subclass field initializers, so onInit must not rely on them; mContext and
		// mOnPayListener are already set.
		onInit();
	}
	
	protected abstract void onInit();
	
	/**
	 * 返回支付通道的唯一标识ID
	 * @return
	 */
	public abstract int getPayChannel();
	
	/**
	 * 发起一个支付
	 * 
	 * @param payid
	 */
	public abstract void pay(int payid);
	
	/**
	 * 查询支付订单
	 * @param payid
	 */
	public abstract void query(int payid);
	
	/**
	 * 销毁
	 */
	public abstract void destroy();
	
}
