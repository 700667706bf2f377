package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.dorletor.agent.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import rentebex.ipk.agent.activity.GuideActivity;
import rentebex.ipk.agent.activity.StartActivity;

/**
 * What Android does for the app under Robolectric: it starts the launcher activity, answers the
 * permission request, starts each activity and service the app asks for, finishes what finishes,
 * plays videos to their end and lets the clock run. A person's one tap, the guide's start button,
 * is made when the guide shows.
 */
public class AndroidHost {
	public final List<ActivityController<? extends Activity>> activities = new ArrayList<ActivityController<? extends Activity>>();
	public final List<Service> services = new ArrayList<Service>();
	public final List<Intent> otherIntents = new ArrayList<Intent>();
	/**
	 * Identity, not equality: each request object is answered once, even if two requests compare
	 * equal.
	 */
	private final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
	private boolean grant = true;

	/** Frames come as the clock runs (by default a view redrawn on each tick, the floating buttons, never lets the looper rest). */
	public AndroidHost() {
		ShadowChoreographer.setPaused(true);
	}

	public AndroidHost denyPermissions() {
		grant = false;
		return this;
	}

	/** Starts the launcher activity and runs until an activity of the given class is up (60 s of app time at most). */
	public <T extends Activity> T launch(Class<T> until) {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		open(StartActivity.class, launcher);
		return runUntil(until, 60000);
	}

	/** Lets the app run for up to ms of its time, until an activity of the given class is up; null when none came. */
	public <T extends Activity> T runUntil(Class<T> until, long ms) {
		for (long t = 0; t <= ms; t += 100) {
			T found = find(until);
			if (found != null) {
				return found;
			}
			step();
		}
		return null;
	}

	/** The live activity of that class, or null. */
	public <T extends Activity> T find(Class<T> cls) {
		for (ActivityController<? extends Activity> c : activities) {
			// A finishing activity stays in the list until the next step removes it, so it is
			// skipped here.
			if (cls.isInstance(c.get()) && !c.get().isFinishing()) {
				return cls.cast(c.get());
			}
		}
		return null;
	}

	/**
	 * 100 ms of app time on the main looper and a quarter of that in real time (the app's worker
	 * threads and timers run on it); then the host answers what the app asked.
	 */
	public void step() {
		// A pending frame holds the other messages back until the clock passes it.
		for (int ms = 0; ms < 100; ms += 10) {
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		}
		try {
			Thread.sleep(25);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		Application app = RuntimeEnvironment.getApplication();
		Intent next;
		// Started activities go first, then stops, then starts.
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			startActivity(next);
		}
		// Stops come before starts: a stop and a start queued in one step leave a fresh instance
		// running, whatever their order.
		while ((next = shadowOf(app).getNextStoppedService()) != null) {
			stopService(next);
		}
		while ((next = shadowOf(app).getNextStartedService()) != null) {
			startService(next);
		}
		// Iterates a copy because finished controllers are removed inside the loop.
		for (ActivityController<? extends Activity> c : new ArrayList<ActivityController<? extends Activity>>(activities)) {
			Activity a = c.get();
			if (a.isFinishing()) {
				activities.remove(c);
				// Drives the rest of the lifecycle so the activity's onDestroy runs.
				c.pause().stop().destroy();
				continue;
			}
			answerPermissions(a);
			endVideos(a.getWindow().getDecorView());
			if (a instanceof GuideActivity) {
				View start = a.findViewById(R.id.iv_start);
				if (start != null) {
					// Clicked on every step while the guide shows.
					start.performClick();
				}
			}
		}
	}

	private void startActivity(Intent intent) {
		try {
			// An implicit intent has no component and throws here, as does an unknown class; both
			// land in otherIntents.
			Class<?> cls = Class.forName(intent.getComponent().getClassName());
			if (Activity.class.isAssignableFrom(cls)) {
				open(cls.asSubclass(Activity.class), intent);
				return;
			}
		} catch (Exception ignored) {
		}
		otherIntents.add(intent);
	}

	private void startService(Intent intent) {
		try {
			Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			// Each start builds a new instance, so a service started twice is held twice.
			Service service = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
			services.add(service);
		} catch (Exception e) {
			otherIntents.add(intent);
		}
	}

	/** A stopped service is destroyed. */
	private void stopService(Intent intent) {
		for (Service service : new ArrayList<Service>(services)) {
			if (service.getClass().getName().equals(intent.getComponent().getClassName())) {
				// Every held instance of that class is destroyed.
				service.onDestroy();
				services.remove(service);
			}
		}
	}

	private <A extends Activity> void open(Class<A> cls, Intent intent) {
		ActivityController<A> c = Robolectric.buildActivity(cls, intent);
		activities.add(c);
		c.setup();
		// The window attaches on its first frame.
		ShadowLooper.idleMainLooper(ShadowChoreographer.getFrameDelay().toMillis(), TimeUnit.MILLISECONDS);
		// Gives the window focus, as a shown activity gets it.
		c.windowFocusChanged(true);
	}

	private void answerPermissions(Activity a) {
		ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
		// Only the last request is seen; an earlier one replaced within the same step is never
		// answered.
		if (request == null || !answered.add(request)) {
			return;
		}
		int[] results = new int[request.requestedPermissions.length];
		for (int i = 0; i < results.length; i++) {
			// All permissions of a request are granted or denied together.
			results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
		}
		if (grant) {
			// Granting at the application level lets later permission checks see it.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
		}
		a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
	}

	/** A video that plays comes to its end (the start video is one second long). */
	private void endVideos(View view) {
		if (view instanceof VideoView) {
			ShadowVideoView video = shadowOf((VideoView) view);
			// Only a playing video with a listener is ended; onCompletion gets null as its player.
			if (video.getCurrentVideoState() == ShadowVideoView.START && video.getOnCompletionListener() != null) {
				video.getOnCompletionListener().onCompletion(null);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				endVideos(group.getChildAt(i));
			}
		}
	}
}
