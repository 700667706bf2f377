package rentebex.ipk.agent.taskhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import cn.uc.gamesdk.UCGameSdk;
import rentebex.ipk.general.ShareManager;
import rentebex.ipk.pay.IPayApiCallBack;
import rentebex.ipk.pay.PayApi;
import testsupport.AirGame;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class PayTaskHandlerTest {

	@Test
	public void payGoesThroughUcAndAnswersAfterThePluginsDelay() throws Exception {
		TestBackend.start();
		AirGame game = AirGame.launch().init();
		game.call("pay", 1);
		// After 400 there is still no error, because the plug-in answers only after its delay.
		game.run(400);
		assertFalse(game.events.contains(AirGame.pay("error", 1)));
		assertTrue(game.await(AirGame.pay("error", 1), 1));
		// A failed pay adds nothing to pay_amount.
		assertEquals(0, ShareManager.getInt("pay_amount"));

		// Makes the next UC pay report success.
		UCGameSdk.setNextPayPaid(true);
		game.call("pay", 2);
		assertTrue(game.await(AirGame.pay("success", 2), 1));
		// The paid item adds 6 to pay_amount, which started at 0.
		assertEquals(6, ShareManager.getInt("pay_amount"));

		// Two calls before either is handled each ask for their own item.
		game.call("pay", 1);
		game.call("pay", 3);
		assertTrue(game.await(AirGame.pay("error", 3), 2));
		// Item 1 has been asked for twice in this test: the first call and this one.
		assertEquals(2, asked(1));
		assertEquals(1, asked(3));

		// An order for an id without a pay code is refused at once.
		int[] refused = new int[1];
		// Id 9 has no pay code.
		PayApi.client("ordrnocode0001", 9, 0, false, new IPayApiCallBack() {
			public void onError(int code, String msg) {
				refused[0] = code;
			}

			public void onCallBack(int code, String msg) {
			}
		});
		// The refusal code is set before client returns.
		assertEquals(2001, refused[0]);
	}

	/** How often the pay plug-in was asked for the item, as the request statistic counts. */
	private static long asked(int id) {
		// The "#" after the id stops id 1 from also matching ids such as 10.
		return ShadowLog.getLogsForTag("KengSDKEvent").stream().filter(item -> item.msg.startsWith("请求支付_计费编码:" + id + "#")).count();
	}

	@Test
	public void adsStayUntilPaymentsReachTheOnlineThresholdOrTwoWithoutOne() throws Exception {
		TestBackend.start();
		AirGame game = AirGame.launch().init();
		ShareManager.updateKey("pay_amount", 5);
		assertEquals("false", game.call("isNotShowAd").toString());
		// The online threshold is 6: 5 keeps the ads and 6 drops them.
		ShareManager.updateKey("pay_amount", 6);
		assertEquals("true", game.call("isNotShowAd").toString());
		OnlineTaskHandler.destroy(); // no online parameters, as when the server is down
		ShareManager.updateKey("pay_amount", 1);
		// Without online parameters the threshold is 2.
		assertEquals("false", game.call("isNotShowAd").toString());
		ShareManager.updateKey("pay_amount", 2);
		assertEquals("true", game.call("isNotShowAd").toString());
		shadowOf(game.activity.getPackageManager()).getInternalMutablePackageInfo(game.activity.getPackageName())
				.applicationInfo.metaData.putString("PAY_AMOUNT_DISABLE", "open");
		assertEquals("false", game.call("isNotShowAd").toString());
	}
}
