package rentebex.ipk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rentebex.ipk.agent.activity.WebViewActivity;
import testsupport.AirGame;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class FloatingButtonsTest {
	private AirGame game;

	@After
	public void end() throws Exception {
		AirGame.end();
	}

	@Test
	public void videoButtonCountsDownRefusesEarlyClaimsThenShowsTheVideo() throws Exception {
		TestBackend.start();
		game = AirGame.start();
		// Both video plug-ins start the service: the host may hold two.
		Callable<List<String>> texts = () -> game.host.services.stream().filter(s -> s instanceof VideoAdService)
				.map(s -> ((VideoAdService) s).mTextView.getText().toString()).collect(Collectors.toList());
		assertTrue(game.until(() -> texts.call().stream().anyMatch(t -> t.matches("\\d\\d:\\d\\ds")), 100));
		VideoAdService.self.mFloatView.performClick();
		assertEquals("耐心再等等儿，待会就能领了！", ShadowToast.getTextOfLatestToast());
		Set<String> shown = new HashSet<String>();
		assertTrue(game.until(() -> {
			shown.addAll(texts.call());
			return shown.contains("神秘礼物");
		}, 400));
		assertTrue(shown.stream().filter(t -> t.matches("\\d\\d:\\d\\ds")).count() > 1);
		VideoAdService.self.mFloatView.performClick();
		assertTrue(game.await("showVideoAd success", 1));
	}

	@Test
	public void homeSuspensionButtonOpensItsTarget() throws Exception {
		String host = TestBackend.start();
		game = AirGame.start();
		assertTrue(game.until(() -> game.host.services.stream().anyMatch(s -> s instanceof ResearchRoomService && ((ResearchRoomService) s).mFloatView != null), 300));
		ResearchRoomService.self.mFloatView.performClick();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(host + "page.html", opened.getStringExtra("url"));
	}
}
