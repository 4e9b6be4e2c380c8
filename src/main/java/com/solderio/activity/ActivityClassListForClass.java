/*
 * Lists workshops of the type passed in the starting intent under an advert carousel header, and
 * reloads that list when the user picks an order or a filter. initView reads the type and title
 * extras, sets the layout, adds the carousel header and builds the order, date and filter popups.
 * setData then starts the advert request and the first workshop request and installs the row
 * adapter. Every workshop request goes through getListData, whose callback swaps mList and the
 * adapter data together. The order and filter popups call SequenceUrl and UrlRequest, which
 * request page 1 with the chosen values, while the date popup only shows a toast.
 */
package com.solderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.adapter.mPagerAdapter;
import com.solderio.base.BaseActivity;
import com.solderio.config.Urls;
import com.solderio.entity.GetWorkAdvert;
import com.solderio.entity.GetWorkshopList;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.RequestCall;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.LogUtil;
import com.solderio.utls.ToastUtils;
import com.solderio.view.PopActScreen;
import com.solderio.view.Popu_Data;
import com.solderio.view.Popu_Sequence;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.baby.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 本地/课程列表 <br />
 * 类/课程列表 <br />
 */
public class ActivityClassListForClass extends BaseActivity
implements Popu_Sequence.OnSequenceLister, Popu_Data.CallStartTime, PopActScreen.ActScreenCall {

	/**
	 * Created in setData; getListData's callback uses it, so a workshop response must not arrive
	 * before it exists.
	 */
	private MyBaseAdapter<GetWorkshopList> adapter;
	private PullToRefreshListView mListView;
	private ViewPager mViewPager;
	private CirclePageIndicator indicator;
	/**
	 * Order, date and filter tab labels; setTextColor highlights one of them at a time.
	 */
	private TextView sequence_text, data_text, filter_text;
	private Intent intent;
	private Popu_Data date;
	private Popu_Sequence sequence;
	private PopActScreen screenpop;
	private mPagerAdapter pageradapter;
	/**
	 * Type and title extras; couresType is sent again with each order or filter request.
	 */
	private String couresType, title;
	/**
	 * Rows shown in the list; each non-null workshop response replaces it as a whole, and the row
	 * click handler reads it.
	 */
	private ArrayList<GetWorkshopList> mList = new ArrayList<GetWorkshopList>();
	private ArrayList<GetWorkAdvert> list = new ArrayList<GetWorkAdvert>();

	@Override
	protected void initView() {
		// Extras are read first so the title and type are ready, and setContentView must come
		// before every findViewById below.
		intent = getIntent();
		couresType = intent.getStringExtra("type");
		title = intent.getStringExtra("title");
		setContentView(R.layout.activity_coures_list);
		sequence_text = (TextView) findViewById(R.id.coures_order);
		sequence_text.setOnClickListener(this);
		data_text = (TextView) findViewById(R.id.coures_calendar);
		data_text.setOnClickListener(this);
		filter_text = (TextView) findViewById(R.id.coures_filter);
		filter_text.setOnClickListener(this);
		View header = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.header_adview, null);
		mViewPager = (ViewPager) header.findViewById(R.id.item_coures_pager);
		indicator = (CirclePageIndicator) header
				.findViewById(R.id.coures_indicator);
		mListView = (PullToRefreshListView) findViewById(R.id.coures_list);
		// The header is added before any adapter is set, which is the order ListView expects.
		mListView.getRefreshableView().addHeaderView(header);
		// pageradapter starts with the empty advert list and is refreshed when the request in
		// setRotationImageData returns.
		mViewPager.setAdapter(pageradapter = new mPagerAdapter(this, list));
		indicator.setViewPager(mViewPager);
		indicator.setSnap(true);
		initTitleBar();
		setTitle(title);
		setSequence();
		setCalendar();
		setFilter();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				intent = new Intent(getApplicationContext(),
						Activity_Classz_Info.class);
				// 列表前有两个头部视图
				intent.putExtra("workshop_id",
						mList.get(position - 2).getWorkshop_id());
				startActivity(intent);

			}
		});

	}

	@Override
	protected void setData() {
		setRotationImageData();
		mListView.setAdapter(adapter = new MyBaseAdapter<GetWorkshopList>(this,
				mList, R.layout.item_coureslist) {

			@Override
			public void convert(ViewHolder vh, GetWorkshopList item) {
				vh.setImageByUrl(R.id.item_coures_image1, item.getTb_img());
				vh.setText(R.id.item_coures_title, item.getTb_name());
				vh.setText(R.id.item_coures_context, item.getTb_nickname());
				// The certification badge is hidden when the value is "0" and shown otherwise, so
				// reused rows show the right state. A null value throws.
				if (item.getTb_certification().equals("0")) {
					vh.setVisibility(R.id.item_coures_image2, View.GONE);
				} else {
					vh.setVisibility(R.id.item_coures_image2, View.VISIBLE);
				}
				// The guarantee badge is likewise set in both branches.
				if (item.getTb_assure().equals("0")) {
					vh.goNone(R.id.item_coures_image3);
				} else {
					vh.setImageDrawable(R.id.item_coures_image3, getResources()
							.getDrawable(R.drawable.img_danbao));
				}
				// Age range text; for example, a minimum of 3 and a maximum of 6 gives 适合3~6岁儿童.
				vh.setText(R.id.item_coures_age, "适合" + item.getTb_minage() + "~"
						+ item.getTb_maxage() + "岁儿童");
			}
		});
		// The first load sends only "type"; sorting and filtering later ask for page "1" again.
		getListData(OkHttpUtils.get().url(Urls.GETWORKSHOPLIST)
				.addParams("type", intent.getStringExtra("type")).build());
	}

	/**
	 * 设置广告位的数据
	 */
	private void setRotationImageData() {
		// This request also drives the loading dialog: onBefore shows it when the call starts and
		// onAfter hides it when the call ends.
		OkHttpUtils.get().url(Urls.GETWORKADVERT)
				.build()
				.execute(new Callback<ArrayList<GetWorkAdvert>>() {

					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
						showDialog();
					}

					@Override
					public void onAfter() {
						super.onAfter();
						dismissDialog();
					}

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
						list = response;
						pageradapter.notifyDataSetChanged(list);

					}
				});

	}

	/**
	 * 获取本地/课程列表
	 */
	private void getListData(RequestCall exe) {
		// Every workshop load shares this callback, including the first one and each order or
		// filter reload.
		exe.execute(new Callback<ArrayList<GetWorkshopList>>() {

			public ArrayList<GetWorkshopList> parseNetworkResponse(
					Response response) throws Exception {
				return GsonUtils.getJsonarrays(response.body().string(),
						"listjson",
						new TypeToken<ArrayList<GetWorkshopList>>() {
						}.getType());
			}

			@Override
			public void onError(Call call, Exception e) {
				e.printStackTrace();
				// On failure the old rows stay, and a toast shows the message followed by the
				// error text.
				ToastUtils.aShow(ActivityClassListForClass.this, "没有更多相关数据"
						+ "error:" + e.getLocalizedMessage());

			}

			@Override
			public void onResponse(ArrayList<GetWorkshopList> response) {
				// A null response leaves the current rows and mList unchanged; otherwise both are
				// replaced together so row taps match what is drawn.
				if (response != null) {
					mList = response;
					adapter.notifyDataSetChanged(mList);
				}
			}
		});
	}

	@Override
	protected void onClickLeftBtn() {
		finish();

	}

	@Override
	protected void onClickRigthBtn() {
	}

	private void initMemu() {
	}

	private void setSequence() {
		sequence = new Popu_Sequence(this, "附近的活动", "发布者等级由高到低",
				"报名人数由多到少");
		sequence.setOutsideTouchable(true);
		sequence.setFocusable(true);
		sequence.setOnSequenceLister(this);
	}

	private void setCalendar() {
		date = new Popu_Data(this);
		date.setFocusable(true);
		date.setOutsideTouchable(true);
		date.setOnStartTimeLister(this);
	}

	private void setFilter() {
		screenpop = new PopActScreen(this, null);
		screenpop.setFocusable(true);
		screenpop.setOutsideTouchable(true);
		screenpop.setOnActScreenCall(this);
	}

	/**
	 * Resets all three tabs to the normal colour, then marks the given one pink.
	 */
	private void setTextColor(TextView textView) {
		sequence_text.setTextColor(getResources().getColor(R.color.heihei));
		data_text.setTextColor(getResources().getColor(R.color.heihei));
		filter_text.setTextColor(getResources().getColor(R.color.heihei));
		textView.setTextColor(getResources().getColor(R.color.pink));
	}

	@Override
	public void SequenceUrl(String order) {
		getListData(OkHttpUtils.get().url(Urls.GETWORKSHOPLIST)
				.addParams("type", couresType)
				.addParams("p", "1").addParams("order", order).build());
	}

	@Override
	public void Starttime(String startime) {
		// The chosen start time is only shown in a toast, and no request uses it.
		ToastUtils.aShow(this, startime);

	}

	@Override
	public void UrlRequest(Bundle bundle) {
		// placetype and pricetype are read from the filter bundle and sent under the same names; a
		// missing key gives null.
		String districtId = bundle.getString("placetype");

		String cost = bundle.getString("pricetype");

		ToastUtils.aShow(this, bundle.toString());
		getListData(OkHttpUtils.get().url(Urls.GETWORKSHOPLIST)
				.addParams("type", couresType)
				.addParams("p", "1").addParams("placetype", districtId)
				.addParams("pricetype", cost).build());

	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the switch below handles the three tabs.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.coures_order:
			sequence.showAsDropDown(sequence_text, 0, 2);
			setTextColor(sequence_text);
			break;
		case R.id.coures_calendar:
			// The date popup is posted to this thread's message queue, so it appears after the
			// current click handling finishes, while the tab colour changes at once.
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					date.showAsDropDown(data_text, 0, 2);

				}
			});
			setTextColor(data_text);
			break;
		case R.id.coures_filter:
			screenpop.showAsDropDown(findViewById(R.id.coures_LinearLayout), 0,
					1);
			screenpop
					.showAtLocation((View) findViewById(R.id.coures_list),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			setTextColor(filter_text);
			break;
		}
	}
}
