/*
 * Logs in with a mobile number and an SMS code. FastSend requests the code and starts a 60-second
 * lockout on the send button. Login posts the number and code; on success it saves the returned
 * user id, mobile and password under "user_info" and calls GetToken. GetToken exchanges the id and
 * password for a token, saves it, sets the "login" flag and opens MainActivity. In each request,
 * parseNetworkResponse reads the JSON and returns the server's error code, which onResponse then
 * receives. Values that onResponse needs are passed through fields written during parsing.
 */
package com.solderio.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderio.activity.MainActivity;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;
import com.valretec.baby.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class SignFastLoginAcitivity extends SimpleBaseActivity implements
		View.OnClickListener {
	private LinearLayout fast_return;
	private TextView fast_getcod, fast_sign, fast_showagreement;
	private EditText fast_mobile, fast_cod;
	private Intent i;
	/**
	 * The parse step of the Login callback writes these and its onResponse reads them; GetToken
	 * reads tb_id and tb_pass.
	 */
	private String L_mobile, L_code, tb_id, tb_mobile, tb_pass, tip;
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_fastlogin);
		initView();
	}

	private void initView() {
		time = new TimeCount(60000, 1000);
		fast_return = (LinearLayout) findViewById(R.id.fast_return);
		fast_getcod = (TextView) findViewById(R.id.fast_getcod);
		fast_sign = (TextView) findViewById(R.id.fast_sign);
		fast_showagreement = (TextView) findViewById(R.id.fast_showagreement);
		fast_mobile = (EditText) findViewById(R.id.fast_mobile);
		fast_cod = (EditText) findViewById(R.id.fast_cod);

		fast_return.setOnClickListener(this);
		fast_getcod.setOnClickListener(this);
		fast_sign.setOnClickListener(this);
		fast_showagreement.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.fast_return:
			finish();
			break;
		case R.id.fast_getcod:
			FastSend();
			break;
		case R.id.fast_sign:
			// Taken from the inputs at tap time with no local checks; the server decides if they
			// are valid.
			L_mobile = fast_mobile.getText().toString();
			L_code = fast_cod.getText().toString();
			Login();
			break;
		case R.id.fast_showagreement:
			i = new Intent(getApplicationContext(), Agreement.class);
			startActivity(i);
			break;

		}

	}

	// 登录
	private void Login() {
		OkHttpUtils
				.post()
				.url(Urls.FASTLOGIN)
				.addParams("L_mobile", L_mobile)
				.addParams("L_code", L_code)
				.build()
				.execute(new Callback<String>() {

					@Override
					public String parseNetworkResponse(Response response)
							throws Exception {
						JSONObject obj = new JSONObject(response.body()
								.string());
						// The tip is read before the branch, so the server's message is shown on
						// failure as well as on success.
						tip = obj.getString("errortip");
						if (obj.getString("error").equals("0")) {// 只有成功时读取listjson
							JSONObject listjson = obj.getJSONObject("listjson");
							tb_id = listjson.getString("tb_id");
							tb_mobile = listjson.getString("tb_mobile");
							tb_pass = listjson.getString("tb_pass");
						}

						// This string becomes the response argument of onResponse below, where "0"
						// means success.
						return obj.getString("error");
					}

					@Override
					public void onError(Call call, Exception e) {
					}

					@Override
					public void onResponse(String response) {
						// Shown for every parsed reply, whether it succeeded or not.
						ToastUtils.aShow(getApplicationContext(), tip);
						if (response.equals("0")) {
							// Saved before GetToken runs; GetToken reads the same values from the
							// fields, not from this stored data.
							UiHelper.setShareData(getApplicationContext(), "user_info", "tb_id", tb_id);
							UiHelper.setShareData(getApplicationContext(), "user_info", "tb_mobile", tb_mobile);
							UiHelper.setShareData(getApplicationContext(), "user_info", "tb_pass", tb_pass);
							GetToken();
							
						}

					}
				});

	}

	/**
	 * 获取 Token 验证登录用户信息
	 */
	private void GetToken() {
		OkHttpUtils.post().url(Urls.GETUSERTOKEN).addParams("uid", tb_id)
				.addParams("userpswd", tb_pass).build()
				.execute(new Callback<String>() {
					// These fields belong to this callback. Its tip hides the activity's tip, so
					// this callback's message stays separate from the login message.
					String err, tip, token;

					@Override
					public String parseNetworkResponse(Response response)
							throws Exception {
						JSONObject object = new JSONObject(response.body()
								.string());
						err = object.getString("error");
						tip = object.getString("errortip");
						token = object.getString("token");
						return err;
					}

					@Override
					public void onError(Call call, Exception e) {
						e.printStackTrace();
					}

					@Override
					public void onResponse(String response) {
						if (response.equals("0")) {
							UiHelper.setShareData(
									getApplicationContext(),
									"user_info", "token", token);
							// After the token is saved, the "login" flag is set before
							// MainActivity is opened.
							UiHelper.setShareBooleanData(
									getApplicationContext(), "login",
									true);

							i = new Intent(getApplicationContext(),
									MainActivity.class);
							startActivity(i);
						} else {
							// On failure only the message is shown and the user stays on this
							// screen.
							ToastUtils.aShow(getApplicationContext(), tip);
						}
					}
				});

	}

	private void FastSend() {
		// The number is read straight from the input at tap time and is not kept in L_mobile.
		OkHttpUtils.post().url(Urls.SENDFASTMIS)
				.addParams("mobile", fast_mobile.getText().toString()).build()
				.execute(new Callback<String>() {
					String tip;

					@Override
					public String parseNetworkResponse(Response response)
							throws Exception {
						JSONObject obj = new JSONObject(response.body()
								.string());
						tip = obj.getString("errortip");
						return obj.getString("error");
					}

					@Override
					public void onError(Call call, Exception e) {
						e.printStackTrace();
					}

					@Override
					public void onResponse(String response) {
						ToastUtils.aShow(getApplicationContext(), tip);
						// As on the password-reset screen, the lockout starts only when the error
						// code is "0".
						if (response.equals("0")) {
							time.start();
						}
					}
				});

	}

	// 定义内部类
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			fast_getcod.setText("发送验证码");
			fast_getcod.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			fast_getcod.setClickable(false);
			// Integer division shows whole seconds; for example, 12800 ms left shows as 12.
			fast_getcod.setText(millisUntilFinished / 1000 + "S后重发");
		}
	}
}
