package rentebex.ipk.pay;

/**
 * 支付结果回调
 */
public interface OnPayListener {

	/**
	 * 恢复购买（查询）结果
	 */
	public void onPostQuery(boolean isSuccess, int payId);

	/**
	 * 支付结果
	 */
	public void onPostPay(boolean isSuccess, int payId);

}
