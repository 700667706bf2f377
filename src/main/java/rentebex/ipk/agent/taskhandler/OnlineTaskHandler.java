/*
 * Loads remote parameters and the review switch at startup, caches them in static fields and
 * ShareManager, and answers lookups from them. loadOnlineData must run first because it stores the
 * context that other methods read. It then starts four things: a province lookup whose callback
 * requests the parameters, a repeating 2-second timer that ends the start screen, the review
 * request, and a promotion-code activation that runs until it succeeds once. Responses arrive
 * asynchronously, and every parameter path, success or failure, ends in goActivity, which marks
 * loading as done.
 */
package rentebex.ipk.agent.taskhandler;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.agent.activity.StartActivity;
import rentebex.ipk.agent.other.BaiDuPropaganda;
import rentebex.ipk.agent.taskhandler.rules.RuleHandler;
import rentebex.ipk.agent.util.Utils;
import rentebex.ipk.general.API;
import rentebex.ipk.general.RUtils;
import rentebex.ipk.general.ShareManager;
import rentebex.ipk.listener.ProvincesCallListener;
import rentebex.utils.KSDK;

/**
 * 云数据处理者
 */
public class OnlineTaskHandler {
	/**
	 * Set by loadOnlineData and read by isApkDebugable, getPkgName and the timer; the timer casts
	 * it to StartActivity, so it must be one.
	 */
	private static Context mContext; // 上下文
	private static Timer timer; // 计时器
	/**
	 * Shared between the timer thread and the HTTP callbacks; together with _activity it records
	 * whether loading finished or the first tick already passed.
	 */
	private static Boolean isOutTimer = false; // 是否已超时
	private static JSONObject _data = null; // json数据
	private static Boolean _activity = false; // 是否初始化完成
	/**
	 * Starts true, so the app counts as under review until the review response says otherwise.
	 */
	private static Boolean _isReview = true; // 是否在审核状态中
	private static Boolean _isOver = false; // 是否切换Activity
	private static Boolean _isDebug = false; // 是否调试模式

	/**
	 * userFor : 云数据读取
	 * 
	 * @param pContext
	 *            : 上下文
	 */
	public static void loadOnlineData(Context pContext) {
		ShareManager.init(pContext);
		ShareManager.updateKey("KENG_URL", null);
		mContext = pContext;
		FunctionLimitHandler.init();
		Provinces.init(new ProvincesCallListener() {
			@Override
			public void call(int code, String msg) {
				Log.i("KengSDK", "状态" + code + " " + msg);
				// Code 1 sends the literal text null as the province; any other code sends the
				// callback message as the province.
				if (code == 1) {
					initOnlineData("null");
				} else {
					initOnlineData(msg);
				}
			}
		});
		TimerTask task = new TimerTask() {
			public void run() {
				// The first tick is at 2 s, then every 2 s. If loading finished by a tick, the
				// timer stops and the start ad closes. Otherwise the first tick sets both flags,
				// so the next tick logs the timeout and closes the ad. For example, with no
				// response the ad closes at 4 s. goActivity clears isOutTimer, so a response
				// between the ticks suppresses the timeout log.
				if (isOutTimer) {
					Log.e("KengSDK", "在线参数初始化超时");
				}
				if (_activity) {
					if (timer != null) {
						timer.cancel();
					}
					_isOver = true;
					((StartActivity) mContext).closeStartAd(true);
				} else {
					isOutTimer = true;
					_activity = true;
				}
			}
		};
		timer = new Timer();
		timer.schedule(task, 2000, 2000);
		// Runs alongside the province lookup; its result does not affect when the timer closes the
		// start screen.
		initReview();
		String pPromotion = Utils.getMetaDataKey(pContext, "KENG_PROMOTION");
		if (pPromotion != null && !pPromotion.equals("")) {
			if (isApkDebugable())
				Log.i("KengSDK", "该应用存在推广码：" + pPromotion);
			// Activation is attempted on every load until a success stores KENG_PROMOTION_DO as
			// true.
			if (!"true".equals(ShareManager.getString("KENG_PROMOTION_DO"))) {
				active(pPromotion);
			}
		} else {
			if (isApkDebugable())
				Log.w("KengSDK", "该应用无推广码");
		}
	}

	private static void initOnlineData(String provinces) {
		AsyncHttpClient client = new AsyncHttpClient();
		String URL = API.getClientURL(client, "getParameters");
		if ("error".equals(URL)) {
			Log.e("KengSDK", "AndroidManfest配置信息不完整");
			Utils.showLongToast(mContext, "AndroidManfest配置信息不完整");
			goActivity();
		} else {
			// The province is joined with &, so the base URL is taken to already carry a query
			// string.
			URL = URL + "&province=" + provinces;
			client.get(URL, new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseBody, Throwable error) {
					Log.e("KengSDK", "在线参数请求失败，原因：无法请求网络");
					goActivity();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					// A non-200 response skips saving, so _data keeps whatever it held before.
					if (statusCode == 200) {
						saveJsonData(response);
						goActivity();
					} else {
						Log.e("KengSDK", "在线参数请求失败，原因：格式错误");
						goActivity();
					}
				}
			});
		}
	}

	/**
	 * _data is replaced before parsing, so getters see the new object even if the data array is
	 * missing. Each name/value pair is also written to ShareManager. A JSONException stops the
	 * loop at the bad entry, and earlier pairs stay saved.
	 */
	private static void saveJsonData(JSONObject data) {
		_data = data;
		JSONArray parr;
		try {
			parr = _data.getJSONArray("data");
			for (int i = 0; i < parr.length(); i++) {
				JSONObject pdata = parr.getJSONObject(i);
				String pname = pdata.getString("name");
				String pvalue = pdata.getString("value");
				ShareManager.updateKey(pname, pvalue);
				KSDK.log("在线参数[" + pname + "','" + pvalue + "]");
				if (pdata.getString("name").equals("pay_use_priority")) {
					Log.i("KengSDK",
							"设置支付优先级：" + pdata.getString("value"));
					PayTaskHandler.setMobilePriority(Integer.parseInt(pdata
							.getString("value")));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @userFor 标记在线参数加载完成并更新调试状态
	 */
	private static void goActivity() {
		_activity = true;
		isOutTimer = false;
		// getOnlineString falls back to ShareManager and then to the text error json, so only an
		// exact value of true turns debug on.
		_isDebug = OnlineTaskHandler.getOnlineString("debug").equals("true");
		Log.i("KengSDK", "LogDebug:" + isCanDebug());
	}

	/**
	 * @userFor 获取在线参数数据
	 */
	public static JSONObject getOnlineData() {
		return _data;
	}

	/**
	 * @userFor try to init review json
	 */
	private static void initReview() {
		AsyncHttpClient client = new AsyncHttpClient();
		String URL = API.getClientURL(client, "getAuditSwitch");
		if (URL.equals("error")) {
			Log.e("KengSDK", "AndroidManfest配置信息不完整");
			Utils.showLongToast(mContext, "AndroidManfest配置信息不完整");
		} else {
			client.get(URL, new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseBody, Throwable error) {
					Log.e("KengSDK", "Review初始化失败");
					_isReview = true;
					KSDK.log("审核状态[网络异常，默认审核]");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					if (statusCode == 200) {
						if (isCanDebug())
							Log.i("KengSDK", "Review初始化成功"
									+ response.toString());
						// Defaults to 1, so a missing or malformed isInReviewing keeps review on.
						// Only this path also passes the state to RUtils and BaiDuPropaganda; the
						// failure paths set _isReview alone.
						int reviewTag = 1;
						try {
							reviewTag = response.getJSONObject("data").getInt(
									"isInReviewing");
							KSDK.log("审核状态[" + (reviewTag == 1 ? "开" : "关") + "]");
						} catch (JSONException e) {
							Log.w("KengSDK", "Review格式出错");
						}
						_isReview = (reviewTag == 1);
						RUtils.setIsReview(_isReview);
						BaiDuPropaganda.getInstance().setAvailable(_isReview);
					} else {
						Log.e("KengSDK", "Review初始化失败，原因：格式错误");
						KSDK.log("审核状态[格式异常，默认审核]");
						_isReview = true;
					}
				}
			});
		}
	}

	/**
	 * @userFor 获取审核状态
	 */
	public static Boolean isReview() {
		// The is_review_forever rule overrides the downloaded state.
		if(RuleHandler.getRule("is_review_forever")){
			return true;
		}
		return _isReview;
	}

	/**
	 * 
	 * @userFor 获取是否是调试模式
	 */
	public static Boolean isCanDebug() {
		// A debuggable build always counts as debug, whatever the online flag says.
		if (OnlineTaskHandler.isApkDebugable()) {
			return true;
		}
		return _isDebug;
	}

	/**
	 * 
	 * @userFor 应用是否可调试
	 */
	public static boolean isApkDebugable() {
		// Any exception, including the one from a null mContext before loadOnlineData, makes the
		// method return false.
		try {
			PackageInfo pkginfo = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pkginfo != null) {
				ApplicationInfo info = pkginfo.applicationInfo;
				if ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
					return true;
				}
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * 根据键获取对应配置(字符串值)
	 * 
	 * @param key
	 *            : 键
	 * @return : 值
	 */
	public static String getOnlineString(String key) {
		JSONObject pObject = OnlineTaskHandler.getOnlineData();
		// Once data is loaded, the JSON answer is used even for keys it lacks. The ShareManager
		// fallback and the error json default apply only before a load or after destroy.
		if (pObject != null && pObject.has("data")) {
			return Utils.getJSONStringConfig(pObject, key);
		}
		String shareString = ShareManager.getString(key);
		if (shareString != null) {
			return shareString;
		}
		return "error json";
	}

	/**
	 * 根据键获取对应配置(整型值)
	 * 
	 * @param key
	 *            : 键
	 * @return : 值
	 */
	public static int getOnlineInteger(String key) {
		JSONObject pObject = OnlineTaskHandler.getOnlineData();
		if (pObject != null && pObject.has("data")) {
			return Utils.getJSONIntConfig(pObject, key);
		}
		// Returns 0 when nothing is loaded; unlike getOnlineString, this method does not consult
		// ShareManager.
		return 0;
	}

	/**
	 * @userFor 获取在线参数的字符串形式
	 */
	public static String getString() {
		JSONObject pObject = OnlineTaskHandler.getOnlineData();
		if (pObject != null && pObject.has("data")) {
			return pObject.toString();
		}
		return "";
	}

	/**
	 * @userFor 获取包名的前三段
	 * @return
	 */
	public static String getPkgName() {
		// Keeps at most the first three dot-separated segments: a.b.c.d gives a.b.c, but a.b gives
		// a.b. with a trailing dot, because the dot is dropped only at index 2.
		String pkg = mContext.getPackageName();
		String[] pkgArr = pkg.split("\\.");
		pkg = "";
		for (int i = 0; i < pkgArr.length; i++) {
			pkg += pkgArr[i] + (i == 2 ? "" : ".");
			if (i == 2)
				break;
		}
		return pkg;
	}

	/**
	 * @userFor 用于注销之前来注销Time
	 */
	public static void destroy() {
		// Stops the timer and drops the cached JSON; _activity, _isReview and values in
		// ShareManager are not reset here.
		_isOver = false;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		_data = null;
	}

	/**
	 * 推广码激活,无返回值
	 * 
	 * @param code
	 *            : 推广码
	 */
	protected static void active(String code) {
		AsyncHttpClient client = new AsyncHttpClient();
		// This request prepares its client through API.updateClient, whereas the other requests
		// pass the client to API.getClientURL.
		API.updateClient(client);
		String URL = API.getActive(code);
		Log.i("KengSDK", "正在激活应用：" + URL);
		if (URL.equals("error")) {
			Log.e("KengSDK", "AndroidManfest配置信息不完整");
			Utils.showLongToast(mContext, "AndroidManfest配置信息不完整");
		} else {
			client.get(URL, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// Only a 200 marks the code as done; any other result leaves KENG_PROMOTION_DO
					// unset, so the next load tries again.
					if (statusCode == 200) {
						Log.i("KengSDK", "该应用激活成功");
						ShareManager.updateKey("KENG_PROMOTION_DO", "true");
					} else {
						Log.e("KengSDK", "激活失败，访问URL发生了异常");
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					Log.e("KengSDK", "激活失败，网络异常：" + statusCode);
				}
			});
		}
	}
}
