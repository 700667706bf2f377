package rentebex.ipk.pay;

/**
 * 支付服务端接口回调（下单、验单）
 */
public interface IPayApiCallBack {

	/**
	 * 请求失败：HTTP状态码与错误信息
	 */
	public void onError(int code, String msg);

	/**
	 * 请求完成：下单时为HTTP状态码，验单时为应答的code（见OrderState）
	 */
	public void onCallBack(int code, String msg);

}
