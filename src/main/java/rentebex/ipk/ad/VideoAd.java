/*
 * Abstract base for video ads that routes every ad event through an internal proxy listener. The
 * proxy forwards each event to the caller's listener when one is set. Except for dismissal, it
 * also records the event with AdMonitoring under VIDEO, using the current adName. The constructor
 * stores the context and listeners and then calls the subclass's onInit. Because of Java's
 * construction order, that runs before the subclass's own field initializers and constructor body.
 * perform sets a reward flag that getIsRewar reads back.
 */
package rentebex.ipk.ad;

import android.content.Context;
import android.util.Log;

import rentebex.ipk.ad.monitoring.AdMonitoring;
import rentebex.ipk.ad.monitoring.AdMonitoringAction;

/**
 * 视频广告
 */
public abstract class VideoAd{
    public String adName = "";
    protected Context mContext;
    /**
     * 广告监听
     */
    protected AdListener mAdListener;
    /**
     * 是否有奖励
     */
    private Boolean isReward = false;

    public VideoAd(Context context) {
        // Default caller listener: show, dismiss and error only log, and the other events do
        // nothing.
        this(context, new AdListener() {
            @Override
            public void onShow() {
                Log.i("KengSDK", "adListener.ohShow() is empty!");
            }

            @Override
            public void onDismissed() {
                Log.i("KengSDK", "adListener.onDismissed() is empty!");
            }

            @Override
            public void onError(String msg) {
                Log.i("KengSDK", "adListener.onError() is empty!");
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onDataResuest() {

            }

            @Override
            public void onDownload() {

            }

            @Override
            public void onActive() {

            }
        });
    }
    public VideoAd(Context context, AdListener activityAdListener) {
        mContext = context;

        // _listener's initializer has already run at this point because field initializers run
        // before the constructor body. Subclasses that report through mAdListener therefore get
        // both forwarding and monitoring.
        mAdListener = _listener;
        /**
         * 初始化监听
         */
        _activityListener = activityAdListener;

        /**
         * 初始化广告
         */
        onInit();
    }

    /**
     * 广告监听的代理器
     */
    private AdListener _activityListener = null;
    private AdListener _listener = new AdListener() {
        @Override
        public void onShow() {
            if(_activityListener!=null)
                _activityListener.onShow();
            // adName is read when the event fires, so a name set after construction is the one
            // recorded.
            AdMonitoring.pushAction(adName,AdMonitoring.VIDEO, AdMonitoringAction.SHOW);
        }

        @Override
        public void onError(String msg) {
            if(_activityListener!=null)
                _activityListener.onError(msg);
            AdMonitoring.pushAction(adName,AdMonitoring.VIDEO, AdMonitoringAction.ERROR);
        }

        @Override
        public void onDismissed() {
            // Dismissal is forwarded only and is not recorded in monitoring.
            if(_activityListener!=null)
                _activityListener.onDismissed();
        }

        @Override
        public void onClick() {
            if(_activityListener!=null)
                _activityListener.onClick();
            AdMonitoring.pushAction(adName,AdMonitoring.VIDEO, AdMonitoringAction.CLICK);
        }

        @Override
        public void onDataResuest() {
            if(_activityListener!=null)
                _activityListener.onDataResuest();
            AdMonitoring.pushAction(adName,AdMonitoring.VIDEO, AdMonitoringAction.REQUEST);
        }

        @Override
        public void onDownload() {
            if(_activityListener!=null)
                _activityListener.onDownload();
            AdMonitoring.pushAction(adName,AdMonitoring.VIDEO, AdMonitoringAction.DOWNLOAD);
        }

        @Override
        public void onActive() {
            if(_activityListener!=null)
                _activityListener.onActive();
            AdMonitoring.pushAction(adName,AdMonitoring.VIDEO, AdMonitoringAction.ACTIVE);
        }
    };

    /**
     * Invoked from the constructor, after mContext and both listeners are set.
     */
    protected abstract void onInit();

    public abstract boolean show();

    public abstract void destroy();

    public void perform()
    {
       // Nothing here resets the flag, so once set it stays true for this instance.
       this.isReward = true;
    }
    public Boolean getIsRewar(){
        return this.isReward;
    }
}
