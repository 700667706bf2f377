package cn.uc.gamesdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawableLoaderTest {

	/** The 32x16 asset is read as 320 dpi by default: on the 160 dpi test screen it comes out at half its size. */
	@Test
	public void scalesAnAssetByDensityAndGivesNullForAMissingOne() {
		Context context = RuntimeEnvironment.getApplication();
		Drawable half = DrawableLoader.loadAssetDrawable(context, "drawable_loader_sample.png");
		// With 160 as the source density the asset matches the screen, so it keeps its 32x16 size.
		Drawable same = DrawableLoader.loadAssetDrawable(context, "drawable_loader_sample.png", 160);
		// All four numbers go into one string, so a failure shows both sizes at once.
		assertEquals("16x8 32x16", half.getIntrinsicWidth() + "x" + half.getIntrinsicHeight() + " "
				+ same.getIntrinsicWidth() + "x" + same.getIntrinsicHeight());
		// A missing asset gives null instead of throwing.
		assertNull(DrawableLoader.loadAssetDrawable(context, "missing.png"));
	}
}
