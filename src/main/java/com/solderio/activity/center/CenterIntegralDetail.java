/*
 * Loads one integral mall item by the tb_id extra and shows its images and details. initView first
 * binds an empty image list to the pager and circle indicator. initData then requests the item
 * with Volley, fills mList from the reply's appendimg array, notifies the adapter and sets the
 * text views. An error reply or empty listjson shows a toast and closes the screen, and the buy
 * button only shows a toast.
 */
package com.solderio.activity.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solderio.adapter.mPagerAdapter;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.entity.GetWorkAdvert;
import com.solderio.utls.ToastUtils;
import com.valretec.baby.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CenterIntegralDetail extends SimpleBaseActivity implements
		OnClickListener {
	private ViewPager mPager;
	private Intent intent;
	private CirclePageIndicator indicator;
	private mPagerAdapter pagerada;
	/**
	 * This list is shared with pagerada from initView on; the response adds entries to this same
	 * list and then pushes it to the adapter.
	 */
	private ArrayList<GetWorkAdvert> mList = new ArrayList<GetWorkAdvert>();
	private TextView integral_detail_name, integral_detail_lv_detail,
			integral_detail_company, integral_detail_saled,
			integral_detail_lib, integral_detail_price,
			integral_detail_finaltime, integral_detail_buy;
	private RequestQueue mQueue;
	private String tb_id;
	private LinearLayout integral_detail_return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_detail);

		initView();
		initData();
	}

	private void initView() {
		pagerada = new mPagerAdapter(this, mList);
		mPager = (ViewPager) findViewById(R.id.integral_detail_pager);
		mPager.setAdapter(pagerada);
		indicator = (CirclePageIndicator) findViewById(R.id.integral_detail_coures_indicator);
		indicator.setViewPager(mPager);

		integral_detail_name = (TextView) findViewById(R.id.integral_detail_name);
		integral_detail_lv_detail = (TextView) findViewById(R.id.integral_detail_lv_detail);
		integral_detail_company = (TextView) findViewById(R.id.integral_detail_company);
		integral_detail_saled = (TextView) findViewById(R.id.integral_detail_saled);
		integral_detail_lib = (TextView) findViewById(R.id.integral_detail_lib);
		integral_detail_price = (TextView) findViewById(R.id.integral_detail_price);
		integral_detail_finaltime = (TextView) findViewById(R.id.integral_detail_finaltime);
		integral_detail_buy = (TextView) findViewById(R.id.integral_detail_buy);
		integral_detail_return = (LinearLayout) findViewById(R.id.integral_detail_return);

		integral_detail_return.setOnClickListener(this);
		integral_detail_buy.setOnClickListener(this);
	}

	private void initData() {
		intent = getIntent();
		tb_id = intent.getStringExtra("tb_id");
		mQueue = Volley.newRequestQueue(getApplicationContext());
		StringRequest request = new StringRequest(Urls.GETINGOODSONE
				+ "&tb_id=" + tb_id, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject respone = new JSONObject(response);
					String err = respone.getString("error");
					String listjson = respone.getString("listjson");
					// Error "1" or an empty listjson both mean there is no item; returning after
					// finish() stops parsing a reply that has no content.
					if (err.equals("1") || listjson.equals("")) {
						ToastUtils.aShow(getApplicationContext(), "商品信息获取失败");
						finish();
						return;
					}
					JSONObject listJson = new JSONObject(listjson);
					JSONArray appendimg = listJson.getJSONArray("appendimg");

					// Each appendimg entry becomes one pager page, taken from its imglist field.
					for (int i = 0; i < appendimg.length(); i++) {
						JSONObject obj = appendimg.getJSONObject(i);
						GetWorkAdvert entity = new GetWorkAdvert();
						entity.setCpad_img(obj.getString("imglist"));
						mList.add(entity);

						// On the last pass one more fixed image entry is added, and the adapter is
						// notified once with the full list. If appendimg is empty the loop body
						// never runs, so the pager stays empty and is never notified.
						if (i == appendimg.length() - 1) {
							GetWorkAdvert entitys = new GetWorkAdvert();
							entitys.setCpad_img("http://c.hiphotos.baidu.com/image/h%3D200/sign=c648b6971ed8bc3ed90801cab28aa6c8/7a899e510fb30f24e86eefaecf95d143ac4b03a2.jpg");
							mList.add(entitys);
							pagerada.notifyDataSetChanged(mList);
						}
					}

					// getString throws JSONException for any missing key, and the catch then
					// leaves the text views from the failing key onward unset.
					integral_detail_name.setText(listJson.getString("tb_name"));
					integral_detail_lv_detail.setText(Html.fromHtml(listJson
							.getString("tb_txt")));
					integral_detail_company.setText(listJson
							.getString("jigou_tip"));
					// The stock count goes into the field named finaltime, after the 库存 label.
					integral_detail_finaltime.setText("库存"
							+ listJson.getString("goods_num"));
					integral_detail_saled.setText("已兑换："
							+ listJson.getString("salenum"));
					integral_detail_price.setText(listJson
							.getString("shop_price"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null);
		// The request is queued once per screen. No error listener is passed, so a network failure
		// leaves the screen with its empty views.
		mQueue.add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.integral_detail_return:
			finish();
			break;
		case R.id.integral_detail_buy:
			// The buy button only toasts its own label; no exchange request is sent from here.
			ToastUtils.aShow(getApplicationContext(), "立即兑换");
			break;
		}
	}
}
