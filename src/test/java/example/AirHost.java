package example;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dorletor.ane.KengSDKAne;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import air.com.dorletor.emeng.AppEntry;
import rentebex.ipk.general.API;
import rentebex.ipk.pay.PayApi;
import testsupport.AndroidHost;

/**
 * The example: the AIR host's part. Android (Robolectric) starts the app from its launcher, the
 * start flow runs to the game activity, the extension context is built there, then each line of
 * standard input is one ActionScript call ("init", "pay 1", "exchange ABC", "getOnlineString debug").
 * Each return value, each status event and, from then on, each log line is printed. End of input ends it.
 * Argument: the backend's address (default http://127.0.0.1:8080/).
 */
@RunWith(RobolectricTestRunner.class)
public class AirHost {
	private static final String END = "\u0000end";

	public static void main(String[] args) {
		System.setProperty("kengsdk.backend", args.length > 0 ? args[0] : "http://127.0.0.1:8080/");
		Result result = JUnitCore.runClasses(AirHost.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		String url = System.getProperty("kengsdk.backend");
		API.API_1 = url;
		PayApi.API_2 = url;
		System.setProperty("nga.native.icon", url + "images/icon.png");
		AndroidHost host = new AndroidHost();
		Activity game = host.launch(AppEntry.class);
		if (game == null) {
			throw new AssertionError("the start flow did not reach the game activity");
		}
		FREContext context = new KengSDKAne().createContext("");
		context.setActivity(game);
		context.setStatusEventListener(new FREContext.StatusEventListener() {
			@Override
			public void onStatusEvent(String code, String level) {
				System.out.println("event " + code + " " + level);
			}
		});
		System.out.println("ready: " + game.getClass().getName());
		ShadowLog.stream = System.out; // from here on, the app's log lines too
		final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
					String line;
					while ((line = in.readLine()) != null) {
						lines.put(line);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				lines.add(END);
			}
		});
		reader.setDaemon(true);
		reader.start();
		while (true) {
			String line = lines.poll(20, TimeUnit.MILLISECONDS);
			if (line == null) {
				host.step();
				continue;
			}
			if (END.equals(line)) {
				break;
			}
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty()) {
				continue;
			}
			FREFunction function = context.getFunctions().get(words[0]);
			if (function == null) {
				System.out.println("no such function: " + words[0]);
				continue;
			}
			FREObject[] args = new FREObject[words.length - 1];
			for (int i = 1; i < words.length; i++) {
				args[i - 1] = toObject(words[i]);
			}
			FREObject answer = function.call(context, args);
			System.out.println(words[0] + " -> " + answer);
			// A second of app time before the next line, as between two lines typed by hand.
			for (int i = 0; i < 10; i++) {
				host.step();
			}
		}
		// What is under way when the input ends gets three seconds of app time to answer.
		for (int i = 0; i < 30; i++) {
			host.step();
		}
	}

	private static FREObject toObject(String word) throws Exception {
		if ("true".equals(word) || "false".equals(word)) {
			return FREObject.newObject(Boolean.parseBoolean(word));
		}
		try {
			return FREObject.newObject(Integer.parseInt(word));
		} catch (NumberFormatException e) {
			return FREObject.newObject(word);
		}
	}
}
