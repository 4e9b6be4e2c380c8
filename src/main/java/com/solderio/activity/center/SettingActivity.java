/*
 * Settings menu screen: each row opens another screen, and the logout row ends the session.
 * onClick dispatches on the clicked view's id. Six rows open SettingJump with a "Type" extra
 * naming the section to show. The store row opens this app's page in a market app, and logout
 * clears saved login data before returning to SignMain. The intent field is a scratch holder
 * reused by each branch.
 */
package com.solderio.activity.center;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderio.activity.sign.SignMain;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;
import com.valretec.baby.R;

//******************************************************************************
//@类名: SettingActivity
//@描述: 设置界面
//******************************************************************************
public class SettingActivity extends SimpleBaseActivity implements
		View.OnClickListener {
	private TextView seeting_main_logout;
	private LinearLayout seeting_main_return_LL;
	private RelativeLayout seeting_main_about_Rl, seeting_main_privacy_Rl,
			seeting_main_notify_Rl, seeting_main_help_Rl,
			seeting_main_contact_Rl, seeting_main_store_Rl,
			seeting_main_share_Rl;
	private Intent intent;

	/**
	 * 启动 Activity @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_main);
		initView();
	}

	// ******************************************************************************
	// @函数名: initView
	// @描述: 获取控件并注册点击监听
	// ******************************************************************************
	private void initView() {
		seeting_main_logout = (TextView) findViewById(R.id.seeting_main_logout);
		seeting_main_return_LL = (LinearLayout) findViewById(R.id.seeting_main_return_LL);
		seeting_main_about_Rl = (RelativeLayout) findViewById(R.id.seeting_main_about_Rl);
		seeting_main_store_Rl = (RelativeLayout) findViewById(R.id.seeting_main_store_Rl);
		seeting_main_share_Rl = (RelativeLayout) findViewById(R.id.seeting_main_share_Rl);
		seeting_main_privacy_Rl = (RelativeLayout) findViewById(R.id.seeting_main_privacy_Rl);
		seeting_main_notify_Rl = (RelativeLayout) findViewById(R.id.seeting_main_notify_Rl);
		seeting_main_help_Rl = (RelativeLayout) findViewById(R.id.seeting_main_help_Rl);
		seeting_main_contact_Rl = (RelativeLayout) findViewById(R.id.seeting_main_contact_Rl);

		// Every view registered here needs a matching case in onClick; a click on an id with no
		// case is ignored.
		seeting_main_logout.setOnClickListener(this);
		seeting_main_return_LL.setOnClickListener(this);
		seeting_main_about_Rl.setOnClickListener(this);
		seeting_main_share_Rl.setOnClickListener(this);
		seeting_main_store_Rl.setOnClickListener(this);
		seeting_main_privacy_Rl.setOnClickListener(this);
		seeting_main_notify_Rl.setOnClickListener(this);
		seeting_main_help_Rl.setOnClickListener(this);
		seeting_main_contact_Rl.setOnClickListener(this);
	}

	/**
	 * 设置按键监听 @see android.view.View.OnClickListener#onClick(android.view.View)
	 **/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.seeting_main_return_LL:
			finish();
			break;
		// 跳到分享界面
		case R.id.seeting_main_share_Rl:

			intent = new Intent(getApplicationContext(), SettingJump.class);
			// The Type values share, privacy, notify, help, contact and about must match the
			// strings SettingJump.initView compares against. Any other value opens a page with no
			// section shown and the title unset, and a missing extra makes it throw.
			intent.putExtra("Type", "share");
			startActivity(intent);
			break;
		// 跳到个人隐私界面
		case R.id.seeting_main_privacy_Rl:
			intent = new Intent(getApplicationContext(), SettingJump.class);
			intent.putExtra("Type", "privacy");
			startActivity(intent);
			break;
		// 跳到新消息通知界面
		case R.id.seeting_main_notify_Rl:
			intent = new Intent(getApplicationContext(), SettingJump.class);
			intent.putExtra("Type", "notify");
			startActivity(intent);
			break;
		// 帮助与反馈
		case R.id.seeting_main_help_Rl:
			intent = new Intent(getApplicationContext(), SettingJump.class);
			intent.putExtra("Type", "help");
			startActivity(intent);
			break;
		// 联系我们
		case R.id.seeting_main_contact_Rl:
			intent = new Intent(getApplicationContext(), SettingJump.class);
			intent.putExtra("Type", "contact");
			startActivity(intent);
			break;
		// 关于BABY找伴
		case R.id.seeting_main_about_Rl:
			intent = new Intent(getApplicationContext(), SettingJump.class);
			intent.putExtra("Type", "about");
			startActivity(intent);
			break;
		// 跳到应用市场
		case R.id.seeting_main_store_Rl:
			try {
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				// Any failure to start the store, such as no app handling the market scheme, ends
				// here as a toast instead of a crash.
				ToastUtils.aShow(getApplicationContext(), "打开应用市场失败");
			}
			break;
		// 退出登录
		case R.id.seeting_main_logout:
			// The login flag is cleared first, then the sign-in screen is started, then the saved
			// id and token are blanked. The sign-in screen is created only after this handler
			// returns, so it sees all three changes. finish() keeps Back from sign-in from
			// reopening settings.
			UiHelper.setShareBooleanData(getApplicationContext(), "login",
					false);
			intent = new Intent(getApplicationContext(), SignMain.class);
			startActivity(intent);
			CleanData();
			finish();

			break;
		}
	}

	// ******************************************************************************
	// @函数名: CleanData
	// @描述: 清空当前登录的宝宝信息
	// ******************************************************************************
	private void CleanData() {
		// Writes empty strings rather than removing the entries, so code that reads tb_id or token
		// after logout gets "".
		UiHelper.setShareData(getApplicationContext(), "user_info", "tb_id",
				"");
		UiHelper.setShareData(getApplicationContext(), "user_info", "token",
				"");
	}
}
