package rentebex.ipk.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import rentebex.ipk.ad.factory.AdClassMapControler;
import rentebex.ipk.ad.manager.VideoAdManager;
import rentebex.ipk.agent.activity.ExtensionActivity;
import rentebex.ipk.agent.activity.onNewIntentActivity;
import rentebex.ipk.agent.other.BaiDuPropaganda;
import rentebex.ipk.agent.taskhandler.AdTaskHandler;
import rentebex.ipk.agent.taskhandler.ButtonTaskHandler;
import rentebex.ipk.agent.taskhandler.ExitTaskHandler;
import rentebex.ipk.agent.taskhandler.GameTaskHandler;
import rentebex.ipk.agent.taskhandler.OnlineTaskHandler;
import rentebex.ipk.agent.taskhandler.PayTaskHandler;
import rentebex.ipk.agent.taskhandler.rules.RuleHandler;
import rentebex.ipk.agent.util.Utils;
import rentebex.ipk.debug.KTerminal;
import rentebex.ipk.debug.SocketCode;
import rentebex.ipk.debug.SocketTM;
import rentebex.ipk.extension.ExtensionHandler;
import rentebex.ipk.general.API;
import rentebex.ipk.general.RUtils;
import rentebex.ipk.general.ShareManager;
import rentebex.ipk.pay.PayCodeManager;
import rentebex.ipk.pay.factory.PayClassMapControler;
import rentebex.ipk.service.ResearchRoomService;
import rentebex.ipk.service.VideoAdService;
import rentebex.ipk.vector.ActivityLifeCycle;
import rentebex.utils.KSDK;

/**
 * KengSDK主入口类
 * */
public class KengSDK implements ActivityLifeCycle, onNewIntentActivity {
	/**
	 * Bound to the main looper, so the delayed startup work and ExtensionHandler.init run on the
	 * UI thread whatever thread calls init.
	 */
	private final static Handler mHandler = new Handler(Looper.getMainLooper());
	/** 网络TM */
	private static SocketTM mTm;
	private static Context mContext;

	/**
	 * Only the first call builds the singleton and stores the context; later calls return the
	 * existing instance and ignore their context apart from the ExtensionActivity check.
	 */
	public static KengSDK init(Context context) {
		if (mKengSDK == null) {
			mContext = context;
			mKengSDK = new KengSDK(context);
		}
		if (!(context instanceof ExtensionActivity)) {
			Log.e("KengSDK", "活动没有继承扩展ExtensionActivity类，游戏基地的音效反馈功能将失效");
		}
		return mKengSDK;
	}

	private static KengSDK mKengSDK;

	/**
	 * 开启调试模式
	 * 
	 * @param ip
	 *            指定服务器地址
	 * **/
	public static void initDebug(final String ip,final int port, Handler connectHandler) {
		mTm = new SocketTM();
		mTm.connectHandler = connectHandler;
		// Created without a looper argument, so the calling thread must have a Looper.
		mTm.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				mTm.listener.onData(msg.obj.toString());
			}
		};
		mTm.listener = new SocketTM.WebSocketListener() {
			@Override
			public void onData(String msg) {
				try {
					Log.i("KengSDK", "GetMessage:" + msg);
					JSONObject jsonMsg=new JSONObject(msg);
					if(jsonMsg.getInt("code")==SocketCode.ACTION){
						KTerminal.runAction(jsonMsg.getString("msg"));
					}else if(jsonMsg.getInt("code")==SocketCode.CLOSE){
						mTm.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		networkTask = new Runnable() {
			@Override
			public void run() {
				mTm.connection(ip,port);
			}
		};
		new Thread(networkTask).start();
	}

	public static KengSDK getInstance() {
		return mKengSDK;
	}

	/**
	 * The context is cast to Activity for the splash setup, so init must be given an Activity.
	 */
	private KengSDK(Context context) {
		API.init(context);
		RUtils.init(context);
		GameTaskHandler.init(context);
		AdTaskHandler.init(context);
		/** 初始化支付 */
		PayTaskHandler.init(context);
		PayCodeManager.init(context);
		/** 初始化兼容 */
		AdClassMapControler.init(context);
		PayClassMapControler.init(context);
		/** 初始化百度闪屏 */
		BaiDuPropaganda.getInstance().initSplashActivity((Activity) context);
		ExitTaskHandler.init(context);
		// Runs 2000 ms after construction. The announcement opens only outside review, when the
		// rule does not disable it, and when a non-empty announcement is stored. The floating
		// service starts only outside review, when the HOME_SUSPENSION button exists and
		// home_suspension_disable is not "true".
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!OnlineTaskHandler.isReview() && !RuleHandler.getRule("is_DisableAnnouncementStartShow")
						&& ShareManager.getString("announcement") != null
						&& !ShareManager.getString("announcement").equals("")) {
					GameTaskHandler.getInstance().openAnnouncement();
				}
				if(!OnlineTaskHandler.isReview()&&ButtonTaskHandler.hasButton("HOME_SUSPENSION")&&
						!"true".equals(OnlineTaskHandler.getOnlineString("home_suspension_disable"))){
					ResearchRoomService.start();
				}
			}
		}, 2000);
		Runnable pRun = new Runnable() {
			@Override
			public void run() {
				ExtensionHandler.init(mContext);
			}
		};
		// Posted instead of called directly, so ExtensionHandler.init runs after the constructor
		// returns.
		mHandler.post(pRun);
		initActivity();
		Log.i("KengSDK", "Version:" + getVersion());
		String url = ShareManager.getString("KENG_URL");
		// When a KENG_URL is stored, a web view opens with it during construction.
		if (url != null) {
			Utils.openWebView(context, url);
		}
		VideoAdService.setEnble(true);
		KSDK.log("KengSDK功能初始化");
		KSDK.log("网络状态["+RUtils.getNetworkType()+"]");
	}

	/**
	 * Installs a default TLS socket factory that uses the system key and trust managers; any
	 * failure is only printed.
	 */
	private void SSL() {
		/** 初始化ssl上下文（使用系统默认证书校验） */
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void resume() {
		Log.i("KengSDK", "onResume");
		PayTaskHandler.getInstance().resume();
		BaiDuPropaganda.getInstance().onResume((Activity) mContext);
		VideoAdService.onResume();
		ExtensionHandler.resume();
		ResearchRoomService.onResume();
	}

	@Override
	public void activityResult(int requestCode, int resultCode, Intent data) {
		Log.i("KengSDK", "KengSDK activityResult");
		PayTaskHandler.getInstance().activityResult(requestCode, resultCode, data);
		ExtensionHandler.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void pause() {
		Log.i("KengSDK", "onPause");
		PayTaskHandler.getInstance().pause();
		BaiDuPropaganda.getInstance().onPause((Activity) RUtils.getContext());
		VideoAdService.onPuase();
		ResearchRoomService.onPuase();
		ExtensionHandler.pause();
	}

	/**
	 * Clears the singleton first, so a second call does nothing. It then tears down the handlers
	 * and services and exits the process 500 ms later. The Handler is tied to the calling thread's
	 * Looper.
	 */
	public void destroy() {
		if (mKengSDK != null) {
			mKengSDK = null;
			GameTaskHandler.getInstance().destroy();
			AdTaskHandler.getInstance().destroy();
			PayTaskHandler.getInstance().destroy();
			VideoAdManager.getInstance().destroy();
			OnlineTaskHandler.destroy();
			VideoAdService.destroyService();
			ResearchRoomService.stop();
			ExtensionHandler.destroy();
			Log.i("KengSDK", "KengSDK onDestroy");
			RUtils.init(null);
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					System.exit(0);
				}
			}, 500);
		}
	}

	@Override
	public void tickling(Object... ret) {

	}

	private void initActivity() {
		Log.i("KengSDK", "kengsdk_init");
	}

	public static String getVersion() {
		return "5.1.4";
	}

	@Override
	public void onNewIntent(Intent intent) {
		PayTaskHandler.getInstance().resume();
	}

	/** 网络任务 */
	private static Runnable networkTask;
	private static Runnable getdataNetworkTask;
}
