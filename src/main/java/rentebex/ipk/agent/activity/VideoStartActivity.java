package rentebex.ipk.agent.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.VideoView;

import rentebex.ipk.agent.taskhandler.VideoTaskHandler;
import rentebex.ipk.agent.util.Utils;

/**
 * 开机视频: plays the start video, then goes on to the game activity (meta-data KENG_ACTIVITY).
 */
public class VideoStartActivity extends FullActivity {
	/**
	 * Created on the thread that builds the activity, so mCheck and runGame run on the main
	 * thread.
	 */
	private Handler mHandler = new Handler();

	/** Goes on once the video layer is finished or skipped. */
	private Runnable mCheck = new Runnable() {
		@Override
		public void run() {
			VideoView view = VideoTaskHandler.videoView;
			// Polls every 300 ms while the video's parent is visible. A null view or a hidden
			// parent ends the wait.
			if (view != null && ((View) view.getParent()).getVisibility() == View.VISIBLE) {
				mHandler.postDelayed(this, 300);
			} else {
				runGame();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideBottomUIMenu();
		if (VideoTaskHandler.showVideoStart(this)) {
			mHandler.postDelayed(mCheck, 300);
		} else {
			runGame();
		}
	}

	private void runGame() {
		VideoTaskHandler.runActivity(Utils.getMetaDataKey(this, "KENG_ACTIVITY"));
	}

	@Override
	protected void onDestroy() {
		// Stops the polling so runGame cannot fire after the activity is destroyed.
		mHandler.removeCallbacks(mCheck);
		super.onDestroy();
	}
}
