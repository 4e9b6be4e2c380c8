/*
 * Shows the signed-in user's activity bookings in a pull-to-refresh list. One Volley GET request
 * loads the bookings, and an anonymous MyBaseAdapter renders them. Each row opens the activity's
 * detail screen or its booking-info screen, or it opens a dialog listing the user's babies booked
 * for that activity. The dialog is built once in initView and reused: GetBabyList gives it a fresh
 * adapter per activity, and each dialog row can send a cancel request for one booking. The fields
 * babyList, baominnums, uid, token and mQueue are shared by these callbacks.
 */
package com.solderio.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solderio.activity.ActivityDetailFriends;
import com.solderio.activity.CommonActivityBooking;
import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.BaseFragment;
import com.solderio.config.Urls;
import com.solderio.entity.ActivitysEntity;
import com.solderio.entity.BabyListForActivityEntity;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.baby.R;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentChildrensPersonal_ActivitysFriends extends BaseFragment {
	private PullToRefreshListView mListView;
	private MyBaseAdapter<ActivitysEntity> adapter;
	/**
	 * The list adapter is built over this initial empty list. RefreshData later reassigns the
	 * field to the parsed list and passes that to the adapter, and the row click handler indexes
	 * this same field.
	 */
	private  ArrayList<ActivitysEntity> arrayList=new ArrayList<ActivitysEntity>();
	private TextView common_tips;
	/**
	 * baominnums counts the babies still in status "0" when the dialog is closed. GetBabyList
	 * resets it to 0 each time it shows the dialog.
	 */
	private int p=1,nums=10,baominnums=0;
	private Intent intent;
	private RequestQueue mQueue;
	private ListView dialog_lv;
	private ArrayList<BabyListForActivityEntity> babyList;
	private String uid,token;
	private TextView dialog_close;
	private View view;
	private AlertDialog dialog;
	public static FragmentChildrensPersonal_ActivitysFriends newInstance() {
		return new FragmentChildrensPersonal_ActivitysFriends();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
								  Bundle savedInstanceState) {
		// Inflated with a null parent, so the container's layout params are not applied to the
		// root view.
		view=inflater.inflate(R.layout.common_listview,null);
		// initView must run before initData, because RefreshData's callback writes to adapter,
		// common_tips and mListView.
		initView();
		initData();
		return view;
	}
	private void initData() {
		mQueue=Volley.newRequestQueue(getActivity());
		uid= UserInfo.getUid(getActivity());
		token=UserInfo.getToken(getActivity());
		RefreshData();
	}
	private void RefreshData(){
		// uid and token are read fresh from UserInfo here rather than from the fields, and
		// appended as query parameters.
		StringRequest request=new StringRequest(Urls.GETMYNEARATBOOKING+"&uid="+UserInfo.getUid(getActivity())+"&token="+UserInfo.getToken(getActivity())+"&=p"+"1"+"&=nums"+"100", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonobj=new JSONObject(response);
					// The server reports an empty result as an empty "listjson" string. In that
					// case its errortip text is shown and the list view is hidden.
					if(jsonobj.getString("listjson").equals("")){
						common_tips.setText(jsonobj.getString("errortip"));
						mListView.setVisibility(View.GONE);
					}else{
						// Otherwise the "listjson" array is parsed into ActivitysEntity objects
						// and handed to the adapter.
						arrayList=GsonUtils.getJsonarrays(response, "listjson", new TypeToken<ArrayList<ActivitysEntity>>(){}.getType());
						adapter.notifyDataSetChanged(arrayList);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null);
		mQueue.add(request);
	}
	private void initView() {
		adapter=new MyBaseAdapter<ActivitysEntity>(getActivity(), arrayList, R.layout.item_activitys) {

			@Override
			public void convert(ViewHolder vh, final ActivitysEntity item) {
				vh.setText(R.id.item_activitys_Title, item.getTb_name());
				vh.setText(R.id.activitys_username, item.getBabyname());
				vh.setText(R.id.activitys_people, "邀请"+item.getTb_minbooknums()+"~"+item.getTb_maxbooknums()+"人");
				vh.setText(R.id.activitys_pricetype, item.getTb_pricetype());
				vh.setTextfromHtml(R.id.activitys_shoucang, Html.fromHtml("<font color='#ff7596'><b>查看报名信息</b></font>"));
				vh.setTextfromHtml(R.id.activitys_baoming, Html.fromHtml("<font color='#ff7596'><b>取消报名</b></font>"));
				// The level badge is looked up by resource name, for example level 3 gives "v3" in
				// drawable. If no such drawable exists, getIdentifier returns 0 and getDrawable
				// throws Resources.NotFoundException.
				vh.setImageDrawable(R.id.activitys_userlevel, getResources().getDrawable(getResources().getIdentifier("v"+item.getLevel(),"drawable",getActivity().getPackageName())));
				vh.setImageByUrl(R.id.item_activitys_userimage, item.getBabyimg());
				// The status is compared as "0".equals(...), so a null status falls through to the
				// last branch. "0", "1" and any other value each map to their own badge.
				if("0".equals(item.getTb_status())){
					vh.setImageDrawable(R.id.activitys_status, getResources().getDrawable(R.drawable.activitysing));
				}else if("1".equals(item.getTb_status())){
					vh.setImageDrawable(R.id.activitys_status, getResources().getDrawable( R.drawable.hdjs));
				}else{
					vh.setImageDrawable(R.id.activitys_status, getResources().getDrawable(R.drawable.bg_cancled));
				}
				vh.setText(R.id.activitys_userage, item.getBabyage()+"岁");
				vh.setText(R.id.activitys_useraddr, item.getCityname()+" "+item.getAreaname());
				vh.setText(R.id.activitys_xx_xx_xx, item.getTb_starttime());
				Log.e("adapter", item.getTb_starttime());
				vh.setText(R.id.activitys_week, "星期几");
				vh.setText(R.id.activitys_time, item.getTb_runtime());
				vh.setText(R.id.activitys_addrs, item.getTb_address());		
				vh.setText(R.id.item_activitys_distance,item.getDistance()+"km");
				// Each row has three click targets: the whole card opens the detail screen, the
				// shoucang label opens the booking-info screen, and the baoming label loads the
				// baby dialog for this activity.
				vh.setOnclick(R.id.acitivys_onclick, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						intent=new Intent(getActivity(), ActivityDetailFriends.class);
						intent.putExtra("activity_id",item.getActivity_id());
						startActivity(intent);
					}
				});
				vh.setOnclick(R.id.activitys_shoucang, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						intent=new Intent(getActivity(), CommonActivityBooking.class);
						intent.putExtra("activity_id",item.getActivity_id());
						startActivity(intent);
					}
				});
				vh.setOnclick(R.id.activitys_baoming, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						GetBabyList(item.getActivity_id());
						
					}
				});
				
				
			}
		};
		
		common_tips=(TextView) view.findViewById(R.id.common_tips);
		mListView=(PullToRefreshListView) view.findViewById(R.id.common_listview);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				intent=new Intent(getActivity(), ActivityDetailFriends.class);
				// Positions reported by PullToRefreshListView include its leading header row, so
				// position 1 maps to arrayList index 0.
				intent.putExtra("activity_id",arrayList.get(position-1).getActivity_id());
				startActivity(intent);
			}
		});
		LinearLayout root_content = (LinearLayout) LayoutInflater.from(
				getActivity()).inflate(R.layout.dialog_canclebaby, null);
		dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.setCancelable(true);
		// AlertDialog installs its own content on first show. Showing and dismissing it here
		// creates the window first, so the setContentView below replaces that content and is not
		// overwritten later.
		dialog.show(); 
		dialog.dismiss();
		Window window = dialog.getWindow();
		window.setContentView(root_content);
		dialog_lv=(ListView) root_content.findViewById(R.id.dialog_cancle_listview);
		dialog_close=(TextView) root_content.findViewById(R.id.dialog_cancle_close);
		
		dialog_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// Counts the bookings still active. A successful cancel sets an entry to "-1" in
				// babyList, so if every active booking was cancelled the count stays 0 and the
				// list is reloaded through initData.
				for(int i=0;i<babyList.size();i++){
					if(babyList.get(i).getTb_status().equals("0")){
						baominnums++;
					}
				}
				dialog.dismiss();
				if(baominnums==0){
					initData();
				}
				
			}
		});

	}
	/**
	 * 获取宝宝集合
	 */
	private void GetBabyList(final String id){
		// The logged URL leaves out the token that the real request carries.
		Log.e("GetBabyList", Urls.GETNEARMYATBLIST+"&uid="+uid+"&activity_id="+id);
		StringRequest request=new StringRequest(Urls.GETNEARMYATBLIST+"&uid="+uid+"&token="+token+"&activity_id="+id, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject obj=new JSONObject(response);
					// The dialog opens only when error is "0" and "listjson" is non-empty. Any
					// other answer only toasts errortip.
					if(obj.getString("error").equals("0")&&!obj.getString("listjson").equals("")){
						babyList=new ArrayList<BabyListForActivityEntity>();
						Gson gson=new Gson();
						babyList= gson.fromJson(obj.getString("listjson"), new TypeToken<ArrayList<BabyListForActivityEntity>>(){}.getType());
						// Each entry stores its own index, so the cancel callback can find it
						// again in babyList after the request returns. For example, the third baby
						// gets position 2.
						for(int i=0;i<babyList.size();i++){
							babyList.get(i).setPosition(i);
						}
						// baominnums is reset for each newly opened dialog, so the close handler
						// counts only this activity's babies.
						dialog.show();
						baominnums=0;
						// A new adapter per request makes the reused dialog list only the babies
						// of the activity just clicked.
						dialog_lv.setAdapter(new MyBaseAdapter<BabyListForActivityEntity>(getActivity(), babyList, R.layout.item_class_babylist) {

							@Override
							public void convert(final ViewHolder vh, final BabyListForActivityEntity item) {
								vh.setText(R.id.item_class_babyname, item.getBabyname());
								vh.setImageByUrl(R.id.item_class_babyimg, item.getBabyimg());
								vh.setImageDrawable(R.id.item_class_level, getResources().getDrawable(getActivity().getResources().getIdentifier("v"+item.getLevel(),"drawable",getActivity().getPackageName())));
								vh.setText(R.id.item_class_babyage, item.getBabyage()+"岁");
								vh.setText(R.id.item_class_babyaddress, item.getCityname()+" "+item.getAreaname());
								// "0" marks an active booking that can be cancelled, "1" one
								// already attended, and "-1" one already cancelled.
								if(item.getTb_status().equals("0")){
									vh.setText(R.id.item_class_cancle, "取消报名");
								}else if(item.getTb_status().equals("1")){
									vh.setText(R.id.item_class_cancle, "已参与");
								}else if(item.getTb_status().equals("-1")){

									vh.setText(R.id.item_class_cancle, "已取消");
								}
								vh.setOnclick(R.id.item_class_cancle,new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// A cancel request is sent only for a status other than
										// "1" and "-1", so attended or already cancelled bookings
										// ignore taps.
										if(!item.getTb_status().equals("-1")&&!item.getTb_status().equals("1")){
											StringRequest request=new StringRequest(Urls.CANCLELATBOOKING+"&uid="+uid+"&token="+token+"&atbooking_id="+item.getAtbooking_id(), new Response.Listener<String>() {
												@Override
												public void onResponse(String response) {
													try {
														JSONObject obj=new JSONObject(response);
														if(obj.getString("error").equals("0")){
															// On success, both the shared babyList entry and the
															// visible row label are updated. That way the close
															// handler sees the new status without a reload.
															babyList.get(item.getPosition()).setTb_status("-1");
															ToastUtils.aShow(getActivity(), obj.getString("errortip"));
															vh.setText(R.id.item_class_cancle, "已取消");
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											}, null);
											mQueue.add(request);
										}
									}
								});
							}
						});
					}
					else{
						ToastUtils.aShow(getActivity(), obj.getString("errortip"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null);
		mQueue.add(request);

	}
}
