// Stand-in for the NGA ad SDK's NGABannerListener: the banner ad's callbacks (the common ones).
package cn.sirius.nga.properties;

public interface NGABannerListener extends NGAdListener {
}
