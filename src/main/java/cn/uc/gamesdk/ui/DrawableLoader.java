/*
 * Decodes image files from the app's assets into drawables scaled for the current screen. It also
 * holds a loading view whose removal from a window manager can be posted as a Runnable.
 * loadAssetDrawable opens the asset stream and tells the decoder which density the image was made
 * for and which density the screen has. It then wraps the scaled bitmap in a BitmapDrawable; any
 * exception is printed and the method returns null.
 */
package cn.uc.gamesdk.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.uc.gamesdk.R;

import java.io.InputStream;

public class DrawableLoader {
	private static final Rect outPadding = new Rect();
	/**
	 * Assets are treated as made for extra-high density (320 dpi) unless the caller passes another
	 * source density.
	 */
	private static final int DEFAULT_DENSITY = DisplayMetrics.DENSITY_XHIGH;
	private LoadingView mLoadingView;

	public static Drawable loadAssetDrawable(Context context, String path) {
		return loadAssetDrawable(context, path, DEFAULT_DENSITY);
	}

	public static Drawable loadAssetDrawable(Context context, String path, int inDensity) {
		Drawable drawable = null;
		// A null context, an empty path or a non-positive density skips decoding and returns null.
		if(context != null && !TextUtils.isEmpty(path) && inDensity > 0) {
			InputStream in = null;
			try {
				AssetManager am = context.getAssets();
				Resources resources = context.getResources();

				in = am.open(path);

				BitmapFactory.Options options = new BitmapFactory.Options();
				// With source 320 and a 480 dpi screen the decoder scales the bitmap by 1.5; on a
				// 240 dpi screen it scales by 0.75.
				options.inDensity = inDensity;
				options.inTargetDensity = resources.getDisplayMetrics().densityDpi;
				Bitmap bitmap = BitmapFactory.decodeStream(in, outPadding, options);
				drawable = new BitmapDrawable(resources, bitmap);
			} catch(Exception e) {
				e.printStackTrace();
			} finally{
				try {
					in.close();
				} catch(Throwable t) {}
			}
		}
		return drawable;
	}


	/**
	 * When run, removes the loader's loading view from the given window manager, and does nothing
	 * if either the view or the manager is null.
	 */
	static class RemoveLoadingView implements Runnable {
		final WindowManager manager;
		final DrawableLoader loader;

		RemoveLoadingView(DrawableLoader loader, WindowManager manager) {
			this.loader = loader;
			this.manager = manager;
		}

		@Override
		public void run() {
			if (loader.mLoadingView != null && manager != null) {
				manager.removeView(loader.mLoadingView);
			}
		}
	}

	private static class LoadingView extends RelativeLayout {
		public LoadingView(Context context) {
			super(context);

			// 把布局文件转化为View
			LayoutInflater.from(context).inflate(R.layout.loading_view, this, true);
			
		}

	}
}
