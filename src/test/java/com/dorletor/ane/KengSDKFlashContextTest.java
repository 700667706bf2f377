package com.dorletor.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import air.com.dorletor.emeng.AppEntry;
import rentebex.ipk.ad.manager.VideoAdManager;
import rentebex.ipk.agent.KengSDK;
import rentebex.ipk.agent.taskhandler.AdTaskHandler;
import rentebex.ipk.agent.taskhandler.GameTaskHandler;
import rentebex.ipk.agent.taskhandler.PayTaskHandler;
import rentebex.ipk.general.RUtils;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class KengSDKFlashContextTest {

	/**
	 * KengSDK.destroy posts System.exit 500 ms on to the main looper. The test never runs the
	 * looper after dispose (a background SystemClock.sleep, such as loopj's retry pause, moves
	 * Robolectric's clock past it) and drops what is queued there, so no later test reaches it.
	 */
	@Test
	public void disposeTearsTheSdkDownOnce() throws Exception {
		TestBackend.start();
		FREContext context = new KengSDKAne().createContext("");
		context.setActivity(Robolectric.buildActivity(AppEntry.class).setup().get());
		context.getFunctions().get("init").call(context, new FREObject[0]);
		// Runs the work init posted to the main looper, so the SDK is fully up before it is torn
		// down.
		shadowOf(Looper.getMainLooper()).idle();

		context.dispose();
		// A second dispose on an already torn-down SDK must not throw.
		context.dispose();
		shadowOf(Looper.getMainLooper().getQueue()).reset();

		assertNull(KengSDK.getInstance());
		assertNull(GameTaskHandler.getInstance());
		assertNull(AdTaskHandler.getInstance());
		assertNull(PayTaskHandler.getInstance());
		assertNull(VideoAdManager.getInstance().getAdAtName("ksc"));
		assertNull(RUtils.getContext());
		// The TreeSet sorts the class names, so the expected string does not depend on the order
		// of the stops.
		Set<String> stopped = new TreeSet<String>();
		Application app = RuntimeEnvironment.getApplication();
		for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null;) {
			stopped.add(i.getComponent().getClassName());
		}
		// Exactly these two services must be stopped, no more and no fewer.
		assertEquals("[rentebex.ipk.service.ResearchRoomService, rentebex.ipk.service.VideoAdService]", stopped.toString());
	}
}
