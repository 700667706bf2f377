// Stand-in for the NGA ad SDK's NGABannerController: a loaded banner ad (showAd, closeAd).
package cn.sirius.nga.properties;

public class NGABannerController extends NGAdController {

	NGABannerController(NGAProperties properties) {
		super(properties);
	}
}
