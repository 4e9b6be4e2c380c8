/*
 * Shows one workshop's class details and lets the user book it. onCreate builds the views and a
 * hidden success dialog, then starts two independent requests: a Volley fetch of the workshop with
 * its class dates, and an OkHttp fetch of the user's children. Taps on the horizontal date list
 * mark one ClassList as show "true", and taps on the children list flip each child's style.
 * onClick for the attend button turns these flags into booking values, checks them, and calls
 * Attend. A success response from Attend shows the prepared dialog, whose buttons either finish
 * the page or open CenterMyclass.
 */
package com.solderio.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
import com.solderio.activity.center.CenterMyclass;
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
import com.solderio.view.HorizontalListView;
import com.google.gson.reflect.TypeToken;
import com.valretec.baby.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级报名页面
 * 
 */
public class ClassBooking extends SimpleBaseActivity implements
		View.OnClickListener {

	private TextView class_attend_title;
	private TextView class_attend_price;
	private TextView class_attend_place;
	private TextView class_attend_address;
	private TextView class_attend_distance;
	private EditText attend_class_leavenote;
	private HorizontalListView attend_class_daylist;
	private ListView attend_class_babylist;
	private ImageView attend_class_public;

	private RequestQueue mQueue;
	private Context context;
	private Intent intent;

	// 课程ID、活动ID、用户ID
	private String workshop_id, activity_id, uid;
	/**
	 * Replaced wholesale by the children response. Only entries whose style is "yes" are sent as
	 * baby_id.
	 */
	private ArrayList<ChildrensEntity> babyList = new ArrayList<ChildrensEntity>();
	/**
	 * Filled from classeslist when PageData gets its response. The entry whose show is "true"
	 * supplies tb_date.
	 */
	private ArrayList<ClassList> classList = new ArrayList<ClassList>();
	private MyBaseAdapter<ChildrensEntity> adapter_baby;
	private MyBaseAdapter<ClassList> adapter_class;
	/**
	 * tb_public flips between "0" and "1" through the public icon. tb_date and tb_leavenote are
	 * rebuilt each time the attend button is handled.
	 */
	private String tb_public = "0", tb_leavenote = "", tb_date = "";
	// 报名的小孩ID
	private JSONArray baby_id;

	/**
	 * Built in initView but not visible. Only a booking response with error "0" shows it.
	 */
	private AlertDialog alertDialog;
	private TextView dia_justtext_tv, dialog_cancle, dialog_sure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attend_class);
		// initView must run before initData, because the network callbacks started there write
		// into the views that initView finds.
		initView();
		initData();
	}

	private void initView() {
		class_attend_title = (TextView) findViewById(R.id.class_attend_title);
		class_attend_price = (TextView) findViewById(R.id.class_attend_price);
		class_attend_place = (TextView) findViewById(R.id.class_attend_place);
		class_attend_address = (TextView) findViewById(R.id.class_attend_address);
		class_attend_distance = (TextView) findViewById(R.id.class_attend_distance);
		attend_class_leavenote = (EditText) findViewById(R.id.attend_class_leavenote);
		attend_class_daylist = (HorizontalListView) findViewById(R.id.attend_class_daylist);
		// Single selection: clearing every flag before setting the tapped one leaves exactly one
		// date marked "true".
		attend_class_daylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				for (int i = 0; i < classList.size(); i++) {
					classList.get(i).setShow("false");
				}
				classList.get(position).setShow("true");
				adapter_class.notifyDataSetChanged(classList);
			}
		});
		attend_class_babylist = (ListView) findViewById(R.id.attend_class_babylist);
		attend_class_babylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Children start as "not" (set in getBabyList), so the first tap makes them "yes".
				// Later taps alternate between "no" and "yes", and only "yes" counts as selected.
				if(babyList.get(position).getStyle().equals("yes")){
					babyList.get(position).setStyle("no");
				}else{
					babyList.get(position).setStyle("yes");
				}
				adapter_baby.notifyDataSetChanged(babyList);
			}
		});
		attend_class_public = (ImageView) findViewById(R.id.attend_class_public);
		attend_class_public.setOnClickListener(this);

		LinearLayout dialogview = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_justtext, null);
		// show() followed by dismiss() makes the dialog create its default content first. The
		// custom layout set on the window afterwards therefore replaces it and is not overwritten
		// on the next show().
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setCancelable(true);
		alertDialog.show();
		alertDialog.dismiss();
		Window window = alertDialog.getWindow();
		window.setContentView(dialogview);
		dia_justtext_tv = (TextView) dialogview
				.findViewById(R.id.dia_justtext_tv);
		// The dialog texts are fixed here. Attend only calls show(), so the message is the same
		// for every successful booking.
		dia_justtext_tv.setText("您已成功报名");
		dialog_cancle = (TextView) dialogview
				.findViewById(R.id.dia_justtext_left);
		dialog_cancle.setText("返回详情");
		dialog_sure = (TextView) dialogview
				.findViewById(R.id.dia_justtext_right);
		dialog_sure.setText("查看我的");
		dialog_sure.setOnClickListener(this);
		dialog_cancle.setOnClickListener(this);

	}

	private void initData() {
		// The application context backs the request queue, the stored user values and both
		// adapters.
		context = getApplicationContext();
		mQueue = Volley.newRequestQueue(context);
		intent = getIntent();
		workshop_id = intent.getStringExtra("workshop_id");
		activity_id = intent.getStringExtra("activity_id");
		uid = UserInfo.getUid(context);
		// The two requests are independent and may finish in either order, because each fills only
		// its own list, adapter and views.
		PageData();
		getBabyList();
	}

	/**
	 * 请求活动班级详情数据
	 */
	private void PageData() {
		// A GET carrying the workshop id, the user id and the stored longitude and latitude. The
		// server's distance field comes back already computed and is shown with a KM suffix.
		StringRequest str = new StringRequest(Urls.GETWORKSHOPONE
				+ "&workshop_id=" + workshop_id + "&uid=" + uid + "&longitude="
				+ UserInfo.getLongitude(context) + "&latitude="
				+ UserInfo.getLatitude(context), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonobj = new JSONObject(response);
					// Any error value other than "1" is treated as success. With "1", only
					// errortip is shown.
					if (!jsonobj.getString("error").equals("1")) {
						JSONObject workshopjson = jsonobj
								.getJSONObject("workshopjson");
						class_attend_title
								.setText(workshopjson.getString("tb_name"));
						// A pricetype of "0" shows the class as free. Any other pricetype shows the
						// price as "from N yuan". Both versions show the min~max head count.
						if (!workshopjson.getString("tb_pricetype").equals("0")) {
							class_attend_price.setText(Html.fromHtml("邀请"
									+ workshopjson.getString("tb_minbooknums") + "~"
									+ workshopjson.getString("tb_maxbooknums")
									+ "人  <font color = '#ff7596'>"
									+ workshopjson.getString("tb_price") + "元起</font>"));
						} else {
							class_attend_price
									.setText(Html.fromHtml("邀请"
											+ workshopjson
													.getString("tb_minbooknums")
											+ "~"
											+ workshopjson
													.getString("tb_maxbooknums")
											+ "人  <font color = '#ff7596'>免费</font>"));
						}
						class_attend_place.setText(workshopjson
								.getString("storename"));
						class_attend_address.setText(workshopjson
								.getString("tb_address"));
						class_attend_distance.setText(workshopjson
								.getString("distance") + "KM");
						// Each class date becomes a ClassList with show "false", so no date is
						// selected until the user taps one. 月 is appended to daymonth here, for
						// example "07" becomes "07月".
						JSONArray classeslist = workshopjson.getJSONArray("classeslist");
						for (int i = 0; i < classeslist.length(); i++) {
							JSONObject classjson = classeslist.getJSONObject(i);
							ClassList entity = new ClassList();
							entity.setDayweek(classjson.getString("dayweek"));
							entity.setDaymonth(classjson.getString("daymonth")+"月");
							entity.setDaytime(classjson.getString("daytime"));
							entity.setShow("false");
							classList.add(entity);
						}
						adapter_class = new MyBaseAdapter<ClassBooking.ClassList>(
								context, classList, R.layout.item_classday) {
							@Override
							public void convert(ViewHolder viewHolder,
									ClassList item) {
								// The day shown is the last two characters of daytime, for example
								// a daytime ending in "09" shows "09". daytime must therefore have
								// at least two characters.
								String str = item.getDaytime();
								String month = item.getDaymonth();
								viewHolder.setText(R.id.item_classday_week, item.getDayweek());
								viewHolder.setText(R.id.item_classday_day, str.substring(str.length()-2, str.length()));
								// Removes a leading zero from the month: "07月" keeps only its
								// second character, giving "7" and then "7月", while "12月" is shown
								// as is. This assumes a two-digit month.
								if(month.substring(0, 1).equals("0")){
									viewHolder.setText(R.id.item_classday_month, month.substring(1, 2)+"月");
								}else{
									viewHolder.setText(R.id.item_classday_month, month);
								}
								// The selected date gets the theme background and white text.
								// Every other date gets the empty background and gray text.
								if(item.getShow().equals("true")){
									viewHolder.setBackgroundResource(R.id.item_classday_LL, R.drawable.sharp_round_theme);
									viewHolder.setTextColor(R.id.item_classday_day, context.getResources().getColor(R.color.White));
									viewHolder.setTextColor(R.id.item_classday_month, context.getResources().getColor(R.color.White));
								}else{
									viewHolder.setBackgroundResource(R.id.item_classday_LL, R.drawable.sharp_round_null);
									viewHolder.setTextColor(R.id.item_classday_day, context.getResources().getColor(R.color.GaryText));
									viewHolder.setTextColor(R.id.item_classday_month, context.getResources().getColor(R.color.GaryText));
								}
							}
						};
						attend_class_daylist.setAdapter(adapter_class);
					} else {
						ToastUtils.aShow(context, jsonobj.getString("errortip"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null);
		mQueue.add(str);
	}

	private void getBabyList() {
		// Sends uid and token as query parameters. The response body's listjson array is turned
		// into ChildrensEntity objects.
		OkHttpUtils.get().url(Urls.GETBABYLIST)
				.addParams("uid", UserInfo.getUid(getApplicationContext()))
				.addParams("token", UserInfo.getToken(getApplicationContext()))
				.build()
				.execute(new Callback<ArrayList<ChildrensEntity>>() {
					@Override
					public ArrayList<ChildrensEntity> parseNetworkResponse(
							okhttp3.Response response) throws Exception {
						String str = response.body().string();
						ArrayList<ChildrensEntity> list = GsonUtils
								.getJsonarrays(str, "listjson",
										new TypeToken<ArrayList<ChildrensEntity>>() {
										}.getType());
						return list;
					}

					@Override
					public void onError(Call call, Exception e) {
						e.printStackTrace();
					}

					@Override
					public void onResponse(ArrayList<ChildrensEntity> response) {
						// Every child starts with style "not", which is neither selected nor the
						// "no" that a tap sets.
						babyList = new ArrayList<ChildrensEntity>();
						babyList = response;
						for(int i =0;i<babyList.size();i++){
							babyList.get(i).setStyle("not");
						}
						adapter_baby = new MyBaseAdapter<ChildrensEntity>(
								getApplicationContext(), babyList,
								R.layout.item_attend_baby) {

							@Override
							public void convert(ViewHolder viewHolder,
									ChildrensEntity item) {
								viewHolder.setImageByUrl(R.id.item_attend_baby_img, item.getBabyimg());
								viewHolder.setText(R.id.item_attend_baby_name, item.getBabyname());
								// The second line joins the child's age with the user's stored
								// city and area, separated by spaces.
								viewHolder.setText(R.id.item_attend_baby_sex, item.getAge()+" "+UserInfo.getUserCity(getApplicationContext())+" "+UserInfo.getUserArea(getApplicationContext()));
								// Looks up a drawable named "v" plus the user's level, for example
								// level 3 gives v3. The level belongs to the logged-in user, so
								// every child row gets the same icon. getIdentifier returns 0 when
								// no such drawable exists.
								int icon = context.getResources().getIdentifier("v"+UserInfo.getUserLevel(getApplicationContext()), "drawable", getApplicationContext().getPackageName());
								viewHolder.setTextDrawable(R.id.item_attend_baby_name, 0, 0, icon, 0);
								if (item.getStyle().equals("yes")) {
									viewHolder.setImageResource(R.id.item_attend_baby_select, R.drawable.baby_select);
								} else {
									viewHolder.setImageResource(R.id.item_attend_baby_select, R.drawable.baby_unselect);
								}
							}
						};
						attend_class_babylist.setAdapter(adapter_baby);
						// Must come after setAdapter, because the list's height is sized from the
						// rows the adapter provides.
						UiHelper.setListViewHeightBasedOnChildren(attend_class_babylist);
					}
				});
	}

	/**
	 * Sends the booking. Call it only after onClick has filled tb_date, tb_leavenote, baby_id and
	 * tb_public.
	 */
	private void Attend() {
		// 留言是用户输入，需编码后再拼入URL
		String leavenote;
		try {
			leavenote = URLEncoder.encode(tb_leavenote, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a standard charset, so this fallback to the raw note is not expected to
			// run.
			leavenote = tb_leavenote;
		}
		// baby_id is appended through JSONArray.toString, so two selected children appear as an
		// array such as [5,8]. tb_date is the daytime string exactly as the server sent it.
		StringRequest str = new StringRequest(Urls.ATBOOKING + "&workshop_id="
				+ workshop_id + "&tb_date=" + tb_date + "&uid="
				+ UserInfo.getUid(getApplicationContext()) + "&token="
				+ UserInfo.getToken(getApplicationContext()) + "&baby_id="
				+ baby_id + "&tb_public=" + tb_public + "&tb_leavenote="
				+ leavenote, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					String err = object.getString("error");
					String errtip = object.getString("errortip");
					// errortip is shown whether or not the booking succeeded. Only error "0" opens
					// the success dialog.
					ToastUtils.aShow(getApplicationContext(), errtip);
					if (err.equals("0")) {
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
		// Left dialog button: returns to the detail page by finishing this one.
		case R.id.dia_justtext_left:
			ClassBooking.this.finish();
			break;
		// Right dialog button: opens the user's class list and also closes this page, so back does
		// not return here.
		case R.id.dia_justtext_right:
			intent = new Intent(getApplicationContext(), CenterMyclass.class);
			startActivity(intent);
			ClassBooking.this.finish();
			break;
		case R.id.attend_class_public:
			// Toggles whether the booking is public and swaps the icon to match.
			if (tb_public.equals("0")) {
				tb_public = "1";
				attend_class_public.setImageResource(R.drawable.baby_select);
			} else {
				tb_public = "0";
				attend_class_public.setImageResource(R.drawable.baby_unselect);
			}
			break;
		// Gathers the booking fields from the current selections. The checks run in the order
		// date, note, children, and only the first missing item is shown.
		case R.id.attend_class_Attend:
			tb_leavenote = attend_class_leavenote.getText().toString();
			tb_date = "";
			// If more than one date were "true", the last one would win. The day list's tap
			// handler keeps only one.
			for(int i = 0;i<classList.size();i++){
				if(classList.get(i).getShow().equals("true")){
					tb_date = classList.get(i).getDaytime();
				}
			}
			// A fresh array on each press, so children picked on an earlier press are not sent
			// twice.
			baby_id = new JSONArray();
			for(int i = 0;i<babyList.size();i++){
				if(babyList.get(i).getStyle().equals("yes")){
					baby_id.put(babyList.get(i).getBaby_id());
				}
			}
			if (tb_date.equals("")) {
				ToastUtils.aShow(getApplicationContext(), "请选择课程时间");
			} else if (tb_leavenote.equals("")) {
				ToastUtils.aShow(getApplicationContext(), "请输入您的留言");
			} else if (baby_id.length() < 1) {
				ToastUtils.aShow(getApplicationContext(), "请选择参加活动的宝宝");
			} else {
				Attend();
			}
			break;
		default:
			break;
		}

	}

	/*
	 * 课程时间实体类
	 */
	class ClassList {
		/**
		 * dayweek, daymonth (with 月 appended) and daytime come from classeslist. daytime is also
		 * the tb_date sent when booking, and show holds "true" or "false" as text.
		 */
		String dayweek;
		String daytime;
		String show;
		String daymonth;

		public String getShow() {
			return show;
		}

		public void setShow(String show) {
			this.show = show;
		}

		public String getDaytime() {
			return daytime;
		}

		public void setDaytime(String daytime) {
			this.daytime = daytime;
		}

		public String getDayweek() {
			return dayweek;
		}

		public void setDayweek(String dayweek) {
			this.dayweek = dayweek;
		}

		public String getDaymonth() {
			return daymonth;
		}

		public void setDaymonth(String daymonth) {
			this.daymonth = daymonth;
		}
		
	}
}
