/*
 * Shows a merchant list for the type passed in the starting intent, with an advert carousel as a
 * list header. onCreate reads the extras, inflates the header and starts two GET requests. Adverts
 * fill the header pager and merchants fill the list, and each callback replaces a field list and
 * hands it to its adapter. The list adapter is created right after the merchant request starts, so
 * the merchant callback depends on setAdapter having assigned adapter by then. Tapping a row opens
 * a detail screen with the merchant id taken from merchantList, while the order and filter popups
 * only echo their choice in a toast.
 */
package com.solderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.adapter.mPagerAdapter;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.entity.GetRomMerchant;
import com.solderio.entity.GetWorkAdvert;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.RequestCall;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.LogUtil;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;
import com.solderio.view.ActionMenu;
import com.solderio.view.PopActScreen;
import com.solderio.view.Popu_Data;
import com.solderio.view.Popu_Sequence;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.baby.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 机构商户体验课列表
 */
public class ActivityClassListForBusiness extends SimpleBaseActivity implements
		Popu_Sequence.OnSequenceLister, PopActScreen.ActScreenCall,
		View.OnClickListener {
	/**
	 * Labels of the order and filter tabs, plus the screen title that is set from the tb_title
	 * extra.
	 */
	private TextView sequence_text, filter_text,

	class_business_title;
	private LinearLayout finish;
	private RelativeLayout menu_r;
	private ActionMenu menu;
	private Intent intent;
	private Popu_Data date;
	private Popu_Sequence sequence;
	private PopActScreen screenpop;
	private ViewPager mViewPager;
	private mPagerAdapter pageradapter;
	private CirclePageIndicator indicator;
	private PullToRefreshListView mLisView;
	private View header;
	private MyBaseAdapter<GetRomMerchant> adapter;
	/**
	 * Rows shown in the list; each merchant response replaces this list rather than adding to it,
	 * and the row click handler reads it to find the tapped merchant.
	 */
	private ArrayList<GetRomMerchant> merchantList = new ArrayList<GetRomMerchant>();
	/**
	 * Carousel adverts; it starts empty so the pager adapter can be built before the advert
	 * request returns.
	 */
	private ArrayList<GetWorkAdvert> list = new ArrayList<GetWorkAdvert>();
	/**
	 * tb_parameter is sent as the "type" query parameter of the merchant request, and tb_title
	 * becomes the title text.
	 */
	private String tb_parameter, tb_title;// 机构商户对应的 参数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run first because it fetches the views and sets the click handlers. Those
		// handlers use the popups and menu built by the next three calls only when tapped, so
		// creating them afterwards is enough.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_business);
		initView();
		initSequence();
		initFilter();
		initMenu();
	}

	/**
	 * 初始化菜单栏
	 */
	private void initMenu() {
		// Drop-down opened from the top-right area: item1 opens the message screen and item2 opens
		// search.
		menu = new ActionMenu(this);
		menu.initItem1(R.drawable.message, "消息")
				.initItem2(R.drawable.img_search, "搜索");
		menu.setOnItemClick(new ActionMenu.OnItemClick() {
			// 搜索
			public void item2() {
				intent = new Intent(ActivityClassListForBusiness.this,
						ActivitySearch.class);
				startActivity(intent);
			}

			// 消息
			public void item1() {
				intent = new Intent(ActivityClassListForBusiness.this,
						MessageMain.class);
				startActivity(intent);
			}
		});

	}

	private void initView() {
		// Extras are read before any view work because tb_title sets the title and tb_parameter
		// goes into the merchant request below; a missing extra leaves the field null.
		intent = getIntent();
		tb_parameter = intent.getStringExtra("tb_parameter");
		tb_title = intent.getStringExtra("tb_title");
		finish = (LinearLayout) findViewById(R.id.class_business_return_RL);
		menu_r = (RelativeLayout) findViewById(R.id.class_business_pop_RL);
		menu_r.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Anchored under the menu icon and shifted 40 px right and 10 px up.
				menu.showAsDropDown(
						findViewById(R.id.class_business_pop),
						40, -10);

			}
		});
		finish.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
		});
		sequence_text = (TextView) findViewById(R.id.business_oedar);
		sequence_text.setOnClickListener(this);
		filter_text = (TextView) findViewById(R.id.business_filter);
		filter_text.setOnClickListener(this);
		class_business_title = (TextView) findViewById(R.id.class_business_title);
		class_business_title.setText(tb_title);
		mLisView = (PullToRefreshListView) findViewById(R.id.class_business_list);
		// The carousel header is added before setAdapter below, which is the order older ListView
		// versions require for header views.
		addHeard(mLisView);
		setOnlistListener();
		// Sends the type plus the user longitude and latitude stored under user_info. The response
		// is handled in onResponse, which uses adapter, and adapter is assigned by setAdapter on
		// the next line.
		setListViewData(OkHttpUtils.get().url(Urls.GETMERCHANTLIST)
				.tag("机构商户体验课").addParams("type", tb_parameter)
				.addParams("longitude", UiHelper.getShareData(getApplicationContext(), "longitude", "user_info"))
				.addParams("latitude", UiHelper.getShareData(getApplicationContext(), "latitude", "user_info")).build());
		setAdapter();
	}

	/**
	 * ListView item 点击监听
	 */
	private void setOnlistListener() {
		mLisView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				intent = new Intent(getApplicationContext(),
						Activity_MechanimsInfo.class);

				// 列表前有两个头部视图
				intent.putExtra("merchant_id",
						merchantList.get(position - 2).getMerchant_id());
				startActivity(intent);

			}

		});

	}

	private void setListViewData(RequestCall build) {
		build.execute(new Callback<ArrayList<GetRomMerchant>>() {

			@Override
			public ArrayList<GetRomMerchant> parseNetworkResponse(
					Response response) throws Exception {

				// Takes the array under the listjson key of the body and turns it into merchant
				// objects through the TypeToken.
				return GsonUtils.getJsonarrays(response.body().string(),
						"listjson",
						new TypeToken<ArrayList<GetRomMerchant>>() {
						}.getType());
			}

			@Override
			public void onError(Call call, Exception e) {
				// Failures are only logged, and the list keeps whatever it showed before.
				e.printStackTrace();

			}

			@Override
			public void onResponse(ArrayList<GetRomMerchant> response) {
				// The field is pointed at the same list the adapter now shows, so the click
				// handler's position lookup stays in step with the rows.
				merchantList = response;
				adapter.notifyDataSetChanged(merchantList);
				for (GetRomMerchant merchant : response) {
					LogUtil.all(merchant.toString());
				}

			}
		});

	}

	/**
	 * Inflates the carousel header, binds the pager and circle indicator, starts the advert
	 * request, then adds the header to the inner ListView.
	 */
	private void addHeard(PullToRefreshListView listview) {
		header = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.header_class_business, null);
		mViewPager = (ViewPager) header.findViewById(R.id.head_viewpager);
		indicator = (CirclePageIndicator) header
				.findViewById(R.id.pager_indicator);
		// pageradapter is assigned here, before the request starts, so the advert callback can
		// refresh it.
		mViewPager.setAdapter(pageradapter = new mPagerAdapter(this, list));
		indicator.setViewPager(mViewPager);
		indicator.setSnap(true);
		OkHttpUtils
				.get()
				.tag("获取找机构广告轮训图")
				.url(Urls.GETJIGOUADVERT)
				// 找机构上滚动广告图url
				.build()
				.execute(new Callback<ArrayList<GetWorkAdvert>>() {

					@Override
					public ArrayList<GetWorkAdvert> parseNetworkResponse(
							Response response) throws Exception {
						String json = response.body().string();
						LogUtil.all(json);
						return GsonUtils.getJsonarrays(json, "listjson",
								new TypeToken<ArrayList<GetWorkAdvert>>() {
								}.getType());
					}

					@Override
					public void onError(Call call, Exception e) {
						e.printStackTrace();

					}

					@Override
					public void onResponse(ArrayList<GetWorkAdvert> response) {
						// Replaces the field and hands the new adverts to the pager adapter.
						list = response;
						pageradapter.notifyDataSetChanged(list);

					}
				});
		listview.getRefreshableView().addHeaderView(header);
	}

	private void setAdapter() {
		// Built over merchantList; convert fills one row from one merchant and turns the follower,
		// grade and activity counts into text by concatenating them with an empty string.
		mLisView.setAdapter(adapter = new MyBaseAdapter<GetRomMerchant>(
				getApplicationContext(), merchantList,
				R.layout.item_fragment_class) {

			@Override
			public void convert(ViewHolder vh, GetRomMerchant item) {
				vh.setImageByUrl(R.id.item_fr_class_img, item.getTb_img());
				vh.setText(R.id.item_fr_class_title, item.getTb_nickname());
				vh.setText(R.id.item_fr_class_introduce, item.getTb_address());
				vh.setText(R.id.item_fr_class_introduce, item.getTb_readme());
				vh.setText(R.id.item_fr_class_guanzhu,
						item.getSocialnums() + "");
				vh.setText(R.id.item_fr_class_pingfen, item.getGrade() + "");
				vh.setText(R.id.item_fr_class_huodong,
						item.getActivitynums() + "");
			}
		});
	}

	// 排序
	private void initSequence() {
		sequence = new Popu_Sequence(this, "附近的活动", "发布者等级由高到低",
				"报名人数由多到少");
		// Touches outside dismiss the popup, and making it focusable lets it receive key events
		// such as back.
		sequence.setOutsideTouchable(true);
		sequence.setFocusable(true);
		sequence.setOnSequenceLister(this);
	}

	// 筛选
	private void initFilter() {
		screenpop = new PopActScreen(this, null);
		screenpop.setFocusable(true);
		screenpop.setOutsideTouchable(true);
		screenpop.setOnActScreenCall(this);
	}

	@Override
	public void SequenceUrl(String url) {
		// The chosen order is only shown as a toast, and the list is not reloaded here.
		ToastUtils.aShow(this, url);

	}

	@Override
	public void UrlRequest(Bundle bundle) {
		// The filter bundle is only shown as a toast, and no request is sent from here.
		ToastUtils.aShow(this, bundle.toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.business_oedar:
			// Opens the order popup just under its tab and highlights that tab.
			sequence.showAsDropDown(sequence_text, 0, 2);
			setTextColor(sequence_text);
			break;
		case R.id.business_filter:
			screenpop.showAsDropDown(findViewById(R.id.business_LinearLayout),
					0, 1);
			screenpop.showAtLocation((View) findViewById(R.id.class_business_list),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			setTextColor(filter_text);
			break;
		default:
			break;
		}
	}

	private void setTextColor(TextView tv) {
		// Resets both tabs to the normal colour, then marks tv pink, so only the last tapped tab
		// stays highlighted.
		sequence_text.setTextColor(getResources().getColor(R.color.heihei));
		filter_text.setTextColor(getResources().getColor(R.color.heihei));
		tv.setTextColor(getResources().getColor(R.color.pink));

	}

}
