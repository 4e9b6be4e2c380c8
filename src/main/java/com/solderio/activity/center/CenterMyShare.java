/*
 * Loads the signed-in user's shared posts with a Volley GET request and shows them in a
 * pull-to-refresh list. onCreate builds the views, creates the request queue and sends the request
 * for page p with nums items. When the response's listjson is an empty string, the server's error
 * tip replaces the list; otherwise an adapter is built whose convert fills each row with the
 * post's text, date and counts, the user's name and level icon from shared preferences, and a grid
 * of the post's images.
 */
package com.solderio.activity.center;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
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
import com.solderio.entity.ShareEntity;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.LogUtil;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;
import com.solderio.utls.UserInfo;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.baby.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 我的分享
 * 
 */
@TargetApi(19)
public class CenterMyShare extends SimpleBaseActivity implements
		View.OnClickListener {

	private PullToRefreshListView myshare_lv;
	private MyBaseAdapter<ShareEntity> adapter;
	private LinearLayout myshare_return_RL;
	private TextView myshare_tips;

	private RequestQueue mQueue;
	/**
	 * Page number and page size sent as the p and nums query parameters; the first request asks
	 * for page 1 with 10 items.
	 */
	private int p = 1, nums = 10;
	private ArrayList<ShareEntity> shareList = new ArrayList<ShareEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myshare);
		initView();
		mQueue = Volley.newRequestQueue(getApplicationContext());
		GetShareData();
	}

	private void initView() {
		myshare_tips = (TextView) findViewById(R.id.myshare_tips);
		myshare_return_RL = (LinearLayout) findViewById(R.id.myshare_return_RL);
		myshare_lv = (PullToRefreshListView) findViewById(R.id.myshare_lv);
		myshare_return_RL.setOnClickListener(this);
	}

	private void GetShareData() {
		// The user id, page and size are appended to GETPOSTLIST as query parameters; no error
		// listener is given, so failures produce no callback here.
		StringRequest stringRequest = new StringRequest(Urls.GETPOSTLIST
				+ "&member_id="
				+ UserInfo.getUid(getApplicationContext()) + "&p=" + p + "&nums="
				+ nums, new Response.Listener<String>() {
			String listjson, tips;

			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					listjson = object.getString("listjson");
					// An empty listjson means no posts, so the errortip text is shown and the list
					// is hidden.
					if (listjson.equals("")) {
						tips = object.getString("errortip");
						myshare_tips.setText(tips);
						myshare_lv.setVisibility(View.GONE);
					} else {
						Type type = new TypeToken<ArrayList<ShareEntity>>() {
						}.getType();
						// The whole response string is parsed again, picking out its "listjson"
						// array as ShareEntity objects.
						shareList = GsonUtils.getJsonarrays(response,
								"listjson", type);
						adapter = new MyBaseAdapter<ShareEntity>(
								getApplicationContext(), shareList,
								R.layout.item_myshare) {

							@Override
							public void convert(ViewHolder vh, ShareEntity item) {
								// The brief is followed by the title wrapped in # marks,
								// underlined and coloured through HTML font markup.
								vh.setTextfromHtml(
										R.id.item_myshare_content,
										Html.fromHtml(item.getTb_brief()
												+ "<font color = '#ff7596'><u>"
												+ "#" + item.getTb_title() + "#"
												+ "</u></font>"));
								vh.setText(R.id.item_myshare_date,
										item.getAddtime());
								vh.setText(R.id.item_myshare_ping,
										item.getTb_comment());
								vh.setText(R.id.item_myshare_zan,
										item.getTb_praisenum());
								// Name and level come from the "user_info" preferences, so every
								// row shows the same signed-in user.
								vh.setText(
										R.id.item_myshare_name,
										UiHelper.getShareData(
												getApplicationContext(),
												"user_name", "user_info"));
								Drawable up = getApplicationContext()
										.getResources().getDrawable(
												R.drawable.up_icon_red);
								Drawable down = getApplicationContext()
										.getResources().getDrawable(
												R.drawable.down_icon_red);
								up.setBounds(0, 0, up.getMinimumWidth(),
										up.getMinimumHeight());
								down.setBounds(0, 0, down.getMinimumWidth(),
										down.getMinimumHeight());
								// The level icon is looked up by name as "v" plus the stored
								// level; getIdentifier returns 0 when no drawable has that name.
								vh.setTextDrawable(
										R.id.item_myshare_name,
										0,
										0,
										getApplicationContext()
												.getResources()
												.getIdentifier(
														"v"
																+ UiHelper
																		.getShareData(
																				getApplicationContext(),
																				"user_level",
																				"user_info"),
														"drawable",
														getApplicationContext()
																.getPackageName()),
										0);
								vh.setOnclick(R.id.item_myshare_delete,
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												ToastUtils.aShow(
														getApplicationContext(),
														"删除分享");
											}
										});
								try {
									if (!item.getImglist().equals("")) {
										String[] str = item.getImglist();
										int length = str.length;
										// One to four images use a 2-column grid and five or more
										// use 3 columns; 5 images give 3 columns.
										if (length == 1 || length == 2
												|| length == 3 || length == 4) {
											vh.setGVColumns(
													R.id.item_myshare_gridView, 2);
										} else {
											vh.setGVColumns(
													R.id.item_myshare_gridView, 3);
										}
										ArrayList<ShareEntity> gvlist = new ArrayList<ShareEntity>();
										JSONArray jsonarray = new JSONArray(str);
										// Each image URL is kept in a ShareEntity's addtime field;
										// every pass builds a new image adapter over gvlist so far
										// and sets it on the grid, so after the last pass the grid
										// holds all the images.
										for (int i = 0; i < jsonarray.length(); i++) {
											ShareEntity s = new ShareEntity();
											LogUtil.all(jsonarray.get(i));
											s.setAddtime(jsonarray.get(i)
													.toString());
											gvlist.add(s);
											CenterMyShare.this.adapter = new MyBaseAdapter<ShareEntity>(
													getApplicationContext(),
													gvlist,
													R.layout.item_onlyimg) {

												@Override
												public void convert(
														ViewHolder vh,
														ShareEntity item) {
													vh.setImageByUrl(
															R.id.img_onlyimg_img,
															item.getAddtime());
												}
											};
											vh.setItemAdapter(
													R.id.item_myshare_gridView,
													CenterMyShare.this.adapter);
										}
									}
								} catch (Exception e) {
								}
							}
						};
						myshare_lv.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, null);
		// Queuing the request sends it; onResponse runs later on the main thread, where it can
		// update the views directly.
		mQueue.add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myshare_return_RL:
			finish();
			break;
		}
	}

}
