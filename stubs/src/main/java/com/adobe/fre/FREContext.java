// Stand-in for the Adobe AIR runtime's FREContext: an extension context. The extension's part is
// getFunctions() and dispose(); the host's part (here the test or example that plays the runtime)
// gives it the activity and listens to its status events.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {

	/** What the runtime does with a status event: hand it to the ActionScript side. */
	public interface StatusEventListener {
		void onStatusEvent(String code, String level);
	}

	private Activity activity;
	private StatusEventListener statusEventListener;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	/** The activity the AIR application runs in. */
	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setStatusEventListener(StatusEventListener listener) {
		this.statusEventListener = listener;
	}

	/** Hands the event to the host's listener (dropped while none is set). */
	public void dispatchStatusEventAsync(String code, String level) {
		// Runs the listener at once, on this thread; AIR dispatches asynchronously.
		StatusEventListener listener = statusEventListener;
		if (listener != null) {
			listener.onStatusEvent(code, level);
		}
	}
}
