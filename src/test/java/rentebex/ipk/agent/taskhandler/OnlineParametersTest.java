package rentebex.ipk.agent.taskhandler;

import static org.junit.Assert.assertEquals;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.dorletor.ane.KengSDKAne;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import air.com.dorletor.emeng.AppEntry;
import testsupport.AndroidHost;
import testsupport.TestBackend;

/** The online parameters and the review switch that the backend serves reach ActionScript. */
@RunWith(RobolectricTestRunner.class)
public class OnlineParametersTest {

	/**
	 * String.valueOf turns a null answer into "null" instead of throwing.
	 */
	static String call(FREContext context, String name, FREObject... args) {
		FREObject answer = context.getFunctions().get(name).call(context, args);
		return String.valueOf(answer);
	}

	static FREContext startGame() {
		AppEntry game = new AndroidHost().launch(AppEntry.class);
		FREContext context = new KengSDKAne().createContext("");
		// The activity is set before init, which runs against it.
		context.setActivity(game);
		call(context, "init");
		return context;
	}

	@Test
	public void theServedParametersAndReviewSwitchReachActionScript() throws Exception {
		TestBackend.start();
		FREContext context = startGame();
		// The backend serves "debug" as "true".
		assertEquals("true", call(context, "getOnlineString", FREObject.newObject("debug")));
		assertEquals("false", call(context, "isReview"));
	}
}
