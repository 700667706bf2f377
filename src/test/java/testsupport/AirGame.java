package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.dorletor.ane.KengSDKAne;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import air.com.dorletor.emeng.AppEntry;
import rentebex.ipk.ad.manager.VideoAdManager;
import rentebex.ipk.ad.manager.WeightAdManger;
import rentebex.ipk.agent.KengSDK;
import rentebex.ipk.agent.taskhandler.ExitTaskHandler;
import rentebex.ipk.apk.ApkHandler;
import rentebex.ipk.general.RUtils;
import rentebex.ipk.general.ShareManager;
import rentebex.ipk.pay.manager.PayManager;

/** The AIR game: the start flow up to the game activity, the extension context on it, its status events as "code level". */
public class AirGame {
	public final AndroidHost host = new AndroidHost();
	public final FREContext context = new KengSDKAne().createContext("");
	public final List<String> events = new ArrayList<String>();
	public AppEntry activity;

	/** Runs the start flow to the game activity and builds the extension context there. */
	public static AirGame launch() throws Exception {
		// Clears what an earlier test left before anything is built.
		end();
		final AirGame game = new AirGame();
		// Null when AppEntry did not come within 60 s of app time.
		game.activity = game.host.launch(AppEntry.class);
		game.context.setActivity(game.activity);
		game.context.setStatusEventListener(new FREContext.StatusEventListener() {
			public void onStatusEvent(String code, String level) {
				game.events.add(code + " " + level);
			}
		});
		return game;
	}

	/** The start flow, then ActionScript's init and a second for the plug-ins to load. */
	public static AirGame start() throws Exception {
		AirGame game = launch();
		game.call("init");
		// Ten steps of 100 ms.
		game.run(1000);
		return game;
	}

	/**
	 * The SDK's singletons outlive a test in one process, each holding that test's activity. An SDK
	 * left running is disposed as the host does, and what that posts (its windows going, the process
	 * end) is dropped with the queue. What dispose leaves - the pay manager with its plug-ins, the
	 * exit-ad handler, the ad managers' ads, the stored context that would make the start flow resume
	 * the old game - is cleared, and what the application set up once is pointed at this test's
	 * application.
	 */
	public static void end() throws Exception {
		if (KengSDK.getInstance() != null) {
			new KengSDKAne().createContext("").dispose();
			// Reset empties the whole queue, so any other pending main-looper task goes too.
			shadowOf(Looper.getMainLooper().getQueue()).reset();
		}
		RUtils.init(null);
		ReflectionHelpers.setStaticField(PayManager.class, "mPayManager", null);
		ReflectionHelpers.setStaticField(ExitTaskHandler.class, "mSingle", null);
		ApkHandler.init(RuntimeEnvironment.getApplication());
		ShareManager.init(RuntimeEnvironment.getApplication());
		// Both lists must exist and be non-null on both managers, or this throws.
		for (Object manager : new Object[] { WeightAdManger.getInstance(), VideoAdManager.getInstance() }) {
			for (String name : new String[] { "mAdList", "adConfigs" }) {
				((List<?>) ReflectionHelpers.getField(manager, name)).clear();
			}
		}
	}

	/** ActionScript's init, then the UC plug-in's deferred start (1 s). */
	public AirGame init() throws Exception {
		call("init");
		// 1.5 s leaves half a second past the plug-in's 1 s delay.
		run(1500);
		return this;
	}

	/** An ActionScript call with String or int arguments. */
	public FREObject call(String name, Object... args) throws Exception {
		FREObject[] values = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			// Anything not a String is cast to Integer; another type throws ClassCastException.
			values[i] = args[i] instanceof String ? FREObject.newObject((String) args[i]) : FREObject.newObject((Integer) args[i]);
		}
		return context.getFunctions().get(name).call(context, values);
	}

	/** Lets the app run for ms of its time. */
	public void run(long ms) {
		// Rounds up to whole 100 ms steps: 250 ms runs three steps, 300 ms.
		for (long t = 0; t < ms; t += 100) {
			host.step();
		}
	}

	/** Lets the app run until done answers true, steps times 100 ms at most; whether it did. */
	public boolean until(Callable<Boolean> done, int steps) throws Exception {
		// done is checked before each step and once after, so a condition already true takes no
		// step.
		for (int t = 0; t < steps && !done.call(); t++) {
			host.step();
		}
		return done.call();
	}

	public long count(String event) {
		return events.stream().filter(event::equals).count();
	}

	/** Lets the app run until ActionScript has got the event n times (30 s of app time at most); whether it has. */
	public boolean await(String event, int n) throws Exception {
		return until(() -> count(event) >= n, 300);
	}

	/** Runs until an event with that code came (20 s of app time at most); its level, or null. */
	public String event(String code) {
		for (int t = 0; t <= 200; t++) {
			// Searches from the newest event, so the latest level for that code wins.
			for (int i = events.size() - 1; i >= 0; i--) {
				if (events.get(i).startsWith(code + " ")) {
					// For code "pay" and event pay {...}, this gives the part after "pay ".
					return events.get(i).substring(code.length() + 1);
				}
			}
			host.step();
		}
		return null;
	}

	/** The "pay" status event ActionScript gets. */
	public static String pay(String result, int id) {
		// pay("error", 3) gives pay {"isSuccess":"error","id":"3"}, the id quoted as a string.
		return "pay {\"isSuccess\":\"" + result + "\",\"id\":\"" + id + "\"}";
	}
}
