/*
 * Shows one section of the shared setting_common layout, chosen by the "Type" extra, plus on/off
 * switches whose state persists through UiHelper. initView reveals the chosen section and wires
 * any rows it has, so views of other sections stay null. Seven ImageView switches map to the
 * fields Style01 to Style07: initUihelperStyle loads them with defaults, initStyle draws each, and
 * switchStyle flips one, stores it and reloads all. The notify and help sections open sub-pages in
 * place, and backType records which one is showing so onKeyDown can step back before closing.
 */
package com.solderio.activity.center;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderio.base.SimpleBaseActivity;
import com.solderio.utls.LogUtil;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;
import com.valretec.baby.R;

public class SettingJump extends SimpleBaseActivity implements View.OnClickListener {
	/**
	 * Log tag for every switch click and every initStyle call.
	 */
	String Tag = "按钮切换";
	/**
	 * Apart from the return button, each container is looked up only in the initView branch for
	 * its Type, so it is null under any other Type.
	 */
	private LinearLayout seeting_common_return_LL,
			setting_common_Share, setting_common_Privacy,
			setting_common_Notify, setting_common_ContactUs,
			setting_common_Help_01, setting_common_Help_02,
			setting_common_Help_03, setting_common_SilenceModel,
			setting_common_AboutUs;
	// 跳转用的Intent
	private Intent intent;
	/**
	 * Value of the "Type" extra. It must be non-null, because initView calls equals on it
	 * directly.
	 */
	private String type;
	// 声明上下文
	private Context mContext;

	// 按钮缓存的状态
	private String Style01, Style02, Style03, Style04, Style05, Style06,
			Style07;
	// 设置图标的控件
	private ImageView style_xxxx, style_zzxm, style_xxxq, style_sy, style_zd,
			style_kaiqi, style_yejian;

	/**
	 * aAnima fades from full to half opacity and bAnima fades back, each over 500 ms; switchStyle
	 * starts both on a tapped switch.
	 */
	private AlphaAnimation aAnima, bAnima;
	/**
	 * Contact and help rows, looked up only in the contact and help branches of initView.
	 */
	private RelativeLayout ContactUs_Chat, ContactUs_Call, setting_common_Help_R1, setting_common_Help_R2,
	setting_common_Help_R3;
	private RelativeLayout setting_common_Help, setting_common_Notify_tosilence;

	/**
	 * Names the sub-page now showing: "Silence", "Help01", "Help02" or "Help03", set in onClick.
	 * The empty string means the section's top level, and onKeyDown resets it to that on Back.
	 */
	private String backType = "";
	private TextView seeting_common_Title;
	private TextView setting_common_Share_tofriends, setting_common_Share_Share;

	/**
	 * 启动 Activity @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_common);
		initView();
		// initView does not use mContext, but initUihelperStyle and switchStyle pass it to
		// UiHelper, so it must be set before the switch state is loaded below.
		mContext = getApplicationContext();
		// 个人隐私与新消息通知-----开关按钮
		style_xxxx = (ImageView) findViewById(R.id.style_xxxx);
		style_zzxm = (ImageView) findViewById(R.id.style_zzxm);
		style_xxxq = (ImageView) findViewById(R.id.style_xxxq);
		style_sy = (ImageView) findViewById(R.id.style_sy);
		style_zd = (ImageView) findViewById(R.id.style_zd);
		// 消息免打扰---开启按钮
		style_kaiqi = (ImageView) findViewById(R.id.style_kaiqi);
		// 消息免打扰--只在夜间开启
		style_yejian = (ImageView) findViewById(R.id.style_yejian);
		// 绑定监听
		style_xxxx.setOnClickListener(this);
		// All seven switches are found and wired whatever the Type, so the layout must contain
		// every one of these ids.
		style_zzxm.setOnClickListener(this);
		style_xxxq.setOnClickListener(this);
		style_sy.setOnClickListener(this);
		style_zd.setOnClickListener(this);
		style_kaiqi.setOnClickListener(this);
		style_yejian.setOnClickListener(this);
		// Storage is read before drawing so each Style field holds a value when initStyle runs.
		// For example, an unset Style01 becomes "open" and shows on_icon, and an unset Style02
		// becomes "close" and shows off_icon.
		initUihelperStyle();
		initStyle(Style01, style_xxxx);
		initStyle(Style02, style_zzxm);
		initStyle(Style03, style_xxxq);
		initStyle(Style04, style_sy);
		initStyle(Style05, style_zd);
		initStyle(Style06, style_kaiqi);
		initStyle(Style07, style_yejian);
	}

	/**
	 * A stored empty string counts as never set and is replaced by its default, which is also
	 * written back to storage. Style01 and Style06 default to open, and the other five default to
	 * close.
	 */
	private void initUihelperStyle() {
		Style01 = UiHelper.getShareData(mContext, "Style01", "switch_style");
		Style02 = UiHelper.getShareData(mContext, "Style02", "switch_style");
		Style03 = UiHelper.getShareData(mContext, "Style03", "switch_style");
		Style04 = UiHelper.getShareData(mContext, "Style04", "switch_style");
		Style05 = UiHelper.getShareData(mContext, "Style05", "switch_style");
		Style06 = UiHelper.getShareData(mContext, "Style06", "switch_style");
		Style07 = UiHelper.getShareData(mContext, "Style07", "switch_style");
		if (Style01.equals("")) {
			Style01 = "open";
			UiHelper.setShareData(mContext, "switch_style", "Style01", "open");
		}
		if (Style02.equals("")) {
			Style02 = "close";
			UiHelper.setShareData(mContext, "switch_style", "Style02", "close");
		}
		if (Style03.equals("")) {
			Style03 = "close";
			UiHelper.setShareData(mContext, "switch_style", "Style03", "close");
		}
		if (Style04.equals("")) {
			Style04 = "close";
			UiHelper.setShareData(mContext, "switch_style", "Style04", "close");
		}
		if (Style05.equals("")) {
			Style05 = "close";
			UiHelper.setShareData(mContext, "switch_style", "Style05", "close");
		}
		if (Style06.equals("")) {
			Style06 = "open";
			UiHelper.setShareData(mContext, "switch_style", "Style06", "open");
		}
		if (Style07.equals("")) {
			Style07 = "close";
			UiHelper.setShareData(mContext, "switch_style", "Style07", "close");
		}
	}

	private void initView() {
		aAnima = new AlphaAnimation(1, 0.5f);
		bAnima = new AlphaAnimation(0.5f, 1);
		aAnima.setDuration(500);
		bAnima.setDuration(500);
		// 获取控件
		seeting_common_return_LL = (LinearLayout) findViewById(R.id.seeting_common_return_LL);
		// 控件的监听
		seeting_common_return_LL.setOnClickListener(this);
		// 对标题属性赋值
		seeting_common_Title = (TextView) findViewById(R.id.seeting_common_Title);
		// The intent field holds the launching Intent here; onClick later overwrites it for the
		// call actions.
		intent = getIntent();
		type = intent.getStringExtra("Type");
		// Each branch sets the title and shows one section. Only share, notify, help and contact
		// wire rows. A Type that matches no branch leaves the sections as the layout defines them
		// and the title unchanged.
		if (type.equals("share")) {
			seeting_common_Title.setText("推荐好友");
			setting_common_Share = (LinearLayout) findViewById(R.id.setting_common_Share);
			setting_common_Share.setVisibility(View.VISIBLE);
			setting_common_Share_tofriends= (TextView) findViewById(R.id.setting_common_Share_tofriends);
			setting_common_Share_Share= (TextView) findViewById(R.id.setting_common_Share_Share);
			// 注册监听
			setting_common_Share_tofriends.setOnClickListener(this);
			setting_common_Share_Share.setOnClickListener(this);
		} else if (type.equals("privacy")) {
			seeting_common_Title.setText("个人隐私");
			// 对层的对象进行初始化与赋值
			setting_common_Privacy = (LinearLayout) findViewById(R.id.setting_common_Privacy);
			setting_common_Privacy.setVisibility(View.VISIBLE);

		} else if (type.equals("notify")) {
			seeting_common_Title.setText("新消息通知");
			// 设置控件属性
			setting_common_Notify = (LinearLayout) findViewById(R.id.setting_common_Notify);
			setting_common_Notify.setVisibility(View.VISIBLE);
			// 设置监听的按钮
			setting_common_Notify_tosilence = (RelativeLayout) findViewById(R.id.setting_common_Notify_tosilence);
			setting_common_Notify_tosilence.setOnClickListener(this);
			setting_common_SilenceModel = (LinearLayout) findViewById(R.id.setting_common_SilenceModel);
		} else if (type.equals("help")) {
			seeting_common_Title.setText("帮助与反馈");
			setting_common_Help = (RelativeLayout) findViewById(R.id.setting_common_Help);
			setting_common_Help.setVisibility(View.VISIBLE);
			setting_common_Help_01 = (LinearLayout) findViewById(R.id.setting_common_Help_01);
			setting_common_Help_02 = (LinearLayout) findViewById(R.id.setting_common_Help_02);
			setting_common_Help_03 = (LinearLayout) findViewById(R.id.setting_common_Help_03);

			// Each R row opens the matching numbered help page in place of the help list.
			setting_common_Help_R1 = (RelativeLayout) findViewById(R.id.setting_common_Help_R1);
			setting_common_Help_R2 = (RelativeLayout) findViewById(R.id.setting_common_Help_R2);
			setting_common_Help_R3 = (RelativeLayout) findViewById(R.id.setting_common_Help_R3);
			// 注册监听
			setting_common_Help_R1.setOnClickListener(this);
			setting_common_Help_R2.setOnClickListener(this);
			setting_common_Help_R3.setOnClickListener(this);
		} else if (type.equals("contact")) {
			seeting_common_Title.setText("联系我们");
			setting_common_ContactUs = (LinearLayout) findViewById(R.id.setting_common_ContactUs);
			setting_common_ContactUs.setVisibility(View.VISIBLE);
			ContactUs_Chat = (RelativeLayout) findViewById(R.id.ContactUs_Chat);
			ContactUs_Call = (RelativeLayout) findViewById(R.id.ContactUs_Call);
			// 注册监听
			ContactUs_Chat.setOnClickListener(this);
			ContactUs_Call.setOnClickListener(this);
		} else if (type.equals("about")) {
			seeting_common_Title.setText("关于BABY找伴");
			setting_common_AboutUs = (LinearLayout) findViewById(R.id.setting_common_AboutUs);
			setting_common_AboutUs.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * 对点击事件进行分发处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.seeting_common_return_LL:
			finish();
			break;
		case R.id.setting_common_Share_tofriends:
			ToastUtils.aShow(getApplicationContext(), "推荐给好友");
			break;
		case R.id.setting_common_Share_Share:
			ToastUtils.aShow(getApplicationContext(), "分享");
			break;
		// %%%%%%%%%%%%%%%%%%%%按钮切换%%%%%%%%%%%%%%%%%%%%%%%%%%%%
		case R.id.style_xxxx:
			LogUtil.e(Tag, "公开宝宝详细信息");
			// switchStyle receives the field's current value, not the field itself, so it must
			// reload the fields for the next tap to see the new state.
			switchStyle("Style01", Style01, style_xxxx);
			break;
		case R.id.style_zzxm:
			LogUtil.e(Tag, "公开宝宝真实姓名");
			switchStyle("Style02", Style02, style_zzxm);
			break;
		case R.id.style_xxxq:
			LogUtil.e(Tag, "通知显示消息详情");
			switchStyle("Style03", Style03, style_xxxq);
			break;
		case R.id.style_sy:
			LogUtil.e(Tag, "声音");
			switchStyle("Style04", Style04, style_sy);
			break;
		case R.id.style_zd:
			LogUtil.e(Tag, "震动");
			switchStyle("Style05", Style05, style_zd);
			break;
		case R.id.style_kaiqi:
			LogUtil.e(Tag, "消息免打扰---开启");
			switchStyle("Style06", Style06, style_kaiqi);
			break;
		case R.id.style_yejian:
			LogUtil.e(Tag, "消息免打扰---只在夜间开启");
			switchStyle("Style07", Style07, style_yejian);
			break;
		// 消息免打扰分发
		case R.id.setting_common_Notify_tosilence:
			// Sub-pages replace their parent section on the same screen; backType remembers which
			// swap happened so Back can undo exactly that one.
			backType = "Silence";
			seeting_common_Title.setText("消息免打扰");
			setting_common_Notify.setVisibility(View.GONE);
			setting_common_SilenceModel.setVisibility(View.VISIBLE);
			break;
		// 分发帮助与反馈
		case R.id.setting_common_Help_R1:
			backType = "Help01";
			seeting_common_Title.setText("热门问题");
			setting_common_Help.setVisibility(View.GONE);
			setting_common_Help_01.setVisibility(View.VISIBLE);
			break;
		case R.id.setting_common_Help_R2:
			backType = "Help02";
			seeting_common_Title.setText("活动、机构投诉");
			setting_common_Help.setVisibility(View.GONE);
			setting_common_Help_02.setVisibility(View.VISIBLE);
			break;
		case R.id.setting_common_Help_R3:
			backType = "Help03";
			seeting_common_Title.setText("意见反馈");
			setting_common_Help.setVisibility(View.GONE);
			setting_common_Help_03.setVisibility(View.VISIBLE);
			break;
		// 联系我们
		case R.id.ContactUs_Chat:
			// Both contact rows place the same call. ACTION_CALL dials at once without showing the
			// dialer and needs the CALL_PHONE permission.
			intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:021-00000000"));
			startActivity(intent);
			break;
		case R.id.ContactUs_Call:
			//联系我们的事件--> 客服电话
			intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:021-00000000"));
			startActivity(intent);
			break;
		}
	}

	/*
	 * 实体物理按键的监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts true so that Back and Menu are reported as consumed.
		boolean byDefault = true;
		// Back with a sub-page showing hides that page, shows its parent and clears backType; Back
		// at a section's top level closes the screen. For example, help, then R2, then Back
		// returns to the help list titled 帮助与反馈, and a second Back finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (backType.equals("Silence")) {
				backType = "";
				setting_common_Notify.setVisibility(View.VISIBLE);
				setting_common_SilenceModel.setVisibility(View.GONE);
			} else if (backType.equals("Help01")) {
				backType = "";
				seeting_common_Title.setText("帮助与反馈");
				setting_common_Help.setVisibility(View.VISIBLE);
				setting_common_Help_01.setVisibility(View.GONE);
			} else if (backType.equals("Help02")) {
				backType = "";
				seeting_common_Title.setText("帮助与反馈");
				setting_common_Help.setVisibility(View.VISIBLE);
				setting_common_Help_02.setVisibility(View.GONE);
			} else if (backType.equals("Help03")) {
				backType = "";
				seeting_common_Title.setText("帮助与反馈");
				setting_common_Help.setVisibility(View.VISIBLE);
				setting_common_Help_03.setVisibility(View.GONE);
			} else {
				finish();
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// 菜单键不做处理
		} else {
			// Only keys other than Back and Menu reach default handling. Menu falls through with
			// byDefault still true, so it is consumed and does nothing.
			byDefault = super.onKeyDown(keyCode, event);
		}
		return byDefault;
	}

	private boolean KeyDo(int keyCode, KeyEvent event) {
		if (backType.equals("Silence")) {
			backType = "";
			setting_common_Notify.setVisibility(View.VISIBLE);
			setting_common_SilenceModel.setVisibility(View.GONE);
		} else if (backType.equals("Help01")) {
			setting_common_Help.setVisibility(View.VISIBLE);
			setting_common_Help_01.setVisibility(View.GONE);
		} else if (backType.equals("Help02")) {
			setting_common_Help.setVisibility(View.VISIBLE);
			setting_common_Help_02.setVisibility(View.GONE);
		} else if (backType.equals("Help03")) {
			setting_common_Help.setVisibility(View.VISIBLE);
			setting_common_Help_03.setVisibility(View.GONE);
		} else {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 按钮初始化
	private void initStyle(String style, ImageView img) {
		LogUtil.e(Tag, img.toString());
		// Any value other than "close", including one never written, draws the on icon.
		if (style.equals("close")) {
			img.setImageResource(R.drawable.off_icon);
		} else {
			img.setImageResource(R.drawable.on_icon);
		}
	}

	// 按钮状态切换
	private void switchStyle(String StyleNum, String style, ImageView img) {
		img.startAnimation(aAnima);
		img.startAnimation(bAnima);
		// Flips from the value passed in: "open" becomes "close" with the off icon, and anything
		// else becomes "open" with the on icon. For example, with Style04 = "close" a tap writes
		// "open" and shows on_icon, and the reload sets Style04 to "open" so the next tap turns it
		// off.
		if (style.equals("open")) {
			UiHelper.setShareData(mContext, "switch_style", StyleNum, "close");
			img.setImageResource(R.drawable.off_icon);
		} else {
			UiHelper.setShareData(mContext, "switch_style", StyleNum, "open");
			img.setImageResource(R.drawable.on_icon);
		}
		// Reloads all seven fields from storage. Without this, the field would keep its old value
		// and every tap would write the same state.
		initUihelperStyle();
	}
}
