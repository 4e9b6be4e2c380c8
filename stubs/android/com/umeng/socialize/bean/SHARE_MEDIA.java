// Stand-in for the Umeng Social SDK 6.x enum com.umeng.socialize.bean.SHARE_MEDIA: the platforms
// the app signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, QQ, SINA
}
