package rentebex.ipk.ad;

/**
 * Callbacks for one ad's lifecycle, from request through show, click and dismissal.
 */
public interface AdListener {
    void onShow();//该广告第一次显示
    void onError(String msg);//该广告显示过程中发生错误
    void onDismissed();//该广告第一次关闭
    void onClick();//点击后激活【下载】
    void onDataResuest();//请求数据
    void onDownload();//下载完毕
    void onActive();//激活后

}
