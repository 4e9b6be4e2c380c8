/*
 * Shows the signed-in user's class bookings in a pull-to-refresh list and lets them open a class,
 * book again, or cancel the sign-ups of individual babies. initData reads uid and token from the
 * shared user_info data, builds the row adapter and queues getData for page 1. initView then wires
 * up the list, the back button and a reusable cancel dialog. Pulling down reloads page 1 through
 * getData, and pulling up raises p and appends through AddData; both use the same booking URL.
 * GetBabyList fills the dialog with the babies booked for one class session, and closing the
 * dialog reloads the list once none remain signed up.
 */
package com.solderio.activity.center;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solderio.activity.Activity_Classz_Info;
import com.solderio.activity.ClassBooking;
import com.solderio.activity.web.WebActivity;
import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.entity.BabyListForClassEntity;
import com.solderio.entity.MyClassEntity;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.baby.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class CenterMyclass extends SimpleBaseActivity{

	private PullToRefreshListView myclass_listview;
	private LinearLayout myclass_return;
	private RequestQueue mQueue;	
	private MyBaseAdapter<MyClassEntity> adapter;
	/**
	 * Rows shown by the adapter. getData replaces the whole list, AddData appends to it, and item
	 * clicks index into it.
	 */
	private ArrayList<MyClassEntity> arrayList = new ArrayList<MyClassEntity>();
	/**
	 * Page number sent as p. It is reset to 1 for a full reload and raised by one before each
	 * append request.
	 */
	private int p=1;
	/**
	 * Page size sent as nums; the pull-down handler sets it back to 10.
	 */
	private int nums=10;
	/**
	 * Read once in initData from the shared user_info data and appended to every request URL.
	 */
	private String uid,token;
	private TextView myclass_tips;
    private AlertDialog dialog;
    private ListView dialog_lv;
    private TextView dialog_close;
    /**
     * Babies returned by the last GetBabyList call; the dialog's close handler counts over this
     * list.
     */
    private ArrayList<BabyListForClassEntity> babyList;
    /**
     * Set to 0 each time GetBabyList fills the dialog, then raised by the close handler.
     */
    private int baominnums=0;//仍处于报名状态的宝宝个数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myclass);
		// initData runs first, so getData is queued before the views are looked up. Volley
		// delivers the response later on the main thread, after initView has finished.
		initData();
		initView();
	}
	
	private void initView(){
		myclass_tips=(TextView) findViewById(R.id.myclass_tips);
		myclass_listview=(PullToRefreshListView) findViewById(R.id.myclass_listview);
		// BOTH enables pull-down to reload and pull-up to fetch the next page, as handled in
		// RefreshListener.
		myclass_listview.setMode(PullToRefreshBase.Mode.BOTH);
		myclass_listview.setPullToRefreshOverScrollEnabled(false);
		RefreshListener();
		myclass_return=(LinearLayout)findViewById(R.id.myclass_return);
		myclass_return.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				finish();
			}
		});
		myclass_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				Intent intent = new Intent(getApplicationContext(),Activity_Classz_Info.class);
				// The pull-to-refresh list puts a header row at position 0, so a row at position n
				// maps to arrayList index n-1.
				intent.putExtra("workshop_id", arrayList.get(position-1).getWorkshop_id());
				startActivity(intent);
			}
		});

        // The cancel dialog is built once here and reused; GetBabyList only swaps its list adapter
        // and shows it.
        LinearLayout layout=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.dialog_canclebaby, null);
        dialog=new AlertDialog.Builder(this).create();
        dialog.setCancelable(true);
        // Showing and dismissing once makes the dialog build its own content first, so the layout
        // set on its window afterwards is not replaced when the dialog is shown again.
        dialog.show();
        dialog.dismiss();
        Window window=dialog.getWindow();
        window.setContentView(layout);
        dialog_lv=(ListView) layout.findViewById(R.id.dialog_cancle_listview);
        dialog_close=(TextView) layout.findViewById(R.id.dialog_cancle_close);
        dialog_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Counts only the babies whose status is still "0". A cancel in the dialog sets
                // that entry to "-1", so three babies with one cancelled leave a count of 2.
                for(int i=0;i<babyList.size();i++){//统计仍处于报名状态的宝宝
                    if(babyList.get(i).getTb_status().equals("0")){
                        baominnums=baominnums+1;
                    }
                }
                dialog.dismiss();
                // The list is reloaded from page 1 only when no baby is still signed up, e.g. two
                // babies both cancelled leaves 0 and triggers getData(); one left at "0" skips the
                // reload.
                if(baominnums==0){//全部已取消时刷新列表
                    p=1;
                    getData();
                }
            }
        });
	}

	private void initData(){
		// A single Volley queue carries the list, paging, baby-list and cancel requests.
		mQueue = Volley.newRequestQueue(getApplicationContext());
		 uid = UiHelper.getShareData(getApplicationContext(), "tb_id", "user_info");
		 token = UiHelper.getShareData(getApplicationContext(), "token", "user_info");
		 // The adapter is created over the still-empty arrayList and is only attached to the list
		 // view once getData receives a non-empty page.
		 adapter=new MyBaseAdapter<MyClassEntity>(getApplicationContext(), arrayList, R.layout.item_myclass) {
					
					@Override
					public void convert(ViewHolder vh, final MyClassEntity item) {
						vh.setText(R.id.item_myclass_company_tx, item.getTb_companyname());
						vh.setImageByUrl(R.id.item_myclass_img, item.getTb_img());
						vh.setText(R.id.item_myclass_classname, item.getTb_name());
						vh.setText(R.id.item_myclass_babylist_tv1, item.getStorename());
						vh.setText(R.id.item_myclass_address_tv, item.getTb_address());
						vh.setText(R.id.item_myclass_tips, "提示："+item.getRemind());
						vh.setText(R.id.item_myclass_date, "课程时间："+item.getTb_daytime());
						// tb_status picks the badge and the two action labels: "0" hides the first
						// action and offers cancel, "1", "-1" and "-2" show it and offer a second
						// sign-up. Any other value leaves the recycled row's previous texts and image
						// in place.
						vh.setVisibility(R.id.item_myclass_txmenu1, View.VISIBLE);
						if(item.getTb_status().equals("0")){
							vh.setImageResource(R.id.item_myclass_status, R.drawable.img_daicanjia);
							vh.setVisibility(R.id.item_myclass_txmenu1, View.GONE);
							vh.setText(R.id.item_myclass_txmenu2, "取消报名");
						}else if(item.getTb_status().equals("1")){
							vh.setImageResource(R.id.item_myclass_status, R.drawable.img_yicanjia);
							vh.setText(R.id.item_myclass_txmenu1, "精彩分享");
							vh.setText(R.id.item_myclass_txmenu2, "再次报名");
						}else if(item.getTb_status().equals("-1")){
							vh.setImageResource(R.id.item_myclass_status, R.drawable.img_yiquxiao);
							vh.setText(R.id.item_myclass_txmenu1, "查看报名");
							vh.setText(R.id.item_myclass_txmenu2, "再次报名");
						}else if(item.getTb_status().equals("-2")){
							vh.setImageResource(R.id.item_myclass_status, R.drawable.img_weicanjia);
							vh.setText(R.id.item_myclass_txmenu1, "查看报名");
							vh.setText(R.id.item_myclass_txmenu2, "再次报名");
						}
						
						// The first action shows a share toast for attended classes and opens the
						// baby list for cancelled or missed ones; with status "0" it is hidden.
						vh.setOnclick(R.id.item_myclass_txmenu1, new View.OnClickListener() {
							
							public void onClick(View v) {
								if(item.getTb_status().equals("1")){
									ToastUtils.aShow(getApplicationContext(), "Share...Dialog");
								}else if(item.getTb_status().equals("-1")){
									GetBabyList(item.getWorkshop_id(),item.getTb_daytime());
								}else if(item.getTb_status().equals("-2")){
									GetBabyList(item.getWorkshop_id(),item.getTb_daytime());
								}
								
							}
						});
						
						// With status "0" the second action opens the baby list for cancelling;
						// every other status starts a new booking of the same workshop.
						vh.setOnclick(R.id.item_myclass_txmenu2, new View.OnClickListener() {
							
							public void onClick(View arg0) {
								if(item.getTb_status().equals("0")){
									GetBabyList(item.getWorkshop_id(),item.getTb_daytime());
								}else{
									Intent intent =new Intent(getApplicationContext(),ClassBooking.class);
									intent.putExtra("workshop_id", item.getWorkshop_id());
									startActivity(intent);
								}
							}
						});
						// Tapping the company area opens the item's murl in the in-app web page.
						vh.setOnclick(R.id.item_myclass_company, new View.OnClickListener() {
							
							public void onClick(View arg0) {
								Intent intent =new Intent(getApplicationContext(),WebActivity.class);
								intent.putExtra("url", item.getMurl());
								startActivity(intent);
							}
						});
					}
				};
				
				getData();
	}
	
	/**
	 * Loads page p and replaces the whole list. An empty listjson shows the server's errortip and
	 * hides the list. Otherwise the parsed list is attached and the pull spinner is closed after
	 * one second.
	 */
	private void getData() {
		// p and nums select the page; for example, p=1 and nums=10 ask for the first page of ten
		// bookings.
		StringRequest str = new StringRequest(Urls.GETWSBOOKING+"&uid="+uid+"&token="+token+"&p="+p+"&nums="+nums, new Response.Listener<String>() {

			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					String json=object.getString("listjson");
					String tips=object.getString("errortip");
					if(json.equals("")){
						myclass_tips.setText(tips);
						myclass_listview.setVisibility(View.GONE);
					}else{
						Gson gson = new Gson();
						// A new list object is assigned here, and it is handed to the adapter
						// below so that later appends and item clicks work on the same list.
						arrayList = gson.fromJson(json, new TypeToken<ArrayList<MyClassEntity>>() {
						}.getType());
						myclass_listview.setAdapter(adapter);
						adapter.notifyDataSetChanged(arrayList);
						
						new Handler().postDelayed(new Runnable() {
							public void run() {//一秒后，取消下拉更新
								myclass_listview.onRefreshComplete();
							}
						}, 1000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null);
		mQueue.add(str);
	}
	
	/**
	 * Fetches page p, which the pull-up handler has already raised, and appends its rows. An empty
	 * listjson only shows a "no more data" toast, and p keeps its raised value.
	 */
	private void AddData(){
		StringRequest str = new StringRequest(Urls.GETWSBOOKING+"&uid="+uid+"&token="+token+"&p="+p+"&nums="+nums, new Response.Listener<String>() {
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					String json=object.getString("listjson");
					if(json.equals("")){
						ToastUtils.aShow(getApplicationContext(), "没有更多数据");
						new Handler().postDelayed(new Runnable() {
							public void run() {//一秒后，取消上拉加载
								myclass_listview.onRefreshComplete();
							}
						}, 1000);
					}else{
						new Handler().postDelayed(new Runnable() {
							public void run() {//一秒后，取消上拉加载
								myclass_listview.onRefreshComplete();
							}
						}, 1000);
						Gson gson = new Gson();
						ArrayList<MyClassEntity> addList = gson.fromJson(json, new TypeToken<ArrayList<MyClassEntity>>() {}.getType());
						// Appends to the list the adapter was last given, so the rows of earlier
						// pages stay in place.
						arrayList.addAll(addList);
						adapter.notifyDataSetChanged(arrayList);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null);
		mQueue.add(str);
	}

	/**
	 * Pull-down restarts at page 1 with 10 rows and replaces the list. Pull-up asks for the next
	 * page; for example, after one pull-up from a fresh load, p is 2.
	 */
	private void RefreshListener(){
		myclass_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
				p=1;
				nums=10;
				getData();
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
				p=p+1;
				AddData();
			}
		});
	}
	
	

	/**
	 * Requests the babies booked on workshop id for session time. When error is "0" and the list
	 * is non-empty, it fills and shows the shared dialog; otherwise it toasts the server's
	 * errortip.
	 */
	private void GetBabyList(String id,String time){
		Log.e("GetBabyList",Urls.GETWSBOOKINGLIST+"&uid="+uid+"&workshop_id="+id+"&daytime="+time);
		StringRequest strst = new StringRequest(Urls.GETWSBOOKINGLIST+"&uid="+uid+"&token="+token+"&workshop_id="+id+"&daytime="+time, new Response.Listener<String>() {

			@Override
			public void onResponse(String str) {
				try {
					JSONObject obj = new JSONObject(str);
					if(obj.getString("error").equals("0") && !obj.getString("listjson").equals("")){//拿到了宝宝列表，弹出窗口
							Gson gson = new Gson();
							babyList = gson.fromJson(obj.getString("listjson"), new TypeToken<ArrayList<BabyListForClassEntity>>(){}.getType());
							dialog.show();
							// Reset here so that the close handler counts only the babies of this
							// dialog.
							baominnums=0;
							dialog_lv.setAdapter(new MyBaseAdapter<BabyListForClassEntity>(getApplicationContext(), babyList, R.layout.item_class_babylist) {
										
										@Override
										public void convert(final ViewHolder vh, final BabyListForClassEntity item) {
											vh.setText(R.id.item_class_babyname,item.getBabyname());
											vh.setImageByUrl(R.id.item_class_babyimg, item.getBabyimg());
											// The level badge is looked up by resource name; for
											// example, level 3 resolves to the drawable named v3.
											vh.setImageDrawable(R.id.item_class_level, 
													getResources().getDrawable(getApplicationContext().getResources().getIdentifier("v"+item.getLevel(), "drawable", getApplicationContext().getPackageName())));
											vh.setText(R.id.item_class_babyage, item.getBabyage()+"岁");
											vh.setText(R.id.item_class_babyaddress, item.getCityname()+" "+item.getAreaname());
											// Status "0" can still be cancelled, while "1" and
											// "-1" are labelled as attended or cancelled. Any
											// other value leaves the recycled row's earlier text.
											if(item.getTb_status().equals("0")){
												vh.setText(R.id.item_class_cancle,"取消报名");
											}else if(item.getTb_status().equals("1")){
												vh.setText(R.id.item_class_cancle,"已参与");
											}else if(item.getTb_status().equals("-1")){
												vh.setText(R.id.item_class_cancle,"已取消");
											}
											
											vh.setOnclick(R.id.item_class_cancle, new View.OnClickListener() {
												public void onClick(View v) {
													// Only babies still in status "0" send a cancel
													// request, and that request names the booking by its
													// wsbooking_id.
													if(item.getTb_status().equals("0")){//允许点击取消操作
														StringRequest str = new StringRequest(Urls.DELUSERWSBOOKING+"&uid="+uid+"&token="+token+"&wsbooking_id="+item.getWsbooking_id(), new Response.Listener<String>() {
															@Override
															public void onResponse(String str) {
																try {
																	JSONObject obj = new JSONObject(str);
																	if(obj.getString("error").equals("0")){
																		// Setting the entry to "-1" stops a second tap from
																		// sending again and lets the close handler count it
																		// as cancelled.
																		item.setTb_status("-1");
																		ToastUtils.aShow(getApplicationContext(), obj.getString("errortip"));
																		vh.setText(R.id.item_class_cancle, "报名已取消");
																	}
																} catch (JSONException e) {
																	e.printStackTrace();
																}
															}
														}, null);
														mQueue.add(str);
													}
												}
											});
										}
							});
					}else{
						ToastUtils.aShow(getApplicationContext(), obj.getString("errortip"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null);
		mQueue.add(strst);
	}

}
