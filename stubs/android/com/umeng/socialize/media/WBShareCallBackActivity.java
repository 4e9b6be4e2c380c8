// Stand-in for the Umeng Social SDK 6.x com.umeng.socialize.media.WBShareCallBackActivity, the
// screen Weibo returns to after a share. Without Weibo there is no result to hand on, so it closes
// at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
