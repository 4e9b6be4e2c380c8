/*
 * Shows the user's collected activities from the nearby list in a single request and opens the
 * friend activity detail screen when a row's click area is tapped. `onCreateView` first binds the
 * views and adapter in `initView`, then `setData` sends one Volley request. On success that
 * request swaps a parsed list into `mList`, or hides the list and shows `errortip` when `listjson`
 * is empty.
 */
package com.solderio.activity.center;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solderio.activity.ActivityDetailFriends;
import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.BaseFragment;
import com.solderio.config.Urls;
import com.solderio.entity.GetMycollectinear;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.UserInfo;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.baby.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏——活动（亲子圈）
 */
@SuppressLint("InflateParams")
public class Fragment_Collection_Activity_friend extends BaseFragment {

	private PullToRefreshListView listView;
	private View view;
	private MyBaseAdapter<GetMycollectinear> adapter;
	private RequestQueue mQueue;
	private ArrayList<GetMycollectinear> mList = new ArrayList<GetMycollectinear>();
	private TextView common_tips;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.common_listview, null);
		initView();
		setData();
		return view;
	}
	
	private void initView() {
		listView = (PullToRefreshListView) view.findViewById(R.id.common_listview);
		common_tips = (TextView) view.findViewById(R.id.common_tips);
		// Taps are handled per row on `item_collect_click` instead of by a list item listener, so
		// each click uses the item bound to that row and needs no position offset.
		listView.setAdapter(adapter = new MyBaseAdapter<GetMycollectinear>(getActivity(), mList, R.layout.item_collection_activitys) {

			@Override
			public void convert(ViewHolder vh,final GetMycollectinear item) {
				// Status "1" marks an item as finished, as in the business list.
				if ("1".equals(item.getTb_status())) {
					vh.setImageResource(R.id.item_collect_state, R.drawable.bg_finish);
				} else {
					vh.setImageDrawable(R.id.item_collect_state, null);
				}

				// Resolves a drawable by name from the level; for example, level 3 looks up the
				// drawable named `v3`. `getIdentifier` returns 0 when no drawable has that name.
				int level = getActivity().getResources().getIdentifier("v" + item.getLevel(), "drawable", getActivity().getPackageName());
				vh.setTextDrawable(R.id.item_collect_name,0, 0, level, 0);
				vh.setImageByUrl(R.id.item_collect_image, item.getBabyimg());
				vh.setText(R.id.item_collect_addrss, item.getCityname()+" "+item.getAreaname());
				vh.setText(R.id.item_collect_collectnum, "已报名" + item.getBookingnums() + "人");
				vh.setText(R.id.item_collect_name, item.getBabyname());
				vh.setText(R.id.item_collect_title, item.getTb_name());
				vh.setText(R.id.item_collect_times, item.getTb_starttime() + " " + item.getTb_runtime());
				vh.setOnclick(R.id.item_collect_click, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), ActivityDetailFriends.class);
						intent.putExtra("activity_id", item.getActivity_id());
						startActivity(intent);
					}
				});
			}
			

		});
	}
	
	private void setData() {
		mQueue = Volley.newRequestQueue(getActivity());
		// Requests page 1 with 100 items once, with no paging or pull handling. The error listener
		// is null, so a failed request leaves the screen as inflated.
		StringRequest str = new StringRequest(
				Urls.MYCOLLECTNEAR + "&uid=" + UserInfo.getUid(getActivity()) + "&token="
						+ UserInfo.getToken(getActivity()) + "&p=" + "1" + "&nums=" + "100" + "&latitude="
						+ UserInfo.getLatitude(getActivity()) + "&longitude="
						+ UserInfo.getLongitude(getActivity()),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							// An empty `listjson` string hides the list and shows the server's
							// `errortip` in its place.
							if (object.getString("listjson").equals("")) {
								common_tips.setText(object.getString("errortip"));
								listView.setVisibility(View.GONE);
							} else {
								// Assigns a newly parsed list to `mList` and hands it to the
								// adapter, replacing any earlier rows.
								mList = GsonUtils.getJsonarrays(response, "listjson",
										new TypeToken<ArrayList<GetMycollectinear>>() {
								}.getType());
								adapter.notifyDataSetChanged(mList);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, null);
		mQueue.add(str);
	}
	
	public static Fragment_Collection_Activity_friend newInstance(){
		return new Fragment_Collection_Activity_friend();
	}
	
	/**
	 * Converts dp to pixels using the display density; for example, 10 dp at density 2.0 gives 20.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
