// Stand-in for the NGA ad SDK's NGANativeController: the loaded native ad items. Each has a title,
// a description and the icon URL of system property "nga.native.icon".
package cn.sirius.nga.properties;

import java.util.ArrayList;
import java.util.List;

public class NGANativeController extends NGAdController {

	private final List<NGANativeAdData> adList = new ArrayList<NGANativeAdData>();

	NGANativeController(NGANativeProperties properties) {
		super(properties);
		String iconUrl = System.getProperty("nga.native.icon");
		for (int i = 1; i <= properties.count; i++) {
			adList.add(new NGANativeAdData("NGA ad " + properties.posId + "-" + i, "Native ad " + i + " of position " + properties.posId, iconUrl));
		}
	}

	public List<NGANativeAdData> getAdList() {
		return adList;
	}
}
