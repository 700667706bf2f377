/*
 * Singleton front end that a game calls for exit, more-games, pause, review state, app checks,
 * sharing, feedback, announcements and store jumps. Most calls are forwarded to BaiDuPropaganda,
 * ExtensionHandler, the default pay channel object, or RUtils. init must run before getInstance
 * returns anything but null. destroy clears the instance, so the next init builds a new one with
 * the context it is given. exit tries each handler in turn and only falls back to its own exit
 * page or a double-press toast when none of them takes over.
 */
package rentebex.ipk.agent.taskhandler;

import android.content.Context;
import android.util.Log;

import rentebex.ipk.agent.activity.ExitActivity;
import rentebex.ipk.agent.activity.IpeakRecommendActivity;
import rentebex.ipk.agent.other.BaiDuPropaganda;
import rentebex.ipk.agent.taskhandler.rules.RuleHandler;
import rentebex.ipk.agent.util.Utils;
import rentebex.ipk.extension.ExtensionHandler;
import rentebex.ipk.general.RUtils;
import rentebex.ipk.general.ShareManager;
import rentebex.ipk.pay.PayExtraFeatures;
import rentebex.ipk.pay.manager.PayManager;
import rentebex.ipk.share.ShareCallBack;

/**
 * 游戏常用功能管理
 */
public final class GameTaskHandler {
	/**
	 * Set by the first init and cleared by destroy; any later init returns this instance unchanged
	 * and ignores the context it was passed.
	 */
	private static GameTaskHandler mSingleGameTask = null;
	private Context mContext = null;

	/**
	 * Time in milliseconds of the last exit toast, used to detect a second press; it starts at
	 * zero, so the first press always shows the toast.
	 */
	private long mTime;

	/**
	 * 初始化单例模式模块
	 * 
	 * @param context
	 *            活动的上下文
	 * @return 一个实例
	 */
	public static GameTaskHandler init(Context context) {
		if (mSingleGameTask == null) {
			mSingleGameTask = new GameTaskHandler(context);
		}
		return mSingleGameTask;
	}

	/**
	 * 获取单例实例
	 * 
	 * @return 返回一个实例，有可能是空实例
	 */
	public static GameTaskHandler getInstance() {
		return mSingleGameTask;
	}

	private GameTaskHandler(Context context) {
		mContext = context;
	}

	/**
	 * userFor : 退出接口,可自动识别游戏是否已经退出(采用第三方接口)
	 */
	public void exit() {
		exit("再轻轻按一次退出");
	}

	/**
	 * Fallbacks run in order: BaiDuPropaganda, then extensions, each ending the call when it
	 * returns true. Next comes the default pay channel object, if it implements PayExtraFeatures
	 * and the isDisableThirdPartyExit rule is off. Otherwise the exit page or toast is used.
	 */
	public void exit(String message) {
		if (OnlineTaskHandler.isCanDebug())
			Log.i("KengSDK", "exit");
		// 百度广告
		if (BaiDuPropaganda.getInstance().exit(mContext))
			return;
		// 第三方插件
		if (ExtensionHandler.exit())
			return;
		Object payObject = null;
		// Without a PayTaskHandler instance the pay manager is not consulted, so payObject stays
		// null and the instanceof check below is false.
		if (PayTaskHandler.getInstance() == null) {
			payObject = null;
		} else {
			payObject = PayManager.getInstance().getPayAtName(
					PayManager.getInstance().getPayChannelString(
							"default"));
		}
		Boolean isUse = false;
		if (payObject instanceof PayExtraFeatures
				&& !RuleHandler
						.getRule("isDisableThirdPartyExit")) {
			isUse = ((PayExtraFeatures) payObject).exit();
		}
		if (isUse) {
			Log.i("KengSDK", "第三方退出接口：" + payObject);
		} else {
			Log.i("KengSDK", "退出接口不存在第三方可使用方法，或被禁用："
					+ payObject
					+ ":"
					+ RuleHandler
							.getRule("isDisableThirdPartyExit"));
		}
		if (!isUse) {
			// 退出页面已加载时优先打开退出页面
			if (ExitTaskHandler.getInstance().isLoaded()) {
				ExitActivity.open(mContext);
			} else {
				long time = System.currentTimeMillis();
				// Example: a toast at t=10000 followed by a press at t=12500 gives 2500 < 3000 and
				// closes the app. A press at t=14000 instead shows the toast again and moves mTime
				// to 14000.
				if (Math.abs(time - mTime) < 3000) {
					RUtils.close(mContext);
				} else {
					Utils.showLongToast(mContext, message);
					mTime = time;
				}
			}
		}
	}

	/**
	 * userFor : 更多游戏接口,优先使用第三方更多游戏,否则打开自家推荐页面
	 * 
	 * @return 总是返回 true
	 */
	public Boolean moreGame() {
		// The channel name is read once and used both to fetch the pay object and as the source
		// label in statistics.
		String channel = PayManager.getInstance().getPayChannelString(
				"default");
		Object payObject = PayManager.getInstance().getPayAtName(channel);
		// Only a PayExtraFeatures object whose openMoreGame returns true stops the fallback; in
		// every other case the own recommendation page opens and the method still returns true.
		if (payObject instanceof PayExtraFeatures) {
			if (((PayExtraFeatures) payObject).openMoreGame()) {
				RUtils.udPlusStatistical("更多游戏查看", "来源:" + channel);
				Log.i("KengSDKEvent", "更多游戏_" + channel + "更多游戏模块");
				return true;
			}
		}
		RUtils.udPlusStatistical("更多游戏查看", "来源:自家");
		Log.i("KengSDKEvent", "更多游戏_坑爹游戏更多游戏模块");
		IpeakRecommendActivity.open(mContext);
		return true;
	}

	/**
	 * userFor : 游戏需要暂停的时候调用此接口, 同时暂停百度广告
	 */
	public void pause() {
		if (OnlineTaskHandler.isCanDebug())
			Log.i("KengSDKEvent", "暂停接口_游戏暂停");
		BaiDuPropaganda.getInstance().pause(mContext);
	}

	public void gameWin() {
		gameWin(null);
	}

	public void gameWin(String level) {

	}

	public void gameOver() {
		gameOver(null);
	}

	public void gameOver(String level) {

	}
	
	/**
	 * 
	 * userFor :  此接口设置审核状态并影响百度相关广告的调用
	 * 
	 * @param isReview : 设置是否审核状态
	 */
	public void setIsReview(Boolean isReview) {
		if (OnlineTaskHandler.isCanDebug())
			Log.i("KengSDKEvent", "审核状态_" + (isReview ? "审核中" : "非审核中"));
		// The same Boolean sets the review state here and in OnlineTaskHandler.initReview; a null
		// isReview fails on unboxing in the log line when debugging is on.
		BaiDuPropaganda.getInstance().setAvailable(isReview);
	}

	public void destroy() {
		Log.i("KengSDK", "onDestroy");
		// Only the static reference is cleared, so getInstance returns null until init runs again,
		// while callers holding the old instance keep using it.
		mSingleGameTask = null;
	}

	/**
	 * 
	 * @param pkg
	 *            应用的包名
	 * @return 返回Boolean类型,如果为true,则说明程序安装，反正则反
	 */
	public Boolean cheakApp(String pkg) {
		Boolean isInstalled = RUtils.cheakApp(mContext, pkg);
		if (isInstalled) {
			Log.i("KengSDKEvent", "检查应用_" + "应用" + pkg + "存在");
		} else {
			Log.i("KengSDKEvent", "检查应用_" + "应用" + pkg + "不存在");
		}
		return isInstalled;
	}

	/**
	 * 
	 * @param pkg
	 *            应用的包名
	 * @return 返回Boolean类型,如果为true,则说明程序启动成功，反正则反
	 */
	public Boolean startApp(String pkg) {
		Boolean isStarted = RUtils.startApplication(mContext, pkg);
		if (isStarted) {
			Log.i("KengSDKEvent", "启动应用_" + "应用" + pkg + "启动成功");
		} else {
			Log.i("KengSDKEvent", "启动应用_" + "应用" + pkg + "启动失败");
		}
		return isStarted;
	}

	/**
	 * 
	 * userFor : ********需要植入友盟插件********
	 * 
	 * @param platform
	 *            : 分享平台
	 * @param title
	 *            : 分享标题
	 * @param shareText
	 *            : 分享内容
	 * @param imageStr
	 *            : 图像链接
	 * @param url
	 *            : 指定分享的点击链接
	 */
	public void share(String platform, String title, String shareText,
			String imageStr, String url) {
		// Target class and method are passed as strings, so renaming either is not caught at
		// compile time; all five arguments go through unchanged.
		ExtensionHandler.extension("com.dorletor.extend.umeng.UMengShare",
				"share", platform, title, shareText, imageStr, url);
	}

	/**
	 * 
	 * userFor : ********需要植入友盟插件********
	 */
	public void feedback() {
		ExtensionHandler.extension("com.dorletor.extend.umeng.UMengFeedback",
				"feedback");
	}

	/**
	 * 
	 * userFor : ********需要植入友盟插件********
	 * 
	 * @param call
	 */
	public void setShareCallBack(ShareCallBack call) {
		ExtensionHandler.setShareCallBack(call);
	}

	/**
	 * @userFor 公告接口
	 */
	public void openAnnouncement() {
		String url = ShareManager.getString("announcement");
		// A missing key and an empty value both count as no announcement; only a non-empty URL
		// opens the notice page and is sent to statistics.
		if (url == null || "".equals(url)) {
			RUtils.showLongToast(mContext, "暂无内容，请稍后再试");
			Log.i("KengSDKEvent", "公告查看_暂无可用公告");
			return;
		}
		IpeakRecommendActivity.open(mContext, "notice", url);
		RUtils.udPlusStatistical("公告查看", "公告地址:" + url);
		Log.i("KengSDKEvent", "公告查看_公告地址:" + url);
	}

	/**
	 * @userFor 跳转应用商店
	 */
	public void openMoreGameToAppStore() {
		String pkg = RUtils.getMetaDataKey(mContext, "NEXT_GAME_PKG");
		String appStoreType = RUtils.getMetaDataKey(mContext,
				"APP_STORE_PKG");
		// Only a missing NEXT_GAME_PKG entry blocks the store jump; appStoreType may still be null
		// and is passed on as is.
		if (pkg == null) {
			RUtils.showLongToast(mContext, "暂无推荐游戏");
		} else {
			RUtils.openMoreGameAppStore(pkg, appStoreType);
		}
	}

}
