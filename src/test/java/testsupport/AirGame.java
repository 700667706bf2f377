package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.dorletor.ane.KengSDKAne;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import air.com.dorletor.emeng.AppEntry;
import rentebex.ipk.ad.manager.VideoAdManager;
import rentebex.ipk.ad.manager.WeightAdManger;
import rentebex.ipk.agent.KengSDK;
import rentebex.ipk.general.RUtils;

/** The AIR runtime's part: the game launched, the extension context on it, init called (plus 1 s), status events kept as "code level". */
public final class AirGame {
	public final AndroidHost host = new AndroidHost();
	public final List<String> events = new ArrayList<String>();
	public final FREContext context = new KengSDKAne().createContext("");

	public AirGame start() throws Exception {
		end();
		context.setActivity(host.launch(AppEntry.class));
		context.setStatusEventListener((code, level) -> events.add(code + " " + level));
		call("init");
		until(() -> false, 10);
		return this;
	}

	public AirGame call(String name, String... args) throws Exception {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			objects[i] = FREObject.newObject(args[i]);
		}
		context.getFunctions().get(name).call(context, objects);
		return this;
	}

	/** Runs the app until done, steps times 100 ms at most; whether done. */
	public boolean until(Callable<Boolean> done, int steps) throws Exception {
		for (int t = 0; t < steps && !done.call(); t++) {
			host.step();
		}
		return done.call();
	}

	public long count(String event) {
		return events.stream().filter(event::equals).count();
	}

	public boolean await(String event, int times) throws Exception {
		return until(() -> count(event) >= times, 300);
	}

	/** Ends the SDK as dispose does but drops the exit; forgets the context (a launch would resume it) and the managers' ads. */
	public static void end() throws Exception {
		if (KengSDK.getInstance() != null) {
			KengSDK.getInstance().destroy();
			shadowOf(Looper.getMainLooper().getQueue()).reset();
		}
		RUtils.init(null);
		for (Object manager : new Object[] { WeightAdManger.getInstance(), VideoAdManager.getInstance() }) {
			for (String name : new String[] { "mAdList", "adConfigs" }) {
				Field list = manager.getClass().getDeclaredField(name);
				list.setAccessible(true);
				((List<?>) list.get(manager)).clear();
			}
		}
	}
}
