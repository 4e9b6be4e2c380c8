/*
 * Collects the fields of a new activity listing on a form and sends them as query parameters to
 * the issue endpoint. InitView finds the views, starts a baby-list request, and builds the date
 * and time pickers. When the launching intent's Type extra is "Again", it also fills the form from
 * a ReleaseInfo bundle and geocodes the stored address. The Theme, People, Type, Address and Hobby
 * rows open child screens with the five int request codes, and onActivityResult copies the
 * returned values into both the visible TextViews and the tb_* fields. The submit button runs a
 * chain of checks and then calls ReleaseActivity, which closes the screen when the server answers
 * "0".
 */
package com.solderio.activity.plus;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.entity.ChildrensEntity;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.sdk.almap.Map_Helper;
import com.solderio.utls.LogUtil;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;
import com.solderio.view.ActionSheetDialog;
import com.solderio.view.AddTags;
import com.solderio.widget.FlowLayout;
import com.valretec.baby.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布页面.
 */
public class PlusReleaseActivity extends SimpleBaseActivity implements
		View.OnClickListener, ActionSheetDialog.OnSheetItemClickListener {
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. Hobby is
	 * also reused to replay pre-filled tags through that same method.
	 */
	private final int Theme = 1;
	private final int People = 2;
	private final int Type = 3;
	private final int Address = 4;
	private final int Hobby = 5;
	private ScrollView scrollview;
	private Intent intent;
	private LinearLayout release_return_LL;
	private RelativeLayout release_Theme_RL;
	private RelativeLayout release_Date_RL;
	private RelativeLayout release_People_RL;
	private RelativeLayout release_Type_RL;
	private RelativeLayout release_AA_money;
	private RelativeLayout activitys_addr_map;
	private RelativeLayout release_Baby_RL;
	private RelativeLayout release_Hour_RL;
	private RelativeLayout release_Hobby_RL;
	private TextView release_Theme_tx;
	private TextView release_Date_tx;
	private TextView release_People_tx;
	private TextView release_Type_tx;
	private TextView release_baby_name;
	private FlowLayout release_tags;
	private TextView map_addr;
	private TextView release_Hobby_tx;
	private EditText relase_average;
	private TextView relase_average_yuan;
	private DatePickerDialog datepic;
	private Calendar calendar;
	/**
	 * Today's year, zero-based month (Calendar.MONTH) and day, captured once in InitView.
	 * onDateSet rejects any date earlier than these.
	 */
	private int calyear;
	private int monthofyear;
	private int dayofmonth;
	private TextView release_indoor;
	private TextView release_outdoor;
	private TextView release_wanted;
	private TextView release_unwanted;
	private TextView release_aa;
	private TextView release_free;
	private TextView release_time;
	private EditText release_introduce;
	private TimePickerDialog timepic;
	private TextView release_re;
	/**
	 * Read from the "user_info" shared data in InitView and sent with every server request.
	 */
	private String token;
	private String tb_id;
	/**
	 * Built in onDateSet as year-month-day with a one-based month and no zero padding, or copied
	 * unchanged from the ReplaseInfo bundle on a repeat.
	 */
	private String tb_starttime;
	private String tb_name;
	private String tb_runtime;
	private String tb_price;
	private String tb_pricetype = "0";// 收费类型 0免费1收费
	private String tb_address;
	private String tb_details;
	private String tb_class;
	/**
	 * Sent as tb_tags + "", so the server receives the array's JSON text; if no tags were ever
	 * set, string concatenation sends the text "null".
	 */
	private JSONArray tb_tags;
	/**
	 * Written either by the map result (Address request) or by GetLocation after a geocode lookup,
	 * whichever arrives last.
	 */
	private String tb_longitude;
	private String tb_latitude;
	/**
	 * The string "null" is a sentinel meaning no baby is chosen yet; submit refuses while it still
	 * holds that value.
	 */
	private String baby_id = "null";
	private String tb_placetype = "1";// 场地类型 0室内1室外
	private String tb_maxbooknums;
	private String tb_minbooknums;
	private String tb_parentstype = "0";// 家长陪同类型 0不需要1需要
	/**
	 * Set on the first tap of the baby row and never reset in this class.
	 */
	private Boolean babyRowClicked = false;
	/**
	 * Only the starting values handed to the time picker; the chosen time lives in release_time's
	 * text.
	 */
	private int mHour;// 时
	private int mMinute;// 分
	/**
	 * Volley queue used only by GetLocation.
	 */
	private RequestQueue mQueue;
	/**
	 * GetLocation appends the place text directly after address=, with no encoding step in this
	 * class.
	 */
	private static String Url_location = Urls.GEO + "v3/geocode/geo?key=YOUR_AMAP_KEY&s=rsv3&city=全国&address=";
	/**
	 * GetBabyList switches this to "b" when the list is empty; nothing here switches it back to
	 * "a".
	 */
	private String click = "a";// a 显示宝宝选择框；b 提示尚未添加宝宝
	/**
	 * Raw JSON array text of tags, from the AddTags result or from the ReleaseInfo bundle.
	 */
	private String tags;
	private LinearLayout release_tags_LL;
	/**
	 * Filled by GetBabyList in server order. ShowBabyDialog adds items in the same order, which is
	 * what lets onClick(int) map a sheet position back to an entry.
	 */
	private ArrayList<ChildrensEntity> babyList = new ArrayList<ChildrensEntity>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before InitView, because every findViewById call there depends on
		// it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.releaseactivity);
		InitView();
	}

	/**
	 * Wires listeners, sets up pickers and toggle defaults, then optionally fills the form for a
	 * repeat listing. The baby-list request is started first so it runs while the rest of setup
	 * continues.
	 */
	private void InitView() {
		mQueue = Volley.newRequestQueue(getApplicationContext());
		tb_id = UiHelper
				.getShareData(getApplicationContext(), "tb_id", "user_info");
		token = UiHelper.getShareData(getApplicationContext(),
				"token", "user_info");
		intent = getIntent();
		GetBabyList();
		map_addr = (TextView) findViewById(R.id.map_addr);
		scrollview = (ScrollView) findViewById(R.id.release_Scroll);
		scrollview.smoothScrollTo(0, 20);
		release_return_LL = (LinearLayout) findViewById(R.id.release_return_LL);
		release_return_LL.setOnClickListener(this);
		release_Theme_RL = (RelativeLayout) findViewById(R.id.release_Theme_RL);
		release_Date_RL = (RelativeLayout) findViewById(R.id.release_Date_RL);
		release_People_RL = (RelativeLayout) findViewById(R.id.release_People_RL);
		release_AA_money = (RelativeLayout) findViewById(R.id.release_AA_money);
		release_Type_RL = (RelativeLayout) findViewById(R.id.release_Type_RL);
		activitys_addr_map = (RelativeLayout) findViewById(R.id.activitys_addr_map);
		release_Baby_RL = (RelativeLayout) findViewById(R.id.release_Baby_RL);
		release_Hour_RL = (RelativeLayout) findViewById(R.id.release_Hour_RL);
		release_Hobby_RL = (RelativeLayout) findViewById(R.id.release_Hobby_RL);
		activitys_addr_map.setOnClickListener(this);
		release_Theme_RL.setOnClickListener(this);
		release_Date_RL.setOnClickListener(this);
		release_People_RL.setOnClickListener(this);
		release_Type_RL.setOnClickListener(this);
		release_Baby_RL.setOnClickListener(this);
		release_Hobby_RL.setOnClickListener(this);
		release_Hour_RL.setOnClickListener(this);
		release_Theme_tx = (TextView) findViewById(R.id.release_Theme_tx);
		release_Hobby_tx = (TextView) findViewById(R.id.release_Hobby_tx);
		release_Date_tx = (TextView) findViewById(R.id.release_Date_tx);
		release_People_tx = (TextView) findViewById(R.id.release_People_tx);
		release_Type_tx = (TextView) findViewById(R.id.release_Type_tx);
		release_baby_name = (TextView) findViewById(R.id.release_baby_name);
		release_tags_LL = (LinearLayout) findViewById(R.id.release_tags);
		release_re = (TextView) findViewById(R.id.release_re);
		release_re.setOnClickListener(this);

		// One Calendar is shared: it gives today's date here, is reset to the current time below
		// for the clock fields, and is then changed by onDateSet through set(year, month, day).
		calendar = Calendar.getInstance(Locale.CHINA);
		calyear = calendar.get(Calendar.YEAR);
		monthofyear = calendar.get(Calendar.MONTH);
		dayofmonth = calendar.get(Calendar.DAY_OF_MONTH);
		LogUtil.all("year-" + calyear + "monthofyear-" + monthofyear
				+ "dayofmonth-" + dayofmonth);
		// The check compares year, then month, then day, so a date passes only when it is not
		// earlier than today. For example, with today at month index 5 day 10, same year month 5
		// day 9 is rejected and day 10 is accepted.
		datepic = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				calendar.set(year, monthOfYear, dayOfMonth);
				// 不允许选择今天之前的日期
				if (year < calyear) {
					ToastUtils.aShow(getApplicationContext(), "日期选择错误");
				} else {
					if (year == calyear && monthOfYear < monthofyear) {
						ToastUtils.aShow(getApplicationContext(), "日期选择错误");
					} else {
						if (year == calyear && monthOfYear == monthofyear
								&& dayOfMonth < dayofmonth) {
							ToastUtils
									.aShow(getApplicationContext(), "日期选择错误");
						} else {
							// The displayed text is zero-padded from the Calendar, while
							// tb_starttime is not. For example, month index 2 day 5 displays
							// "-03-05" but stores "-3-5".
							release_Date_tx
									.setText(DateFormat.format("yyy-MM-dd",
											calendar));
							tb_starttime = year + "-" + (monthOfYear + 1) + "-"
									+ dayOfMonth;
						}
					}
				}

			}
		}, calyear, monthofyear, dayofmonth);

		// The date picker already holds its initial values, so re-reading the clock here only
		// affects the hour and minute given to the time picker.
		calendar.setTimeInMillis(System.currentTimeMillis());
		mHour = calendar.get(Calendar.HOUR_OF_DAY);
		mMinute = calendar.get(Calendar.MINUTE);

		// A 24-hour picker (last argument true). onTimeSet only writes display text, and
		// tb_runtime is read from that text at submit.
		timepic = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				release_time.setText(hourOfDay + "时" + minute + "分");
			}

		}, mHour, mMinute, true);

		// Defaults: outdoor, no-parent and free start selected, matching tb_placetype "1",
		// tb_parentstype "0" and tb_pricetype "0". In each pair, the selected view is made
		// non-clickable so tapping it again changes nothing.
		release_indoor = (TextView) findViewById(R.id.release_indoor);
		release_outdoor = (TextView) findViewById(R.id.release_outdoor);
		release_wanted = (TextView) findViewById(R.id.release_wanted);
		release_unwanted = (TextView) findViewById(R.id.release_unwanted);
		release_aa = (TextView) findViewById(R.id.release_aa);
		release_free = (TextView) findViewById(R.id.release_free);
		relase_average_yuan = (TextView) findViewById(R.id.relase_average_yuan);
		release_indoor.setOnClickListener(this);
		release_outdoor.setOnClickListener(this);
		release_outdoor.setClickable(false);
		release_wanted.setOnClickListener(this);
		release_unwanted.setOnClickListener(this);
		release_unwanted.setClickable(false);
		release_aa.setOnClickListener(this);
		release_free.setOnClickListener(this);
		release_free.setClickable(false);
		relase_average = (EditText) findViewById(R.id.relase_average);
		release_time = (TextView) findViewById(R.id.release_time);
		release_introduce = (EditText) findViewById(R.id.release_introduce);
		// The currency label next to the amount is shown only while the field holds at least one
		// character.
		relase_average.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() >= 1) {
					relase_average_yuan.setVisibility(View.VISIBLE);
				} else {
					relase_average_yuan.setVisibility(View.GONE);
				}
			}
		});
		// When the intent has no Type extra, getStringExtra returns null and the equals call
		// throws. This catch absorbs that, so a fresh form skips the fill. Any other failure stops
		// the fill partway, leaving the fields set so far.
		try {
			if (intent.getStringExtra("Type").equals("Again")) {
				Bundle bundle = intent.getBundleExtra("ReleaseInfo");
				tb_name = bundle.getString("Theme");
				release_Theme_tx.setText(tb_name);
				tb_starttime = bundle.getString("tb_starttime");
				release_Date_tx.setText(tb_starttime);
				tb_runtime = bundle.getString("tb_runtime");
				release_time.setText(tb_runtime);

				tb_minbooknums = bundle.getString("Peoplemin");
				tb_maxbooknums = bundle.getString("Peoplemax");
				// Shown as min~max followed by the people suffix, the same layout the People
				// result uses.
				release_People_tx.setText(tb_minbooknums + "~" + tb_maxbooknums
						+ "人");
				// Mirrors the AA/free click handlers so the toggle state, visibility of the amount
				// row and tb_pricetype agree with the stored price type.
				if (bundle.getString("PriceType").equals("AA")) {
					tb_pricetype = "1";
					tb_price = bundle.getString("Price");
					relase_average.setText(tb_price);
					release_aa.setBackgroundResource(R.drawable.radian_sel);
					release_free
							.setBackgroundResource(R.drawable.radian_dissel);
					release_aa.setClickable(false);
					release_free.setClickable(true);
					release_aa.setTextColor(Color.WHITE);
					release_free.setTextColor(getResources().getColor(
							R.color.ThemeColor));
					release_AA_money.setVisibility(View.VISIBLE);
				} else {
					release_free.setBackgroundResource(R.drawable.radian_sel);
					release_aa
							.setBackgroundResource(R.drawable.radian_dissel);
					release_free.setClickable(false);
					release_aa.setClickable(true);
					release_free.setTextColor(Color.WHITE);
					release_aa.setTextColor(getResources().getColor(
							R.color.ThemeColor));
					release_AA_money.setVisibility(View.GONE);
					tb_pricetype = "0";
				}
				tb_address = bundle.getString("Address");
				// Runs asynchronously. Coordinates are set only if the geocoder later returns
				// exactly one match.
				GetLocation(tb_address);
				map_addr.setText(tb_address);
				tb_details = bundle.getString("Detail");
				release_introduce.setText(tb_details);
				tags = bundle.getString("tb_tag");
				// An empty string means the stored listing has no tags.
				if (!tags.equals("")) {
					tb_tags = new JSONArray(tags);
					// Shown the way picked tags are, once laid out: AddTag needs release_tags and the row's height
					release_Hobby_tx.post(new Runnable() {
						public void run() {
							onActivityResult(Hobby, RESULT_OK, new Intent().putExtra("tb_tags", tags));
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. Rows that need a value from another screen reuse the intent field
		// and start it with the matching request code.
		switch (v.getId()) {
		case R.id.release_return_LL:// 返回
			finish();
			break;
		case R.id.release_Theme_RL:// 活动主题
			intent = new Intent(getApplicationContext(), Release_Jump.class);
			intent.putExtra("Modle", "Theme");
			startActivityForResult(intent, Theme);
			break;
		case R.id.release_Date_RL:// 活动日期
			datepic.show();
			break;
		case R.id.release_Hour_RL:
			timepic.show();
			// Shows a fixed message each time the time row is tapped, after opening the picker.
			ToastUtils.aShow(getApplicationContext(), "ShowTimepic");
			break;
		case R.id.release_People_RL:// 参与人
			intent = new Intent(getApplicationContext(), Release_Jump.class);
			intent.putExtra("Modle", "People");
			startActivityForResult(intent, People);
			break;
		case R.id.release_indoor:
			// Each toggle case updates the background, clickability and text color of both views
			// in its pair, then the matching tb_* value.
			release_indoor.setBackgroundResource(R.drawable.radian_sel);
			release_outdoor.setBackgroundResource(R.drawable.radian_dissel);
			release_indoor.setClickable(false);
			release_outdoor.setClickable(true);
			release_indoor.setTextColor(Color.WHITE);
			release_outdoor.setTextColor(getResources().getColor(
					R.color.ThemeColor));
			tb_placetype = "0";
			break;
		case R.id.release_outdoor:
			release_outdoor.setBackgroundResource(R.drawable.radian_sel);
			release_indoor.setBackgroundResource(R.drawable.radian_dissel);
			release_outdoor.setClickable(false);
			release_indoor.setClickable(true);
			release_indoor.setTextColor(getResources().getColor(
					R.color.ThemeColor));
			tb_placetype = "1";
			release_outdoor.setTextColor(Color.WHITE);
			break;
		case R.id.release_wanted:
			release_wanted.setBackgroundResource(R.drawable.radian_sel);
			release_unwanted.setBackgroundResource(R.drawable.radian_dissel);
			release_wanted.setClickable(false);
			release_unwanted.setClickable(true);
			release_wanted.setTextColor(Color.WHITE);
			release_unwanted.setTextColor(getResources().getColor(
					R.color.ThemeColor));
			tb_parentstype = "1";
			break;
		case R.id.release_unwanted:
			tb_parentstype = "0";
			release_unwanted.setBackgroundResource(R.drawable.radian_sel);
			release_wanted.setBackgroundResource(R.drawable.radian_dissel);
			release_unwanted.setClickable(false);
			release_wanted.setClickable(true);
			release_unwanted.setTextColor(Color.WHITE);
			release_wanted.setTextColor(getResources().getColor(
					R.color.ThemeColor));
			break;
		case R.id.release_aa:
			release_aa.setBackgroundResource(R.drawable.radian_sel);
			release_free.setBackgroundResource(R.drawable.radian_dissel);
			release_aa.setClickable(false);
			release_free.setClickable(true);
			release_aa.setTextColor(Color.WHITE);
			release_free.setTextColor(getResources().getColor(
					R.color.ThemeColor));
			release_AA_money.setVisibility(View.VISIBLE);
			tb_pricetype = "1";
			break;
		case R.id.release_free:
			release_free.setBackgroundResource(R.drawable.radian_sel);
			release_aa.setBackgroundResource(R.drawable.radian_dissel);
			release_free.setClickable(false);
			release_aa.setClickable(true);
			release_free.setTextColor(Color.WHITE);
			release_aa.setTextColor(getResources().getColor(R.color.ThemeColor));
			release_AA_money.setVisibility(View.GONE);
			tb_pricetype = "0";
			break;
		case R.id.activitys_addr_map:
			// Passes the currently displayed address to the map screen. Its result returns under
			// the Address request code.
			intent = new Intent(this, Map_Helper.class);
			intent.putExtra("address", map_addr.getText().toString());
			startActivityForResult(intent, Address);
			break;
		case R.id.release_Type_RL:// 活动类型
			intent = new Intent(getApplicationContext(), Release_Jump.class);
			intent.putExtra("Modle", "Type");
			startActivityForResult(intent, Type);
			break;
		case R.id.release_Baby_RL:// 选择宝宝
			// Set before branching, so even a tap when there are no babies stops GetBabyList from
			// later auto-filling the first baby.
			babyRowClicked = true;
			if (click.equals("a")) {
				ShowBabyDialog();
			} else {
				GotoAddBaby();
			}
			break;
		case R.id.release_Hobby_RL:
			// AddTags receives a title and the nearby-tags URL, and returns a JSON array string in
			// the tb_tags extra.
			intent = new Intent(this, AddTags.class);
			intent.putExtra("title", "请添加标签");
			intent.putExtra("url", Urls.GETNEARTAGS);
			startActivityForResult(intent, Hobby);
			break;
		case R.id.release_re:
			// Checks run in order and only the first failing one shows its toast. Several compare
			// displayed text with literal prompt strings, so those literals must match the text
			// the views start with.
			if (release_Theme_tx.getText()
					.equals("请输入活动主题") || release_Theme_tx.length() < 1) {
				ToastUtils.aShow(getApplicationContext(), "请选择活动主题");
			} else {
				if (release_Date_tx
						.getText()
						.equals("请点击选择时间")) {
					ToastUtils.aShow(getApplicationContext(), "请选择活动日期");
				} else {
					if (release_time.getText().length() < 1) {
						ToastUtils.aShow(getApplicationContext(), "请填写活动时间");
					} else {

						if (release_People_tx.getText().equals(
								"3人起")) {
							ToastUtils.aShow(getApplicationContext(),
									"请填写参与人数");
						} else {
							// A price is required only when the AA option (tb_pricetype "1") is
							// selected. The return leaves onClick directly.
							if (tb_pricetype.equals("1")) {
								if (relase_average.getText().length() < 1) {
									ToastUtils
											.aShow(getApplicationContext(),
													"请填写人均费用");
									return;
								}
							}
							if (map_addr
									.getText()
									.equals("请确认活动地点")) {
								ToastUtils.aShow(getApplicationContext(),
										"请选择活动地点");
							} else {
								if (release_Type_tx.getText().equals(
										"请选择活动类型") || release_Type_tx.length() < 1) {
									ToastUtils.aShow(getApplicationContext(),
											"请选择活动类型");
								} else {

									if (release_introduce.getText().length() < 1) {
										ToastUtils.aShow(
												getApplicationContext(),
												"请填写活动描述");
									} else {
										// Still the "null" sentinel, meaning neither the auto-fill
										// nor the chooser picked a baby.
										if (baby_id.equals("null")) {
											ToastUtils.aShow(
													getApplicationContext(),
													"您还没有添加宝宝信息");
										} else {
											// Text fields are copied into tb_* only now, right
											// before sending. tb_price is copied whatever the
											// price type is.
											tb_price = relase_average.getText()
													.toString();
											tb_name = release_Theme_tx.getText().toString();
											tb_runtime = release_time.getText().toString();
											tb_details = release_introduce.getText().toString();
											ReleaseActivity();
										}
									}
								}

							}
						}
					}
				}

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends every tb_* field as a GET request. parseNetworkResponse runs first, storing error and
	 * errortip in the callback's own fields and returning error. onResponse then shows errortip
	 * and closes the screen when error is "0". onError is empty, so a failed request leaves the
	 * form open with no message.
	 */
	private void ReleaseActivity() {
		OkHttpUtils
				.get()
				.url(Urls.ISSUEACTIVITY)
				.addParams("uid", tb_id)
				.addParams("token", token)
				.addParams("tb_name", tb_name)
				.addParams("tb_starttime", tb_starttime)
				.addParams("tb_runtime", tb_runtime)
				.addParams("tb_pricetype", tb_pricetype)
				.addParams("tb_price", tb_price)
				.addParams("tb_address", tb_address)
				.addParams("tb_class", tb_class)
				.addParams("tb_tags", tb_tags + "")
				.addParams("tb_details", tb_details)
				.addParams("tb_longitude", tb_longitude)
				.addParams("tb_latitude", tb_latitude)
				.addParams("baby_id", baby_id)
				.addParams("tb_placetype", tb_placetype)
				.addParams("tb_parentstype", tb_parentstype)
				.addParams("tb_minbooknums", tb_minbooknums)
				.addParams("tb_maxbooknums", tb_maxbooknums).build()
				.execute(new Callback<String>() {
					String err;
					String tip;

					@Override
					public void onError(Call call, Exception e) {

					}

					@Override
					public void onResponse(String response) {
						ToastUtils.aShow(getApplicationContext(), tip);
						if (response.equals("0")) {
							finish();
						}
					}

					@Override
					public String parseNetworkResponse(Response response)
							throws Exception {
						// Expects a JSON object with string keys "error" and "errortip". A missing
						// key makes getString throw, and the response is not treated as a success.
						JSONObject obj = new JSONObject(response.body().string());
						err = obj.getString("error");
						tip = obj.getString("errortip");
						return err;
					}
				});
	}

	/**
	 * POSTs uid and token. parseNetworkResponse keeps listjson both as raw text and, when that
	 * text is non-empty, as a parsed array. onResponse acts only on error "0": it auto-selects the
	 * first baby, marks the empty case, and fills babyList. Called only from InitView, so babyList
	 * is filled once.
	 */
	private void GetBabyList() {
		Log.e("GetBabyList", Urls.GETBABYLIST + "&uid=" + tb_id);
		OkHttpUtils.post().url(Urls.GETBABYLIST).addParams("uid", tb_id)
				.addParams("token", token).build()
				.execute(new Callback<String>() {
					String err;
					String listj;
					JSONArray listjson;

					@Override
					public void onError(Call call, Exception e) {

					}

					@Override
					public void onResponse(String response) {
						if (response.equals("0")) {
							// babyRowClicked becomes true once the user opens the baby chooser. This check
							// stops a late reply from overwriting their choice with the first baby
							// in the list.
							if (!babyRowClicked) {
								if (!listj.equals("")) {
									try {
										release_baby_name.setText(listjson
												.getJSONObject(0)
												.getString("babyname"));
										baby_id = listjson.getJSONObject(0)
												.getString("baby_id");
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

							}
							// Both forms of "no babies" lead to the same result. For example, an
							// empty string fails the first test, and "[]" (getString returns an
							// array's text) passes it but has length 0. Either way click becomes
							// "b" and the toast is shown.
							if (listj.equals("")) {
								click = "b";
								GotoAddBaby();
							} else {
								if (listjson.length() < 1) {
									click = "b";
									GotoAddBaby();
								}
							}
							if (!listj.equals("")) {
								// A malformed entry is skipped by its own catch, and the remaining
								// entries are still added.
								for (int i = 0; i < listjson.length(); i++) {
									try {
										JSONObject info = listjson
												.getJSONObject(i);
										ChildrensEntity entity = new ChildrensEntity();
										entity.setBaby_id(info
												.getString("baby_id"));
										entity.setBabyname(info
												.getString("babyname"));
										babyList.add(entity);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}

					@Override
					public String parseNetworkResponse(Response response)
							throws Exception {
						JSONObject obj = new JSONObject(response.body().string());
						err = obj.getString("error");
						// getString returns the array's text when listjson is an array, which is
						// why the emptiness test and the array parse both work on the same key.
						listj = obj.getString("listjson");
						if (!listj.equals("")) {
							listjson = obj.getJSONArray("listjson");
							Log.e("listjson", listjson.length() + "????");
						}
						return err;
					}
				});

	}

	/**
	 * Shows only a toast. It is used both when the list comes back empty and when the baby row is
	 * tapped in state "b".
	 */
	private void GotoAddBaby() {
		ToastUtils.aShow(getApplicationContext(), "您还没有添加宝宝信息");
	}

	private void ShowBabyDialog() {
		// Adds one item per babyList entry in list order, with this activity as listener, so
		// selection arrives in onClick(int).
		ActionSheetDialog ModleDialog = new ActionSheetDialog(this);
		ModleDialog.builder().setTitle("请选择活动小主人").setCancelable(false)
				.setCanceledOnTouchOutside(true);
		for (int i = 0; i < babyList.size(); i++) {
			ModleDialog.addSheetItem(babyList.get(i).getBabyname(),
					ActionSheetDialog.SheetItemColor.Black, 0, this);
		}
		ModleDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are applied. The super call still runs for every result.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == Theme) {
				release_Theme_tx.setText(data.getStringExtra("Theme"));
			} else if (requestCode == People) {
				String item = data.getStringExtra("People");
				release_People_tx.setText(data.getStringExtra("People"));
				// The People result must look like "min~max". For example, "3~10" gives min "3"
				// and max "10". Without "~", indexOf returns -1 and substring(0, -1) throws
				// StringIndexOutOfBoundsException.
				tb_minbooknums = item.substring(0, item.indexOf("~"));
				tb_maxbooknums = item.substring(item.indexOf("~") + 1,
						item.length());
			} else if (requestCode == Type) {
				// The Type screen returns a code (tb_parameter) that is sent as tb_class, and a
				// separate title (tb_tilte) that is only displayed.
				tb_class = data.getStringExtra("tb_parameter");
				release_Type_tx.setText(data.getStringExtra("tb_tilte"));
			} else if (requestCode == Address) {
				map_addr.setText(data.getExtras().getString("map_addr"));
				tb_address = data.getExtras().getString("map_addr");
				// latlng is LatLng.toString(), "(lat,lng)" inside its text. The first value runs
				// from after "(" to the first ",". The second runs from after that "," to one
				// character before the end, which drops the closing ")". For example, "lat/lng:
				// (39.9,116.4)" gives latitude "39.9" and longitude "116.4".
				String latlng = data.getExtras().getString("latlng");
				LogUtil.e("latlng", latlng+"");
				tb_latitude = latlng.substring(latlng.indexOf("(") + 1,
						latlng.indexOf(","));
				tb_longitude = latlng.substring(latlng.indexOf(",") + 1,
						latlng.length() - 1);
				LogUtil.e("tb_longitude", tb_longitude+"");
				LogUtil.e("tb_latitude", tb_latitude+"");
			} else if (requestCode == Hobby) {
				// Rebuilds the tag area from scratch each time: a new FlowLayout, an emptied
				// container, one AddTag per array element, then the layout is attached. This
				// replaces any earlier tags.
				tags = data.getStringExtra("tb_tags");
				try {
					release_tags = new FlowLayout(getApplicationContext(), null);
					release_tags_LL.removeAllViews();
					tb_tags = new JSONArray(tags);
					for (int i = 0; i < tb_tags.length(); i++) {
						AddTag(tb_tags.getString(i), i);
					}
					release_tags_LL.addView(release_tags);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Needs release_tags to be created first and release_Hobby_tx to be laid out, because its
	 * height sets each tag's height. The index i places each tag at the given position, so callers
	 * pass 0, 1, 2 in order.
	 */
	public void AddTag(String tag, int i) {
		TextView mTag = new TextView(PlusReleaseActivity.this);
		mTag.setText("  " + tag + "  ");
		mTag.setGravity(Gravity.CENTER);
		mTag.setTextSize(14);
		mTag.setTextColor(getResources().getColor(R.color.White));
		mTag.setBackgroundResource(R.drawable.radian_tag_clicked);
		mTag.setPadding(10, 2, 10, 2);// 设置内边距防止文字挤到边界
		// 宽度包裹内容，高度与标签栏文字一致
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, release_Hobby_tx.getHeight());
		params.setMargins(10, 5, 10, 5);
		release_tags.addView(mTag, i, params);
	}

	@Override
	public void onClick(int which) {
		release_baby_name.setText(babyList.get(which - 1).getBabyname());
		baby_id = babyList.get(which - 1).getBaby_id();
	}

	/**
	 * A Volley GET to the geocoder. The error listener is null, so a failed lookup leaves the
	 * coordinates as they were.
	 */
	private void GetLocation(String place) {
		StringRequest stringRequest = new StringRequest(Url_location + place,
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							JSONArray geocodes = obj.getJSONArray("geocodes");
							// 只在唯一匹配时采用其坐标
							if (geocodes.length() == 1) {
								String location = geocodes
										.getJSONObject(0).getString(
												"location");
								tb_longitude = location.split(",")[0];
								tb_latitude = location.split(",")[1];
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, null);
		mQueue.add(stringRequest);
	}

}
