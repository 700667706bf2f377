package rentebex.ipk.agent;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.dorletor.ane.KengSDKAne;
import com.dorletor.libpay.PayUC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import air.com.dorletor.emeng.AppEntry;
import rentebex.ipk.agent.activity.GameApplication;
import rentebex.ipk.general.API;
import rentebex.ipk.pay.manager.PayManager;

/** The first job: the app comes up, the AIR host builds the extension context on the game activity and calls init. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

	@Test
	public void initBuildsTheSdkAndTheUcPayPlugin() throws Exception {
		// No backend is started here, so init has to build the SDK without any server answering.
		API.API_1 = "http://127.0.0.1:9/";
		// The manifest's application must be GameApplication, since the SDK setup below runs on
		// top of it.
		assertTrue(org.robolectric.RuntimeEnvironment.getApplication() instanceof GameApplication);
		AppEntry game = Robolectric.buildActivity(AppEntry.class).setup().get();
		FREContext context = new KengSDKAne().createContext("");
		context.setActivity(game);
		context.getFunctions().get("init").call(context, new FREObject[0]);
		// Runs what init posted to the main looper before its results are checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertNotNull(KengSDK.getInstance());
		// The UC pay plug-in has to be registered under the name "UC".
		assertTrue(PayManager.getInstance().getPayAtName("UC") instanceof PayUC);
	}
}
