/*
 * Shows the signed-in user's system messages in a divided vertical list, fetched once with the
 * user's uid and token when the screen is created. The listjson array of the reply is parsed into
 * GetSystemMis rows and bound to a new adapter. Failures are only printed, which leaves the list
 * empty.
 */
package com.solderio.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solderio.adapter.RecyclerBaseAdapter;
import com.solderio.adapter.RecyclerViewHolder;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.entity.GetSystemMis;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.UserInfo;
import com.solderio.widget.RecyclerViewLine;
import com.google.gson.reflect.TypeToken;
import com.valretec.baby.R;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 小助手消息: the user's system messages (getSystemMis), newest as the server sends them.
 */
public class ActivityMessageSearchTools extends SimpleBaseActivity {
	private RecyclerView mRecyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		findViewById(R.id.message_main_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mRecyclerView = (RecyclerView) findViewById(R.id.message_list);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.addItemDecoration(new RecyclerViewLine(this));
		OkHttpUtils.get().url(Urls.GETSYSTEMMIS)
				.addParams("uid", UserInfo.getUid(getApplicationContext()))
				.addParams("token", UserInfo.getToken(getApplicationContext())).build()
				.execute(new Callback<ArrayList<GetSystemMis>>() {
					@Override
					public ArrayList<GetSystemMis> parseNetworkResponse(Response response)
							throws Exception {
						return GsonUtils.getJsonarrays(response.body().string(), "listjson",
								new TypeToken<ArrayList<GetSystemMis>>() {
								}.getType());
					}

					@Override
					public void onError(Call call, Exception e) {
						e.printStackTrace();
					}

					@Override
					public void onResponse(ArrayList<GetSystemMis> response) {
						// A null parse result becomes an empty list, so an adapter is still
						// installed and the list shows no rows.
						mRecyclerView.setAdapter(new RecyclerBaseAdapter<GetSystemMis>(
								ActivityMessageSearchTools.this, R.layout.item_messages_list,
								response == null ? new ArrayList<GetSystemMis>() : response) {
							@Override
							public void getView(RecyclerViewHolder holder, GetSystemMis item) {
								// Every row carries the same fixed sender title; only the text,
								// read marker and time come from the message.
								holder.setText(R.id.messages_title, "BaBy找伴小助手");
								holder.setText(R.id.messages_context, item.getSend_txt());
								// readinc "0" = 未读
								holder.setText(R.id.messages_marker,
										"0".equals(item.getReadinc()) ? "未读" : "");
								holder.setText(R.id.messages_time, item.getSend_time());
							}
						});
					}
				});
	}
}
