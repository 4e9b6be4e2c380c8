/*
 * Shows the users who follow the signed-in user in a pull-to-refresh list. onCreateView inflates
 * the shared list layout and starts one Volley request built from the uid and token in the
 * user_info shared data. It then binds the tip text and list views, and the response is delivered
 * on the main thread only after that. The response handler parses each listjson row into a
 * friend_MyFocus, refills arrayList and sets a new adapter over it, or shows the server's errortip
 * when listjson is an empty string. The item click handler reads the same arrayList to name the
 * tapped follower in a toast.
 */
package com.solderio.activity.center;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.BaseFragment;
import com.solderio.config.Urls;
import com.solderio.entity.MyFriendEntity;
import com.solderio.utls.LogUtil;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.baby.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * [我的] --> [亲友]  -->[关注我的]
 */
@SuppressLint("InflateParams")
public class Fragment_CenterFriends_Focusme extends BaseFragment{
	/**
	 * Created anew in each initData call, so each rebuilt view gets its own queue.
	 */
	private RequestQueue mQueue;
	private View view;
	private PullToRefreshListView common_listview;
	private MyBaseAdapter<MyFriendEntity> adapter;
	private TextView common_tips;
	/**
	 * Page number and page size sent as the p and nums query parameters; neither changes in the
	 * shown code, so only page 1 with nums 100 is ever requested.
	 */
	private int p = 1;
	private int nums = 100 ;
	/**
	 * Backs both the adapter and the click handler, so position-1 in a click indexes the same row
	 * the list draws.
	 */
	private ArrayList<friend_MyFocus> arrayList = new ArrayList<friend_MyFocus>() ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.common_listview, null);
		// initData may run before initView because Volley delivers the response on the main thread
		// only after onCreateView has returned, by which time common_tips and common_listview are
		// assigned.
		initData();
		initView(); 
		return view;
	}
	

	private void initView() {
		common_tips = (TextView) view.findViewById(R.id.common_tips);
		// Default empty-state text; the error branch replaces it with the server's errortip.
		common_tips.setText("还没有人关注我");
		common_listview = (PullToRefreshListView) view.findViewById(R.id.common_listview);
		common_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is offset by one because of the pull-to-refresh header
				ToastUtils.aShow(getActivity(), "查看"+arrayList.get(position-1).getTb_nickname()+"家庭");
			}
		});
	}
	
	private void initData() {
		String uid = UiHelper.getShareData(getActivity(), "tb_id", "user_info");
		String token= UiHelper.getShareData(getActivity(), "token", "user_info");
		mQueue = Volley.newRequestQueue(getActivity());
		// Logs the request URL with the token masked; the real token only goes into the request
		// below.
		LogUtil.all(Urls.GETMYSOCIALME+"&uid="+uid+"&token=***"+"&p="+p+"&nums="+nums);
		StringRequest str = new StringRequest(Urls.GETMYSOCIALME+"&uid="+uid+"&token="+token+"&p="+p+"&nums="+nums,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							final JSONObject object = new JSONObject(response);
							// getString throws JSONException if errortip or listjson is missing,
							// which skips every UI update through the catch below.
							String errortip = object.getString("errortip");
							// getString returns a JSON array as its text, so an empty array gives
							// "[]" and still takes this branch, hiding the tip and showing zero
							// rows; only an empty string selects the error branch.
							if(!object.getString("listjson").equals("")){
								JSONArray listjson = object.getJSONArray("listjson");
								common_tips.setVisibility(View.GONE);
								arrayList.clear();
								for(int i=0;i<listjson.length();i++){
									JSONObject obj = listjson.getJSONObject(i);
									friend_MyFocus entity = new friend_MyFocus();
									entity.setAreaname(obj.getString("areaname"));
									entity.setTb_nickname(obj.getString("tb_nickname"));
									entity.setLevel(obj.getString("level"));
									entity.setTb_id(obj.getString("tb_id"));
									entity.setCityname(obj.getString("cityname"));
									entity.setTb_imghead(obj.getString("tb_imghead"));
									// The list is cleared above, so a second call to initData on
									// the same fragment shows each follower once.
									arrayList.add(entity);
								}
								
								// A new adapter is set on every successful response, each wrapping
								// the same arrayList.
								common_listview.setAdapter(new MyBaseAdapter<friend_MyFocus>(getActivity(),arrayList,R.layout.item_friends) {
									@Override
									public void convert(ViewHolder vh, friend_MyFocus item) {
										vh.setImageByUrl(R.id.item_friends_img,item.getTb_imghead());
										vh.setText(R.id.item_friends_name, item.getTb_nickname());
										// Example: cityname "A" and areaname "B" display as "A B".
										vh.setText(R.id.item_friends_address, item.getCityname()+" "+item.getAreaname());
										vh.setText(R.id.item_friends_text, "查看家庭");
										vh.setTextDrawable(R.id.item_friends_text, 0, R.drawable.family_icon, 0, 0);
										// The level badge is looked up by resource name: level "3"
										// resolves the drawable named v3 in this package, and
										// getIdentifier returns 0 when no drawable has that name.
										vh.setImageResource(R.id.item_friends_level,getActivity().getResources().getIdentifier("v" + item.getLevel(), "drawable", getActivity().getPackageName()));
									}
								});
								
							}else{
								// Hides the list and puts the server's errortip in place of the
								// default text.
								common_listview.setVisibility(View.GONE);
								common_tips.setVisibility(View.VISIBLE);
								common_tips.setText(errortip);
							}
						} catch (JSONException e) {
							// Malformed JSON only prints a stack trace; the views keep whatever
							// state they had.
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					// Network or HTTP failures change nothing on screen.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		// Queuing starts the request; the listeners above run when it completes.
		mQueue.add(str);
	}
	
	
	/**
	 * 关注我的人-LIST
	 */
	class friend_MyFocus{
		/**
		 * Each field holds the server string unchanged; level is later joined into a drawable name
		 * rather than parsed as a number.
		 */
		String tb_id;
		String tb_nickname;
		String tb_imghead;
		String level;
		String cityname;
		String areaname;
		public String getTb_id() {
			return tb_id;
		}
		public void setTb_id(String tb_id) {
			this.tb_id = tb_id;
		}
		public String getTb_nickname() {
			return tb_nickname;
		}
		public void setTb_nickname(String tb_nickname) {
			this.tb_nickname = tb_nickname;
		}
		public String getTb_imghead() {
			return tb_imghead;
		}
		public void setTb_imghead(String tb_imghead) {
			this.tb_imghead = tb_imghead;
		}
		public String getLevel() {
			return level;
		}
		public void setLevel(String level) {
			this.level = level;
		}
		public String getCityname() {
			return cityname;
		}
		public void setCityname(String cityname) {
			this.cityname = cityname;
		}
		public String getAreaname() {
			return areaname;
		}
		public void setAreaname(String areaname) {
			this.areaname = areaname;
		}
	}
}
