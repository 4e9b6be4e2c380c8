/*
 * Loads the comments for one activity, identified by the "activity_id" intent extra, and lists
 * them with their nested replies. onCreate binds the views before initData creates the Volley
 * queue and reads the id. GetCommentary then requests one page of ten comments for the current
 * page number p and the logged-in user. The response handler fills commentaryList with Commentary
 * objects, keeping each comment's replies as raw JSON text, and installs a list adapter. Each time
 * a row is bound, that adapter parses the reply text into Reply objects and gives them to the
 * row's inner list.
 */
package com.solderio.activity;

import android.content.Intent;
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
import com.solderio.utls.LogUtil;
import com.solderio.utls.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.baby.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonActivityCommentary extends SimpleBaseActivity {
	private Intent intent;
	private LinearLayout commentary_return_LL;
	private TextView commentary_nums;
	private PullToRefreshListView commentary_listview;
	private String activity_id;
	/**
	 * 1-based page index sent as p with every request, next to a fixed page size of 10.
	 */
	private int p = 1;
	/**
	 * Backs the list adapter; each successful response appends its comments to this list.
	 */
	private ArrayList<Commentary> commentaryList = new ArrayList<Commentary>();
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commentary);
		initView();
		// initView must run first, because the response handler started here writes to
		// commentary_nums and commentary_listview, which initView looks up.
		initData();
	}

	private void initData() {
		// The queue has to exist before GetCommentary adds its request to it.
		mQueue = Volley.newRequestQueue(getApplicationContext());
		intent = getIntent();
		// If the launching intent lacks this extra, the value is null and string concatenation
		// puts the text "null" into the URL.
		activity_id = intent.getStringExtra("activity_id");
		GetCommentary();
	}

	private void initView() {

		this.commentary_return_LL = (LinearLayout) findViewById(R.id.commentary_return_LL);
		this.commentary_nums = (TextView) findViewById(R.id.commentary_nums);
		this.commentary_listview = (PullToRefreshListView) findViewById(R.id.commentary_listview);
		commentary_return_LL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void GetCommentary() {
		// Logs, after a label, the same URL the request below is built from.
		LogUtil.all("活动评论" + Urls.GETATCOMMENTARY + "&activity_id=" + activity_id + "&uid=" + UserInfo.getUid(getApplicationContext()) + "&nums=10&p=" + p);
		// Example: with p = 1 the query ends in &nums=10&p=1, which asks for the first ten
		// comments; Volley delivers the listener below on the main thread, so it may touch views
		// directly.
		StringRequest request = new StringRequest(Urls.GETATCOMMENTARY + "&activity_id=" + activity_id + "&uid=" + UserInfo.getUid(getApplicationContext()) + "&nums=10&p=" + p, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					String listjson = object.getString("listjson");
					// The server sends an empty string instead of an array when there are no
					// comments; that case only sets the placeholder text and leaves the list
					// untouched.
					if (listjson.equals("")) {
						commentary_nums.setText("暂无评论");
					} else {
						// The count comes from listcount, not from the array length, and is
						// wrapped in a font tag so Html.fromHtml colours only the number.
						commentary_nums.setText(Html.fromHtml("评论" + "<font color='#ff7596'>" + object.getString("listcount") + "</font>条"));
						// listjson arrives as a JSON string, not a nested array, so it is parsed a
						// second time here.
						JSONArray jsonArray = new JSONArray(listjson);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							Commentary entity = new Commentary();
							entity.setCommentary_id(jsonObject.getString("commentary_id"));
							entity.setLevel(jsonObject.getString("level"));
							entity.setMember_id(jsonObject.getString("member_id"));
							entity.setTb_nickname(jsonObject.getString("tb_nickname"));
							entity.setTb_time(jsonObject.getString("tb_time"));
							entity.setTb_praisenum(jsonObject.getString("tb_praisenum"));
							entity.setTb_txt(jsonObject.getString("tb_txt"));
							// Replies stay as raw JSON text and are parsed only when the row is
							// bound; an empty string means the comment has no replies.
							final String reply = jsonObject.getString("replyList");
							entity.setReplyList(reply);
							commentaryList.add(entity);
						}
						// A new adapter is set on every response, always over the same shared
						// commentaryList.
						commentary_listview.setAdapter(new MyBaseAdapter<Commentary>(getApplicationContext(), commentaryList, R.layout.item_commentary) {

							@Override
							public void convert(ViewHolder vh, Commentary item) {
								vh.setText(R.id.item_comment_name, item.getTb_nickname());
								// The level icon is looked up by name: level 3 resolves to a
								// drawable named v3; getIdentifier returns 0 when no drawable of
								// that name exists.
								vh.setTextDrawable(R.id.item_comment_name, 0, 0,
										getResources().getIdentifier("v" + item.getLevel(), "drawable", getApplicationContext().getPackageName()), 0);
								vh.setText(R.id.item_comment_date, item.getTb_time());
								vh.setText(R.id.item_comment_context, item.getTb_txt());
								vh.setText(R.id.item_comment_zan, item.getTb_praisenum());
								// Reset to 0 before the check, so a reused row never keeps a
								// previous comment's reply count.
								vh.setText(R.id.item_comment_reply, "0");
								if (!item.getReplyList().equals("")) {
									try {
										JSONArray replyList = new JSONArray(item.getReplyList());
										// The count shown is the number of array entries, e.g.
										// three replies show 3.
										vh.setText(R.id.item_comment_reply, replyList.length() + "");
										ArrayList<Reply> item_replyList = new ArrayList<Reply>();
										for (int i = 0; i < replyList.length(); i++) {
											JSONObject replyObj = replyList.getJSONObject(i);
											Reply entity = new Reply();
											entity.setCommentary_id(replyObj.getString("commentary_id"));
											entity.setLevel(replyObj.getString("level"));
											entity.setMember_id(replyObj.getString("member_id"));
											entity.setTb_nickname(replyObj.getString("tb_nickname"));
											entity.setTb_praisenum(replyObj.getString("tb_praisenum"));
											entity.setTb_time(replyObj.getString("tb_time"));
											entity.setTb_txt(replyObj.getString("tb_txt"));
											item_replyList.add(entity);
										}
										 // Each bind builds a fresh Reply list and adapter for
										 // this row's inner list, so the reply JSON is parsed
										 // again whenever the row is rebound.
										 vh.setItemAdapterForListView(R.id.item_reply_list,new MyBaseAdapter<Reply>(getApplicationContext(),item_replyList,R.layout.item_reply) {

												@Override
												public void convert(ViewHolder vh, Reply item) {
													vh.setText(R.id.item_reply_name, item.getTb_nickname());
													vh.setText(R.id.item_reply_date, item.getTb_time());
													vh.setText(R.id.item_reply_context, item.getTb_txt());
												}
										})  ;
									} catch (JSONException e) {
										// A malformed reply array only costs this row its replies;
										// the comment's own fields are already set.
										e.printStackTrace();
									}
								} else {
									vh.setItemAdapterForListView(R.id.item_reply_list, null);// a reused row drops the earlier comment's replies
									return;
								}

							}
						});
					}
				} catch (JSONException e) {
					// Any missing key or bad JSON aborts the rest of the page: entries added
					// before the failure stay in commentaryList, but no new adapter is set because
					// setAdapter comes after the loop.
					e.printStackTrace();
				}
			}
		}, null);
		mQueue.add(request);
	}

	/**
	 * One top-level comment, with every field kept as the string read from the JSON and its
	 * replies kept as unparsed JSON text.
	 */
	class Commentary {
		String commentary_id;
		String member_id;
		String level;
		String tb_nickname;
		String tb_praisenum;
		String tb_txt;
		String tb_time;
		String replyList;

		public String getCommentary_id() {
			return commentary_id;
		}

		public void setCommentary_id(String commentary_id) {
			this.commentary_id = commentary_id;
		}

		public String getMember_id() {
			return member_id;
		}

		public void setMember_id(String member_id) {
			this.member_id = member_id;
		}

		public String getLevel() {
			return level;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public String getTb_nickname() {
			return tb_nickname;
		}

		public void setTb_nickname(String tb_nickname) {
			this.tb_nickname = tb_nickname;
		}

		public String getTb_praisenum() {
			return tb_praisenum;
		}

		public void setTb_praisenum(String tb_praisenum) {
			this.tb_praisenum = tb_praisenum;
		}

		public String getTb_txt() {
			return tb_txt;
		}

		public void setTb_txt(String tb_txt) {
			this.tb_txt = tb_txt;
		}

		public String getTb_time() {
			return tb_time;
		}

		public void setTb_time(String tb_time) {
			this.tb_time = tb_time;
		}

		public String getReplyList() {
			return replyList;
		}

		public void setReplyList(String replyList) {
			this.replyList = replyList;
		}

	}

	/**
	 * Same fields as Commentary without the reply text; instances are built during row binding
	 * from a comment's replyList.
	 */
	class Reply {
		String commentary_id;
		String member_id;
		String level;
		String tb_nickname;
		String tb_praisenum;
		String tb_txt;
		String tb_time;

		public String getCommentary_id() {
			return commentary_id;
		}

		public void setCommentary_id(String commentary_id) {
			this.commentary_id = commentary_id;
		}

		public String getMember_id() {
			return member_id;
		}

		public void setMember_id(String member_id) {
			this.member_id = member_id;
		}

		public String getLevel() {
			return level;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public String getTb_nickname() {
			return tb_nickname;
		}

		public void setTb_nickname(String tb_nickname) {
			this.tb_nickname = tb_nickname;
		}

		public String getTb_praisenum() {
			return tb_praisenum;
		}

		public void setTb_praisenum(String tb_praisenum) {
			this.tb_praisenum = tb_praisenum;
		}

		public String getTb_txt() {
			return tb_txt;
		}

		public void setTb_txt(String tb_txt) {
			this.tb_txt = tb_txt;
		}

		public String getTb_time() {
			return tb_time;
		}

		public void setTb_time(String tb_time) {
			this.tb_time = tb_time;
		}

	}
}
