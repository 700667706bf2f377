// Stand-in for the Adobe AIR application's entry activity (air.<app id>.AppEntry), which hosts the
// AIR runtime; manifest meta-data KENG_ACTIVITY names it as the game activity.
package air.com.dorletor.emeng;

import android.app.Activity;

public class AppEntry extends Activity {
}
