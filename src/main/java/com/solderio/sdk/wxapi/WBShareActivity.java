package com.solderio.sdk.wxapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**  微博分享结果*/
public class WBShareActivity extends WBShareCallBackActivity {

}
