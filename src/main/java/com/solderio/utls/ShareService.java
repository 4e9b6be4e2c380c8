package com.solderio.utls;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.solderio.config.Urls;
import com.valretec.baby.R;

/**
 * Shares the app's page to WeChat Moments through the system share sheet of WeChat's timeline
 * screen; without WeChat installed it says so.
 */
public class ShareService {
	private Context context;

	public ShareService(Context context) {
		this.context = context;
	}

	public void ShareToWXCircle(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " " + Urls.BASE_HTML);
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.startActivity(intent);
	}
}
