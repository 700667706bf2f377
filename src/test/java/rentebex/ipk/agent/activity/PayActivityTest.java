package rentebex.ipk.agent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.dorletor.agent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rentebex.ipk.pay.manager.PayManager;
import testsupport.AirGame;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

	@Test
	public void chooserPaysThroughTheNamedChannelOrTheIgnoreChannel() throws Exception {
		TestBackend.start();
		AirGame game = AirGame.launch().init();
		// Message pay is opened before any chooser is shown, so the chooser's message-pay button
		// can be pressed below.
		PayManager.getInstance().openUseMessagePay();

		PayActivity chooser = open(game, "UC", 2);
		assertEquals("在线支付", ((Button) chooser.findViewById(R.id.keng_other_pay)).getText().toString());
		chooser.findViewById(R.id.keng_msg_pay).performClick(); // "ignore" is UC here too
		game.run(200);
		assertEquals("抱歉，暂不支持短信支付", ShadowToast.getTextOfLatestToast());
		// Refused message pay leaves the chooser open; only a pay that goes ahead finishes it.
		assertFalse(chooser.isFinishing());
		chooser.findViewById(R.id.keng_other_pay).performClick();
		assertTrue(chooser.isFinishing());
		// Finishing the chooser does not end the pay: the error for payid 2 still reaches the
		// game.
		assertTrue(game.await(AirGame.pay("error", 2), 1));

		chooser = open(game, "Unicom", 3); // no such plug-in: message pay goes through "ignore", UC
		chooser.findViewById(R.id.keng_msg_pay).performClick();
		assertTrue(chooser.isFinishing());
		assertTrue(game.await(AirGame.pay("error", 3), 1));
	}

	private static PayActivity open(AirGame game, String channel, int payid) {
		game.activity.startActivity(new Intent(game.activity, PayActivity.class).putExtra("payid", payid)
				.putExtra("paychannel", channel).putExtra("paytitle", PayManager.getInstance().getPayTag())
				.putExtra("paybackid", 99999));
		// Returns the chooser once it has come up on the host.
		return game.host.runUntil(PayActivity.class, 1000);
	}
}
