/*
 * Completes registration by showing the guardian as a list header, the registered children as rows
 * and an add-child row as a footer, then logging the user in. Tapping the header or a row opens
 * the guardian or child screen for a result, and the result either fills in the header or reloads
 * the child list from the server through Volley. The edit button switches every row into delete
 * mode and hides the header and footer, and the list adapter reports each deletion back through
 * babyHandler. The bottom button posts the stored mobile number and the password passed in by the
 * launching intent to the login URL, then opens MainActivity on success.
 */
package com.solderio.activity.sign;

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

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solderio.activity.MainActivity;
import com.solderio.adapter.BabyListAdapter;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.entity.ChildrensEntity;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.LogUtil;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;
import com.solderio.widget.SelectableRoundedImageView;
import com.google.gson.reflect.TypeToken;
import com.valretec.baby.R;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册 完善信息，添加孩子，显示孩子信息界面
 */
public class SignRegisterPerfectActivity extends SimpleBaseActivity implements View.OnClickListener {

	private ListView register_s2_lv;
	private LinearLayout layout_Header, layout_Footer, register_s2_giveup;
	private BabyListAdapter adapter;//宝宝列表显示适配器
	private SelectableRoundedImageView header_addbaby_img;//监护人头像
	private TextView header_addbaby_call, header_addbaby_relation, register_s2_edit, register_s2_giveup_tx;
	private String imghead, nickname, relationm, L_mobile = null,L_passwd=null,uid,token;
	private Intent intent;
	/**
	 * Request codes for startActivityForResult; onActivityResult branches on them, and both adding
	 * and editing a child share ADDBABY.
	 */
	private static final int ADDBABY = 1, ADDGuardian = 2;
	/**
	 * Static queue rebuilt by initData on every onCreate; GetBaby adds to it, so it must run only
	 * after initData.
	 */
	public static RequestQueue mQueue;
	private ArrayList<ChildrensEntity> arrayList = new ArrayList<ChildrensEntity>();//数据源
	/**
	 * 1 is the normal mode and 2 is delete mode; onClick toggles it, and babyHandler resets it to
	 * 1 once the list becomes empty.
	 */
	private int Modle = 1;//标记状态
	/**
	 * JumpType becomes "yes" once a guardian is returned; in this class it is only logged.
	 */
	private String address, city, area,JumpType="no",intentModle;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentView(R.layout.register_s2);
		register_s2_giveup = (LinearLayout) findViewById(R.id.register_s2_giveup);//跳转
		register_s2_lv = (ListView) findViewById(R.id.register_s2_lv);//宝宝列表
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout_Header = (LinearLayout) inflater.inflate(R.layout.header_addbaby, null);//监护人显示HeaderView
		
		header_addbaby_img = (SelectableRoundedImageView) layout_Header.findViewById(R.id.header_addbaby_img);//监护人头像
		header_addbaby_call = (TextView) layout_Header.findViewById(R.id.header_addbaby_call);//监护人姓名
		header_addbaby_relation = (TextView) layout_Header.findViewById(R.id.header_addbaby_relation);//监护人关系
		layout_Footer = (LinearLayout) inflater.inflate(R.layout.footer_babylist, null);//添加孩子FooterView

		// Header and footer are added before setAdapter, which older Android versions require for
		// header and footer views.
		register_s2_lv.addFooterView(layout_Footer);
		register_s2_lv.addHeaderView(layout_Header);
		register_s2_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				// The header takes position 0, children take 1..n and the footer takes n+1; with
				// two children, position 3 is the add-child footer.
				if (position == (arrayList.size() + 1)) {
					intent = new Intent(SignRegisterPerfectActivity.this,AddBabyActivity.class);
					intent.putExtra("type", "ADD");//添加孩子请求码
					startActivityForResult(intent, ADDBABY);
				} else if (position == 0) {
					intent = new Intent(SignRegisterPerfectActivity.this,SignRegisterGuardianActivity.class);
					startActivityForResult(intent, ADDGuardian);//添加监护人
				} else {
					intent = new Intent(SignRegisterPerfectActivity.this,AddBabyActivity.class);
					intent.putExtra("type", "EditGuardian");//编辑孩子请求码
					// 列表位置0为HeaderView，孩子数据从位置1开始
					intent.putExtra("baby_id", arrayList.get(position - 1).getBaby_id());
					startActivityForResult(intent, ADDBABY);
				}

			}
		});

		register_s2_edit = (TextView) findViewById(R.id.register_s2_edit);//编辑状态
		register_s2_giveup_tx = (TextView) findViewById(R.id.register_s2_giveup_tx);

		register_s2_edit.setOnClickListener(this);
		register_s2_giveup.setOnClickListener(this);
		initData();//初始化请求队列、用户信息和适配器

	}


	private void initData() {
		mQueue = Volley.newRequestQueue(getApplicationContext());
		uid = UiHelper.getShareData(getApplicationContext(), "tb_id","user_info");
		token = UiHelper.getShareData(getApplicationContext(), "token","user_info");
		// The adapter gets babyHandler so delete results come back to this activity on the main
		// thread.
		adapter = new BabyListAdapter(babyHandler, arrayList,getApplicationContext());
		register_s2_lv.setAdapter(adapter);	
	}

	/**
	* 各种跳转后的Activity回调处理
	*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Whether a child was added or edited, the whole list is fetched again rather than patched
		// locally.
		if (resultCode == RESULT_OK && requestCode == ADDBABY) {//添加或编辑孩子跳转
			GetBaby();//更新宝宝列表
			register_s2_giveup_tx.setText("完成");

		} else if (resultCode == RESULT_OK && requestCode == ADDGuardian) {//添加监护人跳转
			// The guardian screen is expected to return all three extras with RESULT_OK; they are
			// shown directly in the header.
			imghead = data.getStringExtra("imghead");
			nickname = data.getStringExtra("nickname");
			relationm = data.getStringExtra("relationm");
			JumpType="yes";
			LogUtil.e("onActivityResult",imghead + "~~" + nickname + "~~" + relationm+"~~"+JumpType);
			header_addbaby_call.setText(nickname);
			header_addbaby_relation.setText(relationm);
			UiHelper.showImage(imghead, header_addbaby_img);
			register_s2_giveup_tx.setText("完成");
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_s2_edit://编辑按钮
			// Entering delete mode: each child's style becomes "delete", and invalidating the
			// adapter redraws every row in that style.
			if (Modle == 1) {
				register_s2_edit.setText("完成");
				for (int i = 0; i < arrayList.size(); i++) {
					arrayList.get(i).setStyle("delete");//切换状态为删除
				}
				adapter.notifyDataSetInvalidated();
				layout_Footer.setVisibility(View.GONE);//添加孩子FooterView隐藏			
				// Negative top padding equal to the current height collapses the footer so it
				// cannot be tapped; leaving edit mode resets it to 0.
				layout_Footer.setPadding(0, 0 - layout_Footer.getHeight(), 0, 0);//添加孩子Footerview的height取反，悄悄隐藏，否则会点到
				layout_Header.setVisibility(View.GONE);//添加监护人HeaderView隐藏			
				layout_Header.setPadding(0, 0 - layout_Header.getHeight(), 0, 0);//添加孩子Footerview的height取反，悄悄隐藏，否则会点到
				Modle = 2;
			} else {
				register_s2_edit.setText("编辑");
				for (int i = 0; i < arrayList.size(); i++) {
					arrayList.get(i).setStyle("nomal");//切换状态为正常
				}
				adapter.notifyDataSetInvalidated();
				layout_Footer.setVisibility(View.VISIBLE);//添加孩子FooterView显示
				layout_Footer.setPadding(0, 0, 0, 0);
				layout_Header.setVisibility(View.VISIBLE);//添加监护人HeaderView显示
				layout_Header.setPadding(0, 0, 0, 0);
				Modle = 1;
			}
			break;
		case R.id.register_s2_giveup://跳转
			Login();
			break;

		}
	}

	public void GetBaby() {
		// uid and token come from shared preferences read in initData and are appended with '&' to
		// the list URL.
		StringRequest request = new StringRequest(Urls.GETBABYLIST + "&uid=" + uid + "&token=" + token,
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							// An "error" of "0" means success; a missing "error" or "errortip" key
							// throws JSONException, which is only printed.
							String error = object.getString("error");
							object.getString("errortip");
							if (error.equals("0")) {
								// The list and adapter are both replaced, so arrayList and adapter
								// keep referring to the same data for babyHandler and onClick;
								// every row restarts in normal style.
								arrayList = GsonUtils.getJsonarrays(response, "listjson",new TypeToken<ArrayList<ChildrensEntity>>() {}.getType());
								for (ChildrensEntity c : arrayList) c.setStyle("nomal");
								register_s2_lv.setAdapter(adapter = new BabyListAdapter(babyHandler, arrayList, getApplicationContext()));

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new com.android.volley.Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
					}
				});
		// Volley calls the listeners on the main thread, so they can touch the views directly.
		mQueue.add(request);
	}

	/**
	 * Built while the activity is constructed on the main thread, so messages from BabyListAdapter
	 * are handled on that thread.
	 */
	Handler babyHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case BabyListAdapter.DELBABY:
					// The position is an index into arrayList, not a ListView position, so no
					// header offset is subtracted.
					int p = msg.getData().getInt("position");
					arrayList.remove(p);
					adapter.notifyDataSetInvalidated();
					ToastUtils.aShow(getApplicationContext(), msg.getData().getString("toast"));
					// Deleting the last child leaves delete mode: the button label, header, footer
					// and Modle all return to the normal state.
					if(arrayList.size() == 0){
						register_s2_edit.setText("编辑");
						for (int i = 0; i < arrayList.size(); i++) {
							arrayList.get(i).setStyle("nomal");//切换状态为正常
						}
						adapter.notifyDataSetInvalidated();
						layout_Footer.setVisibility(View.VISIBLE);//添加孩子FooterView显示
						layout_Footer.setPadding(0, 0, 0, 0);
						layout_Header.setVisibility(View.VISIBLE);
						layout_Header.setPadding(0, 0, 0, 0);
						Modle = 1;
					}
					break;
			}
		}
	};


	/**
	 * 提交数据
	 */
	private void Login() {
		L_mobile = UiHelper.getShareData(getApplicationContext(), "tb_mobile", "user_info");
		// The mobile number comes from preferences saved earlier, but the password must arrive as
		// the "L_passwd" extra of the launching intent.
		L_passwd = getIntent().getStringExtra("L_passwd");
		OkHttpUtils.post().url(Urls.LOGIN).addParams("L_mobile", L_mobile)
				.addParams("L_passwd", L_passwd).build()
				.execute(new com.solderio.okhttp.Callback<String>() {
					JSONObject responseinfo;
					String error, errortip;

					@Override
					public String parseNetworkResponse(Response response) throws Exception {
						// parseNetworkResponse runs before onResponse; it stores the login flag on
						// success and keeps errortip in a field for the failure toast.
						responseinfo = new JSONObject(response.body().string());
						error = responseinfo.getString("error");
						errortip = responseinfo.getString("errortip");
						if (error.equals("0")) {
							UiHelper.setShareBooleanData(getApplicationContext(), "login", true);//保持登录状态
						}
						return error;

					}

					@Override
					public void onError(Call call, Exception e) {
						e.printStackTrace();
						}


					@Override
					public void onResponse(String response) {
						// The returned value is the server's error code; on "0" the activity
						// finishes so Back does not return to registration.
						if (response.equals("0")) {
							Intent intent = new Intent(SignRegisterPerfectActivity.this,MainActivity.class);
							startActivity(intent);
							SignRegisterPerfectActivity.this.finish();
							} else {
							ToastUtils.aShow(getApplicationContext(),errortip);
							}
						}
				});

	}


}
