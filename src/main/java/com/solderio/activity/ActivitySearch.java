/*
 * Searches one of three server lists by name. The type picked in the Popu_SearchLiet dropdown
 * decides both the URL that Search fetches and the detail screen a tapped row opens. Search asks
 * for the first 100 rows near the user and keeps those whose tb_name contains the keyword. It
 * holds the raw JSONObjects in list, which the adapter and the click handler share.
 */
package com.solderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UserInfo;
import com.solderio.view.Popu_SearchLiet;
import com.valretec.baby.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索: the rows of 活动 (机构活动), 体验课 or 找伴 (玩伴活动), picked with Popu_SearchLiet, whose
 * name holds the keyword; a result opens its detail.
 */
public class ActivitySearch extends SimpleBaseActivity implements View.OnClickListener,
		Popu_SearchLiet.OnSearchTextListiner, AdapterView.OnItemClickListener {
	private TextView search_type, search_tips;
	private EditText search_et;
	private Popu_SearchLiet popu;
	/**
	 * Starts as 活动, which falls through to the reward list in Search and to ActivityDetailBusiness
	 * on click.
	 */
	private String type = "活动";
	private ArrayList<JSONObject> list = new ArrayList<JSONObject>();
	private MyBaseAdapter<JSONObject> adapter;
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		mQueue = Volley.newRequestQueue(getApplicationContext());
		search_type = (TextView) findViewById(R.id.search_type);
		search_tips = (TextView) findViewById(R.id.search_tips);
		search_et = (EditText) findViewById(R.id.search_et);
		search_type.setOnClickListener(this);
		findViewById(R.id.search_return).setOnClickListener(this);
		findViewById(R.id.search_go).setOnClickListener(this);
		popu = new Popu_SearchLiet(this);
		popu.setOnSearchTextListiner(this);
		ListView search_lv = (ListView) findViewById(R.id.search_lv);
		search_lv.setAdapter(adapter = new MyBaseAdapter<JSONObject>(this, list,
				R.layout.item_simpletext) {
			@Override
			public void convert(ViewHolder vh, JSONObject item) {
				vh.setText(R.id.simple_tx, item.optString("tb_name"));
				vh.setVisibility(R.id.simple_img, View.GONE);
			}
		});
		search_lv.setOnItemClickListener(this);
	}

	@Override
	public void setText(String text) {
		// The popup calls this with the chosen label, and that label text is what Search and
		// onItemClick compare against.
		type = text;
		search_type.setText(text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_return:
			finish();
			break;
		case R.id.search_type:
			popu.showAsDropDown(search_type);
			break;
		case R.id.search_go:
			// The keyword is trimmed, so one made only of spaces counts as empty and sends no
			// request.
			String keyword = search_et.getText().toString().trim();
			if (keyword.equals("")) {
				ToastUtils.aShow(getApplicationContext(), "请输入关键字");
			} else {
				Search(keyword);
			}
			break;
		default:
			break;
		}
	}

	private void Search(final String keyword) {
		// Example: 体验课 uses GETWORKSHOPLIST, 找伴 uses GETNEARHDLIST, and anything else, including
		// the default 活动, uses GETREWAEDLIST.
		String url = type.equals("体验课") ? Urls.GETWORKSHOPLIST
				: type.equals("找伴") ? Urls.GETNEARHDLIST : Urls.GETREWAEDLIST;
		showDialog();
		// Only page 1 with 100 rows is requested. Matching happens on the device, so rows beyond
		// the first 100 are never searched.
		mQueue.add(new StringRequest(url + "&p=1&nums=100&latitude="
				+ UserInfo.getLatitude(getApplicationContext()) + "&longitude="
				+ UserInfo.getLongitude(getApplicationContext()), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dismissDialog();
				// The list is cleared before parsing, so a reply that fails to parse still empties
				// the old results and shows 暂无数据.
				list.clear();
				try {
					JSONArray arr = new JSONObject(response).optJSONArray("listjson");
					// 按名称匹配关键字
					for (int i = 0; arr != null && i < arr.length(); i++) {
						// contains is an exact substring test: the keyword 亲子 matches 周末亲子游 but
						// not 亲 子.
						if (arr.getJSONObject(i).optString("tb_name").contains(keyword)) {
							list.add(arr.getJSONObject(i));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				search_tips.setText(list.size() == 0 ? "暂无数据" : "");
				adapter.notifyDataSetChanged(list);
			}
		}, null));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject item = list.get(position);
		Intent intent;
		// The target screen and the id extra follow the type at the moment of the tap: workshop_id
		// for classes, and activity_id for both activity kinds.
		if (type.equals("体验课")) {
			intent = new Intent(this, Activity_Classz_Info.class);
			intent.putExtra("workshop_id", item.optString("workshop_id"));
		} else {
			intent = new Intent(this, type.equals("找伴") ? ActivityDetailFriends.class
					: ActivityDetailBusiness.class);
			intent.putExtra("activity_id", item.optString("activity_id"));
		}
		startActivity(intent);
	}
}
