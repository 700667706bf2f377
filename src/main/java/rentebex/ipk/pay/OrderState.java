package rentebex.ipk.pay;

/**
 * 订单状态<br>
 * ERROR为本地订单记录的状态（0待发货，1已发货，2无效）；其余为验单应答的code。
 */
public interface OrderState {
	/** 本地订单：无效订单 **/
	int ERROR = 2;

	/** 验单：已支付，可以发货 **/
	int DELIVER = 200;

	/** 验单：订单已发货，不能二次发货 **/
	int DELIVERED = 201;

	/** 验单：签名异常 **/
	int SIGN_ERROR = 403;

	/** 验单：订单不存在 **/
	int NOT_EXIST = 404;

	/** 本地不存在该订单记录 **/
	int NO_LOCALITY = 600;
}
