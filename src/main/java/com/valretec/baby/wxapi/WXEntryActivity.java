package com.valretec.baby.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信分享的监听
 *
 */
public class WXEntryActivity extends WXCallbackActivity {
}
