/*
 * Shows a paged list of nearby activities, fetched as JSON pages from Urls.GETNEARHDLIST through
 * one Volley queue and bound into a pull-to-refresh list. Sort, filter and paging state live in
 * fields that each request reads when it is built, so a callback must set them before it starts a
 * load. setData appends a page onto arrayList, while UpDate swaps in a fresh page. Pull gestures,
 * the sort popup's SequenceUrl callback and filter messages sent from PopActScreen to handler all
 * end in one of these two. Three tab headers open the sort, date and filter popups, and an
 * overflow menu switches mode or opens search.
 */
package com.solderio.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.solderio.entity.ActivitysEntity;
import com.solderio.utls.LogUtil;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UserInfo;
import com.solderio.view.PopActScreen;
import com.solderio.view.Popu_Data;
import com.solderio.view.Popu_Sequence;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.baby.R;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to clicks on its tabs, return bar and overflow button, and receives the sort and
 * start-time choices from the two popups through SequenceUrl and Starttime.
 */
@SuppressLint({ "InflateParams", "ClickableViewAccessibility", "HandlerLeak" }) public class ActivitysFriendActivity extends SimpleBaseActivity implements View.OnClickListener,Popu_Sequence.OnSequenceLister,Popu_Data.CallStartTime{

	private LinearLayout act_friend_return_RL, act_LL;
	private RelativeLayout act_friend_t1, act_friend_t2, act_friend_t3,
			act_friend_pop_RL;
	private View act_friend_v1, act_friend_v2, act_friend_v3;
	private ImageButton act_friend_pop;
	// Rebuilt on every open of the overflow menu; the field lets the menu's touch and item
	// listeners dismiss the window that is currently shown.
	private PopupWindow menu;
	//下拉刷新listview
	private PullToRefreshListView act_friend_List;
	// Rows the adapter shows: setData appends into this list, UpDate replaces the reference with a
	// newly parsed list, and the filter handler clears it before reloading.
	private ArrayList<ActivitysEntity> arrayList = new ArrayList<ActivitysEntity>();

	private Intent intent;
	// modle is either "history" or "nowtime" and decides the overflow label and whether the date
	// tab shows; order stays empty until a sort is chosen and is sent as the order parameter.
	private String modle = "history",order = "";
	private MyBaseAdapter<ActivitysEntity> adapter;
	private RequestQueue mQueue;
	//p表示查询数据的页码,nums表示每一页的数据数,初始1,10
	private int p = 1, nums = 10;
	
	private Popu_Sequence sequence;
	private Popu_Data date;
	private PopActScreen screenpop;

	//search 的属性
	private String starttime = "", placetype = "", pricetype = "",
			parentstype = "",class_ = "",age = "", latitude = "", longitude = "",keyword = "";
	
	// Sent as the class parameter and filled from the filter bundle key "class".
	private String classtype = "";
	// A failed list request or an unreadable reply ends the loading as a reply does, with a toast.
	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			act_friend_List.onRefreshComplete();
			dismissDialog();
			ToastUtils.aShow(getApplicationContext(), "网络连接错误");
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_act_friends);
		// initView must run before setData: it creates mQueue and reads latitude and longitude,
		// which the first request needs.
		initView();
		initPop();
		setData();
		RefreshListener();
	}

	private void initPop() {
		sequence = new Popu_Sequence(this, "附近的活动", "发布者等级由高到低", "报名人数由多到少");
		sequence.setOutsideTouchable(true);
		sequence.setFocusable(true);
		sequence.setOnSequenceLister(this);
		date = new Popu_Data(this);
		date.setFocusable(true);
		date.setOutsideTouchable(true);
		date.setOnStartTimeLister(this);
		// The filter popup gets handler, so its chosen filters come back as a Message instead of
		// through a listener interface.
		screenpop = new PopActScreen(this, handler);
		screenpop.setFocusable(true);
		screenpop.setOutsideTouchable(true);
	}

	private void initView() {
		latitude = UserInfo.getLatitude(getApplicationContext());
		longitude = UserInfo.getLongitude(getApplicationContext());
		mQueue = Volley.newRequestQueue(getApplicationContext());
		act_friend_v1 = findViewById(R.id.act_friend_v1);
		act_friend_v2 = findViewById(R.id.act_friend_v2);
		act_friend_v3 = findViewById(R.id.act_friend_v3);
		act_friend_pop = (ImageButton) findViewById(R.id.act_friend_pop);
		act_friend_pop_RL = (RelativeLayout) findViewById(R.id.act_friend_pop_RL);
		act_friend_return_RL = (LinearLayout) findViewById(R.id.act_friend_return_RL);
		act_LL = (LinearLayout) findViewById(R.id.act_LL);
		act_friend_t1 = (RelativeLayout) findViewById(R.id.act_friend_t1);
		act_friend_t2 = (RelativeLayout) findViewById(R.id.act_friend_t2);
		act_friend_t3 = (RelativeLayout) findViewById(R.id.act_friend_t3);
		act_friend_t1.setOnClickListener(this);
		act_friend_t2.setOnClickListener(this);
		act_friend_t3.setOnClickListener(this);
		act_friend_pop.setOnClickListener(this);
		act_friend_pop_RL.setOnClickListener(this);
		act_friend_return_RL.setOnClickListener(this);

		act_friend_List = (PullToRefreshListView) findViewById(R.id.act_friend_lv);
		// Mode.BOTH enables both gestures: pull-down reloads page 1 and pull-up fetches the next
		// page, as wired in RefreshListener.
		act_friend_List.setMode(PullToRefreshBase.Mode.BOTH);
		act_friend_List.setPullToRefreshOverScrollEnabled(false);
		
		adapter = new MyBaseAdapter<ActivitysEntity>(
				getApplicationContext(), arrayList, R.layout.item_activitys) {

			@Override
			public void convert(ViewHolder vh, ActivitysEntity item) {
				vh.setText(R.id.item_activitys_Title, item.getTb_name());
				vh.setText(R.id.activitys_username, item.getBabyname());
				vh.setText(R.id.activitys_people,"邀请"+item.getTb_minbooknums()+"~"+item.getTb_maxbooknums()+"人");
				vh.setText(R.id.activitys_pricetype, item.getTb_pricetype());
				vh.setTextfromHtml(R.id.activitys_shoucang, Html.fromHtml("收藏   "
						+"<font color='#ff7596'>"+item.getCollectnums()+"</font>"));
				vh.setTextfromHtml(R.id.activitys_baoming, Html.fromHtml("已报名  "
						+"<font color='#ff7596'>"+item.getBookingnums()+"</font>"));
				// The level badge is looked up by resource name, so an item with level 3 loads the
				// drawable named "v3".
				vh.setImageDrawable(R.id.activitys_userlevel, getResources().getDrawable(
						getApplicationContext()
								.getResources()
								.getIdentifier(
										"v" + item.getLevel() , "drawable",
										getApplicationContext()
												.getPackageName())));
				vh.setImageByUrl(R.id.item_activitys_userimage, item.getBabyimg());
				// tb_status "0" and "1" pick one of two status images; any other value sets no
				// status image here.
				if ("0".equals(item.getTb_status())) {
					vh.setImageDrawable(R.id.activitys_status, getApplicationContext().getResources().getDrawable(R.drawable.activitysing));
				} else if ("1".equals(item.getTb_status())) {
					vh.setImageDrawable(R.id.activitys_status, getApplicationContext().getResources().getDrawable(R.drawable.hdjs));
				}
				vh.setText(R.id.activitys_userage, item.getBabyage() + "岁");
				vh.setText(R.id.activitys_useraddr, item.getCityname() + " " + item.getAreaname());
				vh.setText(R.id.activitys_xx_xx_xx, item.getTb_starttime());
				Log.e("adapter", item.getTb_starttime());
				vh.setText(R.id.activitys_week, "星期几");
				vh.setText(R.id.activitys_time, item.getTb_runtime());
				vh.setText(R.id.activitys_addrs, item.getTb_address());
				vh.setText(R.id.item_activitys_distance, item.getDistance() + "km");
			}
		};
		act_friend_List.setAdapter(adapter);
		act_friend_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					intent = new Intent(ActivitysFriendActivity.this, ActivityDetailFriends.class);
					// The pull-to-refresh list counts its own header row as position 0, so the
					// tapped row maps to arrayList index position - 1; tapping position 1 opens
					// the first entry.
					intent.putExtra("activity_id", arrayList.get(position-1).getActivity_id());
				startActivity(intent);
			}
		});
	}
	
// Builds the request from the current p, nums and filter fields; on success the parsed page is
// added to the end of arrayList, so with p = 2 and nums = 10 a list of 10 rows grows to 20.
private void setData() {
	showDialog();
	// Filter values are joined into the query string as they are, without URL encoding; keyword
	// and starttime are not sent.
	StringRequest str = new StringRequest(Urls.GETNEARHDLIST +
			 "&p=" + p + "&nums=" + nums +
			"&placetype=" + placetype + "&pricetype=" + pricetype +
			"&parentstype=" + parentstype + "&class=" + classtype +
			"&age=" + age + "&latitude=" + latitude
			+ "&longitude=" + longitude + "&order=" + order, new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			try {
				JSONObject obj = new JSONObject(response);
				// getString throws JSONException when a key is missing, so a reply lacking error,
				// errortip or listjson goes to the catch block.
				String err = obj.getString("error");
				String tip = obj.getString("errortip");
				String listJson = obj.getString("listjson");
				if (err.equals("0")) {
					// An empty listjson means the server had no rows for this page; the rows
					// already shown stay as they are.
					if (listJson.equals("")) {
						ToastUtils.aShow(getApplicationContext(), "暂无更多数据");
						act_friend_List.onRefreshComplete();
						dismissDialog();
					} else {
						Gson gson = new Gson();
						ArrayList<ActivitysEntity> arrayListMore = new ArrayList<ActivitysEntity>();
						arrayListMore = gson.fromJson(listJson,
								new TypeToken<ArrayList<ActivitysEntity>>() {
								}.getType());
						act_friend_List.onRefreshComplete();
						arrayList.addAll(arrayListMore);
						adapter.notifyDataSetChanged(arrayList);
						dismissDialog();
					}
				} else {
					// When error is not "0", the server tip is shown and the loading ends.
					ToastUtils.aShow(getApplicationContext(), tip);
					act_friend_List.onRefreshComplete();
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

// Sends the same request as setData, but a non-empty reply replaces arrayList with the parsed list
// instead of appending, so the list then holds only that page; used by pull-down and by a new sort
// order.
private void UpDate() {
	showDialog();
	StringRequest str = new StringRequest(Urls.GETNEARHDLIST +
			"&p=" + p + "&nums=" + nums +
			"&placetype=" + placetype + "&pricetype=" + pricetype +
			"&parentstype=" + parentstype + "&class=" + classtype +
			"&age=" + age + "&latitude=" + latitude
			+ "&longitude=" + longitude + "&order=" + order, new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			try {
				JSONObject obj = new JSONObject(response);
				String err = obj.getString("error");
				String tip = obj.getString("errortip");
				String listJson = obj.getString("listjson");
				if (err.equals("0")) {
					// No rows in the reply leaves the current list unchanged.
					if (listJson.equals("")) {
						ToastUtils.aShow(getApplicationContext(), "已经是最新数据啦");
						dismissDialog();
						act_friend_List.onRefreshComplete();
					} else {
						Gson gson = new Gson();
						// The field is reassigned rather than cleared, so later setData calls
						// append to this new list.
						arrayList = new ArrayList<ActivitysEntity>();
						arrayList = gson.fromJson(listJson,
								new TypeToken<ArrayList<ActivitysEntity>>() {
								}.getType());
						act_friend_List.onRefreshComplete();
						adapter.notifyDataSetChanged(arrayList);
						dismissDialog();
					}
				} else {
					ToastUtils.aShow(getApplicationContext(), tip);
					act_friend_List.onRefreshComplete();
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

private void RefreshListener() {
	act_friend_List
			.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// Pull-down goes back to the first page of 10.
					p = 1;
					nums = 10;
					UpDate();
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// Each pull-up asks for the next page of nums rows.
					p = p + 1;
					setData();
				}
			});
}
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.act_friend_return_RL:
		finish();
		break;
	case R.id.act_friend_pop_RL:
	// The pop button and the layout around it both open the same overflow menu.
	case R.id.act_friend_pop:
		View contentview = LayoutInflater
				.from(getApplicationContext()).inflate(R.layout.pop_menu, null);
		// The constructor asks for a focusable window, but setFocusable(false) below overrides
		// that before the menu is shown.
		menu = new PopupWindow(contentview,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {
		};
		menu.setTouchable(true);
		menu.setOutsideTouchable(true);
		menu.setFocusable(false);
		// Dropped below the pop button and shifted 100 px to the left.
		menu.showAsDropDown(act_friend_pop, -100, 0);
		contentview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				menu.dismiss();
				// Returning false leaves the touch unconsumed after the menu is dismissed.
				return false;
			}
		});
		ImageView img1 = (ImageView) contentview
				.findViewById(R.id.pop_menu_img1);
		TextView tx1 = (TextView) contentview.findViewById(R.id.pop_menu_tx1);
		img1.setImageResource(R.drawable.time_end);
		// The label follows modle: "history" shows the history text, any other value shows the
		// in-progress text.
		if (modle.equals("history")) {
			tx1.setText("历史活动");
		} else {
			tx1.setText("进行中活动");
		}
		contentview.findViewById(R.id.pop_menu_history).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Switching to "nowtime" hides the date tab, and if the date indicator v2
						// was showing, it moves to v1 so one tab stays marked; switching back to
						// "history" shows the date tab again.
						if (modle.equals("history")) {
							modle = "nowtime";
							LoadHistoryData();
							// 隐藏第二个按钮
							act_friend_t2.setVisibility(View.GONE);
							if (act_friend_v2.getVisibility() == View.VISIBLE) {
								act_friend_v1.setVisibility(View.VISIBLE);
								act_friend_v2.setVisibility(View.GONE);
							}
						} else {
							modle = "history";
							act_friend_t2.setVisibility(View.VISIBLE);
							LoadNowData();
						}
						menu.dismiss();
					}
				});
		contentview.findViewById(R.id.pop_menu_search).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						menu.dismiss();
						intent = new Intent(
								getApplicationContext(), ActivitySearch.class);
						startActivity(intent);
					}
				});
		break;
	case R.id.act_friend_t1:
		// Each tab marks its own indicator, hides the other two, and drops its popup 2 px below
		// that indicator.
		act_friend_v1.setVisibility(View.VISIBLE);
		act_friend_v2.setVisibility(View.INVISIBLE);
		act_friend_v3.setVisibility(View.INVISIBLE);
		sequence.showAsDropDown(act_friend_v1, 0, 2);
		break;
	case R.id.act_friend_t2:
		act_friend_v2.setVisibility(View.VISIBLE);
		act_friend_v1.setVisibility(View.INVISIBLE);
		act_friend_v3.setVisibility(View.INVISIBLE);
		// The date popup is posted to handler and shown 100 ms later rather than at once.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				date.showAsDropDown(act_friend_v2, 0, 2);
			}
		}, 100);
		break;
	case R.id.act_friend_t3:
		act_friend_v3.setVisibility(View.VISIBLE);
		act_friend_v1.setVisibility(View.INVISIBLE);
		act_friend_v2.setVisibility(View.INVISIBLE);
		screenpop.showAsDropDown(act_friend_v3, 0, 2);
		break;
	default:
		break;
	}
}

@Override
protected void onDestroy() {
	super.onDestroy();
}

// 回调 （排序方式选择的回调函数）
@Override
public void SequenceUrl(String ordertype) {
	// The chosen sort order is stored and the list is reloaded from page 1.
	order = ordertype;
	p = 1;
	UpDate();
}

@Override
public void Starttime(String time) {
	// The chosen time is only shown as a toast; the starttime field is not updated and is not part
	// of the request.
	ToastUtils.aShow(this, time);
}

// Only logs a line; called when the overflow menu switches modle back to "history".
private void LoadNowData() {
	//TODO 加载进行中的活动
	LogUtil.e("TAG ", "加载进行中活动");
}

// Only logs a line; called when the overflow menu switches modle to "nowtime".
private void LoadHistoryData() {
	//TODO 加载历史活动
	LogUtil.e("TAG ", "加载历史活动");
}

// 筛选弹窗选择条件后的回调
Handler handler = new Handler(){
	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = null;
		switch (msg.what) {
		// ACTSCREEN is the message code this handler takes as filter results from PopActScreen; other
		// codes are ignored.
		case PopActScreen.ACTSCREEN:
			bundle = msg.getData();
			placetype = bundle.getString("placetype");
			pricetype = bundle.getString("pricetype");
			parentstype = bundle.getString("parentstype");
			classtype = bundle.getString("class");
			age = bundle.getString("age");
			// Clearing before setData matters because setData appends: afterwards the list holds
			// only page 1 of the new filter.
			p = 1; nums = 10;
			if (arrayList != null) {
				arrayList.clear();
			}
			setData();
			break ;
		}
	};
};
}
