package rentebex.ipk.pay.constant;

/**
 * Integer ids for payment channels; INVALID marks a channel that could not be recognised, and the
 * positive values must stay unique.
 */
public interface PayChannel {
	/** 无法识别渠道 **/
    int INVALID = -1;

    /** 支付宝网页支付 **/
    int ALIPAY = 2;

	/** 网银 **/
	int INTERNET_BANK = 3;

	/** 腾讯财付通 **/
	int TENPAY = 4;

	/** 中国移动 **/
	int CHINA_MOBILE = 5;

	/** 中国联通 **/
	int CHINA_UNICOM = 6;

	/** 中国电信 **/
	int CHINA_TELECOM = 7;

	/** PAYPAL-美国贝宝 **/
	int PAY_PAL = 8;

	/** 移动和游戏 **/
	int CHINA_AND_GAME = 9;

	/** 安智支付 **/
	int ANZHI = 10;

	/** 360支付平台 **/
	int QIHOO_360 = 11;

	/** 联通沃商店(无密码) **/
	int CHINA_UNICOM_3 = 12;

	/** 电信爱游戏(无密码) **/
	int CHINA_TELECOM_3 = 13;

	int SY = 14;
}
