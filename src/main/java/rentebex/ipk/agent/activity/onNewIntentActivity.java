package rentebex.ipk.agent.activity;

import android.content.Intent;

/**
 * Receives the host activity's onNewIntent.
 */
public interface onNewIntentActivity {

	/**
	 * Called with the Intent the host activity received in its onNewIntent.
	 */
	public void onNewIntent(Intent intent);
}
