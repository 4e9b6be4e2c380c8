/*
 * Shows the detail screen for one workshop, chosen by the "workshop_id" intent extra, and lets the
 * user collect it, comment on it, book it and switch between three lower tabs. initView binds
 * views and listeners, then setData sends the details request. Its callback stores the parsed
 * GetClassInfo in clazentity, fills the header, image pager and class-time list, and opens tab 1.
 * Until that response arrives clazentity is null and tab switches do nothing. A second copy of the
 * tab bar is moved on every scroll and layout pass so it sticks at the scroll offset. The collect
 * and comment actions use uid and token, which onResume reloads.
 */
package com.solderio.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderio.adapter.BasePagerAdapter;
import com.solderio.adapter.TimeAdapter;
import com.solderio.adapter.ViewPagerHolder;
import com.solderio.base.BaseFragmentActivity;
import com.solderio.config.Urls;
import com.solderio.entity.Classeslist;
import com.solderio.entity.GetClassInfo;
import com.solderio.entity.JsonInfo;
import com.solderio.fragment.FragmentClassBaoming;
import com.solderio.fragment.FragmentClassEvaluation;
import com.solderio.fragment.FragmentClassInfo;
import com.solderio.okhttp.RequestCall;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.sdk.almap.Map_Location;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.LogUtil;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;
import com.solderio.utls.UserInfo;
import com.solderio.widget.EmptyRecyclerView;
import com.solderio.widget.FlowLayout;
import com.solderio.widget.FullyLinearLayoutManager;
import com.solderio.widget.MyScrollview;
import com.solderio.widget.SelectableRoundedImageView;
import com.valretec.baby.R;
import com.viewpagerindicator.CirclePageIndicator;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The tab ids r_1..r_3, r_title1..r_title3 and indicator1..indicator3 are looked up both from the
 * activity and inside top_buy_layout, so the same ids are cast from more than one lookup.
 */
@SuppressLint("CutPasteId")
public class Activity_Classz_Info extends BaseFragmentActivity implements BaseFragmentActivity.onTitleListener,
		MyScrollview.OnScrollListener {

	/**
	 * Login token sent with collect and comment requests. When it or uid is empty, those actions
	 * open login instead of sending.
	 */
	private String token;

	private String uid;

	/**
	 * Id from the launching intent. It is sent with the details, collect and comment requests and
	 * passed on to the booking screen.
	 */
	private String workshop_id;
	private FragmentManager fm;

	/**
	 * Sent as the "del" parameter of the collect request: seeded from collectinc and flipped after
	 * a successful response.
	 */
	private String del = "0";// 收藏状态

	/**
	 * The activity itself, kept for building intents, toasts and requests inside anonymous
	 * callbacks.
	 */
	private Context context;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_class_class_detail);
		context = this;
		// Stores into the intent field inherited from the base class, which the click handlers
		// later overwrite with outgoing intents.
		intent = getIntent();
		uid = UserInfo.getUid(context);
		token = UserInfo.getToken(context);
		workshop_id = intent.getStringExtra("workshop_id");
		uid = UserInfo.getUid(context);
		initTitleBar();
		setTitle("体验课详情");
		setOnTitleClickListener(this);
		initTitleScroll();
		fm = getSupportFragmentManager();
		mScrollview = (MyScrollview) findViewById(R.id.claz_infoscrollview);
		mScrollview.setOnScrollListener(this);
		mBuyLayout = (LinearLayout) findViewById(R.id.buy);
		mTopBuyLayout = (LinearLayout) findViewById(R.id.top_buy_layout);
		mPager = (ViewPager) findViewById(R.id.classz_pager);
		mEmptyRecy = (EmptyRecyclerView) findViewById(R.id.class_time);
		mEmptyRecy.setHasFixedSize(true);
		// Lays the class-time list out horizontally.
		FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		manager.setSmoothScrollbarEnabled(true);
		mEmptyRecy.setLayoutManager(manager);
		info_title = (TextView) findViewById(R.id.class_detail_title);
		info_company = (TextView) findViewById(R.id.class_detail_company);
		info_v = (ImageView) findViewById(R.id.class_detail_renzheng);
		info_rz = (ImageView) findViewById(R.id.class_detail_danbao);
		info_ages = (TextView) findViewById(R.id.class_detail_ages);
		pople_size = (TextView) findViewById(R.id.class_detail_peoplenums);
		pay_numb = (TextView) findViewById(R.id.class_detail_pay);
		gongsi = (TextView) findViewById(R.id.class_detail_store);
		addr_text = (TextView) findViewById(R.id.class_detail_address);
		addr_map = (TextView) findViewById(R.id.class_detail_distance);
		gobm = (TextView) findViewById(R.id.gobm);
		gobm.setOnClickListener(this);
		tags = (FlowLayout) findViewById(R.id.class_detail_tags);
		cardImage = (SelectableRoundedImageView) findViewById(R.id.detail_business_merchant_img);
		cardTitel = (TextView) findViewById(R.id.detail_business_merchant_title);
		cardContext = (TextView) findViewById(R.id.detail_business_merchant_introduce);
		cardImageV = (ImageView) findViewById(R.id.detail_business_merchant_renzheng);
		cardImageB = (ImageView) findViewById(R.id.detail_business_merchant_danbao);
		cardPopleSize = (TextView) findViewById(R.id.detail_business_merchant_guanzhus);
		cardBabyExep = (TextView) findViewById(R.id.detail_business_merchant_pingfen);
		cardActivitySize = (TextView) findViewById(R.id.detail_business_merchant_huodong);
		edit_text = (EditText) findViewById(R.id.edit_data);
		clazCollect = (RelativeLayout) findViewById(R.id.class_detail_collect_RL);
		clazCollect.setOnClickListener(this);
		clazEvaluation = (RelativeLayout) findViewById(R.id.class_detail_comment_RL);
		clazEvaluation.setOnClickListener(this);

		// A layout pass puts top_buy_layout back at its laid-out position, so the scroll offset is
		// applied again after each one. The same pass binds the tab views inside that copy.
		findViewById(R.id.parent_layout).getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						onScroll(mScrollview.getScrollY());
						popuTitle();
					}
				});
	}

	private View indicator2;
	private TextView r_title_2;
	private TextView r_title_3;
	private RelativeLayout r3;
	private View indicator1;
	private TextView r_title_1;
	private RelativeLayout r2;
	private View indicator3;

	/**
	 * Binds the tab views that the activity-level findViewById finds first for each shared id.
	 * onScroll calls it again on every scroll.
	 */
	private void initTitleScroll() {
		r1 = (RelativeLayout) findViewById(R.id.r_1);
		r1.setOnClickListener(this);
		r_title_1 = (TextView) findViewById(R.id.r_title1);
		indicator1 = findViewById(R.id.indicator1);
		r2 = (RelativeLayout) findViewById(R.id.r_2);
		r2.setOnClickListener(this);
		r_title_2 = (TextView) findViewById(R.id.r_title2);
		indicator2 = findViewById(R.id.indicator2);
		r3 = (RelativeLayout) findViewById(R.id.r_3);
		r3.setOnClickListener(this);
		r_title_3 = (TextView) findViewById(R.id.r_title3);
		indicator3 = findViewById(R.id.indicator3);
	}

	private View line1;
	private TextView popu_r_text1;
	private RelativeLayout popu_r_title1;
	private View line2;
	private TextView popu_r_text2;
	private RelativeLayout popu_r_title2;
	private View line3;
	private TextView popu_r_text3;
	private RelativeLayout popu_r_title3;

	/**
	 * Binds the tab views found inside top_buy_layout and gives each tab container this activity
	 * as its click listener, like the activity-level tabs.
	 */
	private void popuTitle() {
		mTitleVIew = findViewById(R.id.top_buy_layout);
		popu_r_title1 = (RelativeLayout) mTitleVIew.findViewById(R.id.r_1);
		popu_r_title1.setOnClickListener(this);
		popu_r_text1 = (TextView) mTitleVIew.findViewById(R.id.r_title1);
		line1 = mTitleVIew.findViewById(R.id.indicator1);
		popu_r_title2 = (RelativeLayout) mTitleVIew.findViewById(R.id.r_2);
		popu_r_title2.setOnClickListener(this);
		popu_r_text2 = (TextView) mTitleVIew.findViewById(R.id.r_title2);
		line2 = mTitleVIew.findViewById(R.id.indicator2);
		popu_r_title3 = (RelativeLayout) mTitleVIew.findViewById(R.id.r_3);
		popu_r_title3.setOnClickListener(this);
		popu_r_text3 = (TextView) mTitleVIew.findViewById(R.id.r_title3);
		line3 = mTitleVIew.findViewById(R.id.indicator3);
	}

	/**
	 * Clears all three titles to the plain colour and hides all three indicators before
	 * highlighting the given pair. Without this first step, the previously selected tab would stay
	 * pink. The lookups are activity-level, so they reach whichever copy of each id the view tree
	 * returns first.
	 */
	private void TitleScrollColor(TextView tv, View line) {
		((TextView) findViewById(R.id.r_title1))
				.setTextColor(getResources().getColor(R.color.hei));
		((TextView) findViewById(R.id.r_title2))
				.setTextColor(getResources().getColor(R.color.hei));
		((TextView) findViewById(R.id.r_title3))
				.setTextColor(getResources().getColor(R.color.hei));
		findViewById(R.id.indicator1).setVisibility(View.GONE);
		findViewById(R.id.indicator2).setVisibility(View.GONE);
		findViewById(R.id.indicator3).setVisibility(View.GONE);
		tv.setTextColor(getResources().getColor(R.color.pink));
		line.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setData() {
		// Asynchronous: the fields stay at their layout defaults until getClaszInfo's callback
		// fills them. The user's stored longitude and latitude go with the request, and the server
		// returns the distance shown later.
		getClaszInfo(OkHttpUtils.get().tag("体验课详情").url(Urls.GETWORKSHOPONE)
				.addParams("longitude", UserInfo.getLongitude(context))
				.addParams("latitude", UserInfo.getLatitude(context))
				.addParams("uid", uid).addParams("workshop_id", workshop_id)
				.build());
		setMakerText();
	}

	private void setInfo(final GetClassInfo entity) {
		final GetClassInfo.Workshopjson info = entity.getWorkshopjson();
		info_title.setText(info.getTb_name());
		info_company.setText(entity.getMerchantjson().getTb_companyname());
		// Builds a drawable name from the merchant level, e.g. level 3 gives "v3". getIdentifier
		// returns 0 when no drawable has that name.
		int resId = getResources().getIdentifier(
				"v" + entity.getMerchantjson().getLevel(), "drawable",
				getPackageName());
		info_v.setImageResource(resId);
		// Only type "1" sets the guarantee badge. For any other type the image view keeps what the
		// layout gave it.
		if (info.getTb_type().equals("1")) {
			info_rz.setImageResource(R.drawable.img_danbao);
		}
		info_ages.setText("适合" + info.getTb_minage() + "~"
				+ info.getTb_maxage() + "儿童");
		// Seeds the collect toggle from the server's collect state, so the first tap sends the
		// state reported here.
		del = info.getCollectinc();
		pople_size.setText("邀请" + info.getTb_minbooknums() + "~"
				+ info.getTb_maxbooknums() + "人");
		pay_numb.setText(info.getTb_price() + "元");
		gongsi.setText(entity.getMerchantjson().getTb_companyname());
		addr_text.setText(info.getTb_address());
		addr_map.setText(info.getDistance() + "km");
		addr_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(context, Map_Location.class);
				intent.putExtra("addr", info.getTb_address());
				startActivity(intent);
			}
		});
		// Only an exactly empty tags string hides the tag row. Any other value is the text of a
		// JSON array of tags.
		if (info.getTb_tags().equals("")) {
			findViewById(R.id.class_detail_tags_LL).setVisibility(View.GONE);
		} else {
			try {
				JSONArray tb_tags = new JSONArray(info.getTb_tags());
				for (int i = 0; i < tb_tags.length(); i++) {
					// Passing the index inserts tags in array order. A JSONException stops the
					// loop, and the tags added before it stay.
					AddTag(tb_tags.getString(i), i);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Fills the merchant card. It uses the same "v" + level drawable lookup as the header
		// badge.
		GetClassInfo.Merchantjson merchant = entity.getMerchantjson();
		UiHelper.showImage(merchant.getTb_img(), cardImage);
		cardTitel.setText(merchant.getTb_nickname());
		cardContext.setText(merchant.getTb_readme());
		cardImageV
				.setImageDrawable(getResources().getDrawable(
						getResources().getIdentifier(
								"v" + merchant.getLevel(), "drawable",
								getPackageName())));
		// The trailing space turns the numbers into strings for setText. A bare int would be read
		// as a resource id.
		cardPopleSize.setText(merchant.getSocialnums() + " ");
		cardBabyExep.setText(merchant.getTb_growing() + " ");
		cardActivitySize.setText(merchant.getActivitynums() + " ");

		// Puts the booking count, in pink, into the second tab title of whichever bar
		// initTitleScroll last bound.
		r_title_2.setText(Html.fromHtml("报名<font color='#FF7596'>" + info.getBookingnums()
						+ "</font>"));
	}

	private void setDate(GetClassInfo entity) {
		ArrayList<Classeslist> mList = (ArrayList<Classeslist>) entity
				.getWorkshopjson().getClasseslist();
		// Each call sets a new adapter, so a repeated response replaces the list instead of
		// appending to it.
		TimeAdapter ada = new TimeAdapter(this, mList);
		mEmptyRecy.setAdapter(ada);
	}

	private void setPager(GetClassInfo entity) {
		indicator = (CirclePageIndicator) findViewById(R.id.classpager_iconPageIndicator);
		ArrayList<GetClassInfo.Appendimg> pager = (ArrayList<GetClassInfo.Appendimg>) entity
				.getWorkshopjson().getAppendimg();
		// Each Appendimg becomes one pager page that loads its cpac_img URL into item_images.
		mPager.setAdapter(new BasePagerAdapter<GetClassInfo.Appendimg>(context, R.layout.item_image, pager) {
			@Override
			public void convert(ViewPagerHolder vh, GetClassInfo.Appendimg item) {
				vh.setImageByUrl(R.id.item_images, item.getCpac_img());
			}
		});
		indicator.setFocusable(true);
		// The indicator follows the pager. It is bound after the adapter is set because
		// setViewPager needs a pager that already has an adapter.
		indicator.setViewPager(mPager);
	}

	private void setMakerText() {
	}

	/**
	 * 添加标签
	 */
	public void AddTag(String tag, int i) {
		TextView mTag = new TextView(context);
		mTag.setText("  " + tag + "  ");
		mTag.setGravity(Gravity.CENTER);
		mTag.setTextSize(14);
		mTag.setPadding(10, 2, 10, 2);
		mTag.setTextColor(getResources().getColor(R.color.White));
		mTag.setBackgroundResource(R.drawable.radian_themered);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, tags.getHeight());
		params.setMargins(0, 10, 20, 10);
		// Index i places the tag at position i. This works because setInfo adds tags from 0
		// upward.
		tags.addView(mTag, i, params);
	}

	private void getClaszInfo(RequestCall exe) {
		ToastUtils.aShow(context, "exe");
		exe.execute(new com.solderio.okhttp.Callback<GetClassInfo>() {
			@Override
			public GetClassInfo parseNetworkResponse(Response response)
					throws Exception {
				// Reads the whole body as a string and maps it to GetClassInfo with Gson. The
				// entity is logged before it is returned to onResponse.
				String json = response.body().string();
				GetClassInfo entity = GsonUtils.getBean(json,
						GetClassInfo.class);
				LogUtil.all(entity.toString());
				return entity;
			}

			@Override
			public void onError(Call call, Exception e) {
				// A failed request is only printed, so the screen stays unfilled and clazentity
				// stays null.
				e.printStackTrace();
			}

			@Override
			public void onResponse(GetClassInfo response) {
				// Stored before the fillers run, because showFragment and the tab clicks read
				// clazentity and return early while it is null.
				clazentity = response;
				setInfo(clazentity);
				setPager(clazentity);
				setDate(clazentity);
				showFragment(1);
			}
		});
	}

	private RelativeLayout clazCollect;
	private ImageView info_rz;
	private TextView info_ages;
	private TextView info_title;
	private SelectableRoundedImageView cardImage;
	private ImageView cardImageV;
	private TextView cardContext;
	private ImageView cardImageB;
	private TextView cardTitel;
	private TextView cardPopleSize;
	private TextView cardBabyExep;
	private TextView cardActivitySize;
	private ImageView info_v;
	private EmptyRecyclerView mEmptyRecy;
	private ViewPager mPager;
	private TextView pople_size;
	private TextView pay_numb;
	private TextView addr_text;
	private TextView addr_map;
	private FlowLayout tags;
	private CirclePageIndicator indicator;
	private RelativeLayout clazEvaluation;
	private GetClassInfo clazentity;
	private TextView info_company;
	private MyScrollview mScrollview;
	private LinearLayout mBuyLayout;
	private LinearLayout mTopBuyLayout;
	private TextView gongsi;
	private TextView gobm;

	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first. Only the ids below are handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.class_detail_collect_RL:
			// A logged-out user is sent to login and no request is made. del is not changed.
			if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
				UserInfo.Login(context);
			} else {
				clazCollect(OkHttpUtils.get().tag("体验课收藏")
						.url(Urls.MYCOLLECTWORKSHOP).addParams("uid", uid)
						.addParams("token", token)
						.addParams("workshop_id", workshop_id)
						.addParams("del", del).build());
			}
			break;
		case R.id.class_detail_comment_RL:
			// The comment editor opens before the login check, so a logged-out user sees it and is
			// also sent to login.
			showEdit();
			if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
				UserInfo.Login(context);
			}
			break;

		case R.id.gobm:
			intent = new Intent(context, ClassBooking.class);
			// The booking screen gets the id this page was opened with, so it works before the
			// details have loaded.
			intent.putExtra("workshop_id", workshop_id);
			startActivity(intent);
			break;
		// Both copies of the tab bar use these ids, so a tap on either one lands here. The
		// highlight is applied through activity-level lookups.
		case R.id.r_1:
			showFragment(1);
			TitleScrollColor(((TextView) findViewById(R.id.r_title1)), findViewById(R.id.indicator1));
			break;
		case R.id.r_2:
			showFragment(2);
			TitleScrollColor(((TextView) findViewById(R.id.r_title2)), findViewById(R.id.indicator2));

			break;
		case R.id.r_3:
			showFragment(3);
			TitleScrollColor(((TextView) findViewById(R.id.r_title3)), findViewById(R.id.indicator3));

			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every return, so a user who has just logged in is not sent to login again.
		uid = UserInfo.getUid(context);
		token = UserInfo.getToken(context);
	}

	@Override
	public void onClickRigthBtn() {
	}

	@Override
	public void onClickLeftBtn() {
		// The title bar's left button closes the screen.
		finish();
	}

	/**
	 * Each holds only the most recent instance that showFragment created for its tab.
	 */
	private FragmentClassInfo info;
	private FragmentClassBaoming baoming;
	private FragmentClassEvaluation evaluation;
	private RelativeLayout r1;

	/**
	 * 显示对应的fragment 页面
	 * 
	 * @param tag
	 *            fragment 的类型
	 */
	private void showFragment(int tag) {
		// Every call builds a new fragment and replaces whatever is in framelayout_fragment, so
		// tab state is not kept between switches. Tags other than 1, 2 or 3 do nothing, and so
		// does any tag before the details have loaded.
		if (clazentity == null) {
			return;
		}
		// Tab 1 loads the workshop's view URL. Tabs 2 and 3 get the workshop id from the response,
		// not the intent extra.
		switch (tag) {
		case 1:
			info = FragmentClassInfo.newInstance(clazentity.getWorkshopjson()
					.getViewurl());
			fm.beginTransaction().replace(R.id.framelayout_fragment, info)
					.commit();
			break;
		case 2:
			baoming = FragmentClassBaoming.newInstance(clazentity
					.getWorkshopjson().getWorkshop_id());
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.framelayout_fragment, baoming).commit();
			break;
		case 3:
			evaluation = FragmentClassEvaluation.newInstance(clazentity
					.getWorkshopjson().getWorkshop_id(), this);
			fm.beginTransaction()
					.replace(R.id.framelayout_fragment, evaluation).commit();
			break;

		default:
			break;
		}
	}

	private View mTitleVIew;

	@Override
	public void onScroll(int scrollY) {
		// Takes the larger of the scroll offset and the top of the buy bar. Example: buy bar top
		// 600 and scrollY 200 give 600, so the copy sits on the bar. scrollY 900 gives 900, so the
		// copy follows the scroll offset.
		int mBuyLayout2ParentTop = Math.max(scrollY, mBuyLayout.getTop());
		mTopBuyLayout.layout(0, mBuyLayout2ParentTop,
				mTopBuyLayout.getWidth(), mBuyLayout2ParentTop
						+ mTopBuyLayout.getHeight());
		// Binds the activity-level tab fields again on each scroll.
		initTitleScroll();
	}

	private void clazCollect(RequestCall exe) {
		exe.execute(new com.solderio.okhttp.Callback<JsonInfo>() {

			@Override
			public JsonInfo parseNetworkResponse(Response response)
					throws Exception {
				// Maps the reply to JsonInfo. Its error and errortip fields drive onResponse.
				String json = response.body().string();
				JsonInfo entity = GsonUtils.getBean(json,
						JsonInfo.class);
				return entity;
			}

			@Override
			public void onError(Call call, Exception e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(JsonInfo response) {
				// Only error "0" flips del: "0" becomes "1" and "1" becomes "0", so the next tap
				// sends the other state. The server's tip is shown whatever the result.
				if (response.getError().equals("0")) {
					del = del.equals("0") ? "1" : "0";
				}
				ToastUtils.aShow(context, response.getErrortip());
			}
		});
	}

	private EditText edit_text;

	/**
	 * 展示发表评论内容
	 */
	public void showEdit() {
		// Swaps the bottom action bar for the comment editor. putRemark swaps them back only after
		// a successful post.
		findViewById(R.id.bottom_relative).setVisibility(View.GONE);
		findViewById(R.id.claz_edit).setVisibility(View.VISIBLE);
		edit_text.setFocusable(true);
		edit_text.setFocusableInTouchMode(true);
		edit_text.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) edit_text
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, so it shows the keyboard when it is hidden
		// after the focus request.
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		// Each call sets a new listener on the send button, which replaces the one set by the
		// previous call.
		findViewById(R.id.textView11).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Empty text gives a toast and sends no request.
						if (TextUtils.isEmpty(edit_text.getText().toString())) {
							ToastUtils.aShow(context, "尚未填写评价内容");
						} else {
							putRemark(OkHttpUtils.get().tag("体验课收藏")
									.url(Urls.ADDWORKSHOPREMARK)
									.addParams("uid", uid)
									.addParams("token", token)
									.addParams("workshop_id", workshop_id)
									.addParams("comment",
											edit_text.getText().toString())
									.build());

						}
					}
				});

	}

	private void putRemark(RequestCall exe) {
		exe.execute(new com.solderio.okhttp.Callback<JsonInfo>() {

			@Override
			public JsonInfo parseNetworkResponse(Response response)
					throws Exception {
				String json = response.body().string();
				JsonInfo entity = GsonUtils.getBean(json,
						JsonInfo.class);
				return entity;
			}

			@Override
			public void onError(Call call, Exception e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(JsonInfo response) {
				ToastUtils.aShow(context, response.getErrortip());
				// Success is recognised by the exact tip text "成功评论", not by the error code. Any
				// other reply leaves the editor and keyboard as they are.
				if (response.getErrortip().equals("成功评论")) {
					findViewById(R.id.bottom_relative).setVisibility(
							View.VISIBLE);
					findViewById(R.id.claz_edit).setVisibility(View.GONE);
					InputMethodManager inputManager = (InputMethodManager) edit_text
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					// The keyboard is toggled again to hide it, matching the toggle in showEdit
					// that showed it.
					inputManager.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
	}

}
