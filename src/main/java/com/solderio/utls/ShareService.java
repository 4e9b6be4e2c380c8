package com.solderio.utls;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.solderio.config.Urls;
import com.valretec.baby.R;

/**
 * Shares the app's page to WeChat (chat or Moments), QQ or Weibo through their share screens;
 * without the app installed it says so.
 */
public class ShareService {
	private Context context;

	public ShareService(Context context) {
		this.context = context;
	}

	public void ShareToWXCircle(Activity activity) {
		share(activity, new Intent(Intent.ACTION_SEND).setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")), "未安装微信");
	}

	public void ShareToWX(Activity activity) {
		share(activity, new Intent(Intent.ACTION_SEND).setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")), "未安装微信");
	}

	public void ShareToQQ(Activity activity) {
		share(activity, new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mobileqq"), "未安装QQ");
	}

	public void ShareToSina(Activity activity) {
		share(activity, new Intent(Intent.ACTION_SEND).setPackage("com.sina.weibo"), "未安装微博");
	}

	private void share(Activity activity, Intent intent, String missing) {
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " " + Urls.BASE_HTML);
		if (intent.resolveActivityInfo(context.getPackageManager(), 0) == null) {
			Toast.makeText(context, missing, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.startActivity(intent);
	}
}
