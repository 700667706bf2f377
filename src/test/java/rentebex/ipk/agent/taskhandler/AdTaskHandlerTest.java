package rentebex.ipk.agent.taskhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import rentebex.ipk.ad.ADPosData;
import rentebex.ipk.ad.Ad;
import rentebex.ipk.ad.VideoAd;
import rentebex.ipk.ad.entity.AdWeight;
import rentebex.ipk.ad.entity.AdWeightConfig;
import rentebex.ipk.ad.entity.VideoAdWeightConfig;
import rentebex.ipk.ad.manager.VideoAdManager;
import rentebex.ipk.ad.manager.WeightAdManger;
import rentebex.ipk.general.ShareManager;
import rentebex.ipk.general.TimeLine;
import rentebex.ipk.service.VideoAdService;
import testsupport.AirGame;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class AdTaskHandlerTest {
	private AirGame game;

	@After
	public void end() throws Exception {
		// Ends the game after each test so the next one starts a fresh game.
		AirGame.end();
	}

	@Test
	public void interstitialShowsThroughNgaAtThePositionsInterval() throws Exception {
		TestBackend.start();
		game = AirGame.start();
		// With no position named, the interstitial shows on the first call.
		game.call("showInterstitial");
		assertTrue(game.await("ad ad_show", 1));
		// level_end's interval is 2: its first call shows nothing, its second shows.
		game.call("showInterstitial", "level_end");
		// The condition is never true, so this only lets 10 units of time pass.
		game.until(() -> false, 10);
		assertEquals(1, game.count("ad ad_show"));
		game.call("showInterstitial", "level_end");
		assertTrue(game.await("ad ad_show", 2));
		// A position served without an interval shows on every call.
		ADPosData data = new ADPosData();
		// An empty adConfig gives the position no interval.
		data.adConfig = new JSONObject();
		WeightAdManger.getInstance().init(game.activity, "no_interval", data, "[{\"name\":\"ali\",\"weight\":1}]", null);
		game.call("showInterstitial", "no_interval");
		assertTrue(game.await("ad ad_show", 3));
	}

	@Test
	public void aWeightedNameWithoutItsAdGivesWayToTheOthers() {
		// shows[0] counts calls to "fails", and shows[1] counts calls to "shows".
		int[] shows = new int[2];
		ArrayList<Ad> ads = new ArrayList<Ad>();
		ads.add(ad("fails", false, shows, 0));
		ads.add(ad("shows", true, shows, 1));
		AdWeightConfig config = new AdWeightConfig("pos", 1);
		for (String name : new String[] { "fails", "gone", "shows" }) {
			config.addWeight(new AdWeight(name, 1));
		}
		// The draw picks "fails", whose fallback passes "gone"; then it picks "gone" itself.
		config.show(draw(0), ads, false, null);
		config.show(draw(1), ads, false, null);
		// Each call tried "fails" once and ended with "shows", which gives 1 + 1 on each counter.
		assertEquals(2, shows[0]);
		assertEquals(2, shows[1]);
		// After VideoAdManager.destroy the videos are gone and the weights stay.
		VideoAdWeightConfig video = new VideoAdWeightConfig("default");
		video.addWeight(new AdWeight("ali", 1));
		// An empty video list with a weight still set must not throw.
		video.show(draw(0), new ArrayList<VideoAd>());
	}

	/**
	 * nextInt returns the given index whatever the bound, which fixes the draw.
	 */
	private static Random draw(final int value) {
		return new Random() {
			@Override
			public int nextInt(int bound) {
				return value;
			}
		};
	}

	/**
	 * A stub ad whose show counts in shows[index] and reports the given result.
	 */
	private static Ad ad(String name, final boolean shown, final int[] shows, final int index) {
		Ad ad = new Ad(RuntimeEnvironment.getApplication()) {
			protected void onInit() {
			}

			public boolean show() {
				shows[index]++;
				return shown;
			}

			public void destroy() {
			}
		};
		// The name is what ties the ad to its AdWeight.
		ad.adName = name;
		return ad;
	}

	@Test
	public void pluginErrorReachesActionScript() throws Exception {
		TestBackend.start();
		// Without ALI_IKEY the ali plug-in fails, and the game must get ad_error.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.dorletor.agent").applicationInfo.metaData.remove("ALI_IKEY");
		game = AirGame.start();
		assertTrue(game.await("ad ad_error", 1));
	}

	@Test
	public void withoutServerTheMetaDataCollectionServesInterstitialAndVideo() throws Exception {
		// With the server down, the ad collection comes from the manifest meta-data.
		TestBackend.down();
		game = AirGame.start();
		game.call("showInterstitial");
		assertTrue(game.await("ad ad_show", 1));
		game.call("showVideoAd");
		assertTrue(game.await("showVideoAd success", 1));
	}

	@Test
	public void bannerShowsAndCloses() throws Exception {
		TestBackend.start();
		game = AirGame.start();
		ShadowWindowManagerImpl windows = Shadow.extract(game.context.getActivity().getWindowManager());
		// The banner container is on the window before showBanner; it is taken first so its
		// visibility can be followed.
		View banner = windows.getViews().stream().filter(v -> v instanceof RelativeLayout).findFirst().get();
		game.call("showBanner");
		assertTrue(game.await("ad ad_show", 1));
		assertEquals(View.VISIBLE, banner.getVisibility());
		game.call("closeBanner");
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void nativePositionHandsActionScriptTheAdThatClickAndCloseReach() throws Exception {
		String host = TestBackend.start();
		game = AirGame.start();
		// Up to 5 tries, since a native ad may not be ready on the first call.
		for (int i = 0; i < 5 && game.events.stream().noneMatch(e -> e.startsWith("nativeAd ")); i++) {
			game.call("showInterstitial", "native");
			game.until(() -> false, 10);
		}
		// substring(9) drops the 9-character "nativeAd " prefix.
		JSONObject ad = new JSONObject(game.events.stream().filter(e -> e.startsWith("nativeAd ")).findFirst().get().substring(9));
		assertEquals("ali NGA ad 2000002-1", ad.getString("adName") + " " + ad.getString("title"));
		assertEquals(host + "images/icon.png", ad.getString("url"));
		assertTrue(new File(ad.getString("imagePath")).isFile());
		game.call("clickNativeAd");
		assertTrue(ShadowLog.getLogsForTag("KengSDK").stream().anyMatch(l -> l.msg.equals("阿里原生广告调起点击接口")));
		game.call("closeNativeAd");
		assertTrue(game.await("ad ad_close", 1));
	}

	@Test
	public void videoOfEitherPluginPaysTheRewardAndTheButtonHides() throws Exception {
		TestBackend.start();
		game = AirGame.start();
		game.call("showVideoAd");
		assertTrue(game.await("showVideoAd success", 1));
		// Next reward: VIDEO_INTERVAL (0.5 min) after the server's time.
		// The deadline is unset until the server's time arrives.
		assertTrue(game.until(() -> ShareManager.getString("keng_video_time") != null && Math.abs(TimeLine.getDate() + 30 - Integer.parseInt(ShareManager.getString("keng_video_time"))) <= 1, 300));
		// Each plug-in's video closes with ad_close; each is ready within 4 calls.
		assertTrue(game.await("ad ad_close", 1));
		// Shows each plug-in's video directly, outside the weighted draw.
		for (String name : new String[] { "ali", "ksc" }) {
			VideoAd video = VideoAdManager.getInstance().getAdAtName(name);
			// Counts the closes so far; the plug-in's own close must add one more.
			long closes = game.count("ad ad_close");
			// show returns false while the video is not ready, so it is retried up to 4 times.
			for (int i = 0; i < 4 && !video.show(); i++) {
				game.until(() -> false, 5);
			}
			assertTrue(game.await("ad ad_close", (int) closes + 1));
		}
		// Three successes: the first video plus one for each plug-in.
		assertTrue(game.await("showVideoAd success", 3));
		assertTrue(game.until(() -> game.host.services.stream().anyMatch(s -> s instanceof VideoAdService), 100));
		game.call("hideVideoButton");
		// Hiding the button stops the VideoAdService.
		assertTrue(game.until(() -> game.host.services.stream().noneMatch(s -> s instanceof VideoAdService), 5));
	}
}
