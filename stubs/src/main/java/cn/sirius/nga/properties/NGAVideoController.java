// Stand-in for the NGA ad SDK's NGAVideoController: a loaded video ad.
package cn.sirius.nga.properties;

public class NGAVideoController extends NGAdController {

	NGAVideoController(NGAProperties properties) {
		super(properties);
	}

	/** Plays the video through: onShowAd, onCompletedAd, then onCloseAd. */
	@Override
	public void showAd() {
		super.showAd();
		post(COMPLETED, 0, 0);
		closeAd();
	}
}
