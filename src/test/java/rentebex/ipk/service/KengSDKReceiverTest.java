package rentebex.ipk.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.dorletor.ane.KengSDKAne;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import air.com.dorletor.emeng.AppEntry;
import rentebex.ipk.debug.KTerminal;
import testsupport.TestBackend;

/** The manifest's five actions, sent as the app sends them, each reach their handler through KengSDKReceiver. */
@RunWith(RobolectricTestRunner.class)
public class KengSDKReceiverTest {
	private final List<String> events = new ArrayList<String>();

	@Test
	public void eachActionReachesItsHandler() throws Exception {
		// Requests fail at once, so the pay below answers error without a network.
		TestBackend.down();
		FREContext context = new KengSDKAne().createContext("");
		context.setActivity(Robolectric.buildActivity(AppEntry.class).setup().get());
		context.setStatusEventListener(new FREContext.StatusEventListener() {
			@Override
			public void onStatusEvent(String code, String level) {
				events.add(code + " " + level);
			}
		});
		context.getFunctions().get("init").call(context, new FREObject[0]);
		// Runs what init posted before the first action is sent.
		shadowOf(Looper.getMainLooper()).idle();

		KTerminal.runAction("rentebex.ipk.s.h.o.w.a.d");
		await("ad ad_show", 1);
		send(new Intent("rentebex.ipk.s.h.o.w.a.d.t.a.r.g.e.t").putExtra("adName", "ali"));
		// Counts add up over the test: the second ad_show makes two.
		await("ad ad_show", 2);
		KTerminal.runAction("rentebex.ipk.v.i.d.e.o.a.d");
		await("showVideoAd success", 1);
		// payid goes as an int extra; the event carries it as the string "3".
		send(new Intent("rentebex.ipk.p.a.y").putExtra("payid", 3));
		await("pay {\"isSuccess\":\"error\",\"id\":\"3\"}", 1);
		KTerminal.runAction("rentebex.ipk.c.l.o.s.e");
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric only records the kill, so the test goes on running.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	private void send(Intent intent) {
		// Limited to this package, as the app sends them.
		RuntimeEnvironment.getApplication().sendBroadcast(intent.setPackage(RuntimeEnvironment.getApplication().getPackageName()));
	}

	/** Runs the app until ActionScript got that status event n times. */
	private void await(final String event, final int n) throws Exception {
		TestBackend.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Counts exact matches of "code level" only.
				return Collections.frequency(events, event) >= n;
			}
		});
	}
}
