package flash.dorletor.agent.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import rentebex.ipk.agent.taskhandler.RecommendTaskHandler;
import rentebex.ipk.event.RecommendListener;
import rentebex.ipk.general.ShareManager;
import rentebex.utils.KSDK;
import testsupport.AirGame;
import testsupport.TestBackend;

/** The small functions, the extension calls and the "recommends" event that init brings. */
@RunWith(RobolectricTestRunner.class)
public class GameFunctionsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void smallFunctionsExtensionsAndRecommendsAnswer() throws Exception {
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.othergame";
		// The package is installed before the game starts, so it is already present when init
		// builds the recommends.
		shadowOf(app.getPackageManager()).installPackage(other);
		// This is stored before start. With share at "0", isOpen answers false for share, while
		// pay, which is not listed, answers true.
		ShareManager.updateKey("function_limit", "{\"share\":\"0\"}");
		TestBackend.start();
		AirGame air = AirGame.start();
		JSONObject game = new JSONObject(air.event("recommends")).getJSONArray("data").getJSONObject(0);
		assertEquals(1, game.getInt("state"));
		// iconUrl is a local path here, so the icon must already have been fetched into a file.
		assertTrue(new File(game.getString("iconUrl")).isFile());

		// The return value is the backend's address, which builds the URLs below.
		String host = TestBackend.start();
		air.call("openWebPage", host + "page.html");
		assertEquals(host + "page.html", next().getStringExtra("url"));
		assertEquals("true", air.call("openApp", app.getPackageName()).toString());
		assertEquals(app.getPackageName(), next().getPackage());
		String answers = "";
		for (String[] call : new String[][] { { "openApp", "no.app" }, { "cheakApp", "no.app" },
				{ "getChannel" }, { "isOpen", "share" }, { "isOpen", "pay" } }) {
			answers += air.call(call[0], Arrays.copyOfRange(call, 1, call.length)) + " ";
		}
		// Each answer is followed by a space, hence the trailing one.
		assertEquals("false false uc false true ", answers);

		air.call("sendLog", "hello from AS");
		air.call("pause");
		assertTrue(logged("KengSDK", "hello from AS") && logged("KengSDKEvent", "暂停接口_游戏暂停"));
		air.call("showAirText", "air text");
		air.run(100);
		assertEquals("air text", getTextOfLatestToast());

		air.call("download", host + "apk/othergame.apk");
		TestBackend.until(() -> {
			air.host.step(); // the file is there and the install screen asked for
			return air.host.otherIntents.stream().anyMatch(i -> "application/vnd.android.package-archive".equals(i.getType())
					&& new File(i.getData().getPath()).isFile());
		});

		// The missing-extension warning goes through KSDK, which logs nothing unless isDebug is
		// true. The flag stays on after this test.
		KSDK.isDebug = true;
		air.call("share", "wx", "title", "text", "img", "url");
		air.call("extendsFunc", "com.dorletor.extend.umeng.UMengShare", "share", "qq", "b", "c", "d", "e");
		air.call("feedback");
		air.call("extendsFunc", "com.dorletor.extend.umeng.UMengNone", "share");
		assertTrue(logged("KengSDK", "分享到wx：title|text|img|url") && logged("KengSDK", "分享到qq：b|c|d|e")
				&& logged("KengSDK", "打开反馈页面"));
		assertTrue(logged(KSDK.WARING_TAG, "扩展插件不存在：com.dorletor.extend.umeng.UMengNone.share"));

		// A recommend whose icon cannot be had ends the walk with a failure.
		TestBackend.server.setAnswer("getRecommends", "{\"data\":[{\"projectKey\":\"x\",\"icon\":\"{host}images/none.png\"}]}");
		// A one-element array lets the anonymous listener hand its result back to the test.
		String[] failure = new String[1];
		try {
			RecommendTaskHandler.init(air.activity, new RecommendListener() {
				public void onFinish(int code, JSONObject object) {
					failure[0] = "finish";
				}

				public void onFailure(String msg) {
					failure[0] = msg;
				}
			});
			assertTrue(air.until(() -> failure[0] != null, 100));
		} finally {
			// Restores the default answer even when the wait fails, so the broken recommend does
			// not reach later calls.
			TestBackend.server.setAnswer("getRecommends", null);
		}
		assertEquals("无法加载推荐资源", failure[0]);
	}

	private static boolean logged(String tag, String msg) {
		// This is a substring match, so a message may carry prefixes such as a category label.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(msg));
	}
}
