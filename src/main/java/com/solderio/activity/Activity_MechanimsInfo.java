/*
 * Shows one merchant's detail screen. initView reads the merchant_id extra and binds the views,
 * then setData sends four independent requests keyed by that id. The merchant request fills the
 * image pager and the header and store text, and keeps the intro URL and address that onClick
 * later passes to the web and map screens. The other three requests each build a new adapter for a
 * recycler list of activities, classes (cut to two) or articles. Row taps and section buttons open
 * detail or list screens, passing merchant_id, activity_id or workshop_id.
 */
package com.solderio.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderio.activity.center.HeadWebView;
import com.solderio.adapter.BasePagerAdapter;
import com.solderio.adapter.RecyclerBaseAdapter;
import com.solderio.adapter.RecyclerViewHolder;
import com.solderio.adapter.ViewPagerHolder;
import com.solderio.base.BaseActivity;
import com.solderio.config.Urls;
import com.solderio.entity.GetRewardListEntity;
import com.solderio.entity.GetWorkshopList;
import com.solderio.entity.ListEntity;
import com.solderio.entity.MechanimsInfoEntity;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.RequestCall;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.sdk.almap.Map_Location;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.LogUtil;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;
import com.solderio.view.Popu_MechanimsInfo;
import com.solderio.widget.EmptyRecyclerView;
import com.solderio.widget.FullyLinearLayoutManager;
import com.solderio.widget.MyScrollview;
import com.google.gson.reflect.TypeToken;
import com.valretec.baby.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class Activity_MechanimsInfo extends BaseActivity {

	private ViewPager mPager;
	private CirclePageIndicator indicator;
	private BasePagerAdapter<MechanimsInfoEntity.Appendimg> mPagerAdapter;
	private TextView viewpager_text;
	/**
	 * Holds the last merchant response; it is assigned only after setPager has already used that
	 * response's image list.
	 */
	private MechanimsInfoEntity mInfo;
	private ImageView info_image, info_map;
	private TextView info_Title, info_context, info_name, info_numb, info_addr,
			info_distance;
	/**
	 * Read once in initView and reused by every request in setData and by every list screen
	 * launched from onClick.
	 */
	private String merchant_id;
	private TextView item2_size, item3_size, item4_size;
	private RelativeLayout item1;
	private FrameLayout item2, item3, item4;
	private MyScrollview sv;
	private TextView loke1, loke2, loke3;
	private ArrayList<GetRewardListEntity> mActivitysList = new ArrayList<>();
	/**
	 * Only grows: each class response appends up to two entries, and class row clicks index into
	 * this same list, so positions match the rows shown.
	 */
	private ArrayList<GetWorkshopList> mClazsList = new ArrayList<>();
	private ArrayList<ListEntity> ListText = new ArrayList<>();
	private RecyclerBaseAdapter<GetRewardListEntity> mActivitysAdapter;
	private RecyclerBaseAdapter<GetWorkshopList> mClazsAdapter;
	private EmptyRecyclerView recyclv, recyclv_class, recyclv_Text;
	private RelativeLayout mechanimsinfo_Introduction;
	/**
	 * JGURL and addr stay null until setInfo runs on the merchant response, so an intro or map tap
	 * before then sends a null extra.
	 */
	private String JGURL;
	private String addr, latitude, longitude;

	@Override
	protected void initView() {
		intent = getIntent();
		// getExtras() is dereferenced directly, so the launching intent must carry extras or
		// initView throws before any view is set.
		merchant_id = intent.getExtras().getString("merchant_id");
		setContentView(R.layout.activity_mechanism_info);
		View view = new View(this);
		view.setId(1);
		initTitleBar();
		setTitle("机构详情");
		
		sv = (MyScrollview) findViewById(R.id.mechanimsinfo_scrollview);
		mPager = (ViewPager) findViewById(R.id.mechanism_pager);
		viewpager_text = (TextView) findViewById(R.id.viewpager_text);
		item1 = (RelativeLayout) findViewById(R.id.RelativeLayout_item1);
		item1.setOnClickListener(this);
		item2 = (FrameLayout) findViewById(R.id.FrameLayout_item2);
		item2.setOnClickListener(this);
		item3 = (FrameLayout) findViewById(R.id.FrameLayout_item3);
		item3.setOnClickListener(this);
		item4 = (FrameLayout) findViewById(R.id.FrameLayout_item4);
		item4.setOnClickListener(this);
		item2_size = (TextView) findViewById(R.id.f_text1);
		item3_size = (TextView) findViewById(R.id.f_text2);
		item4_size = (TextView) findViewById(R.id.f_text3);
		mechanimsinfo_Introduction = (RelativeLayout) findViewById(R.id.mechanimsinfo_Introduction);
		mechanimsinfo_Introduction.setOnClickListener(this);
		info_image = (ImageView) findViewById(R.id.info_iamge);
		info_Title = (TextView) findViewById(R.id.mechanism_L_title);
		info_context = (TextView) findViewById(R.id.mechanism_L_context);
		info_name = (TextView) findViewById(R.id.mechanism_title1);
		info_numb = (TextView) findViewById(R.id.mechanism_title3);
		info_addr = (TextView) findViewById(R.id.mechanism_title2);
		info_map = (ImageView) findViewById(R.id.info_map);
		info_map.setOnClickListener(this);
		info_distance = (TextView) findViewById(R.id.info_distance);
		recyclv = (EmptyRecyclerView) findViewById(R.id.mechanis_recycler_activitys);
		loke1 = (TextView) findViewById(R.id.loke_activitys);
		loke1.setOnClickListener(this);
		recyclv_class = (EmptyRecyclerView) findViewById(R.id.mechanis_recycler_class);
		loke2 = (TextView) findViewById(R.id.loke_class);
		loke2.setOnClickListener(this);
		recyclv_Text = (EmptyRecyclerView) findViewById(R.id.mechanis_recycler_info);
		loke3 = (TextView) findViewById(R.id.loke_info);
		loke3.setOnClickListener(this);
		
		// Each recycler gets its own manager because a RecyclerView LayoutManager can be attached
		// to only one RecyclerView at a time.
		FullyLinearLayoutManager mFullyLinearLayoutManager = new FullyLinearLayoutManager(
				this);
		mFullyLinearLayoutManager
				.setOrientation(FullyLinearLayoutManager.VERTICAL);
		mFullyLinearLayoutManager.setSmoothScrollbarEnabled(true);
		recyclv.setLayoutManager(mFullyLinearLayoutManager);
		
		FullyLinearLayoutManager mFullyLinearLayoutManager2 = new FullyLinearLayoutManager(
				this);
		mFullyLinearLayoutManager2
				.setOrientation(FullyLinearLayoutManager.VERTICAL);
		mFullyLinearLayoutManager2.setSmoothScrollbarEnabled(true);
		recyclv_class.setLayoutManager(mFullyLinearLayoutManager2);
		
		FullyLinearLayoutManager mFullyLinearLayoutManager3 = new FullyLinearLayoutManager(
				this);
		mFullyLinearLayoutManager3
				.setOrientation(FullyLinearLayoutManager.VERTICAL);
		mFullyLinearLayoutManager3.setSmoothScrollbarEnabled(true);
		recyclv_Text.setLayoutManager(mFullyLinearLayoutManager3);

	}

	/**
	 * 设置机构的信息
	 * 
	 * @param info
	 */
	private void setInfo(MechanimsInfoEntity info) {
		// Kept for the introduction tap in onClick, which opens it in HeadWebView.
		JGURL = info.getMerchantjson().getJurl();
		// Appending "" turns the count into text whatever its type, so setText receives a string
		// rather than anything that could be read as a resource id.
		viewpager_text.setText(info.getMerchantjson().getSocialnums() + "");
		item2_size.setText(info.getMerchantjson().getActivitynums());
		item3_size.setText(info.getMerchantjson().getWorkshopnums());
		item4_size.setText(info.getMerchantjson().getPostnums());
		UiHelper.showImage(info.getMerchantjson().getTb_img(), info_image);
		info_Title.setText(info.getMerchantjson().getTb_nickname());
		info_context.setText(info.getMerchantjson().getTb_readme());
		info_name.setText(info.getStorejson().getTb_name());
		info_numb.setText(info.getStorejson().getTb_phone());
		// The assignment inside the call also stores the address that the map tap sends to
		// Map_Location.
		info_addr.setText(addr = info.getStorejson().getTb_address());
		// A distance of 2.3, for example, is shown as "  2.3 km", with two leading spaces.
		info_distance.setText("  "+info.getStorejson().getDistance() + " km");

	}

	/**
	 * 获取机构的信息
	 * 
	 * @param exe
	 */
	private void getMechanimsInfo(RequestCall exe) {
		// The whole body is mapped onto MechanimsInfoEntity; on error the stack trace is only
		// printed, so the header views keep their layout defaults.
		exe.execute(new Callback<MechanimsInfoEntity>() {

			@Override
			public MechanimsInfoEntity parseNetworkResponse(Response response)
					throws Exception {
				String json = response.body().string();
				MechanimsInfoEntity entity = GsonUtils
						.getBean(json, MechanimsInfoEntity.class);
				return entity;
			}

			@Override
			public void onError(Call call, Exception e) {
				e.printStackTrace();

			}

			@Override
			public void onResponse(MechanimsInfoEntity response) {
				// The pager is built before mInfo and setInfo, and both read getMerchantjson() on
				// this response.
				setPager(mPager, response.getMerchantjson().getAppendimg());
				mInfo = response;
				setInfo(mInfo);

			}

		});
	}

	/**
	 * The four requests run independently, so their lists can fill in any order. Only the
	 * activities request shows and dismisses the loading dialog. Activities are requested with
	 * nums 2 and articles with nums 6, while the class list is cut to two on the client.
	 */
	@Override
	protected void setData() {
		// 请求机构信息的接口
		getMechanimsInfo(OkHttpUtils.get().url(Urls.GETMERCHANTONE)
				.tag("机构信息").addParams("uid", "0")
				.addParams("merchant_id", merchant_id).build());
		// 请求活动信息的接口
		setActivitysData(OkHttpUtils.get().tag("29.机构活动-列表获取接口")
				.url(Urls.GETREWAEDLIST).addParams("merchant_id", merchant_id)
				.addParams("nums", "2").build());
		// Classes and articles of this merchant only.
		setClazsData(OkHttpUtils.get().url(Urls.GETWORKSHOPLIST).addParams("merchant_id", merchant_id).build());
		setTextList(OkHttpUtils.get().tag("机构文章---通用的文章接口").url(Urls.GETPOSTLIST)
				.addParams("merchant_id", merchant_id).addParams("nums", "6").build());
	}

	/**
	 * Builds a page adapter over the merchant's appended images, one item_image page each, and
	 * attaches the dot indicator to the pager.
	 */
	private void setPager(ViewPager vp,
			List<MechanimsInfoEntity.Appendimg> list) {
		indicator = (CirclePageIndicator) findViewById(R.id.pager_iconPageIndicator);
		mPagerAdapter = new BasePagerAdapter<MechanimsInfoEntity.Appendimg>(this,
				R.layout.item_image, list) {

			@Override
			public void convert(ViewPagerHolder vh, MechanimsInfoEntity.Appendimg item) {
				LogUtil.all("xxxxxx"+item);
				// Each page loads the image URL from its Appendimg entry.
				vh.setImageByUrl(R.id.item_images, item.getCpac_img());
			}
		};
		// The adapter is set before setViewPager, because CirclePageIndicator needs the pager to
		// already have an adapter when it is attached.
		mPager.setAdapter(mPagerAdapter);
		indicator.setFocusable(true);
		indicator.setViewPager(vp);

	}
	
	/**
	 * Loads the merchant's articles from the "listjson" array and shows them in recyclv_Text, one
	 * item_article row each.
	 */
	private void setTextList(RequestCall exe){
		exe.execute(new Callback<ArrayList<ListEntity>>() {

			@Override
			public ArrayList<ListEntity> parseNetworkResponse(Response response)
					throws Exception {
				String json = response.body().string();
				ArrayList<ListEntity> articles = GsonUtils.getJsonarrays(
						json, "listjson",
						new TypeToken<ArrayList<ListEntity>>() {
						}.getType());
				return articles;
			}

			@Override
			public void onError(Call call, Exception e) {
				e.printStackTrace();

			}

			@Override
			public void onResponse(ArrayList<ListEntity> response) {
				// The response replaces ListText outright and a new adapter is built over it on
				// every response.
				ListText = response;
				recyclv_Text.setAdapter(new RecyclerBaseAdapter<ListEntity>(Activity_MechanimsInfo.this, R.layout.item_article, ListText) {
					@Override
					public void getView(RecyclerViewHolder vh, ListEntity item) {
						vh.setText(R.id.article_title, item.getTb_title());
						vh.setText(R.id.article_time, item.getAddtime());
						// The first image URL, or none (an empty image) for an article without images.
						vh.setImageByUrl(R.id.article_image, item.getImglist().length > 0 ? item.getImglist()[0] : null);
					}
				});
				
			}
		});
	}

	/**
	 * Loads the merchant's classes from the "listjson" array and shows at most two of them in
	 * recyclv_class, each row opening the class detail.
	 */
	private void setClazsData(RequestCall exe) {
		exe.execute(new Callback<ArrayList<GetWorkshopList>>() {

			@Override
			public ArrayList<GetWorkshopList> parseNetworkResponse(
					Response response) throws Exception {
				String json = response.body().string();
				ArrayList<GetWorkshopList> workshops = GsonUtils.getJsonarrays(
						json, "listjson",
						new TypeToken<ArrayList<GetWorkshopList>>() {
						}.getType());
				return workshops;
			}

			@Override
			public void onError(Call call, Exception e) {
				e.printStackTrace();

			}

			@Override
			public void onResponse(ArrayList<GetWorkshopList> response) {
				// 最多显示前两个课程
				for (int i = 0; i < 2 && i < response.size(); i++) {
					mClazsList.add(response.get(i));
				}
				recyclv_class.setAdapter(mClazsAdapter = new RecyclerBaseAdapter<GetWorkshopList>(
						Activity_MechanimsInfo.this, R.layout.item_class,
						mClazsList) {

					@Override
					public void getView(RecyclerViewHolder vh,
							GetWorkshopList item) {
						// A booking count of "0" shows "暂无报名"; for "7" the row reads "已报名7".
						if (item.getBookingnums().equals("0")) {
							vh.setText(R.id.item_class_nums, "暂无报名");
						} else {
							vh.setText(R.id.item_class_nums,
									"已报名" + item.getBookingnums());
						}
						// A price type of "0" shows "免费"; any other value, for example "30", shows
						// "30元起".
						if (item.getTb_pricetype().equals("0")) {
							vh.setText(R.id.item_class_free, "免费");
						} else {
							vh.setText(R.id.item_class_free,
									item.getTb_pricetype() + "元起");
						}
						vh.setImageByUrl(R.id.item_class_image,
								item.getTb_img());
						vh.setText(R.id.item_class_title, item.getTb_name());
						vh.setText(R.id.item_class_address,
								item.getTb_nickname());

						// The certification and assure badges are only ever set visible here, when
						// the flag equals "1"; no branch hides them.
						if (item.getTb_certification().equals("1")) {
							vh.setVisible(R.id.item_class_v, true);
						}
						if (item.getTb_assure().equals("1")) {
							vh.setVisible(R.id.item_class_mobile, true);
						}
						// For minimum age 3 and maximum age 6 this reads "适合3~6岁儿童".
						vh.setText(R.id.item_class_age, "适合"
								+ item.getTb_minage() + "~"
								+ item.getTb_maxage() + "岁儿童");

					}
				});
				mClazsAdapter
						.setOnItemClickLitener(new RecyclerBaseAdapter.OnItemClickLitener() {
							private String workshop_id;

							@Override
							public void onItemLongClick(View view, int position) {

							}

							@Override
							public void onItemClick(View view, int position) {
								// The tapped position indexes mClazsList, the list backing this
								// adapter, and its workshop_id is passed to Activity_Classz_Info.
								intent = new Intent(
										Activity_MechanimsInfo.this,
										Activity_Classz_Info.class);
								intent.putExtra(
										"workshop_id",
										mClazsList.get(position)
												.getWorkshop_id());
								startActivity(intent);
							}
						});
			}
		});
	}

	@Override
	protected void onClickLeftBtn() {
		finish();
	}
	
	
	@Override
	protected void onClickRigthBtn() {
		// Shows a toast, then opens the merchant popup as a drop-down under mLeftView.
		ToastUtils.aShow(this, "显示popu");
		Popu_MechanimsInfo menu = new Popu_MechanimsInfo(this);
		menu.showAsDropDown(mLeftView);
	}

	/**
	 * Loads the merchant's activities from the "listjson" array into recyclv; a loading dialog is
	 * shown from onBefore until onAfter.
	 */
	private void setActivitysData(RequestCall call) {
		call.execute(new Callback<ArrayList<GetRewardListEntity>>() {

			@Override
			public void onAfter() {
				super.onAfter();
				dismissDialog();
			}

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				// Paired with dismissDialog in onAfter.
				showDialog();
			}

			@Override
			public ArrayList<GetRewardListEntity> parseNetworkResponse(
					Response response) throws Exception {
				String json = response.body().string();
				ArrayList<GetRewardListEntity> data = GsonUtils.getJsonarrays(json, "listjson",
						new TypeToken<ArrayList<GetRewardListEntity>>() {
						}.getType());
				return data;
			}

			@Override
			public void onError(Call call, Exception e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(ArrayList<GetRewardListEntity> response) {
				mActivitysList = new ArrayList<>();
				// The new list made on the line above is at once replaced by the response itself,
				// which the adapter and the click handler then share.
				mActivitysList = response;
				recyclv.setAdapter(mActivitysAdapter = new RecyclerBaseAdapter<GetRewardListEntity>(Activity_MechanimsInfo.this, R.layout.item_activitys_business, mActivitysList) {
					@Override
					public void getView(RecyclerViewHolder vh, GetRewardListEntity item) {
						vh.setText(R.id.item_business_Title, item.getTb_name());
						vh.setTextGravity(R.id.item_business_Title, Gravity.LEFT);
						// item_business_week is set again further down with the start time, so the
						// later value is what the row shows.
						vh.setText(R.id.item_business_week, item.getBabyname());
						vh.setImageByUrl(R.id.item_business_img, item.gettb_img());
						// Status "0" shows the ongoing image and "1" the ended image; any other
						// status leaves the view as the row already had it.
						if ("0".equals(item.getTb_status())) {
							vh.setImageByResources(
									R.id.item_business_ongoing,
									R.drawable.activitysing);
						}
						if ("1".equals(item.getTb_status())) {
							vh.setImageByResources(
									R.id.item_business_ongoing,
									R.drawable.hdjs);
						}
						// This city and area text is overwritten below by tb_address, so the row
						// ends up showing the street address.
						vh.setText(
								R.id.item_business_address,
								item.getCityname()
										+ " "
										+ item.getAreaname() + "");
						vh.setText(R.id.item_business_week,
								item.getTb_starttime());
						vh.setText(R.id.item_business_time,
								item.getTb_runtime());
						vh.setText(R.id.item_business_nums, "邀请"
								+ item.getTb_minbooknums()
								+ "~"
								+ item.getTb_maxbooknums());
						vh.setVisible(R.id.item_business_pay,
								true);
						vh.setText(
								R.id.item_business_address,
								item.getTb_address());
						vh.setText(
								R.id.item_business_distance,
								item.getDistance()
										+ "km");
						// Builds HTML so the count is colored apart from its label; 12 favorites
						// render as "收藏  12" with only the 12 colored.
						vh.setTextfromHtml(
								R.id.item_business_shoucang,
								Html.fromHtml("收藏" + "  <font color='#ff7596'>"
										+ item.getCollectnums()
										+ "</font>"));
						vh.setTextfromHtml(
								R.id.item_business_baoming,
								Html.fromHtml("已报名" + "  <font color='#ff7596'>"
										+ item.getBookingnums()
										+ "</font>"));
					}
				});
				mActivitysAdapter
						.setOnItemClickLitener(new RecyclerBaseAdapter.OnItemClickLitener() {

							@Override
							public void onItemLongClick(View view, int position) {

							}

							@Override
							public void onItemClick(View view, int position) {
								// Opens the tapped activity's detail, passing activity_id from
								// mActivitysList at that position.
								intent = new Intent(
										Activity_MechanimsInfo.this,
										ActivityDetailBusiness.class);
								intent.putExtra("activity_id",
										mActivitysList.get(position)
												.getActivity_id());
								startActivity(intent);
							}
						});

			}
		});

	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; the switch then handles this screen's own views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.FrameLayout_item2:// 活动
			// The activities, course and article screens all get merchant_id.
			intent = new Intent(this, Activity_MechanimsInfo_activitys.class);
			intent.putExtra("merchant_id", merchant_id);
			startActivity(intent);
			break;
		case R.id.FrameLayout_item3:// 课程
			// This goes through the Class overload at the bottom of this file, which adds
			// merchant_id to the intent.
			startActivity(Activity_MechanimsInfo_class.class);
			break;
		case R.id.FrameLayout_item4:// 资讯

			startActivity(Activity_MechanimsInfo_article.class);
			break;
		// JGURL is null until the merchant response has arrived.
		case R.id.mechanimsinfo_Introduction:// 机构介绍
			intent = new Intent(this, HeadWebView.class);
			intent.putExtra("url", JGURL);
			startActivity(intent);
			break;
		case R.id.info_map:// 地图
			// Only the address text is passed; the screen gets no coordinates.
			intent = new Intent(this,Map_Location.class);
			intent.putExtra("addr", addr);
			startActivity(intent);
			break;
		case R.id.loke_activitys:
			intent = new Intent(this, Activity_MechanimsInfo_activitys.class);
			intent.putExtra("merchant_id", merchant_id);
			startActivity(intent);
			break;
		case R.id.loke_class:
			startActivity(Activity_MechanimsInfo_class.class);
			break;
		case R.id.loke_info:
			startActivity(Activity_MechanimsInfo_article.class);
			break;
		default:
			break;
		}
	}

	/**
	 * This overload starts a screen with merchant_id. It reuses the inherited intent field, like the
	 * other launches in this class.
	 */
	private void startActivity(Class clasz) {
		// startActivity(intent) below resolves to the Intent overload inherited from Activity, not
		// to this method, so it does not recurse.
		intent = new Intent(this, clasz);
		intent.putExtra("merchant_id", merchant_id);
		startActivity(intent);
	}

}
