/*
 * Shows the signed-in user's collected activities in a pull-to-refresh list that loads pages of
 * `nums` rows, with the page number in `p`. `onCreateView` inflates the layout and calls
 * `initView` to wire the adapter, the row click and the refresh listeners. It then calls
 * `initData`, which caches the user's credentials and location and sends the first request.
 * `RefreshData` and `MoreData` both send the same query built from those cached fields and share
 * `mList` as the adapter's rows. `RefreshData` replaces the rows with the answer, while `MoreData`
 * appends to them.
 */
package com.solderio.activity.center;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solderio.activity.ActivityDetailBusiness;
import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.BaseFragment;
import com.solderio.config.Urls;
import com.solderio.entity.GetMyCollectreward;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.UserInfo;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.baby.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏——活动
 */
@SuppressLint("InflateParams")
public class Fragment_Collection_Activity_business extends BaseFragment {

	private PullToRefreshListView listView;
	private View view;
	private MyBaseAdapter<GetMyCollectreward> adapter;
	/**
	 * Rows shown by the adapter; `RefreshData` assigns a new list here and `MoreData` appends to
	 * the current one, and each handler then passes `mList` to the adapter.
	 */
	private List<GetMyCollectreward> mList = new ArrayList<GetMyCollectreward>();
	private RequestQueue mQueue;
	private String latitude;
	private String longitude;
	private String uid;
	private String token;
	private TextView common_tip;
	/**
	 * Page number sent as `p`. It starts at 1, grows by one on every pull-down and returns to 1 on
	 * pull-up; `nums` is the page size sent with it.
	 */
	private int p = 1;
	private int nums = 10;

	public static Fragment_Collection_Activity_business newInstance() {
		return new Fragment_Collection_Activity_business();
	}

	public Fragment_Collection_Activity_business() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, which is why the class suppresses the `InflateParams` lint;
		// `initView` runs before `initData` because the response handlers use `listView`,
		// `common_tip` and `adapter`.
		view = inflater.inflate(R.layout.common_listview, null);
		initView();
		initData();
		return view;
	}
	
	private void initView() {
		listView = (PullToRefreshListView) view.findViewById(R.id.common_listview);
		// `RefreshListener` needs `listView` already assigned, so it comes after the lookup above.
		RefreshListener();
		common_tip = (TextView) view.findViewById(R.id.common_tips);
		listView.setAdapter(
				adapter = new MyBaseAdapter<GetMyCollectreward>(getActivity(), mList, R.layout.item_collection_jigou) {

					@Override
					public void convert(ViewHolder vh, GetMyCollectreward item) {
						// Only status "1" shows the finished badge; a reused row has it cleared.
						if ("1".equals(item.getTb_status())) {
							vh.setImageResource(R.id.item_jigou_state, R.drawable.bg_finish);
						} else {
							vh.setImageDrawable(R.id.item_jigou_state, null);
						}
						vh.setImageByUrl(R.id.item_jigou_img, item.getTb_img());
						vh.setText(R.id.item_jigou_title, item.getTb_name());
						// For example, a minimum of 2 and a maximum of 5 render as 邀请人数2~5.
						vh.setText(R.id.item_jigou_time, "邀请人数" + item.getTb_minbooknums() + "~" + item.getTb_maxbooknums());
						vh.setText(R.id.item_jigou_collect, "已报名" + item.getBookingnums() + "人");
						vh.setText(R.id.item_jigou_company, item.getTb_companyname());
						vh.setText(R.id.item_jigou_address, item.getTb_starttime() + " " + item.getTb_runtime());
					}
				
				});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(),ActivityDetailBusiness.class);
				// Click positions here are one higher than `mList` indices: tapping the first data
				// row gives position 1, which reads `mList.get(0)`.
				intent.putExtra("activity_id", mList.get(position-1).getActivity_id());
				startActivity(intent);
			}
		});
		// `BOTH` allows pulling at either end, and each direction drives one of the two callbacks
		// in `RefreshListener`.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setPullToRefreshOverScrollEnabled(false);
	}
	
	private void initData() {
		// Location, uid and token are read once here and reused by every later request, so changes
		// made while the fragment lives are not picked up.
		mQueue = Volley.newRequestQueue(getActivity());
		latitude = UserInfo.getLatitude(getActivity());
		longitude = UserInfo.getLongitude(getActivity());
		uid = UserInfo.getUid(getActivity());
		token = UserInfo.getToken(getActivity());
		RefreshData();
	}
	
	private void RefreshData() {
		// With `p=1` and `nums=10`, this appends `&p=1&nums=10` to `MYCOLLECTREWARD`, together
		// with uid, token, latitude and longitude.
		StringRequest request = new StringRequest(
				Urls.MYCOLLECTREWARD + "&uid="+uid+"&token="+token+"&p="+p+"&nums="+nums+"&latitude="+latitude+"&longitude="+longitude,
				new Response.Listener<String>() {
					
					@Override
					public void onResponse(String response) {
						// The refresh indicator is ended before parsing, so it stops even when the
						// body is not valid JSON.
						listView.onRefreshComplete();
						try {
							JSONObject object = new JSONObject(response);
							String tip= object.getString("errortip");
							// An empty `listjson` string means nothing is collected, so the list
							// is hidden and `errortip` is shown instead.
							if(object.getString("listjson").equals("")){
								common_tip.setText(tip);
								listView.setVisibility(View.GONE);
							}else{
								// The parsed page replaces `mList` rather than being appended, so
								// a pull-up leaves only the first page on screen.
								mList = GsonUtils.getJsonarrays(response, "listjson", new TypeToken<ArrayList<GetMyCollectreward>>(){}.getType());
								adapter.notifyDataSetChanged(mList);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network failure only the indicator stops; the rows already shown
						// stay as they were.
						listView.onRefreshComplete();
					}
				});
		mQueue.add(request);
		
	}
	
	private void MoreData() {
		StringRequest request = new StringRequest(
				Urls.MYCOLLECTREWARD + "&uid="+uid+"&token="+token+"&p="+p+"&nums="+nums+"&latitude="+latitude+"&longitude="+longitude,
				new Response.Listener<String>() {
					
					@Override
					public void onResponse(String response) {
						listView.onRefreshComplete();
						try {
							JSONObject object = new JSONObject(response);
							String tip= object.getString("errortip");
							// An empty "listjson" string means no more rows; only when none were
							// loaded is the list hidden and the server's "errortip" shown in its place.
							if(object.getString("listjson").equals("")){
								if (mList.isEmpty()) {
									common_tip.setText(tip);
									listView.setVisibility(View.GONE);
								}
							}else{
								ArrayList<GetMyCollectreward> listAdd = GsonUtils.getJsonarrays(response, "listjson", new TypeToken<ArrayList<GetMyCollectreward>>(){}.getType());
								// Appends to the current rows, so with `nums` at 10 a second page
								// makes `mList` hold up to 20 rows.
								mList.addAll(listAdd);
								adapter.notifyDataSetChanged(mList);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						listView.onRefreshComplete();
					}
				});
		mQueue.add(request);
		
	}
	
	private void RefreshListener() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down fetches more rows by advancing to the next page.
				p++;
				MoreData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up starts over from the first page of ten rows, and `RefreshData` then
				// replaces the list.
				p=1;
				nums=10;
				RefreshData();
			}
		});
		
	}
	
}
