package testsupport;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.dorletor.ane.KengSDKAne;

import java.util.ArrayList;
import java.util.List;

import air.com.dorletor.emeng.AppEntry;
import rentebex.ipk.general.RUtils;

/** The AIR game: the start flow up to the game activity, the extension context on it, its status events as "code level". */
public class AirGame {
	public final AndroidHost host = new AndroidHost();
	public final FREContext context = new KengSDKAne().createContext("");
	public final List<String> events = new ArrayList<String>();
	public AppEntry activity;

	/** Runs the start flow; an earlier test's SDK context would make it resume that game, so it is cleared first. */
	public static AirGame launch() {
		RUtils.init(null);
		final AirGame game = new AirGame();
		game.activity = game.host.launch(AppEntry.class);
		game.context.setActivity(game.activity);
		game.context.setStatusEventListener(new FREContext.StatusEventListener() {
			public void onStatusEvent(String code, String level) {
				game.events.add(code + " " + level);
			}
		});
		return game;
	}

	/** ActionScript's init, then the UC plug-in's deferred start (1 s). */
	public AirGame init() throws Exception {
		call("init");
		run(1500);
		return this;
	}

	/** An ActionScript call with int arguments. */
	public FREObject call(String name, int... args) throws Exception {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			objects[i] = FREObject.newObject(args[i]);
		}
		return context.getFunctions().get(name).call(context, objects);
	}

	/** Lets the app run for ms of its time. */
	public void run(long ms) {
		for (long t = 0; t < ms; t += 100) {
			host.step();
		}
	}

	/** Runs until ActionScript has got the event (5 s of app time at most); whether it has. */
	public boolean await(String event) {
		for (int t = 0; t < 5000 && !events.contains(event); t += 100) {
			host.step();
		}
		return events.contains(event);
	}

	/** The "pay" status event ActionScript gets. */
	public static String pay(String result, int id) {
		return "pay {\"isSuccess\":\"" + result + "\",\"id\":\"" + id + "\"}";
	}
}
