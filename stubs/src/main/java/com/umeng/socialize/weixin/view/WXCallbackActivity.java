// Stand-in for the UMeng share SDK's WXCallbackActivity: the activity WeChat calls back into; with
// no WeChat answer to hand on, it finishes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
