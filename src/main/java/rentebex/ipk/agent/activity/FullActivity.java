package rentebex.ipk.agent.activity;

import android.app.Activity;
import android.view.View;

/**
 * Base of the SDK's screens: full screen without the system bars.
 */
public class FullActivity extends Activity {

	/**
	 * 隐藏虚拟按键，并全屏 (immersive sticky: the bars come back on a swipe and hide again).
	 */
	public void hideBottomUIMenu() {
		// Only the bars are hidden. No LAYOUT flags are set, so content is not laid out beneath
		// them.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
	}
}
