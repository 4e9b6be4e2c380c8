/*
 * Shows the detail page for one activity. onCreate shows a progress dialog, binds the views and
 * sends three Volley GET requests: the activity's detail, its first comment and its first shared
 * post. Their responses fill the page and close the dialog. Collect, follow, comment and reply go
 * through ActivityService, whose results come back as messages to mHandler; liking a comment uses
 * a direct Volley request instead. Fields carry state between response handlers and click
 * handlers: act_del and del hold the collect and follow state as "0" or "1", commentary_id names
 * the comment on screen, and tb_status decides what the attend button opens.
 */
package com.solderio.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solderio.activity.plus.PlusReleaseActivity;
import com.solderio.activity.sign.SignMain;
import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.sdk.almap.Map_Location;
import com.solderio.service.ActivityService;
import com.solderio.utls.LogUtil;
import com.solderio.utls.ShareService;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;
import com.solderio.utls.UserInfo;
import com.solderio.widget.SelectableRoundedImageView;
import com.valretec.baby.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for most of its own views; onClick dispatches on the view id.
 */
public class ActivityDetailFriends extends SimpleBaseActivity implements
		OnClickListener {

	/**
	 * Created in initData and shared by every direct request on this page, so initData must run
	 * before any of getNearOne, getCommentary, GetShareInfo or loveComment.
	 */
	private RequestQueue mQueue;

	private TextView friend_detail_collect_wechat;
	private TextView friend_detail_collect_wxcircle;
	private TextView friend_detail_collect_qq;
	private TextView friend_detail_collect_weibo;

	/**
	 * Tapping it toggles the detail text between 3 and 100 visible lines and swaps its arrow
	 * drawable.
	 */
	private RelativeLayout detailfriendshowreadme; // 展开、收起

	private ImageButton frienddetailpop; // POP
	private LinearLayout frienddetailreturn; // 返回

	private ImageView friend_detail_collect_img; // 收藏图标
	private TextView activityfriendfocus; // 关注活动
	private TextView frienddetailattend; // 我要报名
	private TextView frienddetailcollect; // 收藏活动
	private TextView detailfrienddistance; // 距离
	private TextView detailfriendtitle; // 标题
	private TextView detailfrienddetail; // 详情
	private TextView detailfriendacmessagetx;

	private TextView detail_friend_sharenums; // 晒单总条数
	private TextView detail_friend_share_name; // 晒单名字
	private TextView detail_friend_share_date; // 晒单日期
	private TextView detail_friend_share_context; // 晒单内容
	private TextView detail_friend_share_zan; // 晒单赞
	private TextView detail_friend_share_reply; // 晒单评论
	private GridView detail_friend_share_imglist; // 晒单图片列表

	private LinearLayout detail_friend_tags; // 标签
	private RelativeLayout frienddetailpopRL; // POP
	private TextView detailfriendcommentnums; // 评论条数
	private TextView detailfriendweek; // 开始时间
	private TextView detailfriendtime; // 时间
	private TextView detailfriendattendnums; // 报名人数
	private TextView detailfriendattendall;
	private TextView detailfriendpeoplenums; // 人数
	private TextView detailfriendpay; // 费用
	private TextView detailfriendaddress; // 地址
	private TextView detailfriendshowreadmetx; // 展开
	private TextView activityfriendusername; // 用户姓名
	private TextView detail_friend_attendinfo; // 信息

	private TextView detailfriendcommentall; // 评论全部
	private TextView detail_friend_comment_name; // 评论姓名
	private TextView detail_friend_comment_date; // 评论日期
	private TextView detail_friend_comment_context; // 评论内容
	private TextView detail_friend_comment_goreply; // 评论 --> 回复
	private TextView detail_friend_comment_reply; // 评论回复
	private TextView detail_friend_comment_zan; // 评论赞

	private LinearLayout activity_friend_BM_Show;
	private RelativeLayout activity_friend_BM_Gone;

	/**
	 * getCommentary shows exactly one of this pair: the Show layout when a comment came back, the
	 * Gone layout when "listjson" was empty.
	 */
	private RelativeLayout activity_friend_PL_Show; // 评论 显示
	private RelativeLayout activity_friend_PL_Gone; // 评论 隐藏

	/**
	 * Label of the popup's collect entry; getNearOne and the COLLECT branch of mHandler rewrite it
	 * whenever act_del changes, so it reflects the current state.
	 */
	private TextView pop_tx1;
	private TextView pop_tx2;

	private TextView activityfrienduserarea; // 用户地区
	private TextView activityfrienduserage; // 用户年纪
	private LinearLayout detail_friend_tags_LL;
	private SelectableRoundedImageView activityfrienduserimg;

	private LinearLayout detail_friend_comment_PLL;

	/**
	 * One LayoutParams object, with margins in pixels, shared by the tag container and every tag
	 * TextView that AddTag creates.
	 */
	private LinearLayout.LayoutParams params;

	private RelativeLayout friend_detail_comment_RL;
	private RelativeLayout friend_detail_collect_RL;
	private RelativeLayout detail_friend_comment_RL;
	private RelativeLayout detail_friend_attend_RL;

	private LinearLayout detail_friend_reply;
	private LinearLayout detail_friend_reply_list_V;
	private ListView detail_friend_reply_list;

	private TextView activity_friend_gocomment;
	private TextView activity_friend_goshare;

	/**
	 * Built in initPop with a collect entry and a share entry; shown under the pop button by
	 * onClick.
	 */
	private PopupWindow menu;

	/**
	 * These drawables get their bounds in initView because setCompoundDrawables draws only
	 * drawables that already have bounds set.
	 */
	private Drawable drawableUp;
	private Drawable drawableDown;
	private Drawable focused;
	private Drawable focus;
	private Drawable drawable_zan;

	/**
	 * Holds the launching intent while initData reads activity_id, then is overwritten by each
	 * navigation click in onClick.
	 */
	private Intent intent;

	/**
	 * Null until getNearOne reads "collectinc"; "0" means not collected, and any other value is
	 * treated as collected.
	 */
	private String act_del; // 是否收藏
	/**
	 * Follow state of the activity's user, "1" when followed and "0" otherwise; set by getNearOne,
	 * passed to FocuBaby, flipped by mHandler on success.
	 */
	private String del;
	/**
	 * "0" when no user id is stored; the follow and attend clicks check for "0" and send the user
	 * to the sign-in screen.
	 */
	private String uid;
	private String activity_id;
	private String title;
	private String people_min;
	private String people_max;
	private String tb_price;
	private String address;
	private String tb_details;
	private String tb_tag;
	private String tb_pricetype;
	private String tb_status;
	private String tb_starttime;
	private String tb_runtime;
	private String baby_id;
	/**
	 * getNearOne appends its query parameters to this base URL; it is protected and non-final, so
	 * a subclass can point the detail request at another endpoint.
	 */
	protected String oneUrl = Urls.GETNEARONE; // 详情接口, 机构活动为 GETREWARDONE

	/**
	 * Built once in initPop and reused for every new comment; its confirm button sends mycomment.
	 */
	private AlertDialog commentDialog;
	private EditText dialog_comment_edit;

	private LinearLayout activity_friend_FX_Show; // 晒单 显示
	private RelativeLayout activity_friend_FX_Gone; // 晒单 隐藏
	private LinearLayout detail_friend_share_PL;
	private String post_id;

	private AlertDialog replyDialog;
	private EditText dialog_reply_edit;

	private String placetype = "";
	private String pricetype = "";
	private String parentstype = "";
	private String classtype = "";
	private String age = "";
	private String latitude = "";
	private String longitude = "";
	private String starttime = "";
	private String order = "";
	/**
	 * Kept equal to the comment box text by its TextWatcher, and reset to "" after the server
	 * accepts a comment.
	 */
	private String mycomment = "";
	private String myreply = "";
	/**
	 * Id of the first comment returned by getCommentary; both loveComment and the reply dialog act
	 * on this comment only.
	 */
	private String commentary_id;
	/**
	 * Praise count of the shown comment. After a successful like the label shows zan_nums + 1 but
	 * the field keeps its old value, so a count of 4 displays 5 while zan_nums stays 4.
	 */
	private int zan_nums;

	/**
	 * Set true after a like succeeds so onClick sends no second like; getCommentary resets it to
	 * false whenever a comment list arrives.
	 */
	private Boolean zan = false; // 赞

	/**
	 * Gate for closing the progress dialog. Each response handler sets all four flags true before
	 * testing them, so whichever response arrives first closes the dialog.
	 */
	private Boolean boo_page = false;
	private Boolean boo_comment = false;
	private Boolean boo_share = false;
	private Boolean boo_booking = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// showDialog comes before the requests so the progress shows while they run. initView must
		// precede initData because the response handlers write into the bound views. initPop can
		// follow initData because Volley posts responses to the main thread, where they run only
		// after onCreate returns, by which time pop_tx1 exists.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_friend_detail);
		showDialog();
		initView();
		initData();
		initPop();
	}

	/**
	 * Builds the overflow popup plus two dialogs that share one layout: one for a new comment and
	 * one for a reply to the shown comment. Each dialog mirrors its text into a field through a
	 * TextWatcher, and its confirm button hands that field to ActivityService.
	 */
	private void initPop() {

		View contentview = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.pop_menu, null);
		// Passing true as the last argument makes the popup focusable; together with
		// setOutsideTouchable, a touch outside closes it.
		menu = new PopupWindow(contentview, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true) {
		};
		menu.setTouchable(true);
		menu.setOutsideTouchable(true);
		// Any touch that reaches the content view's own listener closes the popup; returning false
		// leaves the event unconsumed.
		contentview.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				menu.dismiss();
				return false;
			}
		});

		ImageView img1 = (ImageView) contentview
				.findViewById(R.id.pop_menu_img1);
		ImageView img2 = (ImageView) contentview
				.findViewById(R.id.pop_menu_img2);

		pop_tx1 = (TextView) contentview.findViewById(R.id.pop_menu_tx1);
		pop_tx2 = (TextView) contentview.findViewById(R.id.pop_menu_tx2);

		img1.setImageResource(R.drawable.img_pop_collect);
		img2.setImageResource(R.drawable.img_pop_share);

		pop_tx1.setText("收藏");
		pop_tx2.setText("分享");
		contentview.findViewById(R.id.pop_menu_history).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// act_del is null until getNearOne responds, so tapping collect earlier
						// sends nothing.
						if ("0".equals(act_del)) {
							// The second argument matches the current act_del, "0" or "1"; the
							// COLLECT branch of mHandler flips act_del and the labels only after
							// the service reports success.
							new ActivityService(
									getApplicationContext(), mHandler)
									.CollectActivity(activity_id, "0");
						} else if (act_del != null) {
							new ActivityService(
									getApplicationContext(), mHandler)
									.CollectActivity(activity_id, "1");
						}

						menu.dismiss();
					}
				});
		// The share entry only shows a toast and closes the popup; the real share actions are the
		// four share buttons handled in onClick.
		contentview.findViewById(R.id.pop_menu_search).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtils.aShow(getApplicationContext(), "分享");
						menu.dismiss();
					}
				});

		LayoutInflater inflater1 = LayoutInflater.from(this);
		LinearLayout layout1 = (LinearLayout) inflater1.inflate(
				R.layout.dialog_reply, null);

		// Showing and then dismissing at once runs the dialog's creation. The custom layout set on
		// its window next therefore replaces the default alert layout instead of being overwritten
		// on the first real show.
		commentDialog = new AlertDialog.Builder(this).create();
		commentDialog.setCancelable(true);
		commentDialog.show();
		commentDialog.dismiss();

		Window window1 = commentDialog.getWindow();
		window1.setContentView(layout1);
		dialog_comment_edit = (EditText) layout1
				.findViewById(R.id.dialog_reply_edit);
		// mycomment is still "" here, so the box starts empty.
		dialog_comment_edit.setText(mycomment);
		final TextView dialog_comment_nums = (TextView) layout1
				.findViewById(R.id.dialog_reply_nums);
		ImageView dialog_comment_esc = (ImageView) layout1
				.findViewById(R.id.dialog_reply_esc);
		TextView dialog_comment_sure = (TextView) layout1
				.findViewById(R.id.dialog_reply_sure);

		dialog_comment_esc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				commentDialog.dismiss();
			}
		});

		// Sends whatever mycomment holds at the moment of the tap; the MYCOMMENT branch of
		// mHandler reloads the comment and clears mycomment on success.
		dialog_comment_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				commentDialog.dismiss();
				new ActivityService(getApplicationContext(), mHandler)
						.ADDActivityRemark(activity_id, mycomment);
			}
		});

		// Clearing these two flags lets the EditText inside the dialog take focus and receive the
		// soft keyboard, and the soft input mode opens the keyboard when the dialog shows.
		commentDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		commentDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		dialog_comment_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Warns once the text reaches 140 characters but does not cut it. The counter
				// shows 140 minus the current length, so 12 typed characters show 128.
				if (dialog_comment_edit.length() >= 140) {
					ToastUtils.aShow(getApplicationContext(), "字数超限");
				}
				mycomment = dialog_comment_edit.getText().toString();
				dialog_comment_nums.setText(140 - dialog_comment_edit.length()
						+ "");
			}
		});

		// The reply dialog inflates the same dialog_reply layout as the comment dialog, then
		// changes its hint and title text.
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.dialog_reply, null);

		replyDialog = new AlertDialog.Builder(this).create();
		replyDialog.setCancelable(true);
		replyDialog.show();
		replyDialog.dismiss();

		Window window = replyDialog.getWindow();
		window.setContentView(layout);

		dialog_reply_edit = (EditText) layout.findViewById(R.id.dialog_reply_edit);
		dialog_reply_edit.setText(myreply);
		dialog_reply_edit.setHint("请输入回复");
		final TextView dialog_reply_nums = (TextView) layout.findViewById(R.id.dialog_reply_nums);
		TextView dialog_reply_title = (TextView) layout.findViewById(R.id.dialog_reply_title);
		dialog_reply_title.setText("回复");

		ImageView dialog_reply_esc = (ImageView) layout.findViewById(R.id.dialog_reply_esc);
		TextView dialog_reply_sure = (TextView) layout.findViewById(R.id.dialog_reply_sure);

		dialog_reply_esc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				replyDialog.dismiss();
			}
		});

		// Replies go to commentary_id, the first comment loaded by getCommentary; the MYREPLY
		// branch of mHandler reloads that comment and clears myreply on success.
		dialog_reply_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				replyDialog.dismiss();
				new ActivityService(getApplicationContext(), mHandler)
						.ADDActivityReply(activity_id, myreply, commentary_id);
			}
		});

		replyDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		replyDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		dialog_reply_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Same 140-character counter as the comment box: 150 characters show -10 and
				// trigger the toast.
				if (dialog_reply_edit.length() >= 140) {
					ToastUtils.aShow(getApplicationContext(), "字数超限");
				}
				myreply = dialog_reply_edit.getText().toString();
				dialog_reply_nums.setText((140 - dialog_reply_edit.length()) + "");
			}
		});
	}

	/**
	 * Binds the layout views to fields, registers this activity as their click listener, and
	 * prepares the reusable drawables with their intrinsic minimum sizes as bounds.
	 */
	private void initView() {
		activity_friend_BM_Show = (LinearLayout) findViewById(R.id.activity_friend_BM_Show);
		activity_friend_BM_Gone = (RelativeLayout) findViewById(R.id.activity_friend_BM_Gone);
		activity_friend_PL_Show = (RelativeLayout) findViewById(R.id.activity_friend_PL_Show);
		activity_friend_PL_Gone = (RelativeLayout) findViewById(R.id.activity_friend_PL_Gone);
		activity_friend_gocomment = (TextView) findViewById(R.id.activity_friend_gocomment);
		activity_friend_gocomment.setOnClickListener(this);
		activity_friend_FX_Show = (LinearLayout) findViewById(R.id.activity_friend_FX_Show);
		detail_friend_share_PL = (LinearLayout) findViewById(R.id.detail_friend_share_PL);
		activity_friend_FX_Gone = (RelativeLayout) findViewById(R.id.activity_friend_FX_Gone);
		activity_friend_goshare = (TextView) findViewById(R.id.activity_friend_goshare);
		activity_friend_goshare.setOnClickListener(this);

		detail_friend_share_zan = (TextView) findViewById(R.id.detail_friend_share_zan);
		detail_friend_share_reply = (TextView) findViewById(R.id.detail_friend_share_reply);
		detail_friend_share_imglist = (GridView) findViewById(R.id.detail_friend_share_imglist);
		detail_friend_tags_LL = (LinearLayout) findViewById(R.id.detail_friend_tags_LL);
		detail_friend_comment_PLL = (LinearLayout) findViewById(R.id.detail_friend_comment_PLL);
		detail_friend_tags = (LinearLayout) findViewById(R.id.detail_friend_tags);
		frienddetailattend = (TextView) findViewById(R.id.friend_detail_attend);
		detail_friend_attendinfo = (TextView) findViewById(R.id.detail_friend_attendinfo);
		frienddetailcollect = (TextView) findViewById(R.id.friend_detail_collect);
		detailfriendcommentall = (TextView) findViewById(R.id.detail_friend_commentall);
		detailfriendcommentnums = (TextView) findViewById(R.id.detail_friend_commentnums);
		activityfriendfocus = (TextView) findViewById(R.id.activity_friend_focus);
		friend_detail_collect_img = (ImageView) findViewById(R.id.friend_detail_collect_img);
		activityfrienduserarea = (TextView) findViewById(R.id.activity_friend_userarea);
		activityfrienduserage = (TextView) findViewById(R.id.activity_friend_userage);
		activityfriendusername = (TextView) findViewById(R.id.activity_friend_usernamelevel);
		activityfrienduserimg = (SelectableRoundedImageView) findViewById(R.id.activity_friend_userimg);
		detailfriendattendall = (TextView) findViewById(R.id.detail_friend_attendall);
		detailfriendattendnums = (TextView) findViewById(R.id.detail_friend_attendnums);
		detailfrienddistance = (TextView) findViewById(R.id.detail_friend_distance);
		detailfriendaddress = (TextView) findViewById(R.id.detail_friend_address);
		detailfriendpay = (TextView) findViewById(R.id.detail_friend_pay);
		detailfriendpeoplenums = (TextView) findViewById(R.id.detail_friend_peoplenums);
		detailfriendtime = (TextView) findViewById(R.id.detail_friend_time);

		detail_friend_comment_goreply = (TextView) findViewById(R.id.detail_friend_comment_goreply);
		detailfriendweek = (TextView) findViewById(R.id.detail_friend_week);
		detail_friend_sharenums = (TextView) findViewById(R.id.detail_friend_sharenums);
		detailfriendacmessagetx = (TextView) findViewById(R.id.detail_friend_ac_message_tx);
		detailfriendshowreadme = (RelativeLayout) findViewById(R.id.detail_friend_showreadme);
		friend_detail_collect_RL = (RelativeLayout) findViewById(R.id.friend_detail_collect_RL);
		detail_friend_comment_RL = (RelativeLayout) findViewById(R.id.detail_friend_comment_RL);
		friend_detail_comment_RL = (RelativeLayout) findViewById(R.id.friend_detail_comment_RL);
		detail_friend_attend_RL = (RelativeLayout) findViewById(R.id.detail_friend_attend_RL);
		detailfriendshowreadmetx = (TextView) findViewById(R.id.detail_friend_showreadme_tx);
		detailfrienddetail = (TextView) findViewById(R.id.detail_friend_detail);
		detailfriendtitle = (TextView) findViewById(R.id.detail_friend_title);
		detail_friend_share_name = (TextView) findViewById(R.id.detail_friend_share_name);
		detail_friend_share_date = (TextView) findViewById(R.id.detail_friend_share_date);
		detail_friend_share_context = (TextView) findViewById(R.id.detail_friend_share_context);
		frienddetailpopRL = (RelativeLayout) findViewById(R.id.friend_detail_pop_RL);
		frienddetailpop = (ImageButton) findViewById(R.id.friend_detail_pop);
		frienddetailreturn = (LinearLayout) findViewById(R.id.friend_detail_return);
		detail_friend_comment_name = (TextView) findViewById(R.id.detail_friend_comment_name);
		detail_friend_comment_date = (TextView) findViewById(R.id.detail_friend_comment_date);
		detail_friend_comment_context = (TextView) findViewById(R.id.detail_friend_comment_context);
		detail_friend_comment_reply = (TextView) findViewById(R.id.detail_friend_comment_reply);
		detail_friend_comment_zan = (TextView) findViewById(R.id.detail_friend_comment_zan);

		detail_friend_reply = (LinearLayout) findViewById(R.id.detail_friend_reply);
		detail_friend_reply_list_V = (LinearLayout) findViewById(R.id.detail_friend_reply_list_V);
		detail_friend_reply_list = (ListView) findViewById(R.id.detail_friend_reply_list);

		friend_detail_collect_wechat = (TextView) findViewById(R.id.friend_detail_collect_wechat);
		friend_detail_collect_wxcircle = (TextView) findViewById(R.id.friend_detail_collect_wxcircle);
		friend_detail_collect_qq = (TextView) findViewById(R.id.friend_detail_collect_qq);
		friend_detail_collect_weibo = (TextView) findViewById(R.id.friend_detail_collect_weibo);

		friend_detail_collect_wechat.setOnClickListener(this);
		friend_detail_collect_wxcircle.setOnClickListener(this);
		friend_detail_collect_qq.setOnClickListener(this);
		friend_detail_collect_weibo.setOnClickListener(this);

		detailfriendshowreadme.setOnClickListener(this);
		frienddetailreturn.setOnClickListener(this);
		friend_detail_collect_RL.setOnClickListener(this);
		detail_friend_attend_RL.setOnClickListener(this);
		detail_friend_comment_RL.setOnClickListener(this);
		frienddetailpopRL.setOnClickListener(this);
		frienddetailattend.setOnClickListener(this);
		activityfriendfocus.setOnClickListener(this);
		friend_detail_comment_RL.setOnClickListener(this);
		detailfrienddistance.setOnClickListener(this);

		detail_friend_comment_zan.setOnClickListener(this);
		detail_friend_comment_goreply.setOnClickListener(this);

		// Margins are in pixels: 0 left, 10 top, 20 right, 10 bottom; AddTag reuses this object
		// for every tag.
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 10, 20, 10);

		detail_friend_tags.setLayoutParams(params);

		drawableUp = getApplicationContext().getResources().getDrawable( R.drawable.up_icon);
		drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());

		drawableDown = getApplicationContext().getResources().getDrawable(R.drawable.down_icon);
		drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());

		focused = getApplicationContext().getResources().getDrawable(R.drawable.img_focused);
		focused.setBounds(0, 0, focused.getMinimumWidth(), focused.getMinimumHeight());

		focus = getApplicationContext().getResources().getDrawable(R.drawable.img_focus);
		focus.setBounds(0, 0, focus.getMinimumWidth(),
				focus.getMinimumHeight());

		drawable_zan = getApplicationContext().getResources()
				.getDrawable(R.drawable.img_zan_r);
		drawable_zan.setBounds(0, 0, drawable_zan.getMinimumWidth(),
				drawable_zan.getMinimumHeight());
	}

	/**
	 * Resolves the user id, the activity id and the stored coordinates before the requests,
	 * because all three request URLs are built from these fields.
	 */
	private void initData() {
		intent = getIntent();
		uid = UserInfo.getUid(getApplicationContext());
		// An empty stored uid becomes "0" so the login checks in onClick can compare against "0".
		if ("".equals(UserInfo.getUid(getApplicationContext())))
			uid = "0";
		activity_id = intent.getStringExtra("activity_id");
		mQueue = Volley.newRequestQueue(getApplicationContext());
		// Coordinates come from the "user_info" shared data and are sent as text; if nothing is
		// stored, getNearOne sends whatever UiHelper returns.
		latitude = UiHelper.getShareData(getApplicationContext(), "latitude",
				"user_info");
		longitude = UiHelper.getShareData(getApplicationContext(), "longitude",
				"user_info");

		// The three requests run concurrently on mQueue; their responses can arrive in any order.
		getNearOne();
		getCommentary();
		GetShareInfo();
	}

	/**
	 * 获取 评论
	 */
	private void getCommentary() {
		// nums=1 asks for a single comment; the uid here comes straight from UserInfo rather than
		// the uid field, so a signed-out user sends the raw stored value.
		String URL = Urls.GETATCOMMENTARY + "&activity_id="
				+ activity_id + "&uid="
				+ UserInfo.getUid(getApplicationContext()) + "&nums=1";
		StringRequest stringRequest = new StringRequest(URL,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {

						boo_comment = true;
						boo_page = true;
						boo_comment = true;
						boo_share = true;
						boo_booking = true;

						if (boo_page && boo_comment && boo_share && boo_booking) {
							dismissDialog();
						}

						try {
							JSONObject obj = new JSONObject(response);
							// An empty "listjson" string means no comments, and the count shows 0;
							// otherwise "listjson" holds the text of a JSON array, which is parsed
							// and only its first element shown.
							if ("".equals(obj.getString("listjson"))) {
								activity_friend_PL_Show.setVisibility(View.GONE);
								activity_friend_PL_Gone
										.setVisibility(View.VISIBLE);
								detailfriendcommentnums.setText(Html
										.fromHtml("评论<font color ='#ff7596'>0</font>条"));
							} else {
								// Each refresh re-enables liking, so after a reply or comment
								// reloads the list the like button sends requests again.
								zan = false ;
								activity_friend_PL_Show.setVisibility(View.VISIBLE);
								activity_friend_PL_Gone.setVisibility(View.GONE);
								// The total shown comes from "listcount", not from the array
								// length, since only one comment is requested.
								String listcount = obj.getString("listcount");
								detailfriendcommentnums.setText(Html
										.fromHtml("评论<font color ='#ff7596'>"
												+ listcount + "</font>条"));

								JSONArray arr = new JSONArray(obj
										.getString("listjson"));

								JSONObject comment = arr.getJSONObject(0);

								commentary_id = comment
										.getString("commentary_id");
								detail_friend_comment_name.setText(comment
										.getString("tb_nickname"));
								detail_friend_comment_date.setText(comment
										.getString("tb_time"));
								detail_friend_comment_context.setText(comment
										.getString("tb_txt"));
								zan_nums = Integer.valueOf(comment
										.getString("tb_praisenum"));
								detail_friend_comment_zan.setText(zan_nums + "");

								// The reply count shown is the number of entries in the comment's
								// "replyList" array.
								JSONArray reply = comment
										.getJSONArray("replyList");
								if (reply.length() < 0) {
									detail_friend_comment_reply.setText("0");
								} else {
									detail_friend_comment_reply.setText(reply
											.length() + "");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, null);
		mQueue.add(stringRequest);
	}

	/**
	 * 晒分享
	 */
	private void GetShareInfo() {
		// Requests page 1 with one post of type 1 for this activity; data_id carries the activity
		// id.
		LogUtil.all("分享数据" + Urls.GETPOSTLIST + "&p=1&nums=1&type=" + "1"
				+ "&data_id=" + activity_id);
		String URL = Urls.GETPOSTLIST + "&p=1&nums=1&type=" + "1"
				+ "&data_id=" + activity_id;

		StringRequest stringRequest = new StringRequest(URL,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						boo_comment = true;
						boo_page = true;
						boo_comment = true;
						boo_share = true;
						boo_booking = true;

						if (boo_page && boo_comment && boo_share && boo_booking) {
							dismissDialog();
						}
						try {
							JSONObject obj = new JSONObject(response);
							if ("".equals(obj.getString("listjson"))) {
								activity_friend_FX_Show
										.setVisibility(View.GONE);
								activity_friend_FX_Gone
										.setVisibility(View.VISIBLE);
								detail_friend_sharenums.setText(Html
										.fromHtml("精彩分享<font color='#ff7596'>0</font>条"));
							} else {
								LogUtil.all("活动分享数据"
										+ obj.getString("listjson"));
								activity_friend_FX_Show
										.setVisibility(View.VISIBLE);
								activity_friend_FX_Gone
										.setVisibility(View.GONE);
								JSONArray arr = new JSONArray(obj
										.getString("listjson"));
								JSONObject share = arr.getJSONObject(0);
								// The count shown is arr.length(), the number of posts in this
								// response.
								detail_friend_sharenums
										.setText(Html
												.fromHtml("精彩分享<font color='#ff7596'>"
														+ arr.length()
														+ "</font>条"));
								detail_friend_share_name.setText(share
										.getString("tb_nickname"));
								// The level badge is the drawable named "v" followed by the level,
								// so level "3" looks up v3; that resource must exist, or
								// getDrawable fails.
								Drawable drawable = getResources()
										.getDrawable(
												getApplicationContext()
														.getResources()
														.getIdentifier(
																"v"
																		+ share.getString("level"),
																"drawable",
																getApplicationContext()
																		.getPackageName()));
								drawable.setBounds(0, 0,
										drawable.getMinimumWidth(),
										drawable.getMinimumHeight());
								detail_friend_share_name.setCompoundDrawables(
										null, null, drawable, null);
								post_id = share.getString("post_id");
								// Shows the post brief followed by its title wrapped in # marks
								// and coloured, rendered through Html.fromHtml.
								detail_friend_share_context
										.setText(Html
												.fromHtml(share
														.getString("tb_brief")
														+ "<font color='#ff7596'>#"
														+ share.getString("tb_title")
														+ "#</font>"));
								detail_friend_share_zan
										.setText(Html
												.fromHtml("<font color='#ff7596'>"
														+ share.getString("tb_praisenum")
														+ "</font>"));
								detail_friend_share_reply.setText(share
										.getString("tb_comment"));
								detail_friend_share_date.setText(share
										.getString("addtime"));

								// "imglist" holds the text of a JSON array of image URLs; each
								// becomes an imgList item and the adapter loads it by URL into
								// item_onlyimg.
								JSONArray imgarr = new JSONArray(
										share.getString("imglist"));

								ArrayList<imgList> listData = new ArrayList<>();

								for (int i = 0; i < imgarr.length(); i++) {
									imgList img = new imgList();
									img.setImg(imgarr.get(i).toString());
									listData.add(img);
								}

								detail_friend_share_imglist
										.setAdapter(new MyBaseAdapter<imgList>(
												getApplicationContext(),
												listData,
												R.layout.item_onlyimg) {
											@Override
											public void convert(ViewHolder vh,
													imgList item) {
												vh.setImageByUrl(
														R.id.img_onlyimg_img,
														item.getImg());
											}
										});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, null);
		mQueue.add(stringRequest);
	}

	/***
	 * 获取单个活动信息
	 */
	private void getNearOne() {

		// Sends uid and token from UserInfo plus the stored coordinates; the server's "distance"
		// field is shown in KM.
		String URL = oneUrl + "&activity_id=" + activity_id + "&uid="
				+ UserInfo.getUid(getApplicationContext()) + "&token="
				+ UserInfo.getToken(getApplicationContext()) + "&longitude="
				+ longitude + "&latitude=" + latitude;

		StringRequest stringRequest = new StringRequest(URL,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {

						boo_comment = true;
						boo_page = true;
						boo_comment = true;
						boo_share = true;
						boo_booking = true;

						if (boo_page && boo_comment && boo_share && boo_booking) {
							dismissDialog();
						}

						try {
							JSONObject obj = new JSONObject(response);
							JSONObject activity = obj
									.getJSONObject("activityjson");
							title = activity.getString("tb_name");
							people_min = activity.getString("tb_minbooknums");
							people_max = activity.getString("tb_maxbooknums");
							tb_price = activity.getString("tb_price");
							address = activity.getString("tb_address");
							tb_details = activity.getString("tb_details");
							tb_tag = activity.getString("tb_tags");
							tb_starttime = activity.getString("tb_starttime");
							tb_runtime = activity.getString("tb_runtime");

							detailfriendtitle.setText(title);
							// tb_details is rendered as HTML with imageGetter, which resolves each
							// img src as a resource id.
							detailfrienddetail.setText(Html.fromHtml(tb_details,
									imageGetter, null));

							detailfriendweek.setText(tb_starttime);
							detailfriendtime.setText(tb_runtime);
							// "0" shows the not-collected icon and leaves the collect label as
							// laid out; any other value shows the collected icon and labels.
							act_del = activity.getString("collectinc");
							if (act_del.equals("0")) {
								friend_detail_collect_img.setImageResource(R.drawable.img_collection);
								pop_tx1.setText("收藏");
							} else {
								friend_detail_collect_img.setImageResource(R.drawable.img_collected);
								frienddetailcollect.setText("已收藏");
								pop_tx1.setText("取消收藏");
							}

							detailfriendpeoplenums.setText("邀请" + people_min
									+ "~" + people_max + "人");

							tb_pricetype = activity.getString("tb_pricetype");

							// Only "AA" shows a price, as "AA  <price>元/人"; any other price type
							// shows the free label.
							if (tb_pricetype.equals("AA")) {
								detailfriendpay.setText("AA  " + tb_price + "元/人");
							} else {
								detailfriendpay.setText("免费");
							}

							detailfriendaddress.setText(address);
							detailfrienddistance.setText(activity
									.getString("distance") + "KM");

							// tb_tags is first read as a string to test for "", then read again as
							// a JSON array; each tag's index picks its colour in AddTag.
							if (!"".equals(activity.getString("tb_tags"))) {
								JSONArray tb_tags = activity.getJSONArray("tb_tags");
								for (int i = 0; i < tb_tags.length(); i++) {
									AddTag(tb_tags.getString(i), i);
								}
							} else {
								detail_friend_tags_LL.setVisibility(View.GONE);
							}

							tb_status = activity.getString("tb_status");
							// Status "1" reveals the share panel and turns the button into
							// publish; "0" shows the sign-up text; any other value keeps the
							// layout's text. onClick reads tb_status to pick the screen.
							if (tb_status.equals("1")) {
								detail_friend_share_PL
										.setVisibility(View.VISIBLE);
								frienddetailattend.setText("我要发布");
							} else if (tb_status.equals("0")) {
								frienddetailattend.setText("我要报名");
							}
							// Remaining places are the maximum minus those booked: a maximum of 20
							// with 7 booked shows 13. The closing time shown is tb_starttime.
							int maxNums = Integer.parseInt(activity
									.getString("tb_maxbooknums"));
							int bookedNums = Integer.parseInt(activity
									.getString("bookingnums"));
							detailfriendattendnums.setText("已报名" + bookedNums
									+ "人");
							detail_friend_attendinfo.setText("剩余名额"
									+ (maxNums - bookedNums) + "人，报名截至"
									+ activity.getString("tb_starttime"));
							// "babyjson" describes the activity's user: avatar, name, level badge,
							// age, city, area, follow state and baby_id.
							JSONObject user = obj.getJSONObject("babyjson");
							UiHelper.showImage(user.getString("babyimg"),
									activityfrienduserimg);
							activityfriendusername.setText(user
									.getString("babyname"));
							Drawable drawable = getApplicationContext()
									.getResources()
									.getDrawable(
											getResources()
													.getIdentifier(
															"v"
																	+ user.getString("level"),
															"drawable",
															getApplicationContext()
																	.getPackageName()));
							drawable.setBounds(0, 0,
									drawable.getMinimumWidth(),
									drawable.getMinimumHeight());
							activityfriendusername.setCompoundDrawables(null,
									null, drawable, null);

							activityfrienduserage.setText(user
									.getString("babyage") + "岁");
							activityfrienduserarea.setText(user
									.getString("cityname")
									+ " "
									+ user.getString("areaname"));

							String socialinc = user.getString("socialinc");

							baby_id = user.getString("baby_id");

							// socialinc "1" means the user is already followed: del becomes "1"
							// and the button shows the unfollow label in grey with the focused
							// icon.
							if (socialinc.equals("1")) {
								del = "1";
								activityfriendfocus
										.setText("取消关注");
								activityfriendfocus
										.setTextColor(getApplicationContext()
												.getResources().getColor(
														R.color.GaryText));
								activityfriendfocus
										.setCompoundDrawables(null, focused,
												null, null);
							} else {
								del = "0";
								activityfriendfocus
										.setText("加关注");
								activityfriendfocus
										.setTextColor(getApplicationContext()
												.getResources().getColor(
														R.color.ThemeColor));
								activityfriendfocus
										.setCompoundDrawables(null, focus,
												null, null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						ToastUtils.aShow(getApplicationContext(), "网络连接错误");
					}
				});

		mQueue.add(stringRequest);
	}

	/**
	 * 点赞
	 */
	private void loveComment() {
		String URL = Urls.LOVECOMMENT + "&uid=" + uid + "&token="
				+ UserInfo.getToken(getApplicationContext())
				+ "&commentary_id=" + commentary_id;

		StringRequest stringRequest = new StringRequest(URL,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject obj = new JSONObject(response);

							ToastUtils.aShow(getApplicationContext(),
									obj.getString("errortip"));

							if ("0".equals(obj.getString("error"))) {
								// On success the heart drawable and a count one higher than
								// zan_nums are shown, and zan blocks further like taps until the
								// next comment reload.
								detail_friend_comment_zan.setCompoundDrawables(
										drawable_zan, null, null, null);

								detail_friend_comment_zan.setText((zan_nums + 1) + "");
								// 成功
								zan = true;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, null);
		mQueue.add(stringRequest);
	}

	/**
	 * Results from ActivityService calls come back here, keyed by msg.what: COLLECT, FOCUSTYPE
	 * (follow), MYREPLY and MYCOMMENT. Each branch flips local state only when the service
	 * reports "0".
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ActivityService.COLLECT:
				Bundle b = msg.getData();
				String response = b.getString("response");
				if (response.equals("0")) {
					// 收藏
					if (act_del.equals("0")) {
						act_del = "1";
						friend_detail_collect_img.setImageResource(R.drawable.img_collected);
						frienddetailcollect.setText("已收藏");
						pop_tx1.setText("取消收藏");
					} else {
						act_del = "0";
						friend_detail_collect_img.setImageResource(R.drawable.img_collection);
						frienddetailcollect.setText("收藏");
						pop_tx1.setText("收藏");
					}
				}
				break;
			case ActivityService.FOCUSTYPE:
				Bundle bb = msg.getData();
				String response1 = bb.getString("response");
				if (response1.equals("0")) {
					// 成功加取消关注
					if (del.equals("0")) {
						del = "1";
						activityfriendfocus.setText("取消关注");
						activityfriendfocus.setTextColor(getApplicationContext()
								.getResources().getColor(R.color.GaryText));
						activityfriendfocus.setCompoundDrawables(null,
								focused, null, null);
					} else {
						del = "0";
						activityfriendfocus
								.setText("加关注");
						activityfriendfocus.setTextColor(getApplicationContext()
								.getResources().getColor(R.color.ThemeColor));
						activityfriendfocus.setCompoundDrawables(null,
								focus, null, null);
					}
				}
				break;

			case ActivityService.MYREPLY:
				Bundle b1 = msg.getData();
				ToastUtils.aShow(getApplicationContext(), b1.getString("tip"));

				// A successful reply reloads the first comment through getCommentary so its reply
				// count updates, then clears myreply.
				if (b1.getString("err").equals("0")) {
					getCommentary();
					myreply = "";
				}
				break;
			case ActivityService.MYCOMMENT:
				Bundle b2 = msg.getData();

				ToastUtils.aShow(getApplicationContext(), b2.getString("tip"));

				// A successful comment reloads the first comment and count, then clears mycomment.
				if (b2.getString("err").equals("0")) {
					getCommentary();
					mycomment = "";

				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Holds one image URL for the share post's image grid adapter.
	 */
	class imgList {
		String img;

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}
	}

	/**
	 * Adds one tag chip to the tag row. num picks the colour: 0 is green, 1 is purple, and any
	 * later index uses hobbyText, so three tags show green, purple, hobbyText.
	 */
	public void AddTag(String Tag, int num) {
		TextView tv = new TextView(this);
		tv.setLayoutParams(params);
		// Spaces pad the tag text; padding is 10 and 4 pixels, and setTextSize(12) is in sp.
		tv.setText(" " + Tag + " ");
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(12);
		tv.setPadding(10, 4, 10, 4);
		tv.setBackgroundResource(R.drawable.radian_tagbg);
		if (num == 0) {
			tv.setTextColor(getResources().getColor(R.color.Tags_Green));
		} else if (num == 1) {
			tv.setTextColor(getResources().getColor(R.color.Tags_Purple));
		} else {
			tv.setTextColor(getResources().getColor(R.color.hobbyText));
		}

		detail_friend_tags.addView(tv, params);
	}

	/**
	 * Each img src in tb_details must be a decimal resource id. Integer.parseInt turns it into the
	 * id, and the drawable is sized to its intrinsic width and height.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			int id = Integer.parseInt(source);
			Drawable d = getResources().getDrawable(id);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friend_detail_return:
			finish();
			break;
		case R.id.friend_detail_pop_RL:
			// Opens the popup under the pop button, shifted 100 pixels to the left.
			menu.showAsDropDown(frienddetailpop, -100, 0);
			break;
		case R.id.detail_friend_showreadme:
			// Toggles on the label text: collapsed shows 3 lines with the down arrow, expanded
			// allows 100 lines with the up arrow.
			if (detailfriendshowreadmetx.getText().equals("展开")) {
				detailfriendshowreadmetx.setText("收起");
				detailfrienddetail.setMaxLines(100);
				detailfriendshowreadmetx.setCompoundDrawables(null, null,
						drawableUp, null);
			} else {
				detailfriendshowreadmetx.setText("展开");
				detailfrienddetail.setMaxLines(3);
				detailfriendshowreadmetx.setCompoundDrawables(null, null,
						drawableDown, null);
			}
			break;
		case R.id.detail_friend_distance:
			// Opens the map screen with the address text currently shown, so it works only after
			// getNearOne has filled it.
			intent = new Intent(getApplicationContext(), Map_Location.class);
			intent.putExtra("addr", detailfriendaddress.getText().toString());
			startActivity(intent);
			break;
		case R.id.detail_friend_attend_RL: // 报名列表
			intent = new Intent(getApplicationContext(),
					CommonActivityBooking.class);
			intent.putExtra("activity_id", activity_id);
			startActivity(intent);
			break;
		case R.id.activity_friend_focus: // 关注 || 取消关注
			// Signed-out users, with uid "0", go to the sign-in screen; otherwise the current del
			// and baby_id go to FocuBaby, and mHandler flips the state on success.
			if (uid.equals("0")) {
				ToastUtils.aShow(getApplicationContext(), "请先登录");
				intent = new Intent(getApplicationContext(), SignMain.class);
				startActivity(intent);
			} else {
				new ActivityService(getApplicationContext(), mHandler)
						.FocuBaby(del, baby_id);
			}
			break;
		case R.id.detail_friend_comment_RL: // 全部评论
			intent = new Intent(getApplicationContext(),
					CommonActivityCommentary.class);
			intent.putExtra("type", "friend");
			intent.putExtra("activity_id", activity_id);
			startActivity(intent);
			break;
		case R.id.detail_friend_comment_zan: // 评论点赞
			 // zan blocks a second like request for the same comment until getCommentary reloads
			 // it.
			 if(!zan){
				 loveComment();
			 }
			break;
		case R.id.detail_friend_comment_goreply: // 评论回复
			// The reply dialog answers the comment whose id getCommentary stored in commentary_id.
			replyDialog.show();
			break;
		case R.id.friend_detail_comment_RL: // 评论
		case R.id.activity_friend_gocomment: // 评论
			commentDialog.show();
			break;
		case R.id.activity_friend_goshare: // 分享
			intent = new Intent(getApplicationContext(),
					ActivityGoToShare.class);
			// Passes the activity title read by getNearOne to the share-writing screen.
			intent.putExtra("Title", title);
			startActivity(intent);
			break;
		case R.id.friend_detail_collect_wechat: // 分享微信
			// Each of the four share buttons calls its own ShareService method, passing this
			// activity.
			new ShareService(getApplicationContext()).ShareToWX(this);
			break;
		case R.id.friend_detail_collect_wxcircle: // 分享微信圈
			new ShareService(getApplicationContext()).ShareToWXCircle(this);
			break;
		case R.id.friend_detail_collect_qq: // 分享QQ
			new ShareService(getApplicationContext()).ShareToQQ(this);
			break;
		case R.id.friend_detail_collect_weibo: // 分享微博
			new ShareService(getApplicationContext()).ShareToSina(this);
			break;
		case R.id.friend_detail_collect_RL: // 收藏
			// Same rule as the popup's collect entry: "0" sends "0", any other non-null value
			// sends "1", and null sends nothing.
			if ("0".equals(act_del)) {
				new ActivityService(getApplicationContext(), mHandler)
						.CollectActivity(activity_id, "0");
			} else if (act_del != null) {
				new ActivityService(getApplicationContext(), mHandler)
						.CollectActivity(activity_id, "1");
			}
			break;
		case R.id.friend_detail_attend: // 我要报名 / 我要发布
			if (uid.equals("0")) {
				ToastUtils.aShow(getApplicationContext(), "请先登录");
				intent = new Intent(getApplicationContext(), SignMain.class);
				startActivity(intent);
			} else {

				// tb_status is null until getNearOne succeeds, so a logged-in tap before that
				// opens the sign-up the button's first text offers.
				if ("1".equals(tb_status)) { // 进入发布界面
					// Publishing again packs the loaded detail fields into a Bundle under
					// "ReleaseInfo", with Type "Again", for PlusReleaseActivity to prefill.
					intent = new Intent(getApplicationContext(),
							PlusReleaseActivity.class);
					intent.putExtra("Type", "Again");
					Bundle b = new Bundle();
					b.putString("Theme", title);
					b.putString("tb_starttime", tb_starttime);
					b.putString("tb_runtime", tb_runtime);
					b.putString("Peoplemin", people_min);
					b.putString("Peoplemax", people_max);
					b.putString("PriceType", tb_pricetype);
					b.putString("Price", tb_price);
					b.putString("Address", address);
					b.putString("Detail", tb_details);
					b.putString("tb_tag", tb_tag);
					intent.putExtra("ReleaseInfo", b);
					startActivity(intent);
				} else {
					// 进入报名
					intent = new Intent(getApplicationContext(),
							ActivityAttendActivity.class);
					intent.putExtra("type", "friend");
					intent.putExtra("activity_id", activity_id);
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}
}
