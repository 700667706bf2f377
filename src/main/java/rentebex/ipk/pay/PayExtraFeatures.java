package rentebex.ipk.pay;

/**
 * 特殊功能接口<br>
 * 如果当前支付通道包含了特殊的功能可以通过继承该接口实现<br>
 * 
 */
public interface PayExtraFeatures{
	
	/**
	 * 打开更多游戏
	 */
	public Boolean openMoreGame();
	
	/**
	 * 询问退出
	 */
	public Boolean exit();
	
	/**
	 * 登录功能
	 */
	public Boolean login();
	
}
