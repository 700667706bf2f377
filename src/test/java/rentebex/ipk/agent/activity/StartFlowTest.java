package rentebex.ipk.agent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorletor.agent.R;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import air.com.dorletor.emeng.AppEntry;
import rentebex.ipk.agent.taskhandler.AdvertisingAllianceHandler;
import rentebex.ipk.agent.taskhandler.ButtonTaskHandler;
import rentebex.ipk.agent.taskhandler.StartFullAdHandler;
import rentebex.ipk.agent.taskhandler.rules.RuleHandler;
import rentebex.ipk.general.BitmapDataHandler;
import rentebex.ipk.general.RUtils;
import rentebex.ipk.general.ShareManager;
import testsupport.AndroidHost;
import testsupport.TestBackend;

/** The launcher's flow: StartActivity, the start ad, the guide or the start video, the game activity. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
	private String url;
	private final AndroidHost host = new AndroidHost();

	/** As in a new process: the SDK has no activity yet and has not asked for the start ad. */
	@Before
	public void newProcess() throws Exception {
		// Returns the backend's base URL, which later URLs are built on.
		url = TestBackend.start();
		// With no context, RUtils is in the new-process state.
		RUtils.init(null);
		Field ad = StartFullAdHandler.class.getDeclaredField("mSingleAdTask");
		ad.setAccessible(true);
		// Clearing the static start-ad task makes the SDK ask for the start ad again.
		ad.set(null, null);
		ShareManager.init(RuntimeEnvironment.getApplication());
		// Records left by earlier tests would otherwise satisfy the contains checks below.
		TestBackend.server.getMonitorRecords().clear();
	}

	@After
	public void serverAnswersItsFiles() {
		// Null answers put the served files back for the next test.
		TestBackend.server.setAnswer("getAdPositionConfig", null);
		TestBackend.server.setAnswer("getAuditSwitch", null);
	}

	@Test
	public void launcherRunsThroughToTheGameActivity() throws Exception {
		Map<Class<?>, Activity> seen = runToGame();

		assertEquals("6", ShareManager.getString("PAY_AMOUNT_NO_AD"));
		assertFalse(RUtils.getIsReview());
		assertEquals(5, AdvertisingAllianceHandler.adPosAdCollection.size());
		assertTrue(ShareManager.getString("k_start_json").contains("start.png"));
		assertNotNull(BitmapDataHandler.getDiskBitmap("k_start.png"));
		assertTrue(ButtonTaskHandler.hasButton("HOME_SUSPENSION"));
		CheckBox offer = (CheckBox) seen.get(GuideActivity.class).findViewById(R.id.checkBox1);
		assertEquals("同时安装《示例游戏》", offer.getText().toString());
		// Alpha 1 means the download offer is shown; under review it is 0.
		assertEquals(1f, offer.getAlpha(), 0);
		assertEquals("showed", ShareManager.getString("k_show_guide"));
		// On a first launch there is no skip, and the flag is stored for the next launch.
		assertEquals(View.GONE, seen.get(VideoStartActivity.class).findViewById(R.id.skipText).getVisibility());
		assertEquals("true", ShareManager.getString("video_start_can_skip"));
	}

	@Test
	public void cachedIpeakAdCountsDownAndATapOpensItsTarget() throws Exception {
		cacheStartAd();
		StartActivity start = launchUntilTheAdShows();
		// The countdown may have run for some seconds, so any value from 3 down to 0 passes.
		assertTrue(((TextView) start.findViewById(R.id.time_full_ad)).getText().toString().matches("剩余[0-3]秒"));
		tap(start.findViewById(R.id.full_ad));
		WebViewActivity web = host.runUntil(WebViewActivity.class, 1000);
		assertEquals(url + "page.html", web.getIntent().getStringExtra("url"));
		TestBackend.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return TestBackend.server.getMonitorRecords().toString().contains("adType=start&action=click");
			}
		});
		// One more step shows the ad's tap opened the page over the launcher without finishing it.
		host.step();
		assertFalse(start.isFinishing());
		web.finish();
		// Closing the page lets the launcher go on; the larger bound leaves the rest of the flow
		// room to finish.
		assertNotNull(host.runUntil(AppEntry.class, 60000));
	}

	@Test
	public void laterLaunchSkipsTheAdPassesTheGuideAndMaySkipTheVideo() throws Exception {
		cacheStartAd();
		// Stored as an earlier launch would have left them.
		ShareManager.updateKey("k_show_guide", "showed");
		ShareManager.updateKey("video_start_can_skip", "true");
		StartActivity start = launchUntilTheAdShows();
		tap(start.findViewById(R.id.skip_full_ad));
		Map<Class<?>, Activity> seen = runToGame();

		assertFalse(seen.containsKey(GuideActivity.class));
		assertEquals(View.VISIBLE, seen.get(VideoStartActivity.class).findViewById(R.id.skipText).getVisibility());
	}

	@Test
	public void startAliAdShowsThroughNgaPermissionsDeniedOrNot() throws Exception {
		host.denyPermissions();
		// Only ali has a ratio for the StartFullAd scene, so the start ad comes from ali.
		TestBackend.server.setAnswer("getAdPositionConfig", "{\"data\":{\"platformAdConfig\":[{\"sceneKey\":\"StartFullAd\","
				+ "\"platformAdRatios\":[{\"adPlatformKey\":\"ali\",\"ratio\":1,\"configuration\":[]}]}],\"adPosition\":[]}}");
		runToGame();

		assertTrue(logged("阿里开屏展示") && logged("阿里开屏关闭"));
		// The ipeak start ad must not show as well.
		assertFalse(TestBackend.server.getMonitorRecords().toString().contains("ipeak&adType=start&action=show"));
	}

	@Test
	public void reviewOnShowsNoStartAdNoDownloadOfferAndNoVideo() throws Exception {
		TestBackend.server.setAnswer("getAuditSwitch", "{\"data\":{\"isInReviewing\":1}}");
		// Even with a start ad cached, review must show none.
		cacheStartAd();
		Map<Class<?>, Activity> seen = runToGame();

		assertTrue(RUtils.getIsReview());
		assertFalse(TestBackend.server.getMonitorRecords().toString().contains("adType=start&action=show"));
		assertEquals(0f, seen.get(GuideActivity.class).findViewById(R.id.checkBox1).getAlpha(), 0);
		assertNull(ShareManager.getString("video_start_can_skip"));
	}

	@Test
	public void reviewForeverRuleLeavesOutTheStartVideo() {
		// The rule is process state, so the finally block turns it back off for later tests.
		RuleHandler.addRule("is_review_forever", true);
		try {
			// setup runs create, start and resume, so the redirect has already happened.
			VideoStartActivity video = Robolectric.buildActivity(VideoStartActivity.class).setup().get();
			assertEquals(AppEntry.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
			assertNull(ShareManager.getString("video_start_can_skip"));
		} finally {
			RuleHandler.addRule("is_review_forever", false);
		}
	}

	@Test
	public void aGameActivityThatCannotBeLoadedStartsNothing() {
		// The meta-data names a class that does not exist.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.dorletor.agent")
				.applicationInfo.metaData.putString("KENG_ACTIVITY", "no.such.GameActivity");
		RuleHandler.addRule("is_review_forever", true);
		try {
			VideoStartActivity video = Robolectric.buildActivity(VideoStartActivity.class).setup().get();
			// When the class cannot be loaded, nothing is started and setup does not throw.
			assertNull(shadowOf(video).getNextStartedActivity());
		} finally {
			RuleHandler.addRule("is_review_forever", false);
		}
	}

	private StartActivity launchUntilTheAdShows() {
		StartActivity start = host.launch(StartActivity.class);
		// At most 1000 steps; if the ad never shows, the start activity is still returned and the
		// later view lookups fail.
		for (int i = 0; i < 1000 && start.findViewById(R.id.full_ad) == null; i++) {
			host.step();
		}
		return start;
	}

	/** Starts the launcher (unless it runs) and runs to the game activity; answers each activity that came up. */
	private Map<Class<?>, Activity> runToGame() {
		// A test that has already launched continues from where it is.
		if (host.activities.isEmpty()) {
			host.launch(StartActivity.class);
		}
		Map<Class<?>, Activity> seen = new HashMap<Class<?>, Activity>();
		for (int i = 0; i < 1000 && host.find(AppEntry.class) == null; i++) {
			host.step();
			for (ActivityController<? extends Activity> c : host.activities) {
				// Keeps the latest instance of each activity class, so activities that have since
				// finished can still be checked.
				seen.put(c.get().getClass(), c.get());
			}
		}
		assertNotNull(host.find(AppEntry.class));
		return seen;
	}

	private static boolean logged(String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KengSDK")) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	/** What a launch before this one leaves: the start ad's answer and its image. */
	private void cacheStartAd() throws Exception {
		// The "\\A" delimiter reads the whole response as one token.
		ShareManager.updateKey("k_start_json", new Scanner(new URL(url + "getBeginAd").openStream(), "UTF-8").useDelimiter("\\A").next());
		// RUtils holds the application only while the image is saved, then returns to the
		// new-process state.
		RUtils.init(RuntimeEnvironment.getApplication());
		BitmapDataHandler.saveToPNG(BitmapFactory.decodeStream(new URL(url + "images/start.png").openStream()), "k_start.png");
		RUtils.init(null);
	}

	private static void tap(View view) {
		// Down and up at the same point 50 ms apart make a tap, not a drag or a long press.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}
}
