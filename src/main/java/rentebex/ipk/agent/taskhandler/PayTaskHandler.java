/*
 * Routes payment requests to the pay back-ends held by PayManager, choosing the back-end by
 * resolving a channel string, and relays their results to the listener passed to initPay. init
 * creates one shared instance, which getInstance returns. initPay must run before pay or query,
 * because it stores the listener and hands PayManager the list of back-end names, preferring an
 * online pay_use_2 list over the one given. pay and query post their work to a Handler created in
 * init. Each successful purchase is priced from its Oppo pay-code entry, added to a stored running
 * total and reported to a statistics extension; isNotShowAd compares that total with a threshold.
 */
package rentebex.ipk.agent.taskhandler;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.agent.activity.OrderIDActivity;
import rentebex.ipk.agent.activity.PayActivity;
import rentebex.ipk.agent.activity.onNewIntentActivity;
import rentebex.ipk.agent.util.Utils;
import rentebex.ipk.extension.ExtensionHandler;
import rentebex.ipk.general.RUtils;
import rentebex.ipk.general.ShareManager;
import rentebex.ipk.general.VirtualFunc;
import rentebex.ipk.pay.OnPayListener;
import rentebex.ipk.pay.Pay;
import rentebex.ipk.pay.PayActivityExtraFeatures;
import rentebex.ipk.pay.PayCodeManager;
import rentebex.ipk.pay.PayExtraFeatures;
import rentebex.ipk.pay.PayFormatted;
import rentebex.ipk.pay.PayOrderIDManager;
import rentebex.ipk.pay.data.OrderIDData;
import rentebex.ipk.pay.factory.PayClassMapControler;
import rentebex.ipk.pay.manager.PayManager;
import rentebex.ipk.vector.ActivityLifeCycle;
import rentebex.utils.KSDK;

/**
 * 支付任务处理器
 */
public class PayTaskHandler implements ActivityLifeCycle, onNewIntentActivity {

	/**
	 * Context passed to the first init call; initPay(listener) stops with a log message when it is
	 * null.
	 */
	private Context mContext;
	/**
	 * Outer listener set by initPay; it receives results forwarded by the inner listener, and
	 * ProductsTaskHandler also calls it directly for redeemed pay codes.
	 */
	public OnPayListener mPayListener;
	/**
	 * Fallback list of back-end names; the pay_use_2 string from OnlineTaskHandler replaces the
	 * list passed to initPay when it parses as a JSON array.
	 */
	private String[] _payUse;
	private static PayTaskHandler mSinglePayTask;
	/**
	 * Created together with the instance, so it is bound to the Looper of the thread that first
	 * called init; pay and query run their lookups there.
	 */
	private static Handler _handler;

	/**
	 * Only the first call creates the instance, so later calls ignore their Context argument.
	 * After destroy clears the instance, the next call builds a new one and a new Handler.
	 */
	public static PayTaskHandler init(Context context) {
		if (mSinglePayTask == null) {
			mSinglePayTask = new PayTaskHandler(context);
			_handler = new Handler();
		}
		return mSinglePayTask;
	}

	/**
	 * Returns null before init or after destroy.
	 */
	public static PayTaskHandler getInstance() {
		return mSinglePayTask;
	}

	private PayTaskHandler(Context context) {
		mContext = context;
	}

	/**
	 * 初始化支付
	 * 
	 * @param pListener
	 *          支付回调接口
	 */
	public void initPay(OnPayListener pListener) {
		if (mContext == null) {
			Log.i("KengSDK", "支付初始化失败，Context无效");
			return;
		}
		// Falls back to the platform names PayClassMapControler reports as the default
		// combination.
		String[] pPayList = PayClassMapControler.getSDKPlatformNames();
		initPay(pListener, pPayList);

	}

	/**
	 * 初始化支付
	 * 
	 * @param pListener
	 *          支付回调接口
	 * @param pPayList
	 *          默认支付组合
	 */
	public void initPay(OnPayListener pListener, String[] pPayList) {
		Log.i("KengSDK", "支付初始化开始");
		mPayListener = pListener;
		PayOrderIDManager.init();
		// Order IDs still waiting for confirmation bring up the waiting screen before the
		// back-ends are set up.
		if (PayOrderIDManager.hasWaiting()) {
			// 显示等待UI
			OrderIDActivity.show();
		}
		this._payUse = pPayList;
		// If this string fails to parse, the list passed in stays in place; only the stack trace
		// is printed.
		String pShareData = OnlineTaskHandler.getOnlineString("pay_use_2");
		if (pShareData != null) {
			try {
				JSONArray pArray = new JSONArray(pShareData);
				String[] pPay = new String[pArray.length()];
				for (int i = 0; i < pPay.length; i++) {
					pPay[i] = pArray.getString(i);
				}
				_payUse = pPay;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// When online data exists, its pay_use_2 config is used; if that value is not a JSON
		// array, the catch falls back to _payUse.
		if (OnlineTaskHandler.getOnlineData() != null) {
			String pPayConfig = Utils.getJSONStringConfig(
					OnlineTaskHandler.getOnlineData(), "pay_use_2");
			try {
				JSONArray pArray = new JSONArray(pPayConfig);
				String[] pPay = new String[pArray.length()];
				for (int i = 0; i < pPay.length; i++) {
					pPay[i] = pArray.getString(i);
				}
				Log.i("KengSDK", "初始化在线支付组合");
				doInit(pPay);
			} catch (JSONException e) {
				doInit(_payUse);
				Log.e("KengSDK", "在线支付组合参数不正确，将初始化默认支付组合");
			}
		} else {

			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("KengSDK", "初始化默认支付组合");
			}
			doInit(_payUse);

		}
	}

	private void doInit(String[] pList) {
		PayManager.getInstance().init(mContext, pList, listener);
	}

	/**
	 * Inner listener handed to PayManager. It logs each result, forwards it to mPayListener and,
	 * on success, reports the price and product name to a statistics extension.
	 */
	private OnPayListener listener = new OnPayListener() {

		@Override
		public void onPostQuery(boolean isSuccess, int id) {
			Log.i("KengSDK", "恢复购买：" + isSuccess + "," + id);
			// Restore results reach the outer listener through onPostPay, not onPostQuery.
			mPayListener.onPostPay(isSuccess, id);
			if (isSuccess) {
				JSONObject oppo = PayCodeManager.getObjectPayCode("Oppo", id);
				try {
					String productName = oppo.getString("productName");
					// Integer division by 100 drops the remainder, so an amount of "600" gives 6
					// and "150" gives 1.
					int price = Integer.valueOf(oppo.getString("amount")).intValue() / 100;
					ExtensionHandler.extension("com.dorletor.extend.Statistical", "onPayEvent",
							String.valueOf(price), Utils.getChannel(mContext), productName);
					ExtensionHandler.extension("com.dorletor.extend.Statistical", "pay",
							String.valueOf(price), productName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onPostPay(final boolean isSuccess, final int id) {
			Log.i("KengSDK", "购买情况：" + isSuccess + "," + id);
			// A delay of 0 reports at once. Otherwise the result is posted after that many
			// milliseconds on a new Handler for the current thread's Looper, while the statistics
			// below still run immediately.
			if (PayManager.getInstance().getDelayCallBack() == 0) {
				mPayListener.onPostPay(isSuccess, id);
			} else {
				Log.i("KengSDK", "延迟回调"
						+ PayManager.getInstance().getDelayCallBack() + "毫秒");
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Log.i("KengSDK", "购买回调结束！");
						mPayListener.onPostPay(isSuccess, id);
					}
				}, PayManager.getInstance().getDelayCallBack());
			}
			if (isSuccess) {
				JSONObject oppo = PayCodeManager.getObjectPayCode("Oppo", id);
				try {
					String productName = oppo.getString("productName");
					int price = Integer.valueOf(oppo.getString("amount")).intValue() / 100;
					// Only purchases add to the stored pay_amount total; restores in onPostQuery
					// do not.
					recordPayAmount(price);
					ExtensionHandler.extension("com.dorletor.extend.Statistical", "onPayEvent",
							String.valueOf(price), Utils.getChannel(mContext), productName);
					ExtensionHandler.extension("com.dorletor.extend.Statistical", "pay",
							String.valueOf(price), productName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Adds to the running total that ShareManager stores under pay_amount; for example, a stored 3
	 * plus a purchase of 6 stores 9.
	 */
	private void recordPayAmount(int amount) {
		final int payAmount = getPayAmount();
		ShareManager.updateKey("pay_amount", payAmount + amount);
	}
	

	private int getPayAmount() {
		final int payAmount = ShareManager.getInt("pay_amount");
		return payAmount;
	}

	/**
	 * Returns true once the stored total reaches the online PAY_AMOUNT_NO_AD value, or 2 when that
	 * value is 0. With no online value, a total of 2 gives true and a total of 1 gives false. A
	 * PAY_AMOUNT_DISABLE meta-data value of open forces false.
	 */
	public Boolean isNotShowAd() {
		
		if("open".equals(RUtils.getMetaDataKey(RUtils.getContext(), "PAY_AMOUNT_DISABLE"))){
		 return false;
		}
		int apay = getPayAmount();
		Log.i("KengSDKEvent", "pay_amount:" + apay + "!");
		int defalut = OnlineTaskHandler.getOnlineInteger("PAY_AMOUNT_NO_AD");
		if (defalut == 0) {
			defalut = 2;
		}
		if (defalut <= getPayAmount()) {
			Log.i("KengSDKEvent", "价格已经达到了" + defalut + "元标准，No Ad!");
			return true;
		}

		return false;
	}

	/**
	 * 用户登录
	 * 
	 * @return 是否支持登录
	 */
	public Boolean login() {
		// Asks each back-end that implements PayExtraFeatures, in index order, and returns true at
		// the first login that returns true; a null result counts as false.
		int length = PayManager.getInstance().getPayCount();
		for (int i = 0; i < length; i++) {
			Pay pPay = PayManager.getInstance().getPayAtIndex(i);
			if (pPay != null && pPay instanceof PayExtraFeatures) {
				Boolean pBool = ((PayExtraFeatures) pPay).login();
				if (pBool != null && pBool == true) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 用户登录2
	 * 
	 * @param pPayName
	 *          计费平台
	 * @return 是否支持登录
	 */
	public Boolean login(String pPayName) {
		// Checks only the back-end registered under the given name; an unknown name gives false.
		Pay pPay = PayManager.getInstance().getPayAtName(pPayName);
		if (pPay != null && pPay instanceof PayExtraFeatures) {
			Boolean pBool = ((PayExtraFeatures) pPay).login();
			if (pBool != null && pBool == true) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 支付请求
	 */
	public void pay(int pay) {
		pay(pay, "default");
	}

	/**
	 * 恢复购买
	 */
	public void query(int pay) {
		query(pay, "default");
	}

	/**
	 * 恢复购买
	 * 
	 * @param pay
	 *          计费id
	 * @param pPayChannel
	 *          调试渠道号
	 */
	public void query(final int pay, final String pPayChannel) {
		// The lookup runs later on _handler, so when no back-end is found, onPostQuery(false, 404)
		// arrives asynchronously.
		Runnable pRun = new Runnable() {
			public void run() {
				System.out.println("购买id = " + pay);
				String payName = PayManager.getInstance().getPayChannelString(
						pPayChannel);
				if (OnlineTaskHandler.isCanDebug())
					Log.i("KengSDK", "支付渠道" + payName);
				Pay pPay = PayManager.getInstance().getPayAtName(payName);
				if (pPay != null) {
					pPay.query(pay);
				} else {
					Utils.showToast(mContext, "抱歉，暂时不支持支付");
					Log.i("KengSDKEvent", "支付_无可用支付渠道");
					if (mPayListener != null) {
						mPayListener.onPostQuery(false, 404);
					}
				}
			}
		};
		_handler.post(pRun);
	}

	/**
	 * _currentPayID is the pay code being charged. _otherPayID is the random token issued when
	 * PayActivity is started; a later pay call that passes that token charges _currentPayID.
	 */
	private int _currentPayID, _otherPayID;

	/**
	 * 购买请求
	 * 
	 * @param pay
	 *          计费id
	 * @param pPayChannel
	 *          调试渠道号
	 */
	public void pay(int pay, final String pPayChannel) {
		// A pay code that still has a pending order ID only shows the waiting screen, and no new
		// charge starts.
		OrderIDData payidData = PayOrderIDManager.getOrderIDDataAt(pay);
		if (payidData != null) {
			// 显示等待UI

			OrderIDActivity.show();
			return;
		}
		// With message pay on, a call for a new code stores the code, draws a token between 10000
		// and 109999 and opens PayActivity. A later call passing that token skips this branch.
		if (PayManager.getInstance().isUseMessagePay() && _otherPayID != pay) {

			_currentPayID = pay;
			_otherPayID = (int) (Math.random() * 100000) + 10000;
			PayActivity.start(mContext, _currentPayID, _otherPayID,
					PayManager.getInstance().getMandatoryPayString(),
					PayManager.getInstance().getPayTag());
			return;
		}
		// A call that passes the token keeps the stored code: pay(5) issues, say, token 42317, and
		// pay(42317) then charges 5.
		if (_otherPayID != pay) {
			_currentPayID = pay;
		}
		// The id is taken now, so a later pay call cannot change what this one charges.
		final int payID = _currentPayID;
		Runnable pRun = new Runnable() {
			public void run() {
				Log.i("KengSDK", "购买id = " + payID);
				String payName = PayManager.getInstance().getPayChannelString(
						pPayChannel);
				if (OnlineTaskHandler.isCanDebug())
					Log.i("KengSDK", "支付渠道" + payName);

				Pay pPay = PayManager.getInstance().getPayAtName(payName);
				if (pPay != null) {
					pPay.pay(payID);
					// Statistics are sent only after a back-end was found and its pay method was
					// called.
					RUtils.udPlusStatistical("请求支付", "计费编码:" + payID, "支付渠道:" + payName);
				} else {
					// When no back-end is registered under the resolved name, the user sees a
					// toast, KSDK records error 404 and the outer listener gets a failed result
					// with id 404.
					Utils.showToast(mContext, "抱歉，暂时不支持支付");
					Log.i("KengSDKEvent", "支付_无可用支付渠道");
					KSDK.errorPay(404, "KengSDK没有初始化任何一个支付SDK",
							"1、请检查QAndroid打包工具是否没有打入支付SDK；2、如果第1步已验证打入支付SDK，请联系技术排查支付初始化异常。");
					if (mPayListener != null) {
						mPayListener.onPostPay(false, 404);
					}
				}
			}
		};
		_handler.post(pRun);
	}

	/**
	 * 获取格式化的金额
	 * 
	 * @param id
	 *          支付code
	 * @param pPayChannel
	 *          调试渠道号
	 * @return 格式化的金额
	 */
	public String getPayAmount(int id, final String pPayChannel) {
		// Returns null when the resolved back-end does not implement PayFormatted, including when
		// no back-end is found.
		String payName = PayManager.getInstance().getPayChannelString(pPayChannel);
		Pay pPay = PayManager.getInstance().getPayAtName(payName);
		if (pPay instanceof PayFormatted) {
			return ((PayFormatted) pPay).getPayAmount(id);
		}
		return null;
	}

	/**
	 * 获取格式化的金额
	 * 
	 * @param id
	 *          支付code
	 * @return 格式化的金额
	 */
	public String getPayAmount(int id) {
		return getPayAmount(id, "default");
	}

	/**
	 * 重新开始
	 */
	public void resume() {
		PayManager.getInstance().resume();
	}

	/**
	 * 暂停
	 */
	public void pause() {
		PayManager.getInstance().pause();
	}

	/**
	 * 销毁
	 */
	public void destroy() {
		// Clears only the static instance; _handler stays set until the next init replaces it.
		PayManager.getInstance().destroy();
		mSinglePayTask = null;
	}

	/**
	 * 返回结果
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void activityResult(int requestCode, int resultCode, Intent data) {
		// Results go only to the back-end of the default channel, and only if it implements
		// PayActivityExtraFeatures.
		String payName = PayManager.getInstance().getPayChannelString("default");
		Pay pPay = PayManager.getInstance().getPayAtName(payName);
		if (pPay instanceof PayActivityExtraFeatures) {
			((PayActivityExtraFeatures) pPay).result(requestCode, resultCode, data);
		}
	}

	public void tickling(Object... ret) {
		// 暂时无内容
	}

	/**
	 * 设置移动优先级
	 * 
	 * @param priority
	 */
	public static void setMobilePriority(int priority) {
		PayManager.getInstance().setMobilePriority(priority);
	}

	/**
	 * 获取支付渠道
	 * 
	 * @param pChannel
	 *          支付渠道
	 */
	public String getPayChannelString(String pChannel) {
		return PayManager.getInstance().getPayChannelString(pChannel);
	}

	/**
	 * 获取虚拟函数调用
	 * 
	 * @param sdkName
	 *          SDK渠道名
	 * @return VirtualFuncSDK
	 */
	public VirtualFunc getVirtualFuncSDK(String sdkName) {
		Pay pay = PayManager.getInstance().getPayAtName(sdkName);
		if (pay == null) {
			return null;
		}
		// The cast throws ClassCastException when the named back-end does not implement
		// VirtualFunc.
		return (VirtualFunc) pay;
	}

	@Override
	public void onNewIntent(Intent intent) {

		// Like activityResult, the intent is forwarded only to the default channel's back-end.
		String payName = PayManager.getInstance().getPayChannelString("default");
		Pay pPay = PayManager.getInstance().getPayAtName(payName);
		if (pPay instanceof onNewIntentActivity) {
			((onNewIntentActivity) pPay).onNewIntent(intent);
		}
	}

}
