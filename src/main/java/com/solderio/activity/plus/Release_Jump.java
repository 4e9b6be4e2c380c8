/*
 * Shows one of three input panels chosen by the "Modle" extra ("Theme", "People" or "Type"), lets
 * the user pick a row or type a value, and hands the choice back to the launching screen with
 * RESULT_OK. The Theme and Type lists are loaded from the server by a POST whose callback builds
 * the adapter, while the People list is five fixed ranges built in place. Each row-tap handler
 * marks exactly one row as "yes" through the shared adapter field and stores or shows the chosen
 * value. The confirm button then writes mode-specific extras onto the same intent that started the
 * screen.
 */
package com.solderio.activity.plus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.entity.Neartitle;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.LogUtil;
import com.solderio.utls.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.valretec.baby.R;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class Release_Jump extends SimpleBaseActivity implements View.OnClickListener {
	private LinearLayout release_theme_return_LL, release_theme_LL, release_people_LL, release_type_LL;
	private TextView release_theme_sure, release_theme_title;
	private EditText release_theme_et, release_people_et1, release_people_et2;
	/**
	 * Holds the launching intent and is also passed to setResult, so result extras are added
	 * alongside the incoming ones such as "Modle".
	 */
	private Intent i;
	private ListView release_theme_lv, release_type_lv, release_people_lv;
	/**
	 * Modle picks both the panel and the result key; tb_tilte and tb_parameter hold the last
	 * tapped Type row and stay null until a row is tapped.
	 */
	private String Modle, tb_parameter, tb_tilte;
	/**
	 * Only one mode runs per screen, so this single field always refers to the adapter of the
	 * visible list.
	 */
	private MyBaseAdapter<Neartitle> adapter;
	private ArrayList<Neartitle> titleList, typeList, peopleList;
	private Neartitle entity;
	/**
	 * Set only when a preset head-count row is tapped; without it the confirm button needs both
	 * numbers typed to return a "People" result.
	 */
	private Boolean peopleclick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_jump);
		initView();
	}

	private void initView() {
		i = getIntent();
		// The launcher must supply "Modle", because equals is called on it directly here and again
		// in onClick.
		Modle = i.getStringExtra("Modle");
		release_theme_return_LL = (LinearLayout) findViewById(R.id.release_theme_return_LL);
		release_theme_sure = (TextView) findViewById(R.id.release_theme_sure);
		release_theme_title = (TextView) findViewById(R.id.release_theme_title);
		release_theme_return_LL.setOnClickListener(this);
		release_theme_sure.setOnClickListener(this);
		if (Modle.equals("Theme")) {
			// The request only fills the list later through its callback, so the list view and its
			// click listener below are ready before any row can appear.
			GetNearTitle();
			release_theme_title.setText("请输入活动主题");
			release_theme_LL = (LinearLayout) findViewById(R.id.release_theme_LL);
			release_theme_LL.setVisibility(View.VISIBLE);
			release_theme_et = (EditText) findViewById(R.id.release_theme_et);
			release_theme_lv = (ListView) findViewById(R.id.release_theme_lv);
			release_theme_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Clearing every row before marking the tapped one keeps at most one row
					// checked.
					for (int i = 0; i < titleList.size(); i++) {
						titleList.get(i).setSel("no");
					}
					titleList.get(position).setSel("yes");
					adapter.notifyDataSetChanged(titleList);
					release_theme_et.setText(titleList.get(position).getTitle());
					// Puts the cursor after the copied title so the user can keep editing it.
					release_theme_et.setSelection(titleList.get(position).getTitle().length());

				}
			});

		} else if (Modle.equals("People")) {
			release_theme_title.setText("请输入参与人数");
			release_people_LL = (LinearLayout) findViewById(R.id.release_people_LL);
			release_people_LL.setVisibility(View.VISIBLE);
			release_people_et1 = (EditText) findViewById(R.id.release_people_et1);
			release_people_et2 = (EditText) findViewById(R.id.release_people_et2);
			release_people_lv = (ListView) findViewById(R.id.release_people_lv);
			// Each preset title must have the form "low~high" plus exactly one trailing character,
			// because the tap handler cuts at "~" and drops the last character.
			peopleList = new ArrayList<>();		
			entity = new Neartitle();
			entity.setSel("no");
			entity.setTitle("3~5人");
			peopleList.add(entity);
			entity = new Neartitle();
			entity.setSel("no");
			entity.setTitle("5~8人");
			peopleList.add(entity);
			entity = new Neartitle();
			entity.setSel("no");
			entity.setTitle("8~12人");
			peopleList.add(entity);
			entity = new Neartitle();
			entity.setSel("no");
			entity.setTitle("12~20人");
			peopleList.add(entity);
			entity = new Neartitle();
			entity.setSel("no");
			entity.setTitle("20~50人");
			peopleList.add(entity);
			adapter = new MyBaseAdapter<Neartitle>(getApplicationContext(), peopleList,
					R.layout.item_simpletext) {

				@Override
				public void convert(ViewHolder vh, Neartitle item) {
					vh.setText(R.id.simple_tx, item.getTitle());
					// A row shows its check image only when sel is "yes"; GONE removes the image
					// for every other row.
					if (item.getSel().equals("yes")) {
						vh.goShow(R.id.simple_img);
					} else {
						vh.setVisibility(R.id.simple_img, View.GONE);
					}
				}
			};

			release_people_lv.setAdapter(adapter);
			release_people_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					for (int i = 0; i < peopleList.size(); i++) {
						peopleList.get(i).setSel("no");
					}
					peopleList.get(position).setSel("yes");
					adapter.notifyDataSetChanged(peopleList);
					peopleclick=true;
					// Split a title like "3~5人" into the lower and upper bound
					String item=peopleList.get(position).getTitle();
					release_people_et1.setText(item.substring(0, item.indexOf("~")));
					release_people_et1.setSelection(release_people_et1.getText().length());
					// For "12~20人", indexOf("~") is 2, so the upper bound is substring(3, 5),
					// which is "20", and the trailing "人" is dropped.
					release_people_et2.setText(item.substring(item.indexOf("~") + 1, item.length() - 1));
					// Sets the first box as able to take focus.
					release_people_et1.setFocusable(true);
				}
			});

		} else if (Modle.equals("Type")) {
			GetType();
			release_theme_title.setText("请选择活动类型");
			release_type_LL = (LinearLayout) findViewById(R.id.release_type_LL);
			release_type_lv = (ListView) findViewById(R.id.release_type_lv);
			release_type_LL.setVisibility(View.VISIBLE);
			release_type_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					for (int i = 0; i < typeList.size(); i++) {
						typeList.get(i).setSel("no");
					}
					typeList.get(position).setSel("yes");
					adapter.notifyDataSetChanged(typeList);
					// These values are only sent when confirm is pressed; if no row was tapped,
					// both extras go out as null.
					tb_tilte = typeList.get(position).getTb_tilte();
					tb_parameter = typeList.get(position).getTb_parameter();

				}
			});

		}
	}

	/**
	 * Posts to the class URL asking for 10 items and parses the array under "listjson" into
	 * typeList. On error it only logs, so the type list stays empty.
	 */
	private void GetType() {
		typeList = new ArrayList<>();
		OkHttpUtils.post().url(Urls.GETNEARCLASS + "&nums=10").build().execute(new Callback<ArrayList<Neartitle>>() {

			@Override
			public ArrayList<Neartitle> parseNetworkResponse(Response response) throws Exception {
				return GsonUtils.getJsonarrays(response.body().string(), "listjson",
						new TypeToken<ArrayList<Neartitle>>() {
						}.getType());
			}

			@Override
			public void onError(Call call, Exception e) {
				LogUtil.all("error");

			}

			@Override
			public void onResponse(ArrayList<Neartitle> response) {
				// The parsed list replaces the empty one made above, and every sel is set to "no"
				// so convert can compare it before any tap.
				typeList = response;
				for (int i = 0; i < typeList.size(); i++) {
					typeList.get(i).setSel("no");
				}

				adapter = new MyBaseAdapter<Neartitle>(getApplicationContext(), typeList, R.layout.item_simpletext) {

					@Override
					public void convert(ViewHolder vh, Neartitle item) {
						// Type rows show getTb_tilte, whereas the Theme and People lists show
						// getTitle.
						vh.setText(R.id.simple_tx, item.getTb_tilte());
						if (item.getSel().equals("yes")) {
							vh.goShow(R.id.simple_img);
						} else {
							vh.setVisibility(R.id.simple_img, View.GONE);
						}
					}
				};

				release_type_lv.setAdapter(adapter);

			}
		});
	}

	/**
	 * Works the same way as GetType but uses the title URL, and its rows show getTitle, which the
	 * Theme tap handler copies into the edit box.
	 */
	private void GetNearTitle() {
		titleList = new ArrayList<>();
		OkHttpUtils.post().url(Urls.GETNEARTITLE + "&nums=10").build().execute(new Callback<ArrayList<Neartitle>>() {

			@Override
			public ArrayList<Neartitle> parseNetworkResponse(Response response) throws Exception {
				return GsonUtils.getJsonarrays(response.body().string(), "listjson",
						new TypeToken<ArrayList<Neartitle>>() {
						}.getType());
			}

			@Override
			public void onError(Call call, Exception e) {
				LogUtil.all("error");

			}

			@Override
			public void onResponse(ArrayList<Neartitle> response) {
				titleList = response;
				for (int i = 0; i < titleList.size(); i++) {
					titleList.get(i).setSel("no");
				}
				Log.e("titleList", "" + titleList);
				adapter = new MyBaseAdapter<Neartitle>(getApplicationContext(), titleList, R.layout.item_simpletext) {

					@Override
					public void convert(ViewHolder vh, Neartitle item) {
						vh.setText(R.id.simple_tx, item.getTitle());
						if (item.getSel().equals("yes")) {
							vh.goShow(R.id.simple_img);
						} else {
							vh.setVisibility(R.id.simple_img, View.GONE);
						}
					}
				};

				release_theme_lv.setAdapter(adapter);

			}
		});
	}

	@Override
	public void onClick(View v) {
		// The back row finishes without calling setResult, so the caller receives a cancelled
		// result with no extras.
		switch (v.getId()) {
		case R.id.release_theme_return_LL:
			finish();
			break;
		case R.id.release_theme_sure:
			if (Modle.equals("Theme")) {
				// Sends whatever is in the box, which may be empty.
				i.putExtra("Theme", release_theme_et.getText().toString());
				setResult(RESULT_OK, i);
				finish();
			} else if (Modle.equals("People")) {
				// A tapped preset (its values may be edited after) or two typed numbers are sent;
				// otherwise the screen stays open with a toast.
				if (peopleclick || release_people_et1.length() > 0 && release_people_et2.length() > 0) {
					// For typed values 3 and 5 this sends "3~5", without the trailing character
					// that the presets carry.
					i.putExtra("People", release_people_et1.getText().toString() + "~"
							+ release_people_et2.getText().toString());
					setResult(RESULT_OK, i);
					finish();
				} else {
					ToastUtils.aShow(getApplicationContext(), "输入参与人数");
				}
			} else if (Modle.equals("Type")) {
				// Sends whatever Type row was last tapped, which may be none.
				i.putExtra("tb_tilte", tb_tilte);
				i.putExtra("tb_parameter", tb_parameter);
				setResult(RESULT_OK, i);
				finish();
			}
			break;
		}
	}

}
