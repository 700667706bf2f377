// Stand-in for the UMeng feedback extension: the feedback service can't be had here, so it logs
// that the feedback page would open.
package com.dorletor.extend.umeng;

import android.util.Log;

public class UMengFeedback {

	public void feedback() {
		Log.i("KengSDK", "打开反馈页面");
	}
}
