package rentebex.ipk.agent.taskhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.dorletor.agent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rentebex.ipk.agent.activity.IpeakRecommendActivity;
import rentebex.ipk.general.ShareManager;
import testsupport.AirGame;
import testsupport.TestBackend;

/** moreGame, openAnnouncement and openMoreGameToAppStore open their pages, or say there is none. */
@RunWith(RobolectricTestRunner.class)
public class GameTaskHandlerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void moreGameAnnouncementAndAppStoreOpenTheirPages() throws Exception {
		TestBackend.start();
		AirGame air = AirGame.start();
		air.call("moreGame");
		WebView more = air.host.runUntil(IpeakRecommendActivity.class, 1000).findViewById(R.id.r_p_web);
		// The recommend page is opened for this package in portrait, with isHorizontal=0.
		assertTrue(shadowOf(more).getLastLoadedUrl().matches(".*/getRecommendsWeb\\?appKey=.*&projectKey=com\\.dorletor\\.agent&isHorizontal=0"));

		air.call("openAnnouncement");
		// start() is called again here only for the base URL the page is expected under.
		assertEquals(TestBackend.start() + "page.html", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
		// With no announcement stored, a toast is shown instead of a page.
		ShareManager.updateKey("announcement", null);
		air.call("openAnnouncement");
		// Gives the toast time to show.
		air.run(100);
		assertEquals("暂无内容，请稍后再试", getTextOfLatestToast());

		air.call("openMoreGameToAppStore");
		Intent store = shadowOf(app).getNextStartedActivity();
		// The store intent targets Google Play with the next game's package.
		assertEquals("market://details?id=com.dorletor.nextgame", store.getDataString());
		assertEquals("com.android.vending", store.getPackage());
		// Without NEXT_GAME_PKG there is no game to offer.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.remove("NEXT_GAME_PKG");
		air.call("openMoreGameToAppStore");
		air.run(100);
		assertEquals("暂无推荐游戏", getTextOfLatestToast());
	}
}
