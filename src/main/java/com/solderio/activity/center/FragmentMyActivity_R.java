/*
 * Shows the user's own published activities in a pull-to-refresh list and lets the user cancel one
 * with a typed reason. onCreateView fires the first page request through Volley and builds one
 * reusable dialog whose confirm button leads to DelUserActivity. A row's delete button stores that
 * row's activity_id in a shared field and opens the dialog, and onClick copies the typed text into
 * reasonTxt just before sending, so both fields are filled before the cancel request is built.
 * After a successful cancel, ShuaXin reloads the first page with OkHttp and hands the new list to
 * the adapter.
 */
package com.solderio.activity.center;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solderio.activity.ActivityDetailFriends;
import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.config.Urls;
import com.solderio.entity.GetIssueActivity;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.LogUtil;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UserInfo;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.baby.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMyActivity_R extends Fragment implements View.OnClickListener{

	private View view;
	private RequestQueue mQueue;
	private String uid;
	private String token;
	/**
	 * Page number and page size for initData's request; nothing here changes them, and ShuaXin
	 * sends the same 1 and 10 as literals.
	 */
	private int p = 1;
	private int nums = 10;
	/**
	 * Backs both the adapter and the item-click lookup; each load replaces this reference rather
	 * than filling it, which is why every load passes the new list to the adapter.
	 */
	private ArrayList<GetIssueActivity> arrayList = new ArrayList<GetIssueActivity>();
	private MyBaseAdapter<GetIssueActivity> adapter;
	private PullToRefreshListView myactivity_lv_r;
	private AlertDialog cancleDialog;
	private TextView common_tips;
	private TextView dialog_sure;
	private TextView diaog_cancle;
	private TextView dialog_cancleact_nums;
	private EditText dialog_cancleact_et;
	/**
	 * Read from the dialog's text field on every button click, including cancel, and sent as the
	 * cancel reason.
	 */
	private String reasonTxt;
	/**
	 * Holds the id of the row whose delete button was tapped last; DelUserActivity sends whatever
	 * is stored here when confirm is pressed.
	 */
	private String activity_id;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.common_listview, null);
		myactivity_lv_r = (PullToRefreshListView) view.findViewById(R.id.common_listview);
		common_tips = (TextView) view.findViewById(R.id.common_tips);
		// initData only queues the request; Volley delivers the response later on the main thread,
		// by which time initAdapter has set the adapter field that the response handler uses.
		initData();
		initAdapter();
		// Inflated once; the same dialog and views serve every row's delete button.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cancleact, null);
		cancleDialog = new AlertDialog.Builder(getActivity()).create();
		cancleDialog.setCancelable(true);
		// show and dismiss once so the dialog window exists before its content is set
		cancleDialog.show();
		cancleDialog.dismiss();
		Window window = cancleDialog.getWindow();
		window.setContentView(layout);
		dialog_sure = (TextView) layout.findViewById(R.id.dialog_cancleact_sure);
		diaog_cancle = (TextView) layout.findViewById(R.id.dialog_cancleact_cancle);
		dialog_cancleact_nums = (TextView) layout.findViewById(R.id.dialog_cancleact_nums);
		dialog_cancleact_et = (EditText) layout.findViewById(R.id.dialog_cancleact_et);
		// let the EditText inside the dialog receive focus and bring up the keyboard
		cancleDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		cancleDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog_cancleact_et.addTextChangedListener(new TextWatcher() {  
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
            }  
              
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
            }  
              
            @Override
            public void afterTextChanged(Editable s) {  
                // Runs after every edit, so the toast repeats on each change while the text stays
                // at 140 characters or more.
                if(dialog_cancleact_et.length()>=140){
                	ToastUtils.aShow(getActivity(), "\u5b57\u6570\u8d85\u9650");
                }
                // The counter shows 140 minus the current length, e.g. 30 characters shows "110";
                // the toast above fires once the length reaches 140.
                dialog_cancleact_nums.setText(140 - dialog_cancleact_et.length()+"");
            }  
        });
		diaog_cancle.setOnClickListener(this);
		dialog_sure.setOnClickListener(this);
		return view;
	}

	private void initAdapter() {
		
		// convert binds one item to a row view; the adapter reuses the row layout for every list
		// item.
		myactivity_lv_r.setAdapter(adapter = new MyBaseAdapter<GetIssueActivity>(getActivity(), arrayList, R.layout.item_activitys) {
			
			@Override
			public void convert(ViewHolder vh, GetIssueActivity item) {
				vh.setText(R.id.item_activitys_Title, item.getTb_name());
				vh.setText(R.id.activitys_username, item.getBabyname());
				// Wraps the min and max counts around a tilde, e.g. min 2 and max 5 put "2~5"
				// between the two fixed text parts.
				vh.setText(R.id.activitys_people, "\u9080\u8bf7"+item.getTb_minbooknums()+"~"+item.getTb_maxbooknums()+"\u4eba");
				vh.setText(R.id.activitys_pricetype, item.getTb_pricetype());
				// The count is wrapped in a font tag, so only the number is drawn in the pink
				// colour.
				vh.setTextfromHtml(R.id.activitys_shoucang, Html.fromHtml("\u6536\u85cf   <font color='#ff7596'>"+item.getCollectnums()+"</font>") );
				vh.setTextfromHtml(R.id.activitys_baoming, Html.fromHtml("\u67e5\u770b\u62a5\u540d  <font color='#ff7596'>"+item.getBookingnums()+"</font>") );
				// Picks the level badge by resource name built from the level, e.g. level 3 looks
				// up the drawable named "v3" in this app's package.
				vh.setImageDrawable(R.id.activitys_userlevel, getResources().getDrawable(getActivity().getResources().getIdentifier("v"+item.getLevel(), "drawable", getActivity().getPackageName())));
				vh.setImageByUrl(R.id.item_activitys_userimage, item.getBabyimg());
				// Only status "0" shows the delete button; "1" and every other value just
				// pick a status image.
				if ("0".equals(item.getTb_status())) {
					vh.setImageDrawable(R.id.activitys_status, getActivity().getResources().getDrawable(R.drawable.activitysing));
					vh.setVisibility(R.id.item_activitys_Del, View.VISIBLE);
				}else{	
					vh.setVisibility(R.id.item_activitys_Del, View.GONE);
					if ("1".equals(item.getTb_status())){
						vh.setImageDrawable(R.id.activitys_status, getActivity().getResources().getDrawable(R.drawable.hdjs));
					}else{
						vh.setImageDrawable(R.id.activitys_status, getActivity().getResources().getDrawable(R.drawable.img_yiquxiao));
					}
				}
				vh.setText(R.id.activitys_userage, item.getBabyage()+"\u5c81");
				vh.setText(R.id.activitys_useraddr, item.getCityname()+" "+item.getAreaname());
				vh.setText(R.id.activitys_xx_xx_xx, item.getTb_starttime());
				vh.setText(R.id.activitys_week, "\u661f\u671f\u51e0");
				vh.setText(R.id.activitys_time, item.getTb_runtime());
				vh.setText(R.id.activitys_addrs, item.getTb_address());
				vh.setText(R.id.item_activitys_distance, item.getDistance()+"km");
				// The listener captures this row's item, so the stored activity_id matches the
				// tapped row even when row views are reused.
				vh.setOnclick(R.id.item_activitys_Del, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						cancleDialog.show();
						activity_id = item.getActivity_id();
					}
				});
				vh.setOnclick(R.id.activitys_baoming, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes id, status and cancel reason so the confirmation screen can show
						// the matching state of this activity.
						Intent intent = new Intent(getActivity(), FragmentMyActivity_R_Confirm.class);
						intent.putExtra("activity_id", item.getActivity_id());
						intent.putExtra("tb_status", item.getTb_status());
						intent.putExtra("tb_cancelreason", item.getTb_cancelreason());
						startActivity(intent);
					}
				});
			}
		});
		myactivity_lv_r.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ActivityDetailFriends.class);
				// position is offset by the pull-to-refresh header
				intent.putExtra("activity_id", arrayList.get(position-1).getActivity_id());
				startActivity(intent);
			}
		});
		
	}

	private void initData() {
		mQueue = Volley.newRequestQueue(getActivity());
		uid = UserInfo.getUid(getActivity());
		token = UserInfo.getToken(getActivity());
		LogUtil.e("\u4e2a\u4eba\u4e2d\u5fc3--\u6211\u53d1\u5e03\u7684\u6d3b\u52a8", Urls.MYISSUEACTIVITY+"&uid="+uid+"&p="+p+"&nums="+nums);
		// Same URL as the log line above plus the token; the query string is built by
		// concatenation, with p and nums as page parameters.
		StringRequest request = new StringRequest(Urls.MYISSUEACTIVITY+"&uid="+uid+"&token="+token+"&p="+p+"&nums="+nums, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try{
					JSONObject object = new JSONObject(response);
					// When the server sends listjson as an empty string, the list is hidden and
					// the server's errortip is shown in its place.
					if (object.getString("listjson").equals("")) {
						common_tips.setText(object.getString("errortip"));
						myactivity_lv_r.setVisibility(View.GONE);
					}else{
						// Parses the same response text again through GsonUtils, then hands the
						// fresh list to the adapter.
						arrayList = GsonUtils.getJsonarrays(response, "listjson", new TypeToken<ArrayList<GetIssueActivity>>(){}.getType());
						adapter.notifyDataSetChanged(arrayList);
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null);
		mQueue.add(request);
	}
	
	/**
	 * Sends the cancel request with uid, token, the stored activity_id and the reason read in
	 * onClick.
	 */
	private void DelUserActivity() {
		OkHttpUtils
		.get()
		.url(Urls.DELUSERACTIVITY)
		.addParams("uid", uid)
		.addParams("token", token)
		.addParams("activity_id", activity_id)
		.addParams("reasonTxt", reasonTxt)
		.build()
		.execute(new Callback<String>() 
		{
		 	
		 	String err;
		 	String tip;
			@Override
			public String parseNetworkResponse(okhttp3.Response response) throws Exception {
				// The error code and the tip are both kept in the callback's fields; only the code
				// is returned, and onResponse reads the tip from the field.
				JSONObject object = new JSONObject(response.body().string());
				err = object.getString("error");
				tip = object.getString("errortip");
				return err;
			}

			@Override
			public void onError(Call call, Exception e) {
			}

			@Override
			public void onResponse(String response) {
				// Code "0" closes the dialog and reloads the list; any other code leaves the
				// dialog open with its text, and the server's tip is toasted in both cases.
				if (response.equals("0")) {
					cancleDialog.dismiss();
					ShuaXin();
				}
				ToastUtils.aShow(getActivity(), tip);
			}
		});
	}
	
	/**
	 * Reloads only the first page of ten items, so after a cancel the list returns to that page.
	 */
	private void ShuaXin() {
		OkHttpUtils
		.get()
		.tag("\u5237\u65b0\u6211\u53d1\u5e03\u7684\u6d3b\u52a8")
		.url(Urls.MYISSUEACTIVITY)
		.addParams("uid", uid)
		.addParams("token", token)
		.addParams("p", "1")
		.addParams("nums", "10")
		.build()
		.execute(new Callback<ArrayList<GetIssueActivity>>() 
		{
		 	
		 	String error;
			@Override
			public ArrayList<GetIssueActivity> parseNetworkResponse(okhttp3.Response response) throws Exception {
				// Unlike initData, no check for an empty listjson is made here; the parsed array
				// is returned directly.
				return GsonUtils.getJsonarrays(response.body().string(), "listjson", new TypeToken<ArrayList<GetIssueActivity>>(){}.getType());
			}

			@Override
			public void onError(Call call, Exception e) {
				e.printStackTrace();
				ToastUtils.aShow(getActivity(), e.fillInStackTrace().toString());
			}

			@Override
			public void onResponse(ArrayList<GetIssueActivity> response) {
				// Replaces the shared list so that later item clicks index into the reloaded data.
				arrayList = response;
				adapter.notifyDataSetChanged(arrayList);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Reads the text before the branch, so reasonTxt is current whenever DelUserActivity runs.
		reasonTxt = dialog_cancleact_et.getText().toString();
		// Any click other than the confirm button, which here means the dialog's cancel, only
		// dismisses the dialog.
		if (v == dialog_sure) DelUserActivity(); else cancleDialog.dismiss();
	}
}
