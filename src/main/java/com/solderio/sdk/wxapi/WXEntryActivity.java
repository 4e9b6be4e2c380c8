package com.solderio.sdk.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信分享结果获取--回调处理
 * */
public class WXEntryActivity extends WXCallbackActivity {

}
