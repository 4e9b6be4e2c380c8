/*
 * Resets a forgotten password on one screen in two phases. First the user requests an SMS code and
 * submits it with the mobile number; on success the server returns user data, the new-password
 * field is revealed, and a token is fetched in the background. The second tap on the finish button
 * then posts the new password with that user id and token. The visibility of the password field
 * decides which phase a finish tap runs. Fields such as tb_id and token are shared between the
 * network callbacks and the Handler, which deliver their results asynchronously through the Volley
 * queue.
 */
package com.solderio.activity.sign;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.service.GetUserinfos;
import com.solderio.utls.ToastUtils;
import com.valretec.baby.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswd extends SimpleBaseActivity implements View.OnClickListener {
	private RequestQueue mQueue;
	private LinearLayout forgot_back;
	private EditText forgot_mobile, forgot_cod, forgot_passwd;
	private TextView forgot_getcod, forgot_finish, forgot_signin;;
	/**
	 * Countdown that keeps the send-code button disabled after a code has been sent.
	 */
	private TimeCount time;
	private Intent intent;
	/**
	 * Filled from the inputs at tap time and from server replies; setPassWd later reads tb_id and
	 * token, which were set during verification.
	 */
	private String mobile, verifycode, new_pass, tb_id, md5paswd, token;
	private AlphaAnimation aAnima, bAnima;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_forgot);
		initView();
	}

	private void initView() {
		// 60000 ms total with 1000 ms ticks. The label shows whole seconds by integer division, so
		// 45300 ms left is shown as 45.
		time = new TimeCount(60000, 1000);
		mQueue = Volley.newRequestQueue(getApplicationContext());

		forgot_back = (LinearLayout) findViewById(R.id.forgot_back);
		forgot_mobile = (EditText) findViewById(R.id.forgot_mobile);
		forgot_cod = (EditText) findViewById(R.id.forgot_cod);
		forgot_passwd = (EditText) findViewById(R.id.forgot_passwd);
		forgot_getcod = (TextView) findViewById(R.id.forgot_getcod);
		forgot_finish = (TextView) findViewById(R.id.forgot_finish);
		forgot_signin = (TextView) findViewById(R.id.forgot_signin);

		// A 500 ms fade to half opacity and a 500 ms fade back to full, played on the views when
		// the password phase opens.
		aAnima = new AlphaAnimation(1.0f, 0.5f);
		bAnima = new AlphaAnimation(0.5f, 1.0f);
		aAnima.setDuration(500);
		bAnima.setDuration(500);
		forgot_back.setOnClickListener(this);
		forgot_getcod.setOnClickListener(this);
		forgot_finish.setOnClickListener(this);
		forgot_signin.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgot_signin:
			intent = new Intent(this, SigninActivity.class);
			startActivity(intent);

			finish();
			break;
		case R.id.forgot_back:
			finish();
			break;
		case R.id.forgot_getcod:
			mobile = forgot_mobile.getText().toString();
			// Only an exactly empty string is rejected; the server judges everything else.
			if (mobile.equals("")) {
				ToastUtils.aShow(getApplicationContext(), "手机号码不能为空");
			} else {
				GetCod();
			}
			break;
		case R.id.forgot_finish:
			mobile = forgot_mobile.getText().toString();
			verifycode = forgot_cod.getText().toString();
			new_pass = forgot_passwd.getText().toString();
			// The code is required in both phases, because the verify phase sends it.
			if (forgot_cod.getText().toString().length() < 1) {
				ToastUtils.aShow(ForgotPasswd.this, "请输入验证码");
				break;
			}
			// The new password is only required once the field is shown, which happens after the
			// code is verified.
			if (forgot_passwd.getVisibility() == View.VISIBLE
					&& forgot_passwd.getText().toString().length() < 1) {
				ToastUtils.aShow(ForgotPasswd.this, "请输入新密码");
				break;
			}
			// The field's visibility is the phase flag. While it is GONE, a tap verifies the code;
			// once verification succeeds it becomes VISIBLE and later taps submit the new
			// password.
			if (forgot_passwd.getVisibility() == View.GONE) {
				ForgetmisVerify();
			} else {
				setPassWd();
			}
			break;
		}

	}

	// 定义内部类
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the original label is restored and taps are accepted again.
			forgot_getcod.setText("发送验证码");
			forgot_getcod.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Set on every tick, so the button stays untappable for the whole countdown.
			forgot_getcod.setClickable(false);
			forgot_getcod.setText(millisUntilFinished / 1000 + "S后重发");
		}
	}

	/**
	 * Receives the token that GetUserinfos fetches during ForgetmisVerify and keeps it in the
	 * token field for setPassWd.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetUserinfos.TOKEN:
				Bundle bundle = msg.getData();
				token = bundle.getString("token");
				break;

			default:
				break;
			}
		};
	};

	private void GetCod() {

		StringRequest stringRequest = new StringRequest(Urls.FORGETSENDMIS
				+ "&mobile=" + Uri.encode(mobile), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String error = jsonObject.getString("error");

					// The countdown starts only when the server's error code is "0". Any other
					// code, or a reply that fails to parse, leaves the button tappable and shows
					// nothing.
					if (error.equals("0")) {
						time.start();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null);
		mQueue.add(stringRequest);

	}

	private void ForgetmisVerify() {
		StringRequest stringRequest = new StringRequest(Urls.FORGETMISVERIFY
				+ "&mobile=" + Uri.encode(mobile) + "&verifycode=" + Uri.encode(verifycode),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String error = jsonObject.getString("error");
							String errortip = jsonObject
									.getString("errortip");
							// The server's message is shown whatever the outcome.
							ToastUtils.aShow(getApplicationContext(), errortip);
							if (error.equals("0")) {
								// Revealing the field switches onClick to the password phase and
								// makes the new-password check apply.
								forgot_passwd.setVisibility(View.VISIBLE);
								forgot_passwd.startAnimation(aAnima);
								forgot_passwd.startAnimation(bAnima);
								forgot_finish.startAnimation(aAnima);
								forgot_finish.startAnimation(bAnima);
								forgot_finish.setText("设置新密码");
								JSONObject userjson = jsonObject
										.getJSONObject("userjson");
								// The user id and hashed password from the reply are used to
								// request a token. The token arrives later through mHandler, not
								// as a return value.
								tb_id = userjson.getString("tb_id");
								md5paswd = userjson.getString("md5paswd");
								new GetUserinfos(getApplicationContext(),
										mHandler).GetToken(tb_id, md5paswd);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, null);
		mQueue.add(stringRequest);
	}

	private void setPassWd() {

		// The uid and token come from the verify phase; only new_pass is URL-encoded here.
		StringRequest request = new StringRequest(Urls.Forgetpswd + "&uid="
				+ tb_id + "&token=" + token + "&new_pass=" + Uri.encode(new_pass),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String err = jsonObject.getString("error");
							String errortip = jsonObject.getString("errortip");
							ToastUtils.aShow(getApplicationContext(), errortip);
							// On success the user goes back to the sign-in screen and this screen
							// is closed.
							if (err.equals("0")) {
								intent = new Intent(ForgotPasswd.this,
										SigninActivity.class);
								startActivity(intent);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, null);
		mQueue.add(request);
	}

}
