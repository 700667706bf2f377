package rentebex.ipk.agent.taskhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.uc.gamesdk.UCGameSdk;
import rentebex.ipk.general.ShareManager;
import testsupport.AirGame;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class PayTaskHandlerTest {

	@Test
	public void payGoesThroughUcAndAnswersAfterThePluginsDelay() throws Exception {
		TestBackend.start();
		AirGame game = AirGame.launch().init();
		game.call("pay", 1);
		game.run(400);
		assertFalse(game.events.contains(AirGame.pay("error", 1)));
		assertTrue(game.await(AirGame.pay("error", 1), 1));
		assertEquals(0, ShareManager.getInt("pay_amount"));

		UCGameSdk.setNextPayPaid(true);
		game.call("pay", 2);
		assertTrue(game.await(AirGame.pay("success", 2), 1));
		assertEquals(6, ShareManager.getInt("pay_amount"));
	}

	@Test
	public void adsStayUntilPaymentsReachTheOnlineThresholdOrTwoWithoutOne() throws Exception {
		TestBackend.start();
		AirGame game = AirGame.launch().init();
		ShareManager.updateKey("pay_amount", 5);
		assertEquals("false", game.call("isNotShowAd").toString());
		ShareManager.updateKey("pay_amount", 6);
		assertEquals("true", game.call("isNotShowAd").toString());
		OnlineTaskHandler.destroy(); // no online parameters, as when the server is down
		ShareManager.updateKey("pay_amount", 1);
		assertEquals("false", game.call("isNotShowAd").toString());
		ShareManager.updateKey("pay_amount", 2);
		assertEquals("true", game.call("isNotShowAd").toString());
		shadowOf(game.activity.getPackageManager()).getInternalMutablePackageInfo(game.activity.getPackageName())
				.applicationInfo.metaData.putString("PAY_AMOUNT_DISABLE", "open");
		assertEquals("false", game.call("isNotShowAd").toString());
	}
}
