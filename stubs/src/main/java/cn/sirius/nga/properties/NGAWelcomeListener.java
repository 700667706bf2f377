// Stand-in for the NGA ad SDK's NGAWelcomeListener: the splash ad's callbacks, with its countdown.
package cn.sirius.nga.properties;

public interface NGAWelcomeListener extends NGAdListener {
	void onTimeTickAd(long millisLeft);
}
