package rentebex.ipk.agent.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.uc.paysdk.SDKCore;
import rentebex.ipk.ad.factory.AdClassMapControler;
import rentebex.ipk.agent.taskhandler.rules.RuleHandler;
import rentebex.ipk.pay.factory.PayClassMapControler;

/** The application as Android makes it: its configs read, its pay plug-ins started. */
@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {

	@Test
	public void applicationReadsItsConfigsAndStartsThePayPlugins() throws Exception {
		// Robolectric builds the application class the manifest names, so its start-up has already
		// run before this line.
		assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
		// Each value checked here comes from the configs read at start; the test itself sets none
		// of them.
		assertTrue(RuleHandler.getRule("is_Disable_Quick_Start_App"));
		assertArrayEquals(new String[] { "ali" }, AdClassMapControler.getSDKPlatformNames());
		assertEquals("com.dorletor.ad.libadali.StartAliAd", AdClassMapControler.getStartClassName("ali"));
		assertEquals("com.dorletor.Libadkingsoft.SDKVideo", AdClassMapControler.getVideoClassName("ksc"));
		assertEquals("com.dorletor.libpay.PayUC", PayClassMapControler.getPayFullClassName("UC"));
		// PayUC.initSDK, called once a process, registered the application with the UC pay SDK.
		Field registered = SDKCore.class.getDeclaredField("application");
		// The field is private, so it is read by reflection because SDKCore offers no way to get
		// it.
		registered.setAccessible(true);
		assertNotNull(registered.get(null));
	}
}
