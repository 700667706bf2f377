package testsupport;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

import rentebex.ipk.general.API;
import rentebex.ipk.pay.PayApi;
import stubs.backend.BackendServer;

/** Starts the backend stand-in in-process on a free port and points the SDK at it. */
public final class TestBackend {
	public static BackendServer server;

	public static String start() throws IOException {
		// One server for the whole JVM; later starts reuse it and its port.
		if (server == null) {
			// Port 0 lets the system pick a free port.
			server = BackendServer.start(0, new File("stubs/data"));
		}
		String url = "http://127.0.0.1:" + server.getPort() + "/";
		API.API_1 = url;
		PayApi.API_2 = url;
		// Native ads read their icon URL from this property.
		System.setProperty("nga.native.icon", url + "images/icon.png");
		return url;
	}

	/** Points the SDK at a closed port of this machine: every request fails at once. */
	public static void down() {
		API.API_1 = "http://127.0.0.1:9/";
		PayApi.API_2 = "http://127.0.0.1:9/";
	}

	/** Runs the main looper (its clock moving on) until done answers true; fails after 20 seconds. */
	public static void until(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// The looper clock moves 50 ms per pass while real time moves about 10 ms, so 20 s of
			// wall clock is far more app time.
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
	}
}
