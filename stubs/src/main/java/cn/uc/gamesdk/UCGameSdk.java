// Stand-in for the UC (Alibaba) game SDK's UCGameSdk: init, pay and exit, answered as SDK events
// (on the main looper) to the registered receiver's @Subscribe(event = n) methods. Billing answers
// unpaid: pay delivers 8 (failed) unless a test called setNextPayPaid(true).
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Map;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.param.SDKParams;

public class UCGameSdk {

	/** Event numbers, as the game's receiver subscribes to them. */
	static final int INIT_SUCCEEDED = 1;
	static final int PAY_SUCCEEDED = 7;
	static final int PAY_FAILED = 8;
	static final int EXIT_CANCELED = 16;

	private static final UCGameSdk SDK = new UCGameSdk();
	private static boolean nextPayPaid;

	private SDKEventReceiver receiver;
	private boolean inited;

	public static UCGameSdk defaultSdk() {
		return SDK;
	}

	/** For tests only: the next pay is paid (event 7 with the order) instead of failed (event 8). */
	public static void setNextPayPaid(boolean paid) {
		nextPayPaid = paid;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		this.receiver = receiver;
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		Log.i("UCGameSdk", "initSdk " + params);
		inited = true;
		deliver(INIT_SUCCEEDED);
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		if (!nextPayPaid) {
			deliver(PAY_FAILED, "pay not completed: " + params.get("cp_order_id"));
			return;
		}
		nextPayPaid = false;
		Bundle order = new Bundle();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			order.putString(e.getKey(), String.valueOf(e.getValue()));
		}
		deliver(PAY_SUCCEEDED, order);
	}

	/** The exit dialog; the player stays (event 16). */
	public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		deliver(EXIT_CANCELED, "continue");
	}

	private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
		if (!inited) {
			throw new AliNotInitException();
		}
		if (activity == null) {
			throw new AliLackActivityException();
		}
	}

	/** Calls each receiver method subscribed to the event, with the arguments its parameters take. */
	private void deliver(final int event, final Object... args) {
		final SDKEventReceiver r = receiver;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (r == null) {
					return;
				}
				for (Method m : r.getClass().getDeclaredMethods()) {
					Subscribe s = m.getAnnotation(Subscribe.class);
					if (s == null || s.event() != event) {
						continue;
					}
					Class<?>[] types = m.getParameterTypes();
					Object[] values = new Object[types.length];
					for (int i = 0; i < types.length; i++) {
						for (Object a : args) {
							if (types[i].isInstance(a)) {
								values[i] = a;
								break;
							}
						}
					}
					try {
						m.setAccessible(true);
						m.invoke(r, values);
					} catch (Exception e) {
						throw new RuntimeException("event " + event, e);
					}
				}
			}
		});
	}
}
