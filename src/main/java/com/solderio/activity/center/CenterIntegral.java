/*
 * Shows the user's integral totals, daily sign-in state and a history list. Cached values from the
 * "user_info" preferences fill the screen first. initData then asks GetUserinfos for fresh totals
 * and records, which arrive as messages on mHandler and overwrite the views. Tapping the sign-in
 * area while daysign is "0" sends a sign-in request through a Volley queue, and its reply triggers
 * both fetches again so totals, sign-in state and list refresh. The list sits inside a ScrollView,
 * so its height is set by hand after each record update.
 */
package com.solderio.activity.center;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.entity.IntegraEntity;
import com.solderio.service.GetUserinfos;
import com.solderio.utls.LogUtil;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;
import com.solderio.utls.UserInfo;
import com.valretec.baby.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HandlerLeak is suppressed for the anonymous Handler, which holds an implicit reference to this
 * activity while messages are pending.
 */
@SuppressLint("HandlerLeak")
public class CenterIntegral extends SimpleBaseActivity implements
		OnClickListener {
	private TextView integral_today, integral_gotomall, integral_sum,
			integral_cleck, integral_mine;
	private ImageView integral_cleck_img, integral_tips;
	private LinearLayout integral_return;
	private RelativeLayout integral_signup;
	private ListView integral_lv;
	private Intent intent;
	/**
	 * daysign drives the sign-in area, and onClick allows SignUP only while it equals "0". It
	 * starts as "0", but initData replaces it with the cached value before any click.
	 */
	private String daysign = "0", integral, integralsum, tb_id, token;
	private RequestQueue mQueue;
	private ScrollView integral_scroll;
	private ArrayList<IntegraEntity> integraList = new ArrayList<IntegraEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral);

		initView();
		initData();
	}

	private void initView() {
		integral_today = (TextView) findViewById(R.id.integral_today);
		integral_gotomall = (TextView) findViewById(R.id.integral_gotomall);
		// The cached values from the "user_info" preferences are shown first and are overwritten
		// once message INTEGRAL delivers fresh totals.
		integral_today.setText(UiHelper.getShareData(getApplicationContext(),
				"integralsum", "user_info"));
		integral_sum = (TextView) findViewById(R.id.integral_sum);
		integral_sum.setText(UiHelper.getShareData(getApplicationContext(),
				"integral", "user_info"));
		integral_cleck = (TextView) findViewById(R.id.integral_cleck);
		integral_lv = (ListView) findViewById(R.id.integral_lv);
		integral_tips = (ImageView) findViewById(R.id.integral_tips);
		integral_cleck_img = (ImageView) findViewById(R.id.integral_cleck_img);
		integral_signup = (RelativeLayout) findViewById(R.id.integral_signup);
		integral_return = (LinearLayout) findViewById(R.id.integral_return);
		integral_scroll = (ScrollView) findViewById(R.id.integral_scroll);
		integral_mine = (TextView) findViewById(R.id.integral_mine);

		integral_signup.setOnClickListener(this);
		integral_tips.setOnClickListener(this);
		integral_return.setOnClickListener(this);
		integral_mine.setOnClickListener(this);
		integral_gotomall.setOnClickListener(this);
	}

	private void initData() {
		daysign = UiHelper.getShareData(getApplicationContext(), "daysign",
				"user_info");
		// The cached flag is only checked for "1"; any other value keeps the layout's default
		// sign-in look until message INTEGRAL arrives.
		if (daysign.equals("1")) {
			integral_cleck.setText("今日已签到");
			integral_cleck_img.setImageResource(R.drawable.img_qiandao_g);
			integral_cleck.setTextColor(getApplicationContext().getResources()
					.getColor(R.color.GaryText));
		}

		// tb_id and token are read once here and reused as the uid and token query parameters of
		// every SignUP request.
		tb_id = UiHelper.getShareData(getApplicationContext(), "tb_id",
				"user_info");
		token = UiHelper.getShareData(getApplicationContext(), "token",
				"user_info");
		// Both requests share mHandler; the progress dialog is closed only by the INTEGRALCORD reply, so it
		// stays up if that reply never comes.
		showDialog();
		new GetUserinfos(getApplicationContext(), mHandler).GetMyintegral();
		new GetUserinfos(getApplicationContext(), mHandler).GetMyintrecord();

		mQueue = Volley.newRequestQueue(getApplicationContext());
	}

	/**
	 * Receives results posted by GetUserinfos: INTEGRAL carries the integral totals and sign-in
	 * flag, INTEGRALCORD carries the record list. Other message codes are ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetUserinfos.INTEGRAL: // integral totals and sign-in state
				Bundle bundle = msg.getData();
				integralsum = bundle.getString("integralsum");
				integral = bundle.getString("integral");
				daysign = bundle.getString("daysign");
				integral_today.setText(integralsum);
				LogUtil.all(daysign);
				integral_sum.setText(integral);
				// Only "0" means not yet signed in; any other value is shown as signed in.
				if (daysign.equals("0")) {
					integral_cleck.setText("今日签到");
					integral_cleck_img.setImageResource(R.drawable.img_qiandao);
					integral_cleck
							.setTextColor(getApplicationContext()
									.getResources()
									.getColor(R.color.ThemeColor));
				} else {
					integral_cleck.setText("今日已签到");
					integral_cleck_img
							.setImageResource(R.drawable.img_qiandao_g);
					integral_cleck.setTextColor(getApplicationContext()
							.getResources().getColor(R.color.GaryText));
				}
				break;
			case GetUserinfos.INTEGRALCORD: // integral record list
				Bundle bundl = msg.getData();
				// The list field is replaced, not appended to, so each INTEGRALCORD message shows
				// only the latest records.
				integraList = bundl.getParcelableArrayList("integraList");
				LogUtil.all(integraList.size() + "size");

				integral_lv
				.setAdapter(new MyBaseAdapter<IntegraEntity>(
						getApplicationContext(), integraList,
						R.layout.item_integral) {
					@Override
					public void convert(ViewHolder vh, IntegraEntity item) {
						vh.setText(R.id.item_integral_class,
								item.getTb_class());
						vh.setText(R.id.item_integral_time,
								item.getTb_time());
						// tb_play selects the sign. Only "+" gives a "+ " prefix; every other
						// value is shown with "- ". For example, tb_integral "5" with tb_play "+"
						// shows "+ 5".
						if (item.getTb_play().equals("+")) {
							vh.setText(R.id.item_integral_integral, "+ "
									+ item.getTb_integral());
						} else {
							vh.setText(R.id.item_integral_integral, "- "
									+ item.getTb_integral());
						}
					}
				});
		// The height is recomputed after the new adapter is set because the measurement builds
		// item views from that adapter.
		setListViewHeightBasedOnChildren(integral_lv);
		dismissDialog();
				break;
			}
		}

	};
	
	// 设置listview的展示高度
    private void setListViewHeightBasedOnChildren(ListView listView) {  
        // 获取ListView对应的Adapter  
        ListAdapter listAdapter = listView.getAdapter();   
        // Without an adapter there is nothing to measure, so the layout height is left unchanged.
        if (listAdapter == null) {  
            // pre-condition  
            return;  
        }  

        int totalHeight = 0;  
        // Each row is built and measured with spec 0 (unspecified) for both width and height, so
        // every row reports its natural height. This lets the ListView nested in the ScrollView
        // show all rows at full height.
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目  
            View listItem = listAdapter.getView(i, null, listView);  
            listItem.measure(0, 0); // 计算子项View 的宽高  
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度  
        }  

        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        // Dividers sit only between rows, hence count - 1. For example, 4 rows of 60 px with 2 px
        // dividers give 240 + 2 × 3 = 246 px.
        params.height = totalHeight  
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
        // listView.getDividerHeight()获取子项间分隔符占用的高度  
        // params.height最后得到整个ListView完整显示需要的高度  
        ((MarginLayoutParams) params).setMargins(0, 0, 0, 0);
        // Setting the params again makes the ListView request a new layout with the computed
        // height.
        listView.setLayoutParams(params);
        integral_scroll.smoothScrollTo(0, 0);// 解决scroller冲突
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.integral_return:
			finish();
			break;
		case R.id.integral_mine:
			intent = new Intent(getApplicationContext(),
					CenterintegralMine.class);
			startActivity(intent);
			break;
		case R.id.integral_tips:
			intent = new Intent(getApplicationContext(), HeadWebView.class);
			// The rules page URL is Urls.HTML followed by the user id and the t=integrationrule
			// parameter, and HeadWebView shows it under the given title.
			intent.putExtra("url", Urls.HTML + UserInfo.getUid(getApplicationContext())
					+ "&t=integrationrule");
			intent.putExtra("title", "积分详情");
			startActivity(intent);
			break;
		case R.id.integral_signup:
			// Sign-in is sent only while daysign is "0"; once a signed-in state is known, taps do
			// nothing.
			if(daysign.equals("0"))
			SignUP();
			break;
		case R.id.integral_gotomall:
			intent = new Intent(getApplicationContext(), CenterIntegralMall.class);
			startActivity(intent);
			break;
		}
	}

	private void SignUP() {
		// The reply's errortip is toasted whatever the error code, and only error "0" switches the
		// button to the signed-in look. Both fetches run after any reply, parsed or not, so the
		// handler then corrects daysign and the totals from the server. A network error only
		// prints the stack trace and refreshes nothing.
		StringRequest request = new StringRequest(Urls.DAYSIGNIN + "&uid="
				+ tb_id + "&token=" + token,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							String err = object.getString("error");
							String tip = object.getString("errortip");
							ToastUtils.aShow(getApplicationContext(), tip);
							if (err.equals("0")) {
								integral_cleck.setText("今日已签到");
								integral_cleck_img
										.setImageResource(R.drawable.img_qiandao_g);
								integral_cleck.setTextColor(getApplicationContext()
										.getResources().getColor(
												R.color.GaryText));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						new GetUserinfos(getApplicationContext(), mHandler)
								.GetMyintegral();
						new GetUserinfos(getApplicationContext(), mHandler)
								.GetMyintrecord();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
					}
				});
		mQueue.add(request);

	}

}
