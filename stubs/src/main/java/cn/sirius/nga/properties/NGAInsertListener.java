// Stand-in for the NGA ad SDK's NGAInsertListener: the interstitial ad's callbacks (the common ones).
package cn.sirius.nga.properties;

public interface NGAInsertListener extends NGAdListener {
}
