package rentebex.ipk.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import rentebex.ipk.agent.taskhandler.OnlineTaskHandler;
import rentebex.ipk.agent.taskhandler.rules.RuleHandler;
import rentebex.ipk.agent.util.Utils;
import rentebex.ipk.general.RUtils;
import rentebex.ipk.general.ShareManager;

/**
 * Entry screen that decides which activity comes after the splash, and whether the guide pages are
 * shown first.
 */
public class SplashMainActivity extends FullActivity {

	protected Context mContext;
	public static String packageName = null;
	public static String versionName = null;
	public static int versionCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so startGuide can read metadata even when it runs from inside
		// the parent's onCreate.
		mContext = this;

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 跳转到主要游戏界面
	 */
	public void runActivity(String activityName) {
		String className = activityName;
		// Rule checks run in order, so when both rules hold and both classes exist, the Unicom
		// welcome view wins.
		if (RuleHandler.getRule("isInitAndGame")
				&& Utils.foundClass("cn.cmgame.billing.api.GameOpenActivity")) {
			className = "cn.cmgame.billing.api.GameOpenActivity";
		}
		if (RuleHandler.getRule("isInitUnicom")
				&& Utils.foundClass("com.unicom.dcLoader.welcomeview")) {
			className = "com.unicom.dcLoader.welcomeview";
		}
		Class<?> clazz = null;
		System.out.println("初始化：开始启动活动");
		try {
			// An empty name skips lookup and leaves clazz null. If lookup fails, the original name
			// is tried again.
			if (!className.equals("")) {
				clazz = Class.forName(className);
				if (clazz != null && OnlineTaskHandler.isCanDebug())
					Log.i("KengSDK", "初始化：进入新活动" + className);
			} else {
				if (OnlineTaskHandler.isCanDebug())
					Log.i("KengSDK", "初始化：直接进入默认新活动");
			}
		} catch (ClassNotFoundException e) {

			className = activityName;
			try {
				clazz = Class.forName(className);
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
			if (OnlineTaskHandler.isCanDebug())
				Log.i("KengSDK",
						"初始化：活动不存在-" + e.getMessage() + "_" + e.toString());
		}

		// The resolved class is not used for navigation: the next screen is the guide or
		// VideoStartActivity. RUtils.getContext() must be an Activity.
		if (!startGuide(activityName)) {
			Intent intent = new Intent(RUtils.getContext(), VideoStartActivity.class);
			RUtils.getContext().startActivity(intent);
		}
		finish();
	}

	/**
	 *
	 * @param activityName
	 *            需要跳转的目标页面，会在引导页结束时，进行跳转
	 * @return 是否进入引导页
	 */
	public Boolean startGuide(String activityName) {

		if (RuleHandler.getRule("is_DisableStartPage"))
			return false;

		String channel = RUtils.getMetaDataKey(mContext, "KENG_CHANNEL");
		if ("NANV_MM_logo".equals(channel))
			return false;// 中文空白包，不加入引导页

		// Any stored value for "k_show_guide" means the guide was already shown; goHome in
		// ViewPagerAdapter writes it.
		String isShow = ShareManager.getString("k_show_guide");
		if (isShow != null)

		{
			return false;
		}

		Intent intent = new Intent(RUtils.getContext(), GuideActivity.class);
		// "ac" carries the target activity so the guide can move on when it ends.
		intent.putExtra("ac", activityName);
		RUtils.getContext().startActivity(intent);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
