// Stand-in for the Android support library's android.support.v4.app.ActivityCompat (the runtime
// permission helpers, which support-v4 r7's class lacks; this source-built class is used instead).
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public class ActivityCompat {

	/** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process. */
	public static int checkSelfPermission(Context context, String permission) {
		// The support library throws IllegalArgumentException for a null permission; this stub
		// passes it on.
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}

	/** Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult. */
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
