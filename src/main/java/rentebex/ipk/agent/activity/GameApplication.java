/*
 * Boots the SDK in each process of the app. In the main process, attachBaseContext loads rules and
 * may block until a helper activity reports back through a Messenger. It then logs the app's
 * identity and calls each ad class's static attachBaseContext. onCreate next runs a one-time init
 * of crash, APK, share, pay, GPS and ad helpers, and calls initSDK by reflection on every pay, ad
 * and extension class. Other processes get only the ad map and an initSDK call tagged with the
 * process name, or no SDK call when the name contains :async_launch.
 */
package rentebex.ipk.agent.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import rentebex.ipk.ad.factory.AdClassMapControler;
import rentebex.ipk.agent.KengSDK;
import rentebex.ipk.agent.other.BaiDuPropaganda;
import rentebex.ipk.agent.taskhandler.OnlineTaskHandler;
import rentebex.ipk.agent.taskhandler.rules.RuleHandler;
import rentebex.ipk.agent.util.CrashStack;
import rentebex.ipk.agent.util.GPSLocation;
import rentebex.ipk.apk.ApkHandler;
import rentebex.ipk.extension.ExtensionClassMapHandler;
import rentebex.ipk.general.API;
import rentebex.ipk.general.RUtils;
import rentebex.ipk.general.ShareManager;
import rentebex.ipk.pay.factory.PayClassMapControler;
import rentebex.utils.KSDK;

public class GameApplication extends TransferApplication {

	/**
	 * Scans the running app processes for the given pid and returns that process's name. It
	 * returns null if the list is null or no entry matches.
	 */
	public static String getProcessName(Context cxt, int pid) {
		ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		if (runningApps == null) {
			return null;
		}
		for (RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return null;
	}

	private GPSLocation gps;
	/**
	 * Static, so the guard holds per process and a second init call in the same process returns at
	 * once.
	 */
	private static Boolean isInit = false;

	@Override
	public void onCreate() {
		super.onCreate();
		String process = getProcessName(GameApplication.this, android.os.Process.myPid());
		Log.i("KengSDK", "GameAppliction onCreate from " + process + " isInit:" + isInit);
		// Only the process named after the package runs the full init; a process named, say,
		// pkg:remote takes the else branch. attachBaseContext has already run by now, so in the
		// main process RuleHandler is initialised before init reads rules.
		if (process.equals(getPackageName())) {
			init();
		} else {
			AdClassMapControler.init(this);
			initSDKFormApplication(process);
		}
	}

	protected void init() {
		if (isInit) {
			return;
		}
		isInit = true;
		API.sdkVersion = KengSDK.getVersion();
		KSDK.log("KengSDK版本[" + API.sdkVersion + "]");
		CrashStack.getInstance().init(this);
		ApkHandler.init(this);
		ShareManager.init(this);
		PayClassMapControler.init(this);
		try {
			// Any exception from the rule lookup or GPS start is caught and logged as GPS
			// disabled, so the rest of init still runs.
			if (!RuleHandler.getRule("is_DisableGPS")) {
				gps = new GPSLocation();
				gps.start(this);
			}
		} catch (final Exception ignored) {
			Log.i("KengSDK", "GPS已禁用");
		}
		BaiDuPropaganda.getInstance().initApplication(this);
		AdClassMapControler.init(this);
		// Runs after the pay and ad class maps were initialised above, because it reads their
		// platform names.
		initSDKFormApplication();
	}

	private void initSDKFormApplication() {
		initSDKFormApplication(null);
	}

	private void initSDKFormApplication(String processTag) {
		Log.i("KengSDK", "GameAppliction initSDKFormApplication:" + processTag);
		// A null tag means the main process; a tag containing :async_launch skips all SDK calls.
		if (processTag == null || !processTag.contains(":async_launch")) {
			String[] payArray = PayClassMapControler.getSDKPlatformNames();
			// A null pay list returns early, which also skips the ad and extension classes below.
			if (payArray == null) {
				return;
			}
			for (String sdkName : payArray) {
				String classname = PayClassMapControler.getPayFullClassName(sdkName);
				if (OnlineTaskHandler.isCanDebug()) {
					Log.i("KengSDK", "Application class:" + classname);
				}
				// The main process calls the static initSDK(Context); other processes call
				// initSDK(Context, String) with their process name.
				if (processTag == null) {
					initSDK(classname);
				} else {
					initSDK(classname, "initSDK", null, processTag);
				}
			}
			String[] initAdArray = AdClassMapControler.getSDKPlatformNames();
			for (String sdkName : initAdArray) {
				String classname = AdClassMapControler.getAdFullClassName(sdkName);
				if (OnlineTaskHandler.isCanDebug()) {
					Log.i("KengSDK", "Application class:" + classname);
				}
				if (processTag == null) {
					initSDK(classname);
				} else {
					initSDK(classname, "initSDK", null, processTag);
				}

			}
			String[] extensionClassArray = ExtensionClassMapHandler.getExtendsFullClassNames();
			for (String classname : extensionClassArray) {
				if (OnlineTaskHandler.isCanDebug()) {
					Log.i("KengSDK", "Application class:" + classname);
				}
				if (processTag == null) {
					initSDK(classname);
				} else {
					initSDK(classname, "initSDK", null, processTag);
				}
			}
		}
	}

	private void initSDK(String classname) {
		initSDK(classname, "initSDK", null);
	}

	/**
	 * Calls a public static method on the named class by reflection, passing this application and
	 * either the base context or the process tag. A class absent from the build throws
	 * ClassNotFoundException, which is swallowed, so absent SDKs are skipped without any log.
	 */
	private void initSDK(String classname, String method, Context attachBaseContext, String processTag) {
		if (classname == null) {
			return;
		}
		try {
			Log.i("KengSDK", "Application initSDK:" + classname);
			Class<?> gameClass = Class.forName(classname);
			if ("attachBaseContext".equals(method)) {
				Method m = gameClass.getMethod(method, Application.class, Context.class);
				m.invoke(null, this, attachBaseContext);
			} else {
				Method m = gameClass.getMethod(method, Context.class, String.class);
				if (m != null) {
					m.invoke(null, this, processTag);
				} else {
					Log.i("KengSDK", "Application " + method + " error:func is null!");
				}
			}
			Log.i("KengSDK", "Application " + method + " ok:" + classname);
		} catch (ClassNotFoundException e) {
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes the same reflective call as the four-argument version. Here, though, the
	 * non-attachBaseContext branch expects a static method taking only a Context. The start log is
	 * printed only when OnlineTaskHandler allows debug output.
	 */
	private void initSDK(String classname, String method, Context attachBaseContext) {
		if (classname == null) {
			return;
		}
		try {
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("KengSDK", "Application initSDK:" + classname);
			}
			Class<?> gameClass = Class.forName(classname);
			if ("attachBaseContext".equals(method)) {
				Method m = gameClass.getMethod(method, Application.class, Context.class);
				m.invoke(null, this, attachBaseContext);
			} else {
				Method m = gameClass.getMethod(method, Context.class);
				m.invoke(null, this);
			}
			Log.i("KengSDK", "Application " + method + " ok:" + classname);
		} catch (ClassNotFoundException e) {

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		String process = getProcessName(GameApplication.this, android.os.Process.myPid());
		Log.i("KengSDK", "GameAppliction attachBaseContext from " + process);
		// Only the main process loads rules, waits for the dex helper and logs app details; other
		// processes just run the base attach.
		if (process.equals(getPackageName())) {
			RuleHandler.init(GameApplication.this);
			if (!RuleHandler.getRule("is_Disable_Quick_Start_App")) {
				// The helper thread launches DexActivity and receives its reply on its own looper,
				// because this main thread is about to block in lock.wait and could not process
				// the reply itself.
				DexInstallDeamonThread deamonThread = new DexInstallDeamonThread(GameApplication.this, base);
				deamonThread.start();
				synchronized (lock) {
					try {
						Log.i("KengSDK", "wait");
						// wait releases lock, which lets the helper's handler take it and call
						// notify when any message arrives from DexActivity. An interrupt also ends
						// the wait.
						lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Quits the helper looper once the wait is over, so its run method can return.
				deamonThread.exit();
			}
			KSDK.init();
			KSDK.log("应用启动[" + android.os.Process.myPid() + "]");
			KSDK.log("应用名称[" + RUtils.getAppName(GameApplication.this) + "]");
			KSDK.log("APPKEY[" + RUtils.getMetaDataKey(GameApplication.this, "KENG_APPKEY") + "]");
			// Only whether the secret is set is logged, masked as asterisks.
			KSDK.log("APPSECRET[" + (RUtils.getMetaDataKey(GameApplication.this, "KENG_APPSECRET") != null ? "******" : "null") + "]");
			KSDK.log("渠道[" + RUtils.getMetaDataKey(GameApplication.this, "KENG_CHANNEL") + "]");
			KSDK.log("TARGETSDK[" + getApplicationInfo().targetSdkVersion + "]");
			KSDK.log("VERSIONCODE[" + RUtils.getVersionCode(this) + "]");
			KSDK.log("PKG[" + getPackageName() + "]");
			KSDK.log("APPMD5[" + RUtils.getSignMd5Str(GameApplication.this) + "]");
			KSDK.log("APPSHA1[" + RUtils.getSHA1(GameApplication.this) + "]");
			KSDK.log("APPSHA256[" + RUtils.getSHA256(GameApplication.this) + "]");
			if (KSDK.isDebug) {
				try {
					PackageInfo pack = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS);
					ProviderInfo[] providers = pack.providers;
					if (providers != null) {
						for (ProviderInfo provider : providers) {
							String authority = provider.authority;
							KSDK.log("PROVIDERS[" + authority + "|" + provider.name + "]");
							// Flags an authority that does not contain the package name, for
							// example com.other.files in package com.game, because two apps
							// declaring the same authority cannot both be installed.
							if (authority.indexOf(getPackageName()) == -1) {
								KSDK.error(0, "发现providers的规则没有包含你的包名，请定位：" + authority, "每个providers只能有一个authority名，如果有多个相同的，会导致其中一个包体无法安装，请联系技术定位！");
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			AdClassMapControler.init(this);
			String[] initAdArray = AdClassMapControler.getSDKPlatformNames();
			for (String sdkName : initAdArray) {
				String classname = AdClassMapControler.getAdFullClassName(sdkName);
				if (OnlineTaskHandler.isCanDebug()) {
					Log.i("KengSDK", "Application class:" + classname);
				}
				// Each ad class gets its static attachBaseContext(Application, Context) with the
				// original base context.
				initSDK(classname, "attachBaseContext", base);
			}
		}

	}

	@Override
	public void onTerminate() {
		String process = getProcessName(GameApplication.this, android.os.Process.myPid());
		Log.i("KengSDK", "GameAppliction onTerminate:" + process);
		super.onTerminate();
	}

	public class DexInstallDeamonThread extends Thread {
		private Context application;
		private Context base;
		/**
		 * Created on this thread after Looper.prepare, so messages sent through the Messenger are
		 * handled here and not on the blocked main thread.
		 */
		private Handler handler;
		private Looper looper;

		public DexInstallDeamonThread(Context application, Context base) {
			super();
			this.application = application;
			this.base = base;
		}

		@SuppressLint("HandlerLeak")
		@Override
		public void run() {
			Looper.prepare();
			looper = Looper.myLooper();
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					synchronized (lock) {
						lock.notify();
					}
				}
			};
			Messenger messenger = new Messenger(handler);
			Intent intent = new Intent(base, DexActivity.class);
			// 要求加入到新的任务栈
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("MESSENGER", messenger);
			base.startActivity(intent);
			Log.i("KengSDK", "loop");
			// Blocks here processing messages until exit calls quit.
			Looper.loop();
		}

		public void exit() {
			// looper stays null until run reaches Looper.myLooper, in which case nothing is quit.
			if (looper != null) {
				looper.quit();
			}
		}
	}

	/**
	 * The monitor shared by the main thread waiting in attachBaseContext and the helper thread's
	 * handler; the zero-length array serves only as a lock object.
	 */
	private static final byte[] lock = new byte[0];
}
