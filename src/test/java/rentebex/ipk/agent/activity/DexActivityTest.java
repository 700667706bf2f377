package rentebex.ipk.agent.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class DexActivityTest {

	@Test
	public void dexActivitySignalsItsMessengerThenFinishes() throws Exception {
		final boolean[] signalled = new boolean[1];
		// The handler runs on the main looper, so the signal arrives only while that looper is
		// run.
		Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				signalled[0] = true;
			}
		});
		// Created, never destroyed: its onDestroy ends the process.
		final DexActivity dex = Robolectric.buildActivity(DexActivity.class, new Intent().putExtra("MESSENGER", messenger)).create().get();
		TestBackend.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both the signal and the finish must happen, in either order.
				return signalled[0] && dex.isFinishing();
			}
		});
	}
}
