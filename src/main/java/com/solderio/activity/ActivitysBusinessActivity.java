/*
 * Shows a list of merchant activities, fetched page by page from the reward-list endpoint with
 * Volley and displayed in a pull-to-refresh list; tapping a row opens the activity's detail
 * screen. Every request URL is built from shared fields: the page p, the page size nums, the
 * filter strings, the coordinates and the sort order. setData appends the reply to arrayList,
 * while UpDate loads from page 1 and hands the adapter a new list. The sort popup reports back
 * through SequenceUrl, the date popup through Starttime, and the filter popup through a message to
 * handler; each of these updates the shared fields before reloading.
 */
package com.solderio.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.entity.GetRewardListEntity;
import com.solderio.utls.LogUtil;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;
import com.solderio.view.PopActScreen;
import com.solderio.view.Popu_Data;
import com.solderio.view.Popu_Sequence;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.baby.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the Handler field below, an anonymous inner subclass that keeps a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
/**
 * 商家活动
 * 
 */
public class ActivitysBusinessActivity extends SimpleBaseActivity implements View.OnClickListener, Popu_Sequence.OnSequenceLister, Popu_Data.CallStartTime

{
	/**
	 * One Volley queue per screen, built in initView; setData and UpDate both add their requests
	 * to it.
	 */
	private RequestQueue mQueue;
	private RelativeLayout act_business_t1, act_business_t2, act_business_t3,
			act_business_pop_RL;
	private View act_business_v1, act_business_v2, act_business_v3;
	private ImageButton act_business_pop;
	private LinearLayout act_business_LL;
	private MyBaseAdapter<GetRewardListEntity> adapter;
	private ArrayList<GetRewardListEntity> arrayList = new ArrayList<GetRewardListEntity>();
	private PullToRefreshListView act_business_List;
	private FrameLayout act_business_return_RL;
	private Intent intent;
	/**
	 * p is the 1-based page number and nums the rows per page; both go into every request as &p=
	 * and &nums=.
	 */
	private int p = 1, nums = 10;
	private PopupWindow menu;
	private Popu_Sequence sequence;
	private PopActScreen screenpop;
	private Popu_Data date ;
	
	/**
	 * Filter values sent as query parameters; they stay empty until the filter popup posts its
	 * choices to handler. latitude and longitude are read once in initView.
	 */
	private String placetype = "", pricetype = "", parentstype = "",
			classtype = "", age = "", latitude = "", longitude = "";
	private   String starttime="" ;
	//默认加载正在进行的活动
	private   String modle="history" ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_act_business);
		// initView must run before setData, because it creates mQueue, the list view and the
		// adapter that the request callbacks use.
		initView();
		initPop();
		setData();
		RefreshListener();
	}
	/**
	 * Sort key chosen in the sort popup and sent as &order=; empty until SequenceUrl sets it.
	 */
	private String order ="";
	// A failed list request or an unreadable reply ends the loading as a reply does, with a toast.
	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			act_business_List.onRefreshComplete();
			dismissDialog();
			ToastUtils.aShow(getApplicationContext(), "网络连接错误");
		}
	};

	/**
	 * Builds the three popups once. The sort popup gets three option labels and reports the choice
	 * through SequenceUrl, the date popup reports through Starttime, and the filter popup receives
	 * handler so it can post its selection back as a message.
	 */
	private void initPop() {
		sequence = new Popu_Sequence(this, "附近的活动", "发布者等级由高到低",
				"报名人数由多到少");
		sequence.setOutsideTouchable(true);
		sequence.setFocusable(true);
		sequence.setOnSequenceLister(this);
		
		date=new Popu_Data(this);
		date.setFocusable(true);
		date.setOutsideTouchable(true);
		date.setOnStartTimeLister(this);

		screenpop = new PopActScreen(this,handler);
		screenpop.setFocusable(true);
		screenpop.setOutsideTouchable(true);

	}

	private void initView() {
		mQueue = Volley.newRequestQueue(getApplicationContext());
		// Coordinates come from the "user_info" shared data, read once here; they are not
		// refreshed while the screen stays open.
		latitude=UiHelper.getShareData(getApplicationContext(), "latitude", "user_info");
		longitude=UiHelper.getShareData(getApplicationContext(), "longitude", "user_info");
		act_business_pop = (ImageButton) findViewById(R.id.act_business_pop);
		act_business_pop_RL = (RelativeLayout) findViewById(R.id.act_business_pop_RL);
		act_business_v1 = findViewById(R.id.act_business_v1);
		act_business_v2 = findViewById(R.id.act_business_v2);
		act_business_v3 = findViewById(R.id.act_business_v3);
		act_business_return_RL = (FrameLayout) findViewById(R.id.act_business_return_RL);
		act_business_LL = (LinearLayout) findViewById(R.id.act_business_LL);
		act_business_t1 = (RelativeLayout) findViewById(R.id.act_business_t1);
		act_business_t2 = (RelativeLayout) findViewById(R.id.act_business_t2);
		act_business_t3 = (RelativeLayout) findViewById(R.id.act_business_t3);
		act_business_t1.setOnClickListener(this);
		act_business_t2.setOnClickListener(this);
		act_business_t3.setOnClickListener(this);
		act_business_v1.setOnClickListener(this);
		act_business_v2.setOnClickListener(this);
		act_business_v3.setOnClickListener(this);
		act_business_pop.setOnClickListener(this);
		act_business_pop_RL.setOnClickListener(this);
		act_business_return_RL.setOnClickListener(this);
		act_business_List = (PullToRefreshListView) findViewById(R.id.act_business_List);
		// BOTH enables pull-down and pull-up, which RefreshListener maps to loading the next page
		// and to reloading from page 1.
		act_business_List.setMode(PullToRefreshBase.Mode.BOTH);
		act_business_List.setPullToRefreshOverScrollEnabled(false);
		act_business_List
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						   intent=new Intent(getApplicationContext(), ActivityDetailBusiness.class);
					       // List positions run one ahead of arrayList indexes, so position 1
					       // reads arrayList index 0.
					       intent.putExtra("activity_id", arrayList.get(position-1).getActivity_id());
					       startActivity(intent);
					}
				});
		// The adapter is kept in a field so that both loaders can call notifyDataSetChanged with
		// the current list.
		act_business_List
				.setAdapter(adapter = new MyBaseAdapter<GetRewardListEntity>(
						getApplicationContext(), arrayList,
						R.layout.item_activitys_business) {
					@Override
					public void convert(ViewHolder vh, GetRewardListEntity item) {
						vh.setText(R.id.item_business_Title, item.getTb_name());
						vh.setTextGravity(R.id.item_business_Title, Gravity.LEFT);
						vh.setImageByUrl(R.id.item_business_img, item.gettb_img());
						// A status of "0" shows the ongoing badge and "1" the ended badge; for any
						// other value the badge image is not set here.
						if ("0".equals(item.getTb_status())) {
							vh.setImageDrawable(
									R.id.item_business_ongoing,
									getApplicationContext().getResources().getDrawable(R.drawable.activitysing));
						}
						if("1".equals(item.getTb_status())){
							vh.setImageDrawable(
									R.id.item_business_ongoing,
									getApplicationContext().getResources().getDrawable(R.drawable.hdjs));
						}
						vh.setText(R.id.item_business_address, item.getCityname()+" "+item.getAreaname());
						vh.setText(R.id.item_business_week, item.getTb_starttime());
						vh.setText(R.id.item_business_time, item.getTb_runtime());
						vh.setText(R.id.item_business_nums, "邀请"+item.getTb_minbooknums()+"~"+item.getTb_maxbooknums());
						vh.setVisibility(R.id.item_business_pay,View.GONE);
						// This second write to item_business_address replaces the city and area
						// text set above, so the row shows tb_address.
						vh.setText(R.id.item_business_address, item.getTb_address());
						vh.setText(R.id.item_business_distance, item.getDistance()+"km");
						// Each count is wrapped in an HTML font tag so that only the number is
						// drawn in pink.
						vh.setTextfromHtml(
								R.id.item_business_shoucang,
								Html.fromHtml("收藏  <font color='#ff7596'>"+ item.getCollectnums() + "</font>"));
						vh.setTextfromHtml(
								R.id.item_business_baoming,
								Html.fromHtml("已报名  <font color='#ff7596'>"+ item.getBookingnums()
										+ "</font>"));
					}
				});
	}

	/**
	 * Shows the loading dialog, requests page p and appends the parsed rows to arrayList. Every
	 * reply path closes the dialog and ends the pull-to-refresh state.
	 */
	private void setData() {
		showDialog();
		LogUtil.e("活动---机构活动", Urls.GETREWAEDLIST + "&p=" + p + "&nums="
				+ nums + "&placetype=" + placetype + "&pricetype=" + pricetype
				+ "&parentstype=" + parentstype + "&class=" + classtype
				+ "&age=" + age + "&latitude=" + latitude + "&longitude="
				+ longitude);
		// Empty filters are still sent with empty values. For example, with p=2 and nums=10 the
		// query carries "&p=2&nums=10&placetype=&pricetype=&…&order=".
		StringRequest str = new StringRequest(Urls.GETREWAEDLIST + "&p=" + p
				+ "&nums=" + nums + "&placetype=" + placetype + "&pricetype="
				+ pricetype + "&parentstype=" + parentstype + "&class="
				+ classtype + "&age=" + age + "&latitude=" + latitude
				+ "&longitude=" + longitude + "&order=" + order, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// getString throws JSONException when error, errortip or listjson is missing;
					// the catch below turns that into the network-error path.
					JSONObject obj = new JSONObject(response);
					String err = obj.getString("error");
					String tip = obj.getString("errortip");
					String listJson = obj.getString("listjson");
					// "0" in error means success. Any other value shows errortip to the user and ends
					// the loading.
					if (err.equals("0")) {
						if (listJson.equals("")) {
							ToastUtils.aShow(getApplicationContext(), "暂无数据");
							dismissDialog();
							act_business_List.onRefreshComplete();
						} else {
							Gson gson = new Gson();
							ArrayList<GetRewardListEntity> arrayListadd = new ArrayList<GetRewardListEntity>();
							// The parsed page is added to the end of arrayList, so earlier pages
							// stay visible above it.
							arrayListadd = gson
									.fromJson(
											listJson,
											new TypeToken<ArrayList<GetRewardListEntity>>() {
											}.getType());
							act_business_List.onRefreshComplete();
							arrayList.addAll(arrayListadd);
							adapter.notifyDataSetChanged(arrayList);
							dismissDialog();
						}
					} else {
						ToastUtils.aShow(getApplicationContext(), tip);
						act_business_List.onRefreshComplete();
						dismissDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					errorListener.onErrorResponse(new ParseError(e));
				}
			}
		}, errorListener);
		mQueue.add(str);
	}

	/**
	 * Loads the first page from the reward list endpoint and replaces the current rows.
	 */
	private void UpDate() {
		showDialog();
		StringRequest str = new StringRequest(Urls.GETREWAEDLIST + "&p=" + p
				+ "&nums=" + nums + "&placetype=" + placetype + "&pricetype="
				+ pricetype + "&parentstype=" + parentstype + "&class="
				+ classtype + "&age=" + age + "&latitude=" + latitude
				+ "&longitude=" + longitude + "&order=" + order, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					String err = obj.getString("error");
					String tip = obj.getString("errortip");
					String listJson = obj.getString("listjson");
					if (err.equals("0")) {
						if (listJson.equals("")) {
							ToastUtils.aShow(getApplicationContext(), "暂无数据");
							act_business_List.onRefreshComplete();
							dismissDialog();
						} else {
							Gson gson = new Gson();
							// Replaces arrayList with a new list instead of clearing it, so the
							// field now refers to the parsed list. The item click handler reads
							// rows from this field.
							arrayList = new ArrayList<GetRewardListEntity>();
							arrayList = gson
									.fromJson(
											listJson,
											new TypeToken<ArrayList<GetRewardListEntity>>() {
											}.getType());
							act_business_List.onRefreshComplete();
							adapter.notifyDataSetChanged(arrayList);
							dismissDialog();
						}

					} else {
						ToastUtils.aShow(getApplicationContext(), tip);
						act_business_List.onRefreshComplete();
						dismissDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					errorListener.onErrorResponse(new ParseError(e));
				}
			}
		}, errorListener);
		mQueue.add(str);
	}
	/**
	 * Pull-down and pull-up call different loaders: setData appends, while UpDate replaces the
	 * rows.
	 */
	private void RefreshListener() {
		act_business_List
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pulling down moves to the next page of nums rows.
						p = p + 1;
						setData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Resets paging to the first page of 10 rows before reloading everything.
						p = 1;
						nums = 10;
						UpDate();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Clicks are routed by view id. The three tab containers each show their own indicator
		// view (v1, v2 or v3), hide the other two, and open their popup.
		switch (v.getId()) {
		case R.id.act_business_return_RL:
			finish();
			break;
		case R.id.act_business_pop_RL:
		case R.id.act_business_pop:
			View contentview = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.pop_menu, null);
			// A new menu popup is inflated on every click and shown 100 pixels to the left of the
			// menu button.
			menu = new PopupWindow(contentview, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true) {
			};
			menu.setTouchable(true);
			menu.setOutsideTouchable(true);
			menu.setFocusable(false);

			menu.showAsDropDown(act_business_pop, -100, 0);
			// A touch that reaches the menu's content view closes the menu; returning false leaves
			// the event unconsumed.
			contentview.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					menu.dismiss();
					return false;
				}
			});
			
			ImageView img1 = (ImageView) contentview.findViewById(R.id.pop_menu_img1);
			TextView tx1 = (TextView) contentview.findViewById(R.id.pop_menu_tx1);
			img1.setImageResource(R.drawable.time_end);
			// The label offers the mode that is not active: while modle is "history" the menu
			// reads "历史活动".
			if (modle.equals("history")) {
				tx1.setText("历史活动");
			}else{
				tx1.setText("进行中活动");
			}

			contentview.findViewById(R.id.pop_menu_history)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Switching away from "history" hides the date tab, and if its
							// indicator was showing, moves the indicator to the first tab;
							// switching back shows the date tab again.
							if (modle.equals("history")) {
								modle="nowtime";
								LoadHistoryData();
								act_business_t2.setVisibility(View.GONE);
								if (act_business_v2.getVisibility() == View.VISIBLE) {
									act_business_v1.setVisibility(View.VISIBLE);
									act_business_v2.setVisibility(View.GONE);
								}
							}else{
								modle="history";
								act_business_t2.setVisibility(View.VISIBLE);
								LoadNowData();
							}
							menu.dismiss();
						}
					});
			
			contentview.findViewById(R.id.pop_menu_search)
			.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					menu.dismiss();
					intent=new Intent(getApplicationContext(), ActivitySearch.class);
					startActivity(intent);
				}
			});
			
			break;
		case R.id.act_business_t1:
			act_business_v1.setVisibility(View.VISIBLE);
			act_business_v2.setVisibility(View.GONE);
			act_business_v3.setVisibility(View.GONE);
			// Shows the sort popup two pixels below the first tab's indicator.
			sequence.showAsDropDown(act_business_v1, 0, 2);
			break;
		case R.id.act_business_t2:
			act_business_v1.setVisibility(View.GONE);
			act_business_v2.setVisibility(View.VISIBLE);
			act_business_v3.setVisibility(View.GONE);
			// The date popup is shown 100 ms later, posted through the same handler that receives
			// filter messages.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					date.showAsDropDown(act_business_v2, 0, 2);
				}
			}, 100);

			
			break;
		case R.id.act_business_t3:
			act_business_v1.setVisibility(View.GONE);
			act_business_v2.setVisibility(View.GONE);
			act_business_v3.setVisibility(View.VISIBLE);
			// Shows the filter popup; its selection returns later as an ACTSCREEN message.
			screenpop.showAsDropDown(act_business_LL);
			screenpop.showAtLocation((View) findViewById(R.id.act_business_List), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		default:
			break;
		}

	}

	@Override
	public void SequenceUrl(String ordertype) {
		// The chosen order is stored and the list is reloaded from page 1 through UpDate.
		order=ordertype;
		p=1;
		UpDate();
	}

	@Override
	public void Starttime(String time) {
		// The chosen time is only shown as a toast; it does not change any request field or reload
		// the list.
		ToastUtils.aShow(this, time);
		
	}

	/**
	 * Receives messages from PopActScreen on the main thread, so its field updates and the reload
	 * run on the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// What ACTSCREEN means is fixed between this handler and PopActScreen, which is built with
			// this handler. The bundle carries the chosen filters under these keys. Paging is
			// reset to the first page of 10 before reloading.
			case PopActScreen.ACTSCREEN:
				//回传值
				Bundle bundle = msg.getData();
				placetype = bundle.getString("placetype");
				pricetype = bundle.getString("pricetype");
				parentstype = bundle.getString("parentstype");
				classtype = bundle.getString("class");
				age = bundle.getString("age");
				p=1;
				nums=10;
				// setData appends, so the old rows are cleared first; otherwise the filtered first
				// page would be added after the unfiltered rows.
				arrayList.clear();
				setData();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the activity's reference to the handler once the screen is destroyed.
		handler=null;
	}
	/**
	 * 加载进行中活动
	 */
	private void LoadNowData() {
		LogUtil.e("TAG ", "加载进行中活动");
		
	}
	
	/**
	 * 加载历史活动
	 */
	private void LoadHistoryData() {
		LogUtil.e("TAG ", "加载历史活动");
		
	}

}
