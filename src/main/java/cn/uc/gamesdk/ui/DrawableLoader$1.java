package cn.uc.gamesdk.ui;

import android.view.WindowManager;

class DrawableLoader$1 implements Runnable {
	final WindowManager val$manager;
	final DrawableLoader val$loader;

	DrawableLoader$1(DrawableLoader drawableloader, WindowManager windowmanager) {
		val$loader = drawableloader;
		val$manager = windowmanager;
	}

	@Override
	public void run() {
		// The view is fetched again for removal, so it must not change between the check and the
		// call.
		if (DrawableLoader.getLoadingView(val$loader) != null && val$manager != null) {
			val$manager.removeView(DrawableLoader.getLoadingView(val$loader));
		}
	}
}
