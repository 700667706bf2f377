package rentebex.ipk.service;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.uc.gamesdk.UCGameSdk;
import testsupport.AirGame;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class KengSDKReceiverTest {

	@Test
	public void payBroadcastPaysThroughTheSamePath() throws Exception {
		TestBackend.start();
		AirGame game = AirGame.launch().init();
		UCGameSdk.setNextPayPaid(true);
		game.activity.sendBroadcast(new Intent("rentebex.ipk.p.a.y").putExtra("payid", 3));
		assertTrue(game.await(AirGame.pay("success", 3), 1));
	}
}
