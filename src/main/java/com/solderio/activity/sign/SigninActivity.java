/*
 * Signs the user in with a mobile number and password, or starts third-party authorization. The
 * password path first posts the credentials with Volley, saves tb_id, tb_mobile and tb_pass to the
 * "user_info" preferences, then calls GetToken. GetToken reads those saved values back, posts them
 * with OkHttp, stores the returned token and the login flag, and opens MainActivity. The WeChat,
 * QQ and Sina buttons start UMeng OAuth, whose result arrives at umAuthListener and, when data is
 * present, is passed to getThridInfo.
 */
package com.solderio.activity.sign;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solderio.activity.MainActivity;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;
import com.valretec.baby.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**用户名密码方式登录界面
 * 
 */
public class SigninActivity extends SimpleBaseActivity implements View.OnClickListener {

	private RelativeLayout sign_in_WeChat, sign_in_QQ, sign_in_Sina;// 微信登录，QQ登录，新浪微博登录
	private TextView sign_in_forgot, sign_in_login, sign_in_register;// 找回密码，登陆，注册
	private EditText sign_in_mobile, sign_in_passwd;// 手机号码，密码
	/**
	 * The L_ fields hold the typed credentials until getParams reads them when the request is
	 * sent; the tb_ fields hold the values the server returns.
	 */
	private String L_mobile = null, L_passwd = null, tb_id, tb_mobile, tb_pass;// 请求连接字段
	private Intent intent;
	private RequestQueue mQueue;// 网络请求队列
	private UMShareAPI mShareAPI = null;// 第三方登录权限控制实例
	/**
	 * Set to 1 for WeChat and 3 for Sina before authorization starts; getThridInfo switches on it.
	 */
	private int Type;// 判断当前方式
	private LinearLayout sign_in_return;// 返回按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentView(R.layout.sign_in);

		// UMShareAPI.get needs this activity, which doOauthVerify also uses as the host for the
		// authorization screen.
		mShareAPI = UMShareAPI.get(this);
		mQueue = Volley.newRequestQueue(getApplicationContext());

		sign_in_login = (TextView) findViewById(R.id.sign_in_login);
		sign_in_register = (TextView) findViewById(R.id.sign_in_register);
		sign_in_forgot = (TextView) findViewById(R.id.sign_in_forgot);

		sign_in_WeChat = (RelativeLayout) findViewById(R.id.sign_in_WeChat);
		sign_in_QQ = (RelativeLayout) findViewById(R.id.sign_in_QQ);
		sign_in_Sina = (RelativeLayout) findViewById(R.id.sign_in_Sina);

		sign_in_mobile = (EditText) findViewById(R.id.sign_in_mobile);
		sign_in_passwd = (EditText) findViewById(R.id.sign_in_passwd);

		sign_in_return = (LinearLayout) findViewById(R.id.sign_in_return);

		sign_in_register.setOnClickListener(this);
		sign_in_login.setOnClickListener(this);
		sign_in_WeChat.setOnClickListener(this);
		sign_in_QQ.setOnClickListener(this);
		sign_in_Sina.setOnClickListener(this);
		sign_in_forgot.setOnClickListener(this);
		sign_in_return.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		SHARE_MEDIA platform;
		switch (v.getId()) {
		case R.id.sign_in_return:
			SigninActivity.this.finish();
			break;
		case R.id.sign_in_forgot:
			intent = new Intent(SigninActivity.this, ForgotPasswd.class);
			startActivity(intent);
			break;
		case R.id.sign_in_WeChat:
			platform = SHARE_MEDIA.WEIXIN;
			Type = 1;
			ToastUtils.aShow(getApplicationContext(), "开始授权");
			Log.e("ThirdLogin", "SHARE_MEDIA.WEIXIN");

			// Authorization runs asynchronously; its outcome arrives only through umAuthListener.
			mShareAPI.doOauthVerify(this, platform, umAuthListener);
			break;
		case R.id.sign_in_QQ:
			ToastUtils.aShow(getApplicationContext(), "开始授权");
			platform = SHARE_MEDIA.QQ;
			Log.e("ThirdLogin", "SHARE_MEDIA.QQ");

			mShareAPI.doOauthVerify(this, platform, umAuthListener);
			break;
		case R.id.sign_in_Sina:
			Type = 3;
			ToastUtils.aShow(getApplicationContext(), "开始授权");
			platform = SHARE_MEDIA.SINA;
			Log.e("ThirdLogin", "SHARE_MEDIA.SINA");

			mShareAPI.doOauthVerify(this, platform, umAuthListener);
			break;
		case R.id.sign_in_register:
			intent = new Intent(SigninActivity.this, SignRegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.sign_in_login:
			L_mobile = sign_in_mobile.getText().toString();
			L_passwd = sign_in_passwd.getText().toString();

			// A length below 1 means an empty field; whitespace is not trimmed, so a space passes
			// this check.
			if (L_mobile.length() < 1) {
				ToastUtils.aShow(getApplicationContext(), "手机号码不能为空");
				break;
			}
			if (L_passwd.length() < 1) {
				ToastUtils.aShow(getApplicationContext(), "密码不能为空");
				break;
			}
			Login();
			break;
		}
	}

	/***
	 * 网络请求
	 */
	private void Login() {
		// getParams is called when the request is sent, so it posts whatever L_mobile and L_passwd
		// hold at that moment.
		StringRequest str = new StringRequest(Request.Method.POST, Urls.LOGIN,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject responseinfo = new JSONObject(response);
							String error = responseinfo.getString("error");
							String errortip = responseinfo.getString("errortip");
							// "0" means the credentials were accepted; any other code shows the
							// server's errortip.
							if (error.equals("0")) {
								JSONObject listjson = responseinfo.getJSONObject("listjson");
								tb_id = listjson.getString("tb_id");
								tb_mobile = listjson.getString("tb_mobile");
								tb_pass = listjson.getString("tb_pass");
								// setShareData takes (context, file, key, value), while
								// getShareData takes (context, key, file).
								UiHelper.setShareData(getApplicationContext(), "user_info", "tb_id", tb_id);
								UiHelper.setShareData(getApplicationContext(), "user_info", "tb_mobile", tb_mobile);
								UiHelper.setShareData(getApplicationContext(), "user_info", "tb_pass", tb_pass);
								// GetToken reads tb_id and tb_pass back from preferences, so these
								// writes must come first.
								GetToken();
							} else {
								ToastUtils.aShow(getApplicationContext(), errortip);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("L_mobile", L_mobile);
				params.put("L_passwd", L_passwd);
				return params;
			}
		};
		mQueue.add(str);
	}

	private void GetToken() {
		// Posts the saved tb_id as "uid" and tb_pass as "userpswd" to fetch a session token.
		OkHttpUtils.post().url(Urls.GETUSERTOKEN)
				.addParams("uid", UiHelper.getShareData(getApplicationContext(), "tb_id", "user_info"))
				.addParams("userpswd", UiHelper.getShareData(getApplicationContext(), "tb_pass", "user_info")).build()
				.execute(new Callback<String>() {
					// parseNetworkResponse fills these fields on the network side; onResponse then
					// reads token and tip.
					String error, token, tip;
					@Override
					public String parseNetworkResponse(okhttp3.Response response) throws Exception {
						JSONObject obj = new JSONObject(response.body().string());
						token = obj.getString("token");
						tip = obj.getString("errortip");
						error = obj.getString("error");
						return error;
					}

					@Override
					public void onError(Call call, Exception e) {
						e.printStackTrace();
					}

					@Override
					public void onResponse(String response) {
						// On "0" the token and login flag are saved before MainActivity starts,
						// and this screen finishes so Back does not return to it.
						if (response.equals("0")) {
							ToastUtils.aShow(getApplicationContext(), "登陆成功!");
							UiHelper.setShareData(getApplicationContext(), "user_info", "token", token);
							UiHelper.setShareBooleanData(getApplicationContext(), "login", true);
							Intent intent = new Intent(SigninActivity.this, MainActivity.class);
							startActivity(intent);
							SigninActivity.this.finish();
						} else {
							ToastUtils.aShow(getApplicationContext(), tip);
						}
					}
				});
	}




	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();

			// Authorization can complete without data, which is treated as a failure.
			if (data != null) {
				getThridInfo(data);
			} else {
				ToastUtils.aShow(getApplicationContext(), "授权失败...");
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Called only from umAuthListener.onComplete, with the authorization map from the selected
	 * platform.
	 */
	protected void getThridInfo(Map<String, String> data) {
		new JSONObject(data);

		try {
			switch (Type) {
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
