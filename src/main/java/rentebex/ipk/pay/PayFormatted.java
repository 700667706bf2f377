package rentebex.ipk.pay;

/**
 * 用于格式化计费信息<br>
 * 
 */
public interface PayFormatted {
	
	/**
	 * 获得当前计费点通道的金额<br>
	 * 
	 * @param payid
	 * @return
	 */
	public String getPayAmount(int payid);
	
	/**
	 * 获取计费提示消息
	 * 
	 * @param payid
	 * @return
	 */
	public String getPayMessage(int payid);
	
	/**
	 * 返回当前计费的名称<br>
	 * 
	 * @param payid
	 * @return
	 */
	public String getName(int payid);
	
}
