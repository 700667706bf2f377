package rentebex.ipk.general;

/**
 * 支付SDK的虚拟函数标记接口
 */
public interface VirtualFunc {
}
