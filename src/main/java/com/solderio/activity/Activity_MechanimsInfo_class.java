/*
 * Lists every workshop of the merchant named in the merchant_id extra, fetched once from
 * GETWORKSHOPLIST under a progress dialog. The parsed rows replace mList before the adapter is
 * notified, which keeps the click handler's position lookup on the drawn list. A tap opens
 * Activity_Classz_Info with that row's workshop_id. Null or empty replies only set 暂无数据.
 */
package com.solderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.entity.GetWorkshopList;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.valretec.baby.R;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 机构课程: the merchant's class list in full (getWorkshopList by merchant_id); a row opens the class.
 */
public class Activity_MechanimsInfo_class extends SimpleBaseActivity implements
		AdapterView.OnItemClickListener {
	private TextView more_tips;
	private ArrayList<GetWorkshopList> mList = new ArrayList<GetWorkshopList>();
	private MyBaseAdapter<GetWorkshopList> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_list);
		((TextView) findViewById(R.id.more_title)).setText("机构课程");
		more_tips = (TextView) findViewById(R.id.more_tips);
		findViewById(R.id.more_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView more_lv = (ListView) findViewById(R.id.more_lv);
		more_lv.setAdapter(adapter = new MyBaseAdapter<GetWorkshopList>(this, mList,
				R.layout.item_class) {
			@Override
			public void convert(ViewHolder vh, GetWorkshopList item) {
				// Example: a bookingnums of "0" reads 暂无报名, and "12" reads 已报名12.
				vh.setText(R.id.item_class_nums, item.getBookingnums().equals("0") ? "暂无报名"
						: "已报名" + item.getBookingnums());
				// tb_pricetype serves as the starting price here: "0" reads 免费 and "99" reads
				// 99元起.
				vh.setText(R.id.item_class_free, item.getTb_pricetype().equals("0") ? "免费"
						: item.getTb_pricetype() + "元起");
				vh.setImageByUrl(R.id.item_class_image, item.getTb_img());
				vh.setText(R.id.item_class_title, item.getTb_name());
				vh.setText(R.id.item_class_address, item.getTb_nickname());
				// Each of the two badges appears only when certification or assure is exactly "1";
				// any other value, null included, hides it.
				vh.setVisibility(R.id.item_class_v, "1".equals(item.getTb_certification())
						? View.VISIBLE : View.GONE);
				vh.setVisibility(R.id.item_class_mobile, "1".equals(item.getTb_assure())
						? View.VISIBLE : View.GONE);
				// Example: ages 3 and 6 read 适合3~6岁儿童.
				vh.setText(R.id.item_class_age, "适合" + item.getTb_minage() + "~"
						+ item.getTb_maxage() + "岁儿童");
			}
		});
		more_lv.setOnItemClickListener(this);
		showDialog();
		OkHttpUtils.get().url(Urls.GETWORKSHOPLIST)
				.addParams("merchant_id", getIntent().getStringExtra("merchant_id")).build()
				.execute(new Callback<ArrayList<GetWorkshopList>>() {
					@Override
					public ArrayList<GetWorkshopList> parseNetworkResponse(Response response)
							throws Exception {
						return GsonUtils.getJsonarrays(response.body().string(), "listjson",
								new TypeToken<ArrayList<GetWorkshopList>>() {
								}.getType());
					}

					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						e.printStackTrace();
					}

					@Override
					public void onResponse(ArrayList<GetWorkshopList> response) {
						dismissDialog();
						if (response == null || response.size() == 0) {
							more_tips.setText("暂无数据");
						} else {
							// Reassigned so that onItemClick reads the same list the adapter
							// draws.
							mList = response;
							adapter.notifyDataSetChanged(mList);
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, Activity_Classz_Info.class);
		intent.putExtra("workshop_id", mList.get(position).getWorkshop_id());
		startActivity(intent);
	}
}
