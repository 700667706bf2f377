package rentebex.ipk.ad.monitoring;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AirGame;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class AdMonitoringTest {

	@After
	public void end() throws Exception {
		// Ends the game after each test, so no started game carries into the next one.
		AirGame.end();
	}

	@Test
	public void eachRequestAndShowReachesTheServerAndACloseIsNoClick() throws Exception {
		TestBackend.start();
		List<String> records = TestBackend.server.getMonitorRecords();
		// Only records added after this index count, so records left by earlier calls cannot
		// satisfy the checks.
		int before = records.size();
		// The first video is Ksyun's (NGA's loads on its first call).
		AirGame game = AirGame.start();
		game.call("showInterstitial");
		game.call("showVideoAd");
		assertTrue(game.until(() -> Arrays.asList("ali&adType=interstitial&action=request", "ali&adType=interstitial&action=show",
				"ksc&adType=video&action=show").stream()
				.allMatch(e -> records.subList(before, records.size()).toString().contains("adPlatformKey=" + e)), 300));
		assertTrue(game.await("ad ad_close", 1));
		// One more second for late records, then a close must not have been recorded as a click.
		game.run(1000);
		assertFalse(records.subList(before, records.size()).toString().contains("adPlatformKey=ksc&adType=video&action=click"));
	}
}
