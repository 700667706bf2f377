package rentebex.ipk.ad;

import android.app.Activity;
import android.widget.RelativeLayout;

import rentebex.ipk.general.RUtils;

/**
 * 开屏广告：start在当前活动上铺一层全屏容器，子类把广告放进mContainer
 */
public abstract class StartFullAd {
	protected RelativeLayout mContainer;

	public Boolean start(AdListener listener) {
		// The cast requires RUtils' context to be an Activity. The container covers the whole
		// screen on top of the existing content, and the method always returns true.
		mContainer = new RelativeLayout(RUtils.getContext());
		((Activity) RUtils.getContext()).addContentView(mContainer, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		return true;
	}
}
