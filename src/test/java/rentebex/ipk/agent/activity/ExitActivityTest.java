package rentebex.ipk.agent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.Intent;
import android.os.Process;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletor.agent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import rentebex.ipk.agent.taskhandler.ExitTaskHandler;
import rentebex.ipk.agent.taskhandler.rules.RuleHandler;
import testsupport.AirGame;
import testsupport.TestBackend;

/** ActionScript's exit: the UC plug-in's exit, else the exit page when its ad is in, else press twice. */
@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

	@Test
	public void exitTakesTheUcPluginTheExitPageOrThePressTwiceToast() throws Exception {
		TestBackend.start();
		AirGame air = AirGame.launch();
		air.call("init");
		// Third-party exit is turned off, so ActionScript's exit takes the SDK's own path.
		RuleHandler.addRule("isDisableThirdPartyExit", true);
		air.call("exit"); // the exit ad is not in yet: press twice
		air.call("exit");
		air.run(100);
		assertEquals("再轻轻按一次退出", getTextOfLatestToast());
		// The second press ends the process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// With third-party exit allowed, the UC plug-in's exit runs and shows "继续游戏".
		RuleHandler.addRule("isDisableThirdPartyExit", false);
		air.run(1000);
		air.call("exit");
		air.run(100);
		assertEquals("继续游戏", getTextOfLatestToast());
		// Turned off again, so the exit page below is used instead of the plug-in.
		RuleHandler.addRule("isDisableThirdPartyExit", true);

		// The exit page shows only once its ad has loaded.
		TestBackend.until(() -> ExitTaskHandler.getInstance().isLoaded());
		ExitActivity page = exitPage(air);
		assertEquals("更多好玩的游戏", ((TextView) page.findViewById(R.id.timu)).getText().toString());
		assertNotNull(((ImageView) page.findViewById(R.id.iamgeShow)).getDrawable());
		page.findViewById(R.id.exit_close).performClick();
		assertTrue(page.isFinishing());
		// The previous page has finished, so exitPage calls exit again for a fresh one.
		exitPage(air).findViewById(R.id.keng_enter).performClick();
		// keng_enter first sends the user home, then opens the ad's page.
		assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
		assertEquals(TestBackend.start() + "page.html", next().getStringExtra("url"));
		exitPage(air).findViewById(R.id.keng_exit_btn).performClick();
		// The exit button finishes the game activity itself.
		assertTrue(air.activity.isFinishing());
	}

	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static ExitActivity exitPage(AirGame air) throws Exception {
		air.call("exit");
		return air.host.runUntil(ExitActivity.class, 1000);
	}
}
