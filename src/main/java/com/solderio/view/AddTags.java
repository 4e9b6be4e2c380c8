/*
 * Shows a list of tags that the user can tick. Rows are fetched with the user's uid and token from
 * the "url" extra. Tapping a row flips its "yes"/"no" mark and redraws the list. "确定" collects the
 * ticked titles in list order and returns them, while the back area closes without a result.
 */
package com.solderio.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.entity.Neartitle;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.UserInfo;
import com.google.gson.reflect.TypeToken;
import com.valretec.baby.R;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

/**
 * 选择标签: loads the tags from the "url" extra (tb_tilte per row), several can be ticked, and
 * "确定" returns them as "tb_tags", the text of a JSON array.
 */
public class AddTags extends SimpleBaseActivity implements View.OnClickListener {
	/**
	 * Both the row click handler and the confirm button read this field, and onResponse swaps in
	 * the fetched list, so it always holds what is on screen.
	 */
	private ArrayList<Neartitle> tagList = new ArrayList<Neartitle>();
	private MyBaseAdapter<Neartitle> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_jump);
		Intent i = getIntent();
		((TextView) findViewById(R.id.release_theme_title)).setText(i.getStringExtra("title"));
		findViewById(R.id.release_theme_return_LL).setOnClickListener(this);
		findViewById(R.id.release_theme_sure).setOnClickListener(this);
		findViewById(R.id.release_type_LL).setVisibility(View.VISIBLE);
		ListView release_type_lv = (ListView) findViewById(R.id.release_type_lv);
		release_type_lv.setAdapter(adapter = new MyBaseAdapter<Neartitle>(this, tagList,
				R.layout.item_simpletext) {
			@Override
			public void convert(ViewHolder vh, Neartitle item) {
				vh.setText(R.id.simple_tx, item.getTb_tilte());
				// Only the exact string "yes" shows the tick, so a row whose sel is null counts as
				// unticked.
				vh.setVisibility(R.id.simple_img, "yes".equals(item.getSel()) ? View.VISIBLE
						: View.GONE);
			}
		});
		release_type_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Neartitle tag = tagList.get(position);
				// Any value other than "yes", including null, becomes "yes", so a first tap on a
				// fresh row ticks it.
				tag.setSel("yes".equals(tag.getSel()) ? "no" : "yes");
				adapter.notifyDataSetChanged(tagList);
			}
		});
		OkHttpUtils.get().url(i.getStringExtra("url"))
				.addParams("uid", UserInfo.getUid(getApplicationContext()))
				.addParams("token", UserInfo.getToken(getApplicationContext())).build()
				.execute(new Callback<ArrayList<Neartitle>>() {
					@Override
					public ArrayList<Neartitle> parseNetworkResponse(Response response)
							throws Exception {
						// The rows are read from the "listjson" member of the response body.
						return GsonUtils.getJsonarrays(response.body().string(), "listjson",
								new TypeToken<ArrayList<Neartitle>>() {
								}.getType());
					}

					@Override
					public void onError(Call call, Exception e) {
						e.printStackTrace();
					}

					@Override
					public void onResponse(ArrayList<Neartitle> response) {
						// A null result leaves the current list in place.
						if (response != null) {
							// The field is replaced and then handed to the adapter, so later
							// clicks and the confirm step work on the fetched rows.
							tagList = response;
							adapter.notifyDataSetChanged(tagList);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.release_theme_return_LL:
			finish();
			break;
		case R.id.release_theme_sure:
			// If titles A, B and C are loaded and A and C are ticked, the result is ["A","C"];
			// with nothing ticked it is "[]".
			JSONArray tb_tags = new JSONArray();
			for (int i = 0; i < tagList.size(); i++) {
				if ("yes".equals(tagList.get(i).getSel())) {
					tb_tags.put(tagList.get(i).getTb_tilte());
				}
			}
			setResult(RESULT_OK, new Intent().putExtra("tb_tags", tb_tags.toString()));
			finish();
			break;
		default:
			break;
		}
	}
}
