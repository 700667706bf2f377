package rentebex.ipk.ad;

/**
 * 广告奖励监听器
 */
public interface AdRewarListener {
    /**
     * Called when the reward should be granted normally.
     */
    void onRewar();//正常发送奖励
    void onError();//发送错误
}
