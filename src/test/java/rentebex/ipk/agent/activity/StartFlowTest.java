package rentebex.ipk.agent.activity;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import air.com.dorletor.emeng.AppEntry;
import testsupport.AndroidHost;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

	@Test
	public void launcherRunsThroughToTheGameActivity() throws Exception {
		TestBackend.start();
		AndroidHost host = new AndroidHost();
		AppEntry game = host.launch(AppEntry.class);
		assertNotNull(game);
	}
}
