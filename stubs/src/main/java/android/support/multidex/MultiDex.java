// Stand-in for the Android support library's MultiDex (android.support.multidex), which loads an
// APK's secondary dex files on old devices.
package android.support.multidex;

import android.content.Context;

public class MultiDex {

	/** Nothing to load: the JVM host's class path already holds every class. */
	public static void install(Context context) {
	}
}
