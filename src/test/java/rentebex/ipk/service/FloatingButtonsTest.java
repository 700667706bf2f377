package rentebex.ipk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import rentebex.ipk.agent.activity.WebViewActivity;
import rentebex.ipk.agent.taskhandler.ButtonTaskHandler;
import rentebex.ipk.agent.taskhandler.data.ButtonData;
import rentebex.ipk.general.RUtils;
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
		// The countdown reads as two digits, a colon, two digits and an s, e.g. 04:59s; 100 steps
		// give it 10 s of app time to appear.
		assertTrue(game.until(() -> texts.call().stream().anyMatch(t -> t.matches("\\d\\d:\\d\\ds")), 100));
		// A click while the countdown runs is answered with this toast.
		VideoAdService.self.mFloatView.performClick();
		assertEquals("耐心再等等儿，待会就能领了！", ShadowToast.getTextOfLatestToast());
		// Texts are gathered at every step because the countdown readings pass; the set keeps them
		// for the check below.
		Set<String> shown = new HashSet<String>();
		assertTrue(game.until(() -> {
			shown.addAll(texts.call());
			return shown.contains("神秘礼物");
		}, 400));
		// More than one distinct reading shows the countdown ticked before the label came.
		assertTrue(shown.stream().filter(t -> t.matches("\\d\\d:\\d\\ds")).count() > 1);
		VideoAdService.self.mFloatView.performClick();
		// Once the label shows, a click plays the video ad, which ActionScript hears as this
		// event.
		assertTrue(game.await("showVideoAd success", 1));
	}

	@Test
	public void homeSuspensionButtonOpensItsTarget() throws Exception {
		String host = TestBackend.start();
		game = AirGame.start();
		// The service can be held before its floating view exists, so this waits up to 30 s for
		// the view itself.
		assertTrue(game.until(() -> game.host.services.stream().anyMatch(s -> s instanceof ResearchRoomService && ((ResearchRoomService) s).mFloatView != null), 300));
		ResearchRoomService.self.mFloatView.performClick();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(host + "page.html", opened.getStringExtra("url"));
		// The picture page is handed the whole link, its own query included.
		ButtonData button = ButtonTaskHandler.getButton("HOME_SUSPENSION");
		// The view reads this object at click time, so editing it changes the next click.
		button.showType = 0;
		button.jumpUrl = host + "page.html?a=1&b=2";
		ResearchRoomService.self.mFloatView.performClick();
		opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// getQueryParameter decodes jumpLink; had the link's & and = gone unencoded, jumpLink
		// would end at a=1.
		assertEquals(button.jumpUrl, Uri.parse(opened.getStringExtra("url")).getQueryParameter("jumpLink"));
	}

	@Test
	public void homeButtonStoppedBeforeItsDataCameLeavesNothingRunning() {
		// With no button data the service starts as it would before the handler has loaded any.
		ReflectionHelpers.setStaticField(ButtonTaskHandler.class, "_map", null);
		RUtils.init(Robolectric.buildActivity(Activity.class).setup().get());
		ServiceController<ResearchRoomService> service = Robolectric.buildService(ResearchRoomService.class).create().startCommand(0, 1);
		service.destroy();
		assertNull(ResearchRoomService.self);
		// Idling runs what is already due, so only delayed tasks are left for the check below.
		shadowOf(Looper.getMainLooper()).idle();
		// A retry still posted after destroy would show here as a nonzero next task time.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}
}
