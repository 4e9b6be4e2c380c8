/*
 * Shows the signed-in guardian and their babies in one ListView, with the guardian as a header row
 * and an add row as the footer. Each onResume asks GetUserinfos for guardian info and the baby
 * list, and also fetches the baby list over OkHttp; each OkHttp response replaces the list and the
 * adapter. babyHandler, which the adapter is also given, fills the header from GUARDIANINFO
 * messages and drops a baby on DELBABY messages. The edit button toggles Modle between a normal
 * mode and a delete mode that restyles every item and hides the header and footer.
 */
package com.solderio.activity.center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.activity.sign.AddBabyActivity;
import com.solderio.adapter.BabyListAdapter;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.entity.ChildrensEntity;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.service.GetUserinfos;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.LogUtil;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;
import com.solderio.utls.UserInfo;
import com.solderio.widget.SelectableRoundedImageView;
import com.google.gson.reflect.TypeToken;
import com.valretec.baby.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/****
 * 我的家庭
 * 
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class CenterMyFamily extends SimpleBaseActivity implements
		View.OnClickListener {

	// Reused for every navigation from the list; each click builds a fresh Intent into it before
	// startActivity.
	private Intent intent;

	private ListView myfamily_lv;
	// Backs the adapter; GetBaby swaps in a whole new list on each response rather than adding to
	// this one.
	private ArrayList<ChildrensEntity> arrayList = new ArrayList<ChildrensEntity>();
	private BabyListAdapter adapter;

	private LinearLayout layout_Header, layout_Footer;
	private TextView header_addbaby_call, header_addbaby_relation;
	private SelectableRoundedImageView header_addbaby_img;

	private TextView myfamily_edit, myfamily_finish;
	private LinearLayout myfamily_giveup;

	// Modle 1 is the normal view and 2 is delete mode; onClick flips it, and DELBABY resets it to
	// 1 once the list is empty.
	private int Modle = 1;
	// Read in initData during onCreate, so they are set before onResume first calls GetBaby.
	private String uid, token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfamily);
		initView();
		initData();
	}

	private void initView() {
		myfamily_lv = (ListView) findViewById(R.id.myfamily_lv);
		myfamily_edit = (TextView) findViewById(R.id.myfamily_edit);
		myfamily_finish = (TextView) findViewById(R.id.myfamily_finish);
		myfamily_giveup = (LinearLayout) findViewById(R.id.myfamily_giveup);
		// The "change_info" preference defaults to true, which hides the finish button until an
		// item click or the edit button shows it again.
		if (UiHelper.getShareBooleanData(getApplicationContext(), "change_info",
				true)) {
			myfamily_finish.setVisibility(View.GONE);
		}
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout_Header = (LinearLayout) inflater.inflate(R.layout.header_addbaby,
				null);
		header_addbaby_img = (SelectableRoundedImageView) layout_Header
				.findViewById(R.id.header_addbaby_img);
		header_addbaby_call = (TextView) layout_Header
				.findViewById(R.id.header_addbaby_call);
		header_addbaby_relation = (TextView) layout_Header
				.findViewById(R.id.header_addbaby_relation);
		layout_Footer = (LinearLayout) inflater.inflate(
				R.layout.footer_babylist, null);
		// Header and footer are added before any adapter is set, which older ListView versions
		// require.
		myfamily_lv.addHeaderView(layout_Header);
		myfamily_lv.addFooterView(layout_Footer);
		// adapter is still null at this point; the real adapter is set in GetBaby's onResponse.
		myfamily_lv.setAdapter(adapter);
		myfamily_edit.setOnClickListener(this);
		myfamily_giveup.setOnClickListener(this);
	}

	private void initData() {
		uid = UserInfo.getUid(getApplicationContext());
		token = UserInfo.getToken(getApplicationContext());
		myfamily_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				myfamily_finish.setVisibility(View.VISIBLE);
				// Positions count the header as 0, babies as 1..size and the footer as size+1;
				// with 2 babies, position 3 opens AddBabyActivity and position 2 edits
				// arrayList.get(1).
				if (position == arrayList.size() + 1) {
					intent = new Intent(CenterMyFamily.this,
							AddBabyActivity.class);
					intent.putExtra("type", "add");
					startActivity(intent);
				} else if (position == 0) {
					intent = new Intent(CenterMyFamily.this,
							EditGuardian.class);
					startActivity(intent);
				} else {
					intent = new Intent(CenterMyFamily.this,
							EditBaby.class);
					intent.putExtra("baby_id", arrayList.get(position - 1)
							.getBaby_id());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myfamily_edit:
			myfamily_finish.setVisibility(View.VISIBLE);
			if (Modle == 1) {
				// If the list has not loaded, adapter is still null and notifyDataSetInvalidated
				// throws; the catch turns that into a toast and Modle stays 1.
				try {
					for (int i = 0; i < arrayList.size(); i++) {
						arrayList.get(i).setStyle("delete");
					}
					adapter.notifyDataSetInvalidated();
					layout_Footer.setVisibility(View.GONE);
					// Negative top padding equal to the view's height collapses the hidden
					// footer's space in the list.
					layout_Footer.setPadding(0, -layout_Footer.getHeight(), 0,
							0);
					layout_Header.setVisibility(View.GONE);
					layout_Header.setPadding(0, -layout_Footer.getHeight(), 0,
							0);
					Modle = 2;
					myfamily_edit.setText("完成");
				} catch (Exception e) {
					ToastUtils.aShow(getApplicationContext(), "还没有添加宝宝呢");
				}
			} else {
				// Leaving delete mode undoes every step of the branch above: labels, item styles,
				// header and footer visibility and padding.
				myfamily_edit.setText("编辑");
				for (int i = 0; i < arrayList.size(); i++) {
					arrayList.get(i).setStyle("nomal");
				}
				adapter.notifyDataSetInvalidated();
				layout_Footer.setVisibility(View.VISIBLE);
				layout_Footer.setPadding(0, 0, 0, 0);
				layout_Header.setVisibility(View.VISIBLE);
				layout_Header.setPadding(0, 0, 0, 0);
				Modle = 1;
			}

			break;
		case R.id.myfamily_giveup:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		LogUtil.all("onResume");
		// Results from GetUserinfos come back through babyHandler as GUARDIANINFO and other
		// message codes.
		new GetUserinfos(getApplicationContext(), babyHandler)
				.GetGuardianInfo();
		new GetUserinfos(getApplicationContext(), babyHandler).GetBabyList();
		GetBaby();
		super.onResume();
	}

	// Fetches the baby list with uid and token; on success the list and a new adapter replace the
	// old ones, and on error only the stack trace is printed.
	private void GetBaby() {
		OkHttpUtils.get().url(Urls.GETBABYLIST).addParams("uid", uid)
				.addParams("token", token).build()
				.execute(new Callback<ArrayList<ChildrensEntity>>() {

					@Override
					public ArrayList<ChildrensEntity> parseNetworkResponse(
							Response response) throws Exception {
						// The body is read on the callback's parse step and the "listjson" array
						// inside the JSON is mapped into ChildrensEntity objects.
						String json = response.body().string();
						Type type = new TypeToken<ArrayList<ChildrensEntity>>() {
						}.getType();
						ArrayList<ChildrensEntity> persons = GsonUtils
								.getJsonarrays(json, "listjson", type);
						return persons;
					}

					@Override
					public void onError(Call call, Exception e) {
						e.printStackTrace();
					}

					@Override
					public void onResponse(
							ArrayList<ChildrensEntity> response) {
						// arrayList is replaced by the parsed list, and each item is reset to the
						// normal style.
						arrayList = response;
						for (int i = 0; i < arrayList.size(); i++) {
							arrayList.get(i).setStyle("nomal");
						}
						// A new adapter is built each time, given babyHandler so it can post
						// DELBABY messages back here.
						adapter = new BabyListAdapter(babyHandler, arrayList,
								getApplicationContext());
						myfamily_lv.setAdapter(adapter);
					}
				});
	}

	Handler babyHandler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			// GUARDIANINFO carries the guardian's avatar, nickname and relation for the header row.
			case GetUserinfos.GUARDIANINFO:
				Bundle bundle = msg.getData();
				UiHelper.showImage(bundle.getString("tb_imghead"),
						header_addbaby_img);
				header_addbaby_call.setText("您的称呼:"
						+ bundle.getString("tb_nickname"));
				header_addbaby_relation.setText("监护身份:"
						+ bundle.getString("tb_relation"));
				break;
			// DELBABY removes the item at "position"; that index is into arrayList, with no
			// header offset.
			case BabyListAdapter.DELBABY:
				// The adapter's index maps straight into arrayList; removing it and invalidating
				// redraws the list without another request.
				int position = msg.getData().getInt("position");
				arrayList.remove(position);
				adapter.notifyDataSetInvalidated();
				ToastUtils.aShow(getApplicationContext(), msg.getData()
						.getString("toast"));
				// Once the last baby is gone there is nothing left to delete, so delete mode is
				// left the same way onClick leaves it.
				if (arrayList.size() == 0) {
					myfamily_edit.setText("编辑");
					for (int i = 0; i < arrayList.size(); i++) {
						arrayList.get(i).setStyle("nomal");
					}
					adapter.notifyDataSetInvalidated();
					layout_Footer.setVisibility(View.VISIBLE);
					layout_Footer.setPadding(0, 0, 0, 0);
					layout_Header.setVisibility(View.VISIBLE);
					layout_Header.setPadding(0, 0, 0, 0);
					Modle = 1;
				}
				break;
			}
		};
	};
}
