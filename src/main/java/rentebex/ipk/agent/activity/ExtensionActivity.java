package rentebex.ipk.agent.activity;

import android.content.Intent;

import rentebex.ipk.agent.KengSDK;

/**
 * Base of the game activity: hands its lifecycle to KengSDK once the SDK is initialised.
 */
public class ExtensionActivity extends FullActivity {

	@Override
	protected void onResume() {
		super.onResume();
		// Each hook checks for null, since events can arrive before init or after destroy clears
		// the singleton.
		if (KengSDK.getInstance() != null) {
			KengSDK.getInstance().resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (KengSDK.getInstance() != null) {
			KengSDK.getInstance().pause();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (KengSDK.getInstance() != null) {
			KengSDK.getInstance().activityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (KengSDK.getInstance() != null) {
			KengSDK.getInstance().onNewIntent(intent);
		}
	}
}
