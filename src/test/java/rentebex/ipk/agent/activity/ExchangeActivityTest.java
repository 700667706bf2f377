package rentebex.ipk.agent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.widget.TextView;

import com.dorletor.agent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AirGame;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {

	@Test
	public void exchangeMenuAndExchangeCodeBringTheProducts() throws Exception {
		TestBackend.start();
		AirGame air = AirGame.start();
		air.call("exchangeMenu");
		// Blank input is rejected with a toast and gives no exchange event.
		ExchangeActivity menu = submit(air, "  ");
		air.run(100);
		assertEquals("内容不能为空", getTextOfLatestToast());
		submit(air, "NOPE");
		TestBackend.until(() -> "不存在可兑换物品".equals(getTextOfLatestToast()));
		// Cancelling sends "error" as the exchange answer and closes the page.
		menu.findViewById(R.id.a_exchange_doN).performClick();
		assertEquals("error", air.event("exchange"));
		assertTrue(menu.isFinishing());

		// Old events are cleared so that air.event reads the answer to the next call.
		air.events.clear();
		air.call("exchangeMenu");
		// A code padded and split by spaces still brings the gold product.
		menu = submit(air, " A B C ");
		assertTrue(air.event("exchange").contains("\"productKey\":\"gold\""));
		assertTrue(menu.isFinishing());

		air.events.clear();
		air.call("exchange", "PAY1");
		assertEquals("{\"data\":[]}", air.event("exchange"));
		// PAY1 answers with an empty exchange list and also sends a pay event.
		assertEquals("{\"isSuccess\":\"success\",\"id\":\"1\"}", air.event("pay"));
		air.events.clear();
		air.call("exchange", "EMPTY");
		assertEquals("{\"data\":[]}", air.event("exchange"));
		air.events.clear();
		air.call("exchange", "NOPE");
		assertEquals("error", air.event("exchange"));
	}

	/** Types the code into the exchange page and confirms it. */
	private static ExchangeActivity submit(AirGame air, String code) {
		ExchangeActivity menu = air.host.runUntil(ExchangeActivity.class, 1000);
		((TextView) menu.findViewById(R.id.a_exchange_input)).setText(code);
		menu.findViewById(R.id.a_exchange_doY).performClick();
		return menu;
	}
}
