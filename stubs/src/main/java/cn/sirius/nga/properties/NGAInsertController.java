// Stand-in for the NGA ad SDK's NGAInsertController: a loaded interstitial ad (showAd, closeAd,
// cancelAd).
package cn.sirius.nga.properties;

public class NGAInsertController extends NGAdController {

	NGAInsertController(NGAProperties properties) {
		super(properties);
	}
}
