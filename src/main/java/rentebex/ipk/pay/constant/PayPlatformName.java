package rentebex.ipk.pay.constant;

/**
 * Platform name keys used to look up pay instances; DEFAULT and IGNORE are control values rather
 * than real platforms.
 */
public interface PayPlatformName {
	/** 小米支付 **/
	String XIAOMI = "XiaoMi";

	/** MM **/
	String MM = "MM";

	/** 360支付 **/
	String QIHOO_360 = "Qihoo360";

	/** 联通沃商店(无密码) **/
	String UNICOM = "Unicom";

	/** 电信爱游戏(无密码) **/
	String TELECOM = "Telecom";

	/** 电信爱游戏(短信) **/
	String TELECOM_3 = "Telecom3";

	/** 中国移动和游戏 **/
	String AND_GAME = "AndGame";

	/** UC支付 **/
	String UC = "UC";

	/** GOOGLE支付 **/
	String GOOGLE = "Google";

	/** NPAY **/
	String NPAY = "NPay";

	/** UU支付 **/
	String UU = "UU";

	/** 智能sdk **/
	String AIAPP = "AiApp";

	/** 使用最优先的可用通道 **/
	String DEFAULT = "default";

	/** 忽略强制指定的支付通道 **/
	String IGNORE = "ignore";

	/** 支付宝web支付 **/
	String ALPHA = "alpha";
}
