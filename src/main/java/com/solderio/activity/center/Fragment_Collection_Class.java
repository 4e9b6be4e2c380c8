/*
 * Shows the user's collected courses and opens the course detail screen with the tapped row's
 * `workshop_id`. `init` binds the views and adapter, then `setListdata` sends a Volley request
 * with uid and token. Its handler clears `mList`, builds one bean per `listjson` entry field by
 * field, and then either refreshes the adapter or hides the list and shows `errortip`.
 * `setListData` runs a given call through the project's okhttp `Callback` and fills the same
 * `mList` and views, but appends instead of clearing.
 */
package com.solderio.activity.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solderio.activity.Activity_Classz_Info;
import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.config.Urls;
import com.solderio.entity.GetMycolleCtworkShop;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.RequestCall;
import com.solderio.utls.LogUtil;
import com.solderio.utls.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.baby.R;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏——课程 Fragment
 */
public class Fragment_Collection_Class extends Fragment {

	private View view;
	private MyBaseAdapter<GetMycolleCtworkShop> adapter;
	private PullToRefreshListView mListView;
	private ArrayList<GetMycolleCtworkShop> mList = new ArrayList<GetMycolleCtworkShop>();
	private RequestQueue mQueue;
	private TextView common_tips;

	
	public static Fragment_Collection_Class newInstance(){
		return new Fragment_Collection_Class();
	}
	
	public Fragment_Collection_Class() {
		LogUtil.info(Fragment_Collection_Class.class);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent; `init` then binds the list and tip views from this root.
		view = inflater.inflate(R.layout.common_listview, null);
		init(view);
		return view;
	}
	
	/**
	 * 控件初始化
	 */
	private void init(View view) {
		mListView = (PullToRefreshListView) view.findViewById(R.id.common_listview);
		common_tips = (TextView) view.findViewById(R.id.common_tips);

		mListView.setAdapter(
				adapter = new MyBaseAdapter<GetMycolleCtworkShop>(getActivity(), mList, R.layout.item_mycollection_class) {


					@Override
					public void convert(ViewHolder vh, GetMycolleCtworkShop item) {
					
						vh.setImageByUrl(R.id.myconllection_class, item.getTb_img());
						vh.setText(R.id.mycollection_title, item.getTb_companyname());
						vh.setText(R.id.mycollection_classname, item.getTb_name());
						// For example, a minimum of 2 and a maximum of 6 render as 适合2~6人.
						vh.setText(R.id.mycollection_baylist_tv1, "适合" + item.getTb_minbooknums() +"~"+ item.getTb_maxbooknums()+"人");
						vh.setText(R.id.mycollection_address_tv, item.getTb_address());

					}
				});
		// Called only after `adapter` is assigned, because its response handler refreshes that
		// adapter.
		setListdata();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), Activity_Classz_Info.class);
				// Click positions are one higher than `mList` indices: the first data row gives
				// position 1, which reads `mList.get(0)`.
				intent.putExtra("workshop_id", mList.get(position -1).getWorkshop_id());
				startActivity(intent);
			}
		});


	}

	/**
	 * Runs the given call: `parseNetworkResponse` turns the body into a string on the callback
	 * side, then `onResponse` or `onError` updates the same `mList`, `mListView` and `common_tips`
	 * that `setListdata` uses.
	 */
	private void setListData(RequestCall exe) {
		exe.execute(new Callback<String>() {
			// This text never changes, so the failure path and the empty path below both show it
			// instead of a server message.
			String tip = "This is Tip";
			
			@Override
			public String parseNetworkResponse(Response response) throws Exception {
				// 响应体只能读取一次
				String jsonstring= response.body().string();
				LogUtil.all("体验课数据====-----------"+jsonstring);
				return jsonstring;
			}
			
			@Override
			public void onError(Call call, Exception e) {
				e.printStackTrace();
				
				// 隐藏Listview
				mListView.setVisibility(View.GONE);
				// 显示错误信息
				common_tips.setText(tip);
			}
			
			@Override
			public void onResponse(String response) {
				LogUtil.all(response);
				try {
					JSONObject obj = new JSONObject(response);
					// `getJSONArray` throws when `listjson` is not an array, such as the empty
					// string the Volley path checks for. The catch then leaves `mList` as it was,
					// and the size check below decides whether the tip is shown.
					JSONArray arr =  obj.getJSONArray("listjson");
					for (int i = 0; i < arr.length(); i++) {
						JSONObject json = (JSONObject) arr.get(i);
						GetMycolleCtworkShop bean = new GetMycolleCtworkShop();
						String workshop_id = json.getString("workshop_id");
						String tb_name = json.getString("tb_name");
						String tb_img = json.getString("tb_img");
						String merchant_id = json.getString("merchant_id");
						String tb_nickname = json.getString("tb_nickname");
						String tb_companyname = json.getString("tb_companyname");		
						String tb_minbooknums = json.getString("tb_minbooknums");
						String tb_maxbooknums = json.getString("tb_maxbooknums");
						String storename = json.getString("storename");
						String tb_address = json.getString("tb_address");
						String murl = json.getString("murl");
						bean.setWorkshop_id(workshop_id);
						bean.setTb_name(tb_name);
						bean.setTb_img(tb_img);
						bean.setMerchant_id(merchant_id);
						bean.setTb_nickname(tb_nickname);
						bean.setTb_companyname(tb_companyname);
						bean.setTb_minbooknums(tb_minbooknums);
						bean.setTb_maxbooknums(tb_maxbooknums);
						bean.setStorename(storename);
						bean.setStorename(storename);
						bean.setTb_address(tb_address);
						bean.setMurl(murl);
					
						// Appends without clearing first, so repeated calls add rows on top of the
						// earlier ones.
						mList.add(bean);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged(mList);
				if(mList.size() <= 0) {
					// 没数据隐藏Listview
					mListView.setVisibility(View.GONE);
					// 显示提示语
					common_tips.setText(tip);
				}
			}
		});
	}
	
	
	/**
	 * Loads the collected courses through Volley. Each answer replaces the rows in mList.
	 */
	public void setListdata(){
		mQueue = Volley.newRequestQueue(getActivity());
		LogUtil.all(Urls.MYCOLLECTWORKSHOP + "&uid=" + UserInfo.getUid(getActivity()));
		
		StringRequest request = new StringRequest(Urls.MYCOLLECTWORKSHOP + "&uid=" + UserInfo.getUid(getActivity()) + "&token="
				+ UserInfo.getToken(getActivity()), new com.android.volley.Response.Listener<String>() {
			// Filled from `errortip` on each answer. It stays null if the body cannot be parsed
			// far enough to read it, and that null is what the empty check then passes to
			// `setText`.
			private String tip;

		
			public void onResponse(String response) {
				// Cleared before parsing, so a parse failure leaves the list empty or partly
				// filled rather than mixing old rows with new ones.
				mList.clear();
				try {
					JSONObject obj = new JSONObject(response);
					tip = obj.getString("errortip");
					if(obj.getString("listjson").equals("")){
						// 隐藏ListView
						mListView.setVisibility(View.GONE);
						// 显示错误信息
						common_tips.setText(tip);
					}else{
						JSONArray arr = obj.getJSONArray("listjson");
						for (int i = 0; i < arr.length(); i++) {
							JSONObject json = (JSONObject) arr.get(i);
							GetMycolleCtworkShop bean = new GetMycolleCtworkShop();
							// Every key is read with `getString`, so a missing key throws and ends
							// the loop. For example, if the second of three entries lacks `murl`,
							// only the first stays in `mList`.
							String workshop_id = json.getString("workshop_id");
							String tb_name = json.getString("tb_name");
							String tb_img = json.getString("tb_img");
							String merchant_id = json.getString("merchant_id");
							String tb_nickname = json.getString("tb_nickname");
							String tb_companyname = json.getString("tb_companyname");		
							String tb_minbooknums = json.getString("tb_minbooknums");
							String tb_maxbooknums = json.getString("tb_maxbooknums");
							String storename = json.getString("storename");
							String tb_address = json.getString("tb_address");
							String murl = json.getString("murl");
							bean.setWorkshop_id(workshop_id);
							bean.setTb_name(tb_name);
							bean.setTb_img(tb_img);
							bean.setMerchant_id(merchant_id);
							bean.setTb_nickname(tb_nickname);
							bean.setTb_companyname(tb_companyname);
							bean.setTb_minbooknums(tb_minbooknums);
							bean.setTb_maxbooknums(tb_maxbooknums);
							bean.setStorename(storename);
							bean.setStorename(storename);
							bean.setTb_address(tb_address);
							bean.setMurl(murl);
						
							mList.add(bean);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only a non-empty list reaches the adapter. An empty one hides the list and shows
				// `tip`, which covers both an empty `listjson` and a parse failure before the
				// first row.
				if(mList.size() <= 0) {
					// 没数据隐藏Listview
					mListView.setVisibility(View.GONE);
					// 显示提示语
					common_tips.setText(tip);
				}else{
					adapter.notifyDataSetChanged(mList);
				}
			}
		}, null);
		mQueue.add(request);
	}
	

}
