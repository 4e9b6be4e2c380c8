// Stand-in for the Umeng Social SDK 6.x com.umeng.socialize.weixin.view.WXCallbackActivity, the
// screen WeChat returns to after a share or sign-in. Without WeChat there is no result to hand on,
// so it closes at once.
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
