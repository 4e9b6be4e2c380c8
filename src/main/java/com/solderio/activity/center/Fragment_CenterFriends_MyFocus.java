/*
 * Lists the babies the signed-in user follows. onCreateView inflates the shared list layout and
 * queues one Volley request using the uid and token from UserInfo. It then binds the tip text and
 * list views, which are in place before the response is delivered on the main thread. A non-empty
 * listjson is parsed row by row into MyFriendEntity objects in arrayList and shown through a new
 * adapter that marks each row as followed; an empty-string listjson hides the list and shows the
 * server's errortip. Item clicks read the same arrayList to toast the tapped baby's name.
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.BaseFragment;
import com.solderio.config.Urls;
import com.solderio.entity.MyFriendEntity;
import com.solderio.utls.LogUtil;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.baby.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *我的关注
 */
@SuppressLint("InflateParams")
public class Fragment_CenterFriends_MyFocus extends BaseFragment{
	private RequestQueue mQueue;
	private View view;
	private PullToRefreshListView common_listview;
	/**
	 * Sent as the p and nums query parameters; both are fixed here, so only page 1 with nums 100
	 * is requested.
	 */
	private int p = 1;
	private int nums = 100 ;
	private TextView common_tips;
	/**
	 * Shared by the adapter and the click handler, keeping click positions and drawn rows in step.
	 */
	private ArrayList<MyFriendEntity> arrayList = new ArrayList<MyFriendEntity>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.all("Fragment_CenterFriends_MyFocus");
		view = inflater.inflate(R.layout.common_listview, null);
		initData();
		initView();
		return view;
	}

	private void initView(){
		common_tips = (TextView) view.findViewById(R.id.common_tips);
		// Default text for when no babies are followed; the error branch replaces it with
		// errortip.
		common_tips.setText("还没有关注宝宝哦");
		common_listview = (PullToRefreshListView) view.findViewById(R.id.common_listview);
		
		common_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is offset by one because of the pull-to-refresh header
				ToastUtils.aShow(getActivity(),arrayList.get(position-1).getBabyname());
			}
		});
	}
	
	private void initData() {
		mQueue = Volley.newRequestQueue(getActivity());
		String uid = UserInfo.getUid(getActivity());
		String token = UserInfo.getToken(getActivity());
		// The token is masked in the log; the request below carries the real one.
		LogUtil.all("我关注的宝宝："+Urls.GETMYPALYMATE+"&uid="+uid+"&token=***"+"&p="+p+"&nums="+nums);
		StringRequest str = new StringRequest(Urls.GETMYPALYMATE+"&uid="+uid+"&token="+token+"&p="+p+"&nums="+nums,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							final JSONObject object = new JSONObject(response);
							// Both reads throw JSONException when the key is missing, which skips
							// every UI change below. A JSON array comes back as its text, so an
							// empty array is "[]" and goes down the list branch with no rows.
							String listjson = object.getString("listjson");
							String errortip = object.getString("errortip");
							if(!listjson.equals("")){
								JSONArray listJSon = object.getJSONArray("listjson");
								common_tips.setVisibility(View.GONE);
								arrayList.clear();
								for(int i=0;i<listJSon.length();i++){
									JSONObject obj = listJSon.getJSONObject(i);
									MyFriendEntity entity = new MyFriendEntity();
									entity.setBaby_id(obj.getString("baby_id"));
									entity.setBabyimg(obj.getString("babyimg"));
									entity.setBabyname(obj.getString("babyname"));
									entity.setBabysex(obj.getString("babysex"));
									entity.setBabyage(obj.getString("babyage"));
									entity.setLevel(obj.getString("level"));
									entity.setSocialinc(obj.getString("socialinc"));
									entity.setCityname(obj.getString("cityname"));
									entity.setAreaname(obj.getString("areaname"));
									// The list is cleared above, so a reload shows each baby once.
									arrayList.add(entity);
								}
								
								// Each successful response installs a fresh adapter over
								// arrayList.
								common_listview.setAdapter(new MyBaseAdapter<MyFriendEntity>(getActivity(),arrayList,R.layout.item_friends) {
									@Override
									public void convert(ViewHolder vh, MyFriendEntity item) {
										vh.setText(R.id.item_friends_name, item.getBabyname());
										vh.setImageByUrl(R.id.item_friends_img, item.getBabyimg());
										// The badge drawable is found by name: level "2" looks up
										// v2, and getIdentifier returns 0 when no drawable has
										// that name.
										vh.setImageResource(R.id.item_friends_level,getActivity().getResources().getIdentifier("v" + item.getLevel(), "drawable", getActivity().getPackageName()));
										// Example: babyage "3", cityname "A" and areaname "B"
										// display as "3岁  A B", with two spaces after the age
										// unit.
										vh.setText(R.id.item_friends_address, item.getBabyage()+"岁  "+ item.getCityname()+" "+item.getAreaname());
										vh.setText(R.id.item_friends_text, "已关注");
										// Rows here show the followed marker and its drawable
										// instead of the right-hand icon.
										vh.setVisibility(R.id.item_friends_right_icon, View.GONE);
										vh.setTextDrawable(R.id.item_friends_text, 0, R.drawable.img_focused, 0, 0);
									}
								});
							}else{
								common_listview.setVisibility(View.GONE);
								common_tips.setVisibility(View.VISIBLE);
								common_tips.setText(errortip);
							}
						} catch (JSONException e) {
							// Parse errors are only printed; the list and tip stay as they were.
							e.printStackTrace();
						}
					}
				},null);
		// Adding to the queue starts the request; the listener above runs when it succeeds.
		mQueue.add(str);
	}
	
}
