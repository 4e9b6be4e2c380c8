/*
 * Lists the signed-in user's bookings for agency activities and lets them cancel a child's
 * booking. onCreateView builds the list adapter and a reusable cancellation dialog, then calls
 * initData. initData loads the whole list with Volley and stores uid, token and the request queue,
 * which GetBabyList and the per-child cancel requests reuse, so it must run before any button tap.
 * Tapping a row's cancel label fetches the booked children into babyList and shows the dialog.
 * Cancelling a child marks it "-1" in place, and closing the dialog reloads the list only when no
 * child is still at "0".
 */
package com.solderio.fragment;

import android.annotation.SuppressLint;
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
import com.solderio.activity.ActivityDetailBusiness;
import com.solderio.activity.CommonActivityBooking;
import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.BaseFragment;
import com.solderio.config.Urls;
import com.solderio.entity.BabyListForActivityEntity;
import com.solderio.entity.BusinessActivityEntity;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.LogUtil;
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

// 机构中心——活动列表——
@SuppressLint("InflateParams")
public class FragmentChildrensPersonal_AgencyActivities extends
		BaseFragment {
	/**
	 * Root view inflated in onCreateView; initView looks up every widget inside it.
	 */
	private View view;
	// 判断页码
	private int p = 1;
	private int nums = 10;
	private PullToRefreshListView mListView;
	private TextView common_tips;
	/**
	 * Backing list of the adapter; initData replaces this reference with each parsed response and
	 * hands the new list to notifyDataSetChanged.
	 */
	private ArrayList<BusinessActivityEntity> arrayList = new ArrayList<BusinessActivityEntity>();
	private MyBaseAdapter<BusinessActivityEntity> adapter;

	/**
	 * One dialog built in initView and reused for every activity; GetBabyList gives dialog_lv a
	 * new adapter each time it shows it.
	 */
	private AlertDialog dialog;
	private ListView dialog_lv;
	private TextView dialog_close;
	private RequestQueue mQueue;
	private String uid;
	private String token;

	/**
	 * Children booked for the activity last opened in the dialog; null until the first successful
	 * GetBabyList, and the close button's loop reads it.
	 */
	private ArrayList<BabyListForActivityEntity> babyList;
	// 对话框关闭时仍待确认的报名数
	private int baominnums = 0;

	public FragmentChildrensPersonal_AgencyActivities() {
	}

	public static FragmentChildrensPersonal_AgencyActivities newInstance() {
		return new FragmentChildrensPersonal_AgencyActivities();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.common_listview, null);
		// initView must run first, because initData's callback writes into common_tips, mListView
		// and adapter, which initView creates.
		initView();
		initData();
		return view;
	}

	private void initView() {
		// Binds one booking per row; status "0", "1" and any other value each pick one of three
		// badge drawables.
		adapter = new MyBaseAdapter<BusinessActivityEntity>(getActivity(),
				arrayList, R.layout.item_activitys_business) {
			public void convert(ViewHolder vh, final BusinessActivityEntity item) {
				vh.setText(R.id.item_business_Title, item.getTb_name());
				vh.setImageByUrl(R.id.item_business_img, item.getTb_img());
				vh.setText(R.id.item_business_week, item.getTb_starttime());
				vh.setText(R.id.item_business_time, item.getTb_runtime());
				vh.setText(R.id.item_business_address, item.getTb_address());
				vh.setText(R.id.item_business_distance, item.getDistance()
						+ "km");

				if ("0".equals(item.getTb_status())) {
					vh.setImageDrawable(R.id.item_business_ongoing,
							getResources().getDrawable(R.drawable.activitysing));
				} else if ("1".equals(item.getTb_status())) {
					vh.setImageDrawable(R.id.item_business_ongoing,
							getResources().getDrawable(R.drawable.hdjs));
				} else {
					vh.setImageDrawable(R.id.item_business_ongoing,
							getResources().getDrawable(R.drawable.bg_cancled));
				}

				vh.setOnclick(R.id.item_business_click, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								ActivityDetailBusiness.class);
						intent.putExtra("activity_id", item.getActivity_id());
						startActivity(intent);
					}
				});

				vh.setOnclick(R.id.item_business_shoucang,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// 跳报名详情页
								Intent intent = new Intent(getActivity(),
										CommonActivityBooking.class);
								intent.putExtra("activity_id",
										item.getActivity_id());
								startActivity(intent);
							}
						});
				// Both button labels are fixed for every row, whatever the booking's status.
				vh.setTextfromHtml(
						R.id.item_business_baoming,
						Html.fromHtml("<font color='#ff7596'><b>取消报名</b></font>"));
				vh.setTextfromHtml(
						R.id.item_business_shoucang,
						Html.fromHtml("<font color='#ff7596'><b>查看报名信息</b></font>"));
				vh.setOnclick(R.id.item_business_baoming, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The cancel label opens the children dialog for this activity rather than
						// cancelling at once.
						GetBabyList(item.getActivity_id());

					}
				});

			}
		};
		common_tips = (TextView) view.findViewById(R.id.common_tips);
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.common_listview);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						CommonActivityBooking.class);
				// The pull-to-refresh list counts its header row in the position, so position 1
				// maps to arrayList index 0.
				intent.putExtra("activity_id", arrayList.get(position - 1)
						.getActivity_id());
				startActivity(intent);
			}
		});

		LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.dialog_canclebaby, null);
		dialog = new AlertDialog.Builder(getActivity()).create();
		// Back and outside touches do not close it, so the close button is the only way out and
		// the only path to its reload check.
		dialog.setCancelable(false);
		// Showing and dismissing once runs the dialog's creation, so the custom layout set on its
		// window next replaces the default alert content instead of being overwritten on the next
		// show.
		dialog.show();
		dialog.dismiss();
		Window window = dialog.getWindow();
		window.setContentView(layout);
		dialog_lv = (ListView) layout.findViewById(R.id.dialog_cancle_listview);
		dialog_close = (TextView) layout
				.findViewById(R.id.dialog_cancle_close);
		dialog_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Counts children still at "0". Example: statuses "0", "-1", "1" add 1, so the
				// list is not reloaded. baominnums is reset only when GetBabyList shows the
				// dialog.
				for (int i = 0; i < babyList.size(); i++) {
					if (babyList.get(i).getTb_status().equals("0")) { // 待确认
						baominnums++;
					}
				}
				dialog.dismiss();
				if (baominnums == 0) {
					initData();
				}
			}
		});
	}

	private void initData() {
		// A new queue is created on each call; GetBabyList and the cancel requests use whichever
		// queue was created last.
		mQueue = Volley.newRequestQueue(getActivity());
		uid = UserInfo.getUid(getActivity());
		token = UserInfo.getToken(getActivity());
		// Only uid and token vary; the page and size values are fixed literals.
		String url = Urls.GETMYREWARDATBOOKING + "&uid="
				+ UserInfo.getUid(getActivity()) + "&token="
				+ UserInfo.getToken(getActivity()) + "&=p" + "1" + "&nums="
				+ "100";
		LogUtil.e("个人中心--机构活动列表", url);
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							// An empty "listjson" string means no bookings: the server's errortip
							// is shown and the list is hidden. A missing key throws JSONException,
							// which is only printed.
							if (obj.getString("listjson").equals("")) {
								common_tips.setText(obj.getString("errortip"));
								mListView.setVisibility(View.GONE);
							} else {
								arrayList = GsonUtils.getJsonarrays(response,
										"listjson",
										new TypeToken<ArrayList<BusinessActivityEntity>>() {
										}.getType());
								// Ends any running pull-refresh before the adapter redraws with
								// the new list.
								mListView.onRefreshComplete();
								adapter.notifyDataSetChanged(arrayList);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, null);
		// No error listener is given, so a failed request leaves the screen as it was.
		mQueue.add(request);
	}

	private void GetBabyList(String id) {
		String url = Urls.GETNEARMYATBLIST + "&uid=" + uid + "&token=" + token
				+ "&activity_id=" + id;
		Log.e("GetBabyList", url);
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							// Both conditions are needed: error "0" and a non-empty list.
							// Otherwise the server's errortip is toasted and the dialog stays
							// hidden.
							if (obj.getString("error").equals("0")
									&& !obj.getString("listjson").equals("")) {
								babyList = new ArrayList<BabyListForActivityEntity>();
								Gson gson = new Gson();
								babyList = gson.fromJson(
										obj.getString("listjson"),
										new TypeToken<ArrayList<BabyListForActivityEntity>>() {
										}.getType());
								// The dialog is shown and baominnums zeroed before the adapter is
								// set, so the count on close starts fresh for this activity.
								dialog.show();
								baominnums = 0;
								dialog_lv
										.setAdapter(new MyBaseAdapter<BabyListForActivityEntity>(
												getActivity(), babyList,
												R.layout.item_class_babylist) {
											@Override
											public void convert(
													final ViewHolder vh,
													final BabyListForActivityEntity item) {
												vh.setText(
														R.id.item_class_babyname,
														item.getBabyname());
												vh.setImageByUrl(
														R.id.item_class_babyimg,
														item.getBabyimg());
												// The level badge is looked up by resource name:
												// level 3 resolves drawable "v3" in the app package.
												vh.setImageDrawable(
														R.id.item_class_level,
														getResources().getDrawable(
																getActivity()
																		.getResources()
																		.getIdentifier(
																				"v"+item.getLevel(),
																				"drawable",
																				getActivity()
																						.getPackageName())));
												vh.setText(
														R.id.item_class_babyage,
														item.getBabyage() + "岁");
												vh.setText(
														R.id.item_class_babyaddress,
														item.getCityname()
																+ " "
																+ item.getAreaname());

												// Status "0", "1" and "-1" each get a label; any
												// other value leaves whatever text the recycled row
												// last showed.
												if (item.getTb_status().equals(
														"0")) {
													vh.setText(
															R.id.item_class_cancle,
															"取消报名");
												} else if (item.getTb_status()
														.equals("1")) {
													vh.setText(
															R.id.item_class_cancle,
															"已参与");
												} else if (item.getTb_status()
														.equals("-1")) {
													vh.setText(
															R.id.item_class_cancle,
															"已取消");
												}

												vh.setOnclick(
														R.id.item_class_cancle,
														new View.OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																// Only rows not already at "-1" or "1" send a cancel
																// request.
																if (!item.getTb_status()
																		.equals("-1")
																		&& !item.getTb_status()
																				.equals("1")) {
																	String urls = Urls.CANCLELATBOOKING
																			+ "&uid="
																			+ uid
																			+ "&token="
																			+ token
																			+ "&atbooking_id="
																			+ item.getAtbooking_id();
																	StringRequest request = new StringRequest(
																			urls,
																			new Response.Listener<String>() {
																				@Override
																				public void onResponse(
																						String response) {
																					try {
																						JSONObject obj = new JSONObject(
																								response);
																						if (obj.getString(
																								"error")
																								.equals("0")) {
																							// On success the entry at the item's stored position
																							// becomes "-1". This blocks a second cancel and
																							// keeps it out of the close button's count. The
																							// label is set directly because the adapter is not
																							// notified.
																							babyList.get(
																									item.getPosition())
																									.setTb_status(
																											"-1");
																							ToastUtils.aShow(
																									getActivity(),
																									obj.getString("errortip"));
																							vh.setText(
																									R.id.item_class_cancle,
																									"已取消");

																						}
																					} catch (JSONException e) {
																						e.printStackTrace();
																					}
																				}
																			},
																			null);
																	mQueue.add(request);
																}

															}
														});
											}
										});
							} else {
								ToastUtils.aShow(getActivity(),
										obj.getString("errortip"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, null);
		mQueue.add(request);
	}
}
