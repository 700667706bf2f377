package rentebex.ipk.agent.taskhandler;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestBackend;

/** Without the backend the game stays in review (its own JVM: the review switch is process state). */
@RunWith(RobolectricTestRunner.class)
public class OnlineParametersDownTest {

	@Test
	public void withTheServerDownReviewStaysOn() throws Exception {
		// The server is down before the game starts, so the review switch keeps its default of on.
		TestBackend.down();
		assertEquals("true", OnlineParametersTest.call(OnlineParametersTest.startGame(), "isReview"));
	}
}
