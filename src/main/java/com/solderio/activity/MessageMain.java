/*
 * Shows three message rows, one per assistant, with unread markers and latest texts fetched from
 * the server. initView sets up the RecyclerView and starts a GET for the current user's counts. It
 * then installs an adapter over mlist. When the request succeeds, parseNetworkResponse builds the
 * rows and onResponse appends them to mlist and notifies reactyadapter, which is assigned right
 * after the request is started. Tapping the first row opens the message search screen, and every
 * click or long click also shows the row's position in a toast.
 */
package com.solderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.solderio.adapter.RecyclerBaseAdapter;
import com.solderio.adapter.RecyclerViewHolder;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UserInfo;
import com.solderio.widget.RecyclerViewLine;
import com.valretec.baby.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class MessageMain extends SimpleBaseActivity implements View.OnClickListener, RecyclerBaseAdapter.OnItemClickLitener {
	private RecyclerView mRecyclerView;
	private RecyclerViewHolder holdre;
	private LinearLayout message_main_return;
	/**
	 * Assigned inside the setAdapter call below; onResponse calls notifyDataSetChanged on it.
	 */
	private RecyclerBaseAdapter<MessagesList> reactyadapter;
	/**
	 * The adapter reads this list directly, so rows added here appear once notifyDataSetChanged is
	 * called.
	 */
	private  List<MessagesList> mlist = new ArrayList<MessagesList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		initView();
		setData();
	}

	private void initView() {
		message_main_return=(LinearLayout) findViewById(R.id.message_main_return);
		message_main_return.setOnClickListener(this);
		mRecyclerView = (RecyclerView) findViewById(R.id.message_list);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.addItemDecoration(new RecyclerViewLine(this));
		OkHttpUtils
		.get()
		.url(Urls.GETSYSTEMCOUNT+"&uid="+UserInfo.getUid(getApplicationContext()))
		.build()
		.execute(new Callback<List<MessagesList>> ()
		{
			
			@Override
			public List<MessagesList> parseNetworkResponse(Response response) throws Exception {
				JSONObject object = new JSONObject(response.body().string());
				// listjson must be a JSON object, not a string; a missing key throws here and no
				// rows are built.
				final JSONObject listjson = object.getJSONObject("listjson");
				// the rows are built here, on the network thread, and reach mlist in onResponse
				List<MessagesList> rows = new ArrayList<MessagesList>();
				// Row order fixes the positions used by onItemClick, with this row at position 0;
				// the third constructor argument, the unread value, becomes the marker, and the
				// time is a fixed string.
				rows.add(new MessagesList(R.drawable.ic_launcher, "http://media.example/templets/mobile/assets/images/helper.jpg",listjson.getString("unreadsystemmis"),"BaBy找伴小助手",listjson.getString("unptsystemmisTxt"),"16:05"));
				rows.add(new MessagesList(R.drawable.ic_launcher, "http://media.example/templets/mobile/assets/images/hdtips.jpg",listjson.getString("unhdsystemmis"),"活动小助手", listjson.getString("unhdsystemmisTxt"),"16:06"));
				rows.add(new MessagesList(R.drawable.ic_launcher, "http://media.example/templets/mobile/assets/images/tyktips.jpg",listjson.getString("unkcsystemmis"),"体验课小助手",listjson.getString("unkcsystemmisTxt"),"16:07"));
				return rows;
			}
			
			@Override
			public void onError(Call call, Exception e) {
				
			}
			
			@Override
			public void onResponse(List<MessagesList> response) {
				mRecyclerView.setItemAnimator(new DefaultItemAnimator());
				// Appends to mlist instead of replacing it; the item animator is set just before
				// this change is announced.
				mlist.addAll(response);
				reactyadapter.notifyDataSetChanged();
			}
		});
		// Assigning inside the call sets reactyadapter before the click listener is attached to it
		// on the next line.
		mRecyclerView.setAdapter(reactyadapter=new RecyclerBaseAdapter<MessagesList>(this, R.layout.item_messages_list, mlist) {

			@Override
			public void getView(RecyclerViewHolder holdre, MessagesList item) {
				holdre.setText(R.id.messages_title, item.getTitle());
				holdre.setText(R.id.messages_context, item.getContext());
				holdre.setText(R.id.messages_marker, item.getMarker());
				holdre.setText(R.id.messages_time, item.getTime());
				holdre.setImageByUrl(R.id.message_babyimage, item.getUrl());
			}
		});
		reactyadapter.setOnItemClickLitener(MessageMain.this);
	}

	public void setData(){

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_main_return:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		// Every click first shows the position; only position 0 then opens another screen.
		ToastUtils.aShow(this, position+"");
		switch (position) {
		case 0:
			Intent open=new Intent(this, ActivityMessageSearchTools.class);
			startActivity(open);
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onItemLongClick(View view, int position) {
		ToastUtils.aShow(this, position+"");
	} 
	/**
	 * One message row; the constructor takes the marker before the title, in a different order
	 * from the fields.
	 */
	public class MessagesList {
		private int image;
		private String title;
		private String context;
		private String time;
		private String marker;
		private String url;
		public MessagesList(int image, String url, String marker,String title,String context,String time) {
			this.image = image;
			this.url = url;
			this.title = title;
			this.context = context;
			this.time = time;
			this.marker = marker;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getMarker() {
			return marker;
		}
		public void setMarker(String marker) {
			this.marker = marker;
		}
		public int getImage() {
			return image;
		}
		public void setImage(int image) {
			this.image = image;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getContext() {
			return context;
		}
		public void setContext(String context) {
			this.context = context;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}

	}
	

}
