// Stand-in for the Umeng Social SDK 6.x class com.umeng.socialize.UMShareAPI (not served by any
// reachable repository): only the members the app calls. It answers as a device without WeChat,
// QQ or Weibo installed: every sign-in ends in onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
	private static UMShareAPI api;

	public static UMShareAPI get(Context context) {
		if (api == null) {
			api = new UMShareAPI();
		}
		return api;
	}

	/** action 0 is the SDK's "authorize" action. */
	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		// Fires synchronously; the real SDK answers later.
		listener.onError(platform, 0, new Throwable("没有安装应用 " + platform));
	}
}
