/*
 * Plays a bundled start video over the current activity and later launches the next activity,
 * which may be swapped for a billing SDK entry screen. showVideoStart stores the activity in the
 * static mContext. It returns false when review mode or the is_DisableGameMessage rule is on, and
 * otherwise queues the UI work and returns true. The video plays in a full-screen container added
 * on top of the activity. videoView holds the video while it plays and is cleared when playback
 * completes. runActivity relies on mContext being set; it picks a class name, starts that activity
 * with CLEAR_TOP and finishes the current one.
 */
package rentebex.ipk.agent.taskhandler;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.dorletor.agent.R;

import rentebex.ipk.agent.taskhandler.rules.RuleHandler;
import rentebex.ipk.agent.util.Utils;
import rentebex.ipk.general.ShareManager;

public class VideoTaskHandler
{
	public static Activity mContext = null;
	public static VideoView videoView = null;

	/**
	 * 开机广告
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean showVideoStart(final Activity context)
	{
		// Stored before the checks, so runActivity has an activity whether or not the video plays.
		mContext = context;
		if (OnlineTaskHandler.isReview()
				|| RuleHandler.getRule("is_DisableGameMessage"))
		{
			return false;
		}
		else
		{
			// View work must run on the UI thread; true is returned once the work is queued,
			// before playback starts.
			context.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// 设置横屏
					mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					final RelativeLayout container = new RelativeLayout(mContext);
					// addContentView layers the container over the existing content instead of
					// replacing it.
					mContext.addContentView(container,
							new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.FILL_PARENT,
									RelativeLayout.LayoutParams.FILL_PARENT));
					Animation fadeIn = AnimationUtils.loadAnimation(mContext,
							R.anim.alpha_anim);
					container.startAnimation(fadeIn);
					mContext.getLayoutInflater().inflate(R.layout.video_show,
							container);
					final VideoView video = (VideoView) container
							.findViewById(R.id.videoView1);
					// Points the player at the raw resource through an android.resource URI built
					// from the package name and resource id.
					video.setVideoURI(Uri.parse("android.resource://"
							+ mContext.getPackageName() + "/" + R.raw.start));
					video.start();
					video.setOnCompletionListener(new OnCompletionListener()
					{
						@Override
						public void onCompletion(MediaPlayer mp)
						{
							// Hides the container rather than removing it, so the views stay in
							// the hierarchy.
							container.setVisibility(View.GONE);
							videoView = null;
						}
					});

					// 跳过
					if ("true".equals(OnlineTaskHandler
							.getOnlineString("video_start_skip"))
							|| "true".equals(ShareManager
									.getString("video_start_can_skip")))
					{

						container.setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// Hides the VideoView's direct parent in the inflated layout;
								// videoView is not cleared on this path.
								RelativeLayout parent = (RelativeLayout) video
										.getParent();
								parent.setVisibility(View.GONE);
							}
						});
					}
					else
					{
						// When skipping is not allowed, the skip label is hidden.
						container.findViewById(R.id.skipText).setVisibility(
								View.GONE);
					}
					ShareManager.updateKey("video_start_can_skip", "true");

					video.requestFocus();
					// Set only after setup, so a non-null videoView means a video was started and
					// has not yet completed.
					videoView = video;
				}
			});
			return true;
		}
	}

	public static void runActivity(String activityName)
	{

		Class<?> clazz = null;
		String className = activityName;
		// The Unicom check runs second, so when both rules apply and both classes exist, the
		// Unicom class wins; the "jidi" channel keeps the requested name unless the Unicom rule
		// applies.
		if (RuleHandler.getRule("isInitAndGame")
				&& Utils.foundClass("cn.cmgame.billing.api.GameOpenActivity")
				&& !"jidi".equals(Utils.getChannel(mContext)))
		{
			className = "cn.cmgame.billing.api.GameOpenActivity";
		}
		if (RuleHandler.getRule("isInitUnicom")
				&& Utils.foundClass("com.unicom.dcLoader.welcomeview"))
		{
			className = "com.unicom.dcLoader.welcomeview";
		}
		System.out.println("初始化：开始启动活动");
		try
		{
			// An empty name leaves clazz null, and then no activity is started.
			if (!className.equals(""))
			{
				clazz = Class.forName(className);
				if (clazz != null)
					if (OnlineTaskHandler.isCanDebug())
						Log.i("KengSDK", "初始化：进入新活动" + className);
			}
			else
			{
				if (OnlineTaskHandler.isCanDebug())
					Log.i("KengSDK", "初始化：直接进入默认新活动");
			}
		}
		catch (ClassNotFoundException e)
		{
			// If a substituted class fails to load, the requested activityName is tried instead;
			// if that also fails, clazz stays null and nothing starts.
			try
			{
				clazz = Class.forName(activityName);
			}
			catch (ClassNotFoundException e1)
			{
				e1.printStackTrace();
			}
			if (OnlineTaskHandler.isCanDebug())
				Log.i("KengSDK",
						"初始化：活动不存在-" + e.getMessage() + "_" + e.toString());
		}
		if (clazz == null)
			return;
		Intent intent = new Intent(mContext, clazz);
		// The new activity starts with CLEAR_TOP, and the current one is finished right after, so
		// Back does not return to it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
		mContext.finish();
	}
}
