/*
 * Lists every reward activity of the merchant named in the merchant_id extra, fetched once from
 * GETREWAEDLIST while a progress dialog shows. The parsed rows replace mList and are handed to the
 * adapter, so the row drawn at a position and the entry the click handler reads there are the same
 * object. A tap opens ActivityDetailBusiness with that row's activity_id. An empty or null reply
 * only sets the 暂无数据 tip.
 */
package com.solderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.entity.GetRewardListEntity;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.valretec.baby.R;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 机构活动: all activities of the merchant "merchant_id"; a row opens its detail.
 */
public class Activity_MechanimsInfo_activitys extends SimpleBaseActivity implements
		AdapterView.OnItemClickListener {
	private TextView more_tips;
	/**
	 * Starts empty so the adapter has a list before the request answers; on success it is swapped
	 * for the server's list.
	 */
	private ArrayList<GetRewardListEntity> mList = new ArrayList<GetRewardListEntity>();
	private MyBaseAdapter<GetRewardListEntity> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_list);
		((TextView) findViewById(R.id.more_title)).setText("机构活动");
		more_tips = (TextView) findViewById(R.id.more_tips);
		findViewById(R.id.more_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView more_lv = (ListView) findViewById(R.id.more_lv);
		more_lv.setAdapter(adapter = new MyBaseAdapter<GetRewardListEntity>(this, mList,
				R.layout.item_activitys_business) {
			@Override
			public void convert(ViewHolder vh, GetRewardListEntity item) {
				vh.setText(R.id.item_business_Title, item.getTb_name());
				vh.setImageByUrl(R.id.item_business_img, item.gettb_img());
				// Only the statuses "0" and "1" set the badge, each to its own drawable.
				// "0".equals means a null status cannot throw.
				if ("0".equals(item.getTb_status())) {
					vh.setImageResource(R.id.item_business_ongoing, R.drawable.activitysing);
				} else if ("1".equals(item.getTb_status())) {
					vh.setImageResource(R.id.item_business_ongoing, R.drawable.hdjs);
				}
				vh.setText(R.id.item_business_week, item.getTb_starttime());
				vh.setText(R.id.item_business_time, item.getTb_runtime());
				// Example: a min of 3 and a max of 10 read 邀请3~10, and a distance of "1.5" reads
				// 1.5km.
				vh.setText(R.id.item_business_nums, "邀请" + item.getTb_minbooknums() + "~"
						+ item.getTb_maxbooknums());
				vh.setText(R.id.item_business_address, item.getTb_address());
				vh.setText(R.id.item_business_distance, item.getDistance() + "km");
				// The collect and booking counts are wrapped in HTML so that only the number takes
				// the pink colour.
				vh.setTextfromHtml(R.id.item_business_shoucang, Html.fromHtml("收藏  <font color='#ff7596'>"
						+ item.getCollectnums() + "</font>"));
				vh.setTextfromHtml(R.id.item_business_baoming, Html.fromHtml("已报名  <font color='#ff7596'>"
						+ item.getBookingnums() + "</font>"));
			}
		});
		more_lv.setOnItemClickListener(this);
		showDialog();
		OkHttpUtils.get().url(Urls.GETREWAEDLIST)
				.addParams("merchant_id", getIntent().getStringExtra("merchant_id")).build()
				.execute(new Callback<ArrayList<GetRewardListEntity>>() {
					@Override
					public ArrayList<GetRewardListEntity> parseNetworkResponse(Response response)
							throws Exception {
						return GsonUtils.getJsonarrays(response.body().string(), "listjson",
								new TypeToken<ArrayList<GetRewardListEntity>>() {
								}.getType());
					}

					@Override
					public void onError(Call call, Exception e) {
						// The dialog is dismissed on both the error and the response path, so it
						// cannot stay up after the request ends.
						dismissDialog();
						e.printStackTrace();
					}

					@Override
					public void onResponse(ArrayList<GetRewardListEntity> response) {
						dismissDialog();
						// Here mList and the adapter are left as they were, which is the initial
						// empty list.
						if (response == null || response.size() == 0) {
							more_tips.setText("暂无数据");
						} else {
							// Reassigned before notifying so that onItemClick indexes the same
							// list the adapter draws.
							mList = response;
							adapter.notifyDataSetChanged(mList);
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ActivityDetailBusiness.class);
		intent.putExtra("activity_id", mList.get(position).getActivity_id());
		startActivity(intent);
	}
}
