/*
 * Keeps one Pay instance per platform name, wraps the caller's listener so each reported payment
 * is checked through PayOrderIDManager before being passed on, forwards destroy, resume and pause
 * to the instances, and picks the platform name to pay with. init builds one PaySingleton per
 * given name, in the given order, and that order later decides the last fallback channel.
 * getPayChannelString first applies a mandatory channel, then falls back by carrier and mobile
 * priority, and finally to the first created instance.
 */
package rentebex.ipk.pay.manager;

import android.content.Context;
import android.util.Log;

import rentebex.ipk.general.RUtils;
import rentebex.ipk.pay.IPayApiCallBack;
import rentebex.ipk.pay.OnPayListener;
import rentebex.ipk.pay.OrderState;
import rentebex.ipk.pay.Pay;
import rentebex.ipk.pay.PayOrderIDManager;
import rentebex.ipk.pay.PaySupport;
import rentebex.ipk.pay.constant.PayPlatformName;
import rentebex.ipk.vector.ActivityLifeCycle;

public final class PayManager {
	private static PayManager mPayManager;
	private PaySingleton[] mSingleton;

	/**
	 * Zero or one makes mobile carriers try AndGame before MM; any other value tries MM first.
	 */
	private int _mobilePriority = 0;
	private Context _context;
	private Pay mPay;

	private String _payString = null;
	private int _delay = 0;

	private Boolean _isMessagePay = false;
	private String _payMessage = null;

	/**
	 * Message pay counts only while a mandatory pay string is set, whatever the flag says.
	 */
	public Boolean isUseMessagePay() {
		if (_payString == null)
			return false;
		return _isMessagePay;
	}

	OnPayListener parentListener;
	OnPayListener listener;

	public void init(final Context context, String[] payPlatformName,
					 OnPayListener onPayListener) {
		// Existing instances keep their wrapper, but it reads this field, so a later init's
		// listener receives their results too.
		parentListener = onPayListener;
		listener = new OnPayListener() {
			@Override
			public void onPostQuery(boolean isSuccess, int payId) {
				parentListener.onPostQuery(isSuccess, payId);
			}

			@Override
			public void onPostPay(final boolean isSuccess, final int id) {
				// The SDK's own result is passed on only when the order has no local record
				// (NO_LOCALITY); DELIVER reports success and hands the orderId to deliveryOrderID,
				// any other flag reports failure, NOT_EXIST also calls errorOrderID, and a
				// verification error reports failure.
				PayOrderIDManager.verifyPayID(id, new IPayApiCallBack() {
					public void onError(int errorCode, String errorMsg) {
						Log.e("KengSDKEvent", "KengSDK验证支付失败：" + errorCode
								+ "_" + errorMsg);
						parentListener.onPostPay(false, id);
					}

					public void onCallBack(int flag, String extra) {
						if (flag == OrderState.NO_LOCALITY) {
							parentListener.onPostPay(isSuccess, id);
						} else if (flag == OrderState.DELIVER) {
							Log.i("KengSDKEvent", "KengSDK验证支付成功：" + flag
									+ "_" + extra);
							parentListener.onPostPay(true, id);
							PayOrderIDManager.deliveryOrderID(PayOrderIDManager
									.getOrderIDDataAt(id).orderId);
						} else {
							Log.e("KengSDKEvent", "KengSDK验证支付失败：" + flag + "_"
									+ extra);
							if (flag == OrderState.NOT_EXIST) {
								PayOrderIDManager.errorOrderID(PayOrderIDManager
										.getOrderIDDataAt(id).orderId);
							}
							parentListener.onPostPay(false, id);
						}
					}
				});
			}
		};

		// The array is sized by the first call and kept; later calls write into the same slots by
		// index.
		if (mSingleton == null) {
			mSingleton = new PaySingleton[payPlatformName.length];
		}
		for (int i = 0; i < payPlatformName.length; i++) {
			// Names whose instance already exists are only logged; a name whose factory gave null
			// is not found here, so it gets a new attempt.
			if (getPayAtName(payPlatformName[i]) == null) {
				PaySingleton newSingleton = new PaySingleton(context,
						payPlatformName[i], listener);
				mSingleton[i] = newSingleton;
			} else {
				Log.e("KengSDK", "重复初始化：已初始化" + payPlatformName[i] + "支付");
			}
		}

		_context = context;
	}

	public static PayManager getInstance() {
		if (mPayManager == null) {
			mPayManager = new PayManager();
		}
		return mPayManager;
	}

	public void destroy() {
		if (mSingleton == null) {
			return;
		}
		// Empty slots are skipped; the array is kept, so getPayAtName still returns the destroyed
		// instances.
		for (int i = 0; i < mSingleton.length; i++) {
			Pay pay = getPayAtIndex(i);
			if (pay != null) {
				pay.destroy();
			}
		}
	}

	public void resume() {
		if (mSingleton == null) {
			return;
		}
		for (int i = 0; i < mSingleton.length; i++) {
			Pay pay = getPayAtIndex(i);
			if (pay != null && pay instanceof ActivityLifeCycle) {
				((ActivityLifeCycle) pay).resume();
			}
		}
	}

	public void pause() {
		if (mSingleton == null) {
			return;
		}
		for (int i = 0; i < mSingleton.length; i++) {
			Pay pay = getPayAtIndex(i);
			if (pay != null && pay instanceof ActivityLifeCycle) {
				((ActivityLifeCycle) pay).pause();
			}
		}
	}

	public Pay getPayAtName(String payName) {
		if (mSingleton == null) {
			return null;
		}
		for (int i = 0; i < mSingleton.length; i++) {
			if (mSingleton[i] != null
					&& mSingleton[i].getPayName().equals(payName)) {
				return mSingleton[i].getPay();
			}
		}
		return null;
	}

	/**
	 * Must be called after init, since mSingleton is read here and in getPayAtIndex without a null
	 * check.
	 */
	public int getPayCount() {
		return mSingleton.length;
	}
	
	public Pay getPayAtIndex(int index) {
		// An index at or past the end gives null.
		if (mSingleton.length <= index) {
			return null;
		}
		if (mSingleton[index] != null) {
			return mSingleton[index].getPay();
		}
		return null;
	}

	/**
	 * Returns the name of the first slot, in init order, holding a created instance, or DEFAULT
	 * when none does.
	 */
	public String getPriorityPayChannel() {
		if (mSingleton == null) {
			return PayPlatformName.DEFAULT;
		}
		for (int i = 0; i < mSingleton.length; i++) {
			if (mSingleton[i] != null && mSingleton[i].getPay() != null) {
				return mSingleton[i].getPayName();
			}
		}
		return PayPlatformName.DEFAULT;
	}

	public void setMobilePriority(int priority) {
		_mobilePriority = priority;
	}

	public void openUseMessagePay() {
		openUseMessagePay("在线支付");
	}

	public void openUseMessagePay(String btnTag) {
		_isMessagePay = true;
		_payMessage = btnTag;
	}

	public void setDelayCallBack(int delay) {
		_delay = delay;
	}

	public int getDelayCallBack() {
		return _delay;
	}

	public String getPayTag() {
		return _payMessage;
	}

	public void setMandatoryPayString(String pay) {
		_payString = pay;
	}

	public String getMandatoryPayString() {
		return _payString;
	}

	/**
	 * The mandatory channel replaces the requested one unless the request is IGNORE. Example:
	 * mobile SIM, _mobilePriority 2, MM not created, AndGame created: MM is checked first, found
	 * null, and AndGame is returned.
	 */
	public String getPayChannelString(String pChannel) {
		if (_payString != null) {
			if (pChannel.equals(PayPlatformName.IGNORE)) {
			} else {
				pChannel = _payString;
			}
		}
		Pay pPay = PayManager.getInstance().getPayAtName(pChannel);
		// The lookup uses the channel after the override, so a mandatory name with no created
		// instance also falls back here.
		if (pChannel.equals(PayPlatformName.DEFAULT) || pPay == null) { // 自动尝试使用优先的通道
            String paySupport = RUtils.getPaySupport(_context);
			Log.i("KengSDK", "手机运营商：" + paySupport);
			if (paySupport.equals(PaySupport.MOBILE)) {
				if (_mobilePriority != 0 && _mobilePriority != 1) {
					if (PayManager.getInstance().getPayAtName(PayPlatformName.MM) != null) {
						return PayPlatformName.MM;
					} else if (PayManager.getInstance().getPayAtName(
							PayPlatformName.AND_GAME) != null) {
						return PayPlatformName.AND_GAME;
					}
				} else {
					if (PayManager.getInstance().getPayAtName(
							PayPlatformName.AND_GAME) != null) {
						return PayPlatformName.AND_GAME;
					} else if (PayManager.getInstance().getPayAtName(
							PayPlatformName.MM) != null) {
						return PayPlatformName.MM;
					}
				}
			} else if (paySupport.equals(PaySupport.TELECOM)) {
				if (PayManager.getInstance()
						.getPayAtName(PayPlatformName.TELECOM_3) != null) {
					return PayPlatformName.TELECOM_3;
				} else if (PayManager.getInstance().getPayAtName(
						PayPlatformName.TELECOM) != null) {
					return PayPlatformName.TELECOM;
				}
			} else if (paySupport.equals(PaySupport.UNICOM)) {
				if (PayManager.getInstance().getPayAtName(PayPlatformName.UNICOM) != null) {
					return PayPlatformName.UNICOM;
				}
			} else if (paySupport.equals(PaySupport.NONE)) {
				if (PayManager.getInstance().getPayAtName(PayPlatformName.QIHOO_360) != null) {
					return PayPlatformName.QIHOO_360;
				}
			}
			Log.i("KengSDK", "无可用的优先支付");
			// Reached when no carrier candidate exists; it can still return DEFAULT when no
			// instance was created.
			return PayManager.getInstance().getPriorityPayChannel();
		} else {
			return pChannel;
		}
	}

}
