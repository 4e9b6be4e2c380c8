/*
 * Lists the user's points-exchange orders and opens the detail page for a tapped order. initView
 * attaches the adapter to the empty goodslist, then sends one Volley request for page 1 of 10,
 * built from the stored uid and token. Each object in the returned listjson is copied field by
 * field into a MinegoodsList and appended, after which the adapter is refreshed. An empty listjson
 * shows the server's errortip and hides the list. The activity itself handles row clicks, passing
 * the row's tb_id to CenterIntegralDetail.
 */
package com.solderio.activity.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.utls.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.baby.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CenterintegralMine extends SimpleBaseActivity implements AdapterView.OnItemClickListener{
	private PullToRefreshListView integral_main_list;
	private LinearLayout integral_main_return;
	private TextView integral_main_tips;
	private MyBaseAdapter<MinegoodsList> adapter;
	/**
	 * Backing list for the adapter; the response handler appends to it and row clicks read from
	 * it.
	 */
	private ArrayList<MinegoodsList> goodslist = new ArrayList<MinegoodsList>();
	private RequestQueue mQueue;
	/**
	 * p and nums are not changed anywhere in this class, so only the first page of ten orders is
	 * requested.
	 */
	private int p=1;
	private int nums=10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_mine);
		initView();
	}
	
	
	private void initView(){
		integral_main_list=(PullToRefreshListView) findViewById(R.id.integral_main_list);
		integral_main_return=(LinearLayout) findViewById(R.id.integral_main_return);
		integral_main_tips=(TextView) findViewById(R.id.integral_main_tips);
		
		// The adapter is attached before the request is sent, so the list starts empty and fills
		// in when the response arrives.
		integral_main_list.setAdapter(adapter=new MyBaseAdapter<MinegoodsList>(this, goodslist, R.layout.item_integral_mine) {

			@Override
			public void convert(ViewHolder vh, MinegoodsList item) {
				vh.setImageByUrl(R.id.item_mygoods_img,item.getGoods_img());
				vh.setText(R.id.item_mygoods_name, item.getTb_name());
				vh.setText(R.id.item_mygoods_time, item.getAdd_time());
				if(item.getOrder_status().equals("1")){
					
				}
			}
		});
		integral_main_list.setOnItemClickListener(this);
		
		mQueue = Volley.newRequestQueue(getApplicationContext());
		// Volley calls this listener on the main thread, so it can update goodslist and the views
		// directly.
		StringRequest str = new StringRequest(Urls.GETINGOODSBOOK+"&uid="+UserInfo.getUid(getApplicationContext())+"&token="+UserInfo.getToken(getApplicationContext())+"&p="+p+"&nums="+nums, new Response.Listener<String>() {

			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					String tip = object.getString("errortip");
					final String listjson = object.getString("listjson");
					if(!listjson.equals("")){
						// listjson arrives as a string holding a JSON array, so it is parsed a
						// second time. If any element lacks a field, a JSONException is thrown;
						// rows already added stay in goodslist, but notifyDataSetChanged is
						// skipped.
						JSONArray array = new JSONArray(listjson);
						for(int i=0;i<array.length();i++){
							JSONObject obj = array.getJSONObject(i);
							MinegoodsList list = new MinegoodsList();
							list.setAdd_time(obj.getString("add_time"));
							list.setExpressname(obj.getString("expressname"));
							list.setExpressaddress(obj.getString("expressaddress"));
							list.setGoods_img(obj.getString("goods_img"));
							list.setMobile(obj.getString("mobile"));
							list.setOrder_status(obj.getString("order_status"));
							list.setTb_id(obj.getString("tb_id"));
							list.setTb_name(obj.getString("tb_name"));
							goodslist.add(list);
						}
						adapter.notifyDataSetChanged(goodslist);
					}else{
						integral_main_tips.setText(tip);
						integral_main_list.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null);
		mQueue.add(str);
		
		integral_main_return.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent open = new Intent(this,CenterIntegralDetail.class);//跳转到兑换详情
		// The list view adds one header row, so row position is goodslist index position-1.
		open.putExtra("tb_id", goodslist.get(position-1).getTb_id());//将点击的id传过去，详情展示
		startActivity(open);
	}
	
	/**
	 * Holds one order row. Its fields are all filled from the response, but only goods_img,
	 * tb_name, add_time, order_status and tb_id are read in this class.
	 */
	class MinegoodsList{
		String goods_img;
		String tb_id;
		String tb_name;
		String order_status;
		String mobile;
		String expressname;
		String expressaddress;
		String add_time;
		public String getTb_id() {
			return tb_id;
		}
		public void setTb_id(String tb_id) {
			this.tb_id = tb_id;
		}
		public String getTb_name() {
			return tb_name;
		}
		public void setTb_name(String tb_name) {
			this.tb_name = tb_name;
		}
		public String getGoods_img() {
			return goods_img;
		}
		public void setGoods_img(String goods_img) {
			this.goods_img = goods_img;
		}
		public String getExpressname() {
			return expressname;
		}
		public void setExpressname(String expressname) {
			this.expressname = expressname;
		}
		public String getExpressaddress() {
			return expressaddress;
		}
		public void setExpressaddress(String expressaddress) {
			this.expressaddress = expressaddress;
		}
		public String getMobile() {
			return mobile;
		}
		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
		public String getOrder_status() {
			return order_status;
		}
		public void setOrder_status(String order_status) {
			this.order_status = order_status;
		}
		public String getAdd_time() {
			return add_time;
		}
		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}
	}
}
