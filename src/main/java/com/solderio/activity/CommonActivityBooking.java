/*
 * Lists the people booked on one activity. onCreate reads activity_id from the intent and sends
 * one Volley request for the booking list. When the listjson array arrives, it fills the
 * pull-to-refresh list with a FriendsAdapter, and the return bar finishes the page.
 */
package com.solderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solderio.adapter.FriendsAdapter;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.entity.FriendsEntity;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.LogUtil;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UserInfo;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.baby.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonActivityBooking extends SimpleBaseActivity {

	private LinearLayout booking_return_LL;
	private PullToRefreshListView booking_listview;
	private Intent intent;
	private String activity_id;
	private ArrayList<FriendsEntity> bookingList = new ArrayList<>();
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking);
		booking_listview = (PullToRefreshListView) findViewById(R.id.booking_listview);
		booking_return_LL = (LinearLayout) findViewById(R.id.booking_return_LL);
		mQueue = Volley.newRequestQueue(getApplicationContext());
		intent = getIntent();
		activity_id = intent.getStringExtra("activity_id");
		GetgetNearAtbList();
		booking_return_LL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CommonActivityBooking.this.finish();
			}
		});
	}
	/**
	 * Handed to FriendsAdapter. It adds no message handling beyond the base Handler.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	/*
	 * 报名人列表
	 */
	private void GetgetNearAtbList() {
		// Logs the same URL that the request below is sent to.
		LogUtil.all("GetgetNearAtbList报名数据" + Urls.GETATBLIST + "&uid="
				+ UserInfo.getUid(getApplicationContext()) + "&activity_id="
				+ activity_id);
		StringRequest str = new StringRequest(Urls.GETATBLIST + "&uid="
				+ UserInfo.getUid(getApplicationContext()) + "&activity_id="
				+ activity_id, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonobj = new JSONObject(response);
					// errortip is read first, so a response without it throws, and neither the
					// list nor a toast appears.
					String errortip = jsonobj.getString("errortip");
					// An empty listjson string means there are no bookings, and the server's
					// errortip is shown instead. Otherwise GsonUtils parses the array again from
					// the full response text.
					if (!"".equals(jsonobj.getString("listjson"))) {
						bookingList = GsonUtils.getJsonarrays(response,
								"listjson",
								new TypeToken<ArrayList<FriendsEntity>>() {
								}.getType());
						booking_listview
								.setAdapter(new FriendsAdapter(mHandler,
										bookingList, getApplicationContext()));
					}else {
						ToastUtils.aShow(getApplicationContext(), errortip);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null);
		mQueue.add(str);
	}
}
