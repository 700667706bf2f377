package rentebex.ipk.agent.other;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The KTPlay and UMeng plug-ins are not part of this build: their agents say so and do nothing. */
@RunWith(RobolectricTestRunner.class)
public class PluginAgentsTest {

	@Test
	public void withoutTheirPluginsTheAgentsLogAndDoNothing() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The agents print to System.out. It is restored in finally so a failing call cannot leave
		// later tests without stdout.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush makes every print land in the buffer before it is read.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			KTPlayAgent.getInstance().init(context);
			UMengSDK.getInstance().init(context, null);
			UMengSDK.getInstance().sync();
			UMengSDK.getInstance().openFeedback();
			// A null intent must not throw.
			UMengSDK.getInstance().onActivityResult(0, 0, null);
		} finally {
			System.setOut(out);
		}
		String log = printed.toString("UTF-8");
		assertTrue(log, log.contains("初始化KTPlay-失败") && log.contains("初始化UMengSDK-失败"));
	}
}
