/*
 * Lists the articles of the merchant named in the merchant_id extra, fetched once from GETPOSTLIST
 * under a progress dialog. Each row shows the title, the time and the first image. Nothing handles
 * clicks, so the rows go straight to the adapter without being kept in a field.
 */
package com.solderio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.entity.ListEntity;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.valretec.baby.R;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 机构资讯: the article list of the merchant page in full (getPostList by merchant_id).
 */
public class Activity_MechanimsInfo_article extends SimpleBaseActivity {
	private TextView more_tips;
	private MyBaseAdapter<ListEntity> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_list);
		((TextView) findViewById(R.id.more_title)).setText("机构资讯");
		more_tips = (TextView) findViewById(R.id.more_tips);
		findViewById(R.id.more_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((ListView) findViewById(R.id.more_lv)).setAdapter(adapter = new MyBaseAdapter<ListEntity>(
				this, new ArrayList<ListEntity>(), R.layout.item_article) {
			@Override
			public void convert(ViewHolder vh, ListEntity item) {
				vh.setText(R.id.article_title, item.getTb_title());
				vh.setText(R.id.article_time, item.getAddtime());
				// Only the first image is shown, and only when imglist is present and non-empty;
				// otherwise no image call is made for the row.
				if (item.getImglist() != null && item.getImglist().length > 0) {
					vh.setImageByUrl(R.id.article_image, item.getImglist()[0]);
				}
			}
		});
		showDialog();
		OkHttpUtils.get().url(Urls.GETPOSTLIST)
				.addParams("merchant_id", getIntent().getStringExtra("merchant_id")).build()
				.execute(new Callback<ArrayList<ListEntity>>() {
					@Override
					public ArrayList<ListEntity> parseNetworkResponse(Response response)
							throws Exception {
						return GsonUtils.getJsonarrays(response.body().string(), "listjson",
								new TypeToken<ArrayList<ListEntity>>() {
								}.getType());
					}

					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						e.printStackTrace();
					}

					@Override
					public void onResponse(ArrayList<ListEntity> response) {
						dismissDialog();
						// Null or empty replies show 暂无数据 and leave the list empty.
						if (response == null || response.size() == 0) {
							more_tips.setText("暂无数据");
						} else {
							adapter.notifyDataSetChanged(response);
						}
					}
				});
	}
}
