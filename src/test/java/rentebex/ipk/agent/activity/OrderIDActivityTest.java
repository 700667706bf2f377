package rentebex.ipk.agent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletor.agent.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import rentebex.ipk.general.ShareManager;
import testsupport.AirGame;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp") // all three rows on screen
public class OrderIDActivityTest {

	@Test
	public void eachPendingOrderIsVerifiedWithThePayHost() throws Exception {
		TestBackend.start();
		AirGame game = AirGame.launch();
		// Three pending orders, all state 0, for pay ids 1 to 3. The checks below expect them
		// redeemed, already delivered, and invalid, in that order.
		ShareManager.updateKey("pay_order_id_manager", "[" + order("ordrpaiddemo0001", 1) + ","
				+ order("ordrdonedemo0002", 2) + "," + order("ordrlostdemo0003", 3) + "]");
		// The orders are stored before init, and init is what brings up the OrderIDActivity found
		// next.
		game.init();
		OrderIDActivity page = game.host.find(OrderIDActivity.class);
		page.findViewById(R.id.btu_exit).performClick();
		game.call("pay", 1); // a pending order is not paid again: the page comes back
		page = game.host.runUntil(OrderIDActivity.class, 1000);
		assertNotNull(page);

		assertEquals("已兑换", verify(game, page, "ordrpaiddemo0001"));
		assertTrue(game.events.contains(AirGame.pay("success", 1)));
		assertEquals("已兑换", verify(game, page, "ordrdonedemo0002"));
		assertEquals("该订单已经完成订单，无法二次发货！", ShadowToast.getTextOfLatestToast());
		assertEquals("失效", verify(game, page, "ordrlostdemo0003"));
		assertEquals("订单无效！", ShadowToast.getTextOfLatestToast());
		// The already-delivered order must not pay out again, so there is never a success event
		// for pay id 2.
		assertFalse(game.events.contains(AirGame.pay("success", 2)));
		JSONArray stored = new JSONArray(ShareManager.getString("pay_order_id_manager"));
		// One of the three orders is no longer stored, and the two kept are both marked state 1.
		assertEquals(2, stored.length());
		assertEquals(1, stored.getJSONObject(0).getInt("state"));
		assertEquals(1, stored.getJSONObject(1).getInt("state"));
	}

	private static String order(String id, int payid) {
		return "{\"orderId\":\"" + id + "\",\"payid\":" + payid + ",\"state\":0,\"time\":\"2026-12-01 10:00:00\"}";
	}

	/** Taps the row's button and waits for the pay host's answer; the button's text then. */
	private static String verify(AirGame game, OrderIDActivity page, final String orderId) throws Exception {
		// Lets the list lay out its rows before they are searched.
		game.run(100);
		ListView list = (ListView) page.findViewById(R.id.mylistview);
		// getChildCount covers only rows on screen, and the h900dp qualifier keeps all three
		// there.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (orderId.equals(((TextView) row.findViewById(R.id.txt_orderID)).getText().toString())) {
				final Button button = (Button) row.findViewById(R.id.btu_exchange);
				button.performClick();
				// The button turns disabled once the answer is in; a fixed wait could read the
				// text too early.
				TestBackend.until(new java.util.concurrent.Callable<Boolean>() {
					public Boolean call() {
						return !button.isEnabled();
					}
				});
				// Gives the UI time to set the button's text and show the toast checked
				// afterwards.
				game.run(200);
				return button.getText().toString();
			}
		}
		// Also reached when the row is off screen.
		throw new AssertionError("no row for " + orderId);
	}
}
