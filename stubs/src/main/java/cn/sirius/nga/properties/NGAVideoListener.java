// Stand-in for the NGA ad SDK's NGAVideoListener: the video ad's callbacks, with the end of play.
package cn.sirius.nga.properties;

public interface NGAVideoListener extends NGAdListener {
	void onCompletedAd();
}
