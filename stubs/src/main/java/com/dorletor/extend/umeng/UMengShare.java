// Stand-in for the UMeng share extension: the sharing service can't be had here, so it logs what
// would be shared to which platform.
package com.dorletor.extend.umeng;

import android.util.Log;

public class UMengShare {

	public void share(String platform, String title, String text, String image, String url) {
		Log.i("KengSDK", "分享到" + platform + "：" + title + "|" + text + "|" + image + "|" + url);
	}
}
