/*
 * Shows a pull-to-refresh list of nearby activities fetched from Urls.GETNEARACTIVITY, with a
 * header of shortcut buttons and the user's current location above it. onCreateView sets the
 * MainActivity title, starts the shared BabyLocation with this fragment as its listener, builds
 * the header and adapter, sends the first request and then wires up pulling. Each request carries
 * the latitude and longitude strings last stored by onLocationChanged. onLocationChanged also
 * saves them to the "user_info" shared data, fills the header label and stops locating. Every
 * successful response replaces the whole list.
 */
package com.solderio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.solderio.activity.ActivityDetailFriends;
import com.solderio.activity.ActivitySearch;
import com.solderio.activity.ActivitysBusinessActivity;
import com.solderio.activity.ActivitysFriendActivity;
import com.solderio.activity.MainActivity;
import com.solderio.activity.MessageMain;
import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.BaseFragment;
import com.solderio.base.BaseFragmentActivity;
import com.solderio.config.Urls;
import com.solderio.entity.ActivitysEntity;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.RequestCall;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.sdk.almap.BabyLocation;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.LogUtil;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;
import com.solderio.utls.UserInfo;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.baby.R;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Must be hosted by MainActivity, because initTitle casts getActivity() to it.
 */
public class FragmentChildrensActivities extends BaseFragment implements View.OnClickListener,AMapLocationListener{
	
	private PullToRefreshListView mListView;
	/**
	 * Starts empty so the adapter has a list before the first response arrives.
	 */
	private ArrayList<ActivitysEntity> mList=new ArrayList<ActivitysEntity>();
	/**
	 * Started in init and again by the ReLocation button; stopped after each location update and
	 * in onDestroy.
	 */
	private BabyLocation location;
	private ImageButton pop;
	private RelativeLayout Activitys_pop_RL;
	private MyBaseAdapter<ActivitysEntity> adapter;
	private View header;
	private TextView ReLocation,user_Location;
	private Intent intent;
	private boolean viewCreated=false;
	/**
	 * Decimal strings written by onLocationChanged; both are null until the first location update
	 * arrives.
	 */
	private String latitude,longitude;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_childrensactivity, null);
		initTitle();
		// init must run before setAdapter, because setAdapter adds its header to the mListView
		// that init looks up.
		init(view);
		setAdapter();
		// The first load uses whatever coordinates are stored at this moment; a later location
		// update does not reload the list by itself.
		setData(OkHttpUtils.get()
				.url(Urls.GETNEARACTIVITY)
				.addParams("longitude", longitude)
				.addParams("latitude", latitude)
				.build());
		RefreshListener();
		viewCreated=true;
		return  view;
	}
	/**
	 * 加载控件
	 * */
	private void init(View view) {
		mListView=(PullToRefreshListView)view.findViewById(R.id.Activitys_List);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setPullToRefreshOverScrollEnabled(false);
		location=BabyLocation.getInstance(getActivity().getApplicationContext());
		// Locating starts as soon as the list is found, and results reach onLocationChanged once
		// the listener below is set.
		location.start();
		location.setLocationListener(this);
		Activitys_pop_RL=(RelativeLayout)view.findViewById(R.id.Activitys_pop_RL);
		pop=(ImageButton)view.findViewById(R.id.Activitys_pop);
		// Each tap builds a new popup menu, dropped down under the pop button and shifted 100
		// pixels to the left.
		Activitys_pop_RL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View contentview=LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu, null);
				final PopupWindow menu=new PopupWindow(contentview,LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true){};
				menu.setTouchable(true);
				menu.setOutsideTouchable(true);
				menu.showAsDropDown(pop,-100, 0);
				contentview.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						menu.dismiss();
						return false;
					}
				});
				ImageView img1=(ImageView)contentview.findViewById(R.id.pop_menu_img1);
				TextView tx1=(TextView)contentview.findViewById(R.id.pop_menu_tx1);
				// The layout's first row is relabeled here as a message entry; its click handler
				// below opens MessageMain.
				img1.setImageResource(R.drawable.message);
				tx1.setText("消息");
				contentview.findViewById(R.id.pop_menu_history).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						intent=new Intent(getActivity(),MessageMain.class);
						startActivity(intent);
						menu.dismiss();
					}
				});
				contentview.findViewById(R.id.pop_menu_search).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						menu.dismiss();
						intent=new Intent(getActivity(), ActivitySearch.class);
						startActivity(intent);
					}
				});
				
			}
		});
	}
	private void setAdapter(){
		// The header becomes the list's first row, so it scrolls together with the items.
		header=LayoutInflater.from(getActivity()).inflate(R.layout.header_fragment_activity, null);
		mListView.getRefreshableView().addHeaderView(header);
		//所需控件
		LinearLayout hd_friends=(LinearLayout)header.findViewById(R.id.hd_friends);
		LinearLayout hd_business=(LinearLayout)header.findViewById(R.id.hd_business);
		LinearLayout hd_platform=(LinearLayout)header.findViewById(R.id.hd_platform);
		user_Location=(TextView)header.findViewById(R.id.user_Location);
		ReLocation=(TextView)header.findViewById(R.id.ReLocation);
		ReLocation.setOnClickListener(this);
		hd_friends.setOnClickListener(this);
		hd_business.setOnClickListener(this);
		hd_platform.setOnClickListener(this);
		// convert fills one row from an ActivitysEntity. The invitation text reads "邀请2~5人" for a
		// minimum of 2 and a maximum of 5. The level icon is looked up by name, so level 3
		// resolves the drawable named "v3".
		adapter=new MyBaseAdapter<ActivitysEntity>(getActivity(), mList, R.layout.item_activitys) {
			@Override
			public void convert(ViewHolder vh, final ActivitysEntity item) {
				//设置标题
				vh.setText(R.id.item_activitys_Title,item.getTb_name());
				//设置昵称
				vh.setText(R.id.activitys_username, item.getBabyname());
				//邀请人数
				vh.setText(R.id.activitys_people,"邀请"+item.getTb_minbooknums() + "~" + item.getTb_maxbooknums()+"人");
				//费用类型
				vh.setText(R.id.activitys_pricetype, item.getTb_pricetype());
				//收藏
				vh.setTextfromHtml(R.id.activitys_shoucang, Html.fromHtml("收藏   <font color='#ff7596'>"+item.getCollectnums()+"</font>"));
				//已报名
				vh.setTextfromHtml(R.id.activitys_baoming, Html.fromHtml("已报名  <font color='#ff7596'>"+item.getBookingnums()+"</font>"));
				//级别
				vh.setImageDrawable(R.id.activitys_userlevel, getResources().getDrawable(getActivity().getResources().getIdentifier("v"+item.getLevel(), "drawable", getActivity().getPackageName())));
				//图片
				vh.setImageByUrl(R.id.item_activitys_userimage, item.getBabyimg());
				// Status "0" and "1" each pick a badge; any other value sets no status image in
				// this call.
				if("0".equals(item.getTb_status())){
					vh.setImageDrawable(R.id.activitys_status, getActivity().getResources().getDrawable(R.drawable.activitysing));
				}else if("1".equals(item.getTb_status())){
					vh.setImageDrawable(R.id.activitys_status, getActivity().getResources().getDrawable(R.drawable.hdjs));
				}
				//年龄
				vh.setText(R.id.activitys_userage, item.getBabyage()+"岁");
				vh.setText(R.id.activitys_useraddr, item.getCityname()+ " " + item.getAreaname());
				vh.setText(R.id.activitys_xx_xx_xx, item.getTb_starttime());
				Log.e("adapter", item.getTb_starttime());
				vh.setText(R.id.activitys_week,"星期几");
				vh.setText(R.id.activitys_time, item.getTb_runtime());
				vh.setText(R.id.activitys_addrs, item.getTb_address());
				// The distance is shown as returned with "km" appended, so 1.2 becomes "1.2km".
				vh.setText(R.id.item_activitys_distance, item.getDistance()+"km");
				// Tapping the row opens ActivityDetailFriends with this item's id in the
				// "activity_id" extra.
				vh.setOnclick(R.id.item_acitivitys_LinearLayoutonclick, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(getActivity(), ActivityDetailFriends.class);
						intent.putExtra("activity_id", item.getActivity_id());
						startActivity(intent);
					}
				});
			}
		};
		mListView.setAdapter(adapter);
	}
	/**
	 * 设置数据
	 * */
	private void setData(RequestCall call){
		LogUtil.all(Urls.GETNEARACTIVITY+"&longitude="+longitude+"&latitude="+latitude);
		// onBefore shows the loading dialog and onAfter dismisses it. An error prints the stack
		// trace and ends the pull, so the list keeps its old contents.
		call.execute(new Callback<ArrayList<ActivitysEntity>>() {
			@Override
			public void onAfter() {
				super.onAfter();
				dismissDialog();
			}
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				showDialog(getActivity());
			}
			@Override
			public ArrayList<ActivitysEntity> parseNetworkResponse(Response response)throws Exception {
				// Reads the body as a string and hands it to GsonUtils.getJsonarrays, together
				// with the "listjson" key and an ArrayList<ActivitysEntity> type token; the result
				// goes to onResponse.
				return  GsonUtils.<ArrayList<ActivitysEntity>>getJsonarrays(response.body().string(), "listjson", new TypeToken<ArrayList<ActivitysEntity>>() {}.getType());
			}
			
			@Override
			public void onError(Call call, Exception e) {
				e.printStackTrace();
				mListView.onRefreshComplete();
			}
			
			@Override
			public void onResponse(ArrayList<ActivitysEntity> response) {
				// The response replaces the old rows instead of being appended, so a pull-up
				// reloads the same list rather than adding a page.
				mList=new ArrayList<ActivitysEntity>();
				mList=response;
				mListView.onRefreshComplete();
				adapter.notifyDataSetChanged(response);
			}
		});
	}
	private void RefreshListener(){
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Only a pull-down sets the last-updated label, using the time from
				// UserInfo.getUpdateTime.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(UserInfo.getUpdateTime(getActivity()));
				setData(OkHttpUtils.get()
				.url(Urls.GETNEARACTIVITY)
				.addParams("longitude", longitude)
				.addParams("latitude", latitude)
				.build());
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Same request as the pull-down, with no page or offset parameter.
				setData(OkHttpUtils.get()
				.url(Urls.GETNEARACTIVITY)
				.addParams("longitude", longitude)
				.addParams("latitude", latitude)
				.build());
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ReLocation:
			// This text stays until onLocationChanged replaces it with the new city and district.
			user_Location.setText("定位中...");
			// new Handler() binds to the looper of the thread handling the click, so start() runs
			// there 1000 ms after the tap.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					location.start();
				}
			}, 1000);
			break;
		case R.id.hd_friends:
			intent=new Intent(getActivity(),ActivitysFriendActivity.class);
			startActivity(intent);
			break;
		case R.id.hd_business:
			intent=new Intent(getActivity(),ActivitysBusinessActivity.class);
			startActivity(intent);
			break;
		case R.id.hd_platform:
			ToastUtils.aShow(getActivity(), "建设中");
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		location.stop();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// viewCreated is set only after onCreateView finishes, so the title is reset only once this
		// fragment's views exist.
		if(!hidden&&viewCreated){
			initTitle();
		}
	}
	/***
	 * 标题栏单击事件的监听
	 */
	private void initTitle() {
		// Runs on creation and whenever the fragment is shown again, setting this screen's title
		// and title-button listener on the host activity.
		MainActivity main=(MainActivity)getActivity();
		main.setTitle("活动");
		main.setOnTitleClickListener(new BaseFragmentActivity.onTitleListener() {
			@Override
			public void onClickRigthBtn() {
				ToastUtils.aShow(getActivity(), "活动.right");
			}
			@Override
			public void onClickLeftBtn() {
				ToastUtils.aShow(getActivity(), "活动.left");
			}
		});
	}
	@Override
	public void onLocationChanged(AMapLocation loction) {
		// The coordinates are turned into decimal strings by concatenation; this is the form that
		// is sent as request parameters and saved.
		latitude=loction.getLatitude()+"";
		longitude=loction.getLongitude()+"";
		UiHelper.setShareData(getActivity(), "user_info","latitude", latitude);
		UiHelper.setShareData(getActivity(), "user_info", "longitude", longitude);
		UiHelper.setShareData(getActivity(), "user_info", "city", loction.getCity());
		user_Location.setText(loction.getCity()+loction.getDistrict());
		// Locating stops once a location arrives; ReLocation starts it again.
		if(latitude!=null)location.stop();
	}
}
