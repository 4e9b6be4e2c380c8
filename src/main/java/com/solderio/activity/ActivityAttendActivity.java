/*
 * Loads one activity's summary and the user's babies, then lets the user tick babies, toggle a
 * public flag and write a note before booking the activity. onCreate wires the views and prepares
 * a success dialog, then starts two independent requests: PageData fills the header text over
 * Volley, and getBabyList fills babyList over OkHttp. Each ChildrensEntity's style ("yes" or "no")
 * holds the selection; the row click flips it and the submit click reads it. A successful booking
 * shows the prepared dialog, whose two buttons either return to the detail or open the user
 * centre, and both finish this screen.
 */
package com.solderio.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solderio.activity.center.CenterMyActivity;
import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.entity.ChildrensEntity;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;
import com.solderio.utls.UserInfo;
import com.google.gson.reflect.TypeToken;
import com.valretec.baby.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动报名页面: the class booking form without the class dates, for the activity "activity_id".
 */
public class ActivityAttendActivity extends SimpleBaseActivity implements View.OnClickListener {
	private TextView class_attend_title, class_attend_price, class_attend_place,
			class_attend_address, class_attend_distance;
	private EditText attend_class_leavenote;
	private ListView attend_class_babylist;
	private ImageView attend_class_public;
	private RequestQueue mQueue;
	private Context context;
	/**
	 * tb_public is sent with the booking as "0" or "1". It starts at "0" and only the
	 * attend_class_public click flips it.
	 */
	private String activity_id, tb_public = "0";
	// style "yes" = 选中报名
	private ArrayList<ChildrensEntity> babyList = new ArrayList<ChildrensEntity>();
	/**
	 * Created in getBabyList's response around the same list object as babyList, so the rows drawn
	 * and the entries the click handlers read are the same.
	 */
	private MyBaseAdapter<ChildrensEntity> adapter_baby;
	private AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attend_class);
		context = getApplicationContext();
		mQueue = Volley.newRequestQueue(context);
		activity_id = getIntent().getStringExtra("activity_id");
		class_attend_title = (TextView) findViewById(R.id.class_attend_title);
		class_attend_price = (TextView) findViewById(R.id.class_attend_price);
		class_attend_place = (TextView) findViewById(R.id.class_attend_place);
		class_attend_address = (TextView) findViewById(R.id.class_attend_address);
		class_attend_distance = (TextView) findViewById(R.id.class_attend_distance);
		attend_class_leavenote = (EditText) findViewById(R.id.attend_class_leavenote);
		// 活动没有课程日期
		findViewById(R.id.attend_class_daylist).setVisibility(View.GONE);
		attend_class_babylist = (ListView) findViewById(R.id.attend_class_babylist);
		attend_class_babylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Flips the tapped baby between "yes" and "no". This relies on a non-null style,
				// which getBabyList sets to "no" for every row before the adapter exists. The
				// adapter then redraws the row with the matching select icon.
				ChildrensEntity baby = babyList.get(position);
				baby.setStyle(baby.getStyle().equals("yes") ? "no" : "yes");
				adapter_baby.notifyDataSetChanged(babyList);
			}
		});
		attend_class_public = (ImageView) findViewById(R.id.attend_class_public);
		attend_class_public.setOnClickListener(this);
		findViewById(R.id.attend_class_Attend).setOnClickListener(this);

		LinearLayout dialogview = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_justtext, null);
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setCancelable(true);
		// Showing and dismissing at once makes the dialog build its own content now. Replacing the
		// window content afterwards keeps the custom layout from being overwritten when the dialog
		// is shown after a booking.
		alertDialog.show();
		alertDialog.dismiss();
		alertDialog.getWindow().setContentView(dialogview);
		((TextView) dialogview.findViewById(R.id.dia_justtext_tv)).setText("您已成功报名");
		TextView left = (TextView) dialogview.findViewById(R.id.dia_justtext_left);
		left.setText("返回详情");
		// Both dialog buttons route to this activity's onClick, which tells them apart by view id.
		left.setOnClickListener(this);
		TextView right = (TextView) dialogview.findViewById(R.id.dia_justtext_right);
		right.setText("查看我的");
		right.setOnClickListener(this);

		// The two requests run independently and may finish in either order; neither reads the
		// other's result.
		PageData();
		getBabyList();
	}

	/**
	 * 活动信息
	 */
	private void PageData() {
		// Asks getNearOne for this activity with the user's uid, token and location; the distance
		// in the answer is shown as sent.
		StringRequest str = new StringRequest(Urls.GETNEARONE + "&activity_id=" + activity_id
				+ "&uid=" + UserInfo.getUid(context) + "&token=" + UserInfo.getToken(context)
				+ "&longitude=" + UserInfo.getLongitude(context) + "&latitude="
				+ UserInfo.getLatitude(context), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					JSONObject activity = obj.getJSONObject("activityjson");
					class_attend_title.setText(activity.getString("tb_name"));
					// Example: tb_pricetype "AA", tb_price "30", tb_minbooknums "2" and
					// tb_maxbooknums "6" give 邀请2~6人 followed by AA 30元/人 in pink. Any other price
					// type shows 免费.
					String pay = activity.getString("tb_pricetype").equals("AA") ? "AA "
							+ activity.getString("tb_price") + "元/人" : "免费";
					class_attend_price.setText(Html.fromHtml("邀请"
							+ activity.getString("tb_minbooknums") + "~"
							+ activity.getString("tb_maxbooknums")
							+ "人  <font color = '#ff7596'>" + pay + "</font>"));
					class_attend_place.setText(activity.getString("tb_starttime") + " "
							+ activity.getString("tb_runtime"));
					class_attend_address.setText(activity.getString("tb_address"));
					class_attend_distance.setText(activity.getString("distance") + "KM");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null);
		mQueue.add(str);
	}

	/**
	 * 我的宝宝, 都未选中
	 */
	private void getBabyList() {
		// Fetches the signed-in user's babies from the listjson array of GETBABYLIST.
		OkHttpUtils.get().url(Urls.GETBABYLIST)
				.addParams("uid", UserInfo.getUid(context))
				.addParams("token", UserInfo.getToken(context))
				.build()
				.execute(new Callback<ArrayList<ChildrensEntity>>() {
					@Override
					public ArrayList<ChildrensEntity> parseNetworkResponse(
							okhttp3.Response response) throws Exception {
						return GsonUtils.getJsonarrays(response.body().string(), "listjson",
								new TypeToken<ArrayList<ChildrensEntity>>() {
								}.getType());
					}

					@Override
					public void onError(Call call, Exception e) {
						e.printStackTrace();
					}

					@Override
					public void onResponse(ArrayList<ChildrensEntity> response) {
						// A null result leaves babyList as it was and builds no adapter.
						if (response == null) {
							return;
						}
						// babyList is replaced, not filled, so the adapter below is built on this
						// new list and item positions match.
						babyList = response;
						for (int i = 0; i < babyList.size(); i++) {
							// Every baby starts unselected, whatever the server sent.
							babyList.get(i).setStyle("no");
						}
						adapter_baby = new MyBaseAdapter<ChildrensEntity>(context, babyList,
								R.layout.item_attend_baby) {
							@Override
							public void convert(ViewHolder viewHolder, ChildrensEntity item) {
								viewHolder.setImageByUrl(R.id.item_attend_baby_img, item.getBabyimg());
								viewHolder.setText(R.id.item_attend_baby_name, item.getBabyname());
								// The second line pairs the baby's age with the signed-in user's
								// city and area, not with values of the baby.
								viewHolder.setText(R.id.item_attend_baby_sex, item.getAge() + " "
										+ UserInfo.getUserCity(context) + " "
										+ UserInfo.getUserArea(context));
								viewHolder.setImageResource(R.id.item_attend_baby_select,
										item.getStyle().equals("yes") ? R.drawable.baby_select
												: R.drawable.baby_unselect);
							}
						};
						attend_class_babylist.setAdapter(adapter_baby);
						UiHelper.setListViewHeightBasedOnChildren(attend_class_babylist);
					}
				});
	}

	/**
	 * 报名: atBooking with the chosen babies as a JSON array
	 */
	private void Attend(JSONArray baby_id, String tb_leavenote) {
		// Example: with ids "12" and "15" as strings, the array serialises to ["12","15"], which
		// Uri.encode turns into %5B%2212%22%2C%2215%22%5D. The note is encoded the same way so
		// that spaces and symbols survive the query string.
		StringRequest str = new StringRequest(Urls.ATBOOKING + "&activity_id=" + activity_id
				+ "&uid=" + UserInfo.getUid(context) + "&token=" + UserInfo.getToken(context)
				+ "&baby_id=" + Uri.encode(baby_id.toString()) + "&tb_public=" + tb_public
				+ "&tb_leavenote=" + Uri.encode(tb_leavenote), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					// The server's errortip is toasted on every parsed reply, success or not; the
					// success dialog appears only when error is "0".
					ToastUtils.aShow(context, object.getString("errortip"));
					if (object.getString("error").equals("0")) {
						alertDialog.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null);
		mQueue.add(str);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dia_justtext_left:
			// 返回详情 closes this screen and goes back to the one that opened it.
			finish();
			break;
		case R.id.dia_justtext_right:
			// 查看我的 opens the user centre and also finishes, so going back from there skips this
			// form.
			startActivity(new Intent(context, CenterMyActivity.class));
			finish();
			break;
		case R.id.attend_class_public:
			// Flips between "0" and "1" and keeps the icon in step with the value that Attend
			// sends.
			tb_public = tb_public.equals("0") ? "1" : "0";
			attend_class_public.setImageResource(tb_public.equals("1") ? R.drawable.baby_select
					: R.drawable.baby_unselect);
			break;
		case R.id.attend_class_Attend:
			String tb_leavenote = attend_class_leavenote.getText().toString();
			// Collects the ids of rows whose style is "yes", in list order.
			JSONArray baby_id = new JSONArray();
			for (int i = 0; i < babyList.size(); i++) {
				if (babyList.get(i).getStyle().equals("yes")) {
					baby_id.put(babyList.get(i).getBaby_id());
				}
			}
			// The note is checked before the babies and is not trimmed, so only a truly empty note
			// is refused. Both checks must pass before any request is sent.
			if (tb_leavenote.equals("")) {
				ToastUtils.aShow(context, "请输入您的留言");
			} else if (baby_id.length() < 1) {
				ToastUtils.aShow(context, "请选择参加活动的宝宝");
			} else {
				Attend(baby_id, tb_leavenote);
			}
			break;
		default:
			break;
		}
	}
}
