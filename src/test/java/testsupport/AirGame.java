package testsupport;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.dorletor.ane.KengSDKAne;

import java.util.ArrayList;
import java.util.List;

import air.com.dorletor.emeng.AppEntry;

/** The AIR host: runs the app to its game activity, calls init there, keeps each status event ("code level"). */
public class AirGame {
	public final AndroidHost host = new AndroidHost();
	public final List<String> events = new ArrayList<String>();
	public final FREContext context = new KengSDKAne().createContext("");
	public AppEntry game;

	public static AirGame start() throws Exception {
		TestBackend.start();
		AirGame air = new AirGame();
		air.game = air.host.launch(AppEntry.class);
		air.context.setActivity(air.game);
		air.context.setStatusEventListener((code, level) -> air.events.add(code + " " + level));
		air.call("init");
		return air;
	}

	/** Calls an ActionScript function with String arguments. */
	public FREObject call(String name, String... args) throws Exception {
		FREObject[] values = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = FREObject.newObject(args[i]);
		}
		return context.getFunctions().get(name).call(context, values);
	}

	/** Lets the app run for ms of its time. */
	public void run(int ms) {
		for (int t = 0; t < ms; t += 100) {
			host.step();
		}
	}

	/** Runs the app until an event with that code came (20 s of app time at most); its level, or null. */
	public String event(String code) {
		for (int t = 0; t <= 200; t++, host.step()) {
			for (String e : events) {
				if (e.startsWith(code + " ")) {
					return e.substring(code.length() + 1);
				}
			}
		}
		return null;
	}
}
