package rentebex.ipk.pay;

/**
 * 手机运营商（RUtils.getPaySupport的返回值）
 */
public interface PaySupport {
	/** 中国移动 **/
	String MOBILE = "mobile";

	/** 中国联通 **/
	String UNICOM = "unicom";

	/** 中国电信 **/
	String TELECOM = "telecom";

	/** 无法识别 **/
	String NONE = "none";
}
