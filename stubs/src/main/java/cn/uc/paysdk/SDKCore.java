// Stand-in for the UC pay SDK's SDKCore: registers the application the pay SDK runs in.
package cn.uc.paysdk;

import android.app.Application;
import android.util.Log;

public class SDKCore {

	private static Application application;

	public static void registerEnvironment(Application app) {
		application = app;
		Log.i("UCGameSdk", "registerEnvironment " + application.getPackageName());
	}
}
