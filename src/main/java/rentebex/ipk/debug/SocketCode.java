package rentebex.ipk.debug;

/**
 * 调试终端消息码
 */
public class SocketCode {
	/** 执行动作 */
	public static final int ACTION = 1;
	/** 关闭连接 */
	public static final int CLOSE = 2;
}
