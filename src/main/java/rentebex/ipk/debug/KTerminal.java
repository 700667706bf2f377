package rentebex.ipk.debug;

import android.content.Context;
import android.content.Intent;

import rentebex.ipk.general.RUtils;

/**
 * 调试指令：以广播发出，由KengSDKReceiver执行
 */
public class KTerminal {

	public static void runAction(String action) {
		Context context = RUtils.getContext();
		Intent intent = new Intent(action);
		// The package is set, so only receivers in this app get the broadcast.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
