/*
 * Runs the first registration step: the user enters a mobile number, asks for a verification code,
 * then submits the code with a password. Asking for a code posts the number through OkHttpUtils;
 * when the server's error field is "0", a 60-second countdown starts and locks the resend button.
 * Registering posts mobile, password and code through a Volley queue. On success the returned id,
 * mobile and password go into the "user_info" shared data, and a second request trades the id and
 * typed password for a token before SignRegisterPerfectActivity opens. Both requests read form
 * values from fields that onClick fills, so those fields must be set before each call.
 */
package com.solderio.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.LogUtil;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;
import com.valretec.baby.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册第一步
 */
public class SignRegisterActivity extends SimpleBaseActivity implements View.OnClickListener {

    /**
     * Sign-in link; clicking it only finishes this activity, the same as the back button.
     */
    private TextView register_s1_signin;

    private LinearLayout register_s1_back;
    private TextView register_s1_finish;
    // 获取验证码
    private TextView register_s1_getcod;
    // 使用协议
    private TextView register_s1_aboutus;
    private EditText register_s1_mobile;
    private EditText register_s1_cod;
    private EditText register_s1_passwd;
    /**
     * Copied from the input fields in onClick. getCod, doRegister's getParams and getToken read
     * these, not the EditTexts, so they hold the text as it was at the last click.
     */
    private String mobile;
    private String verifycode;
    private String reg_pass;
    String error;
    String errortip;
    /**
     * Filled from the registration response's listjson; tb_id is later sent as uid when asking for
     * the token.
     */
    String tb_id;
    String tb_mobile;
    String tb_pass;

    /**
     * Built once in initView and shared by doRegister and getToken. The token request is only
     * queued from inside the register response.
     */
    private RequestQueue mQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    // 初始化布局
    private void initView() {

        // setContentView runs after the queue and timer are made but before every findViewById,
        // which needs the inflated layout to find the views.
        mQueue = Volley.newRequestQueue(getApplicationContext());
        setContentView(R.layout.register_s1);
        // 60000 ms in total with 1000 ms ticks gives a 60-second resend lockout. The timer is
        // created only here and started only by getCod's success branch.
        time = new TimeCount(60000, 1000);
        register_s1_signin = (TextView) findViewById(R.id.register_s1_signin);
        register_s1_back = (LinearLayout) findViewById(R.id.register_s1_back);
        register_s1_finish = (TextView) findViewById(R.id.register_s1_finish);
        register_s1_getcod = (TextView) findViewById(R.id.register_s1_getcod);
        register_s1_aboutus = (TextView) findViewById(R.id.register_s1_aboutus);

        register_s1_mobile = (EditText) findViewById(R.id.register_s1_mobile);
        register_s1_cod = (EditText) findViewById(R.id.register_s1_cod);
        register_s1_passwd = (EditText) findViewById(R.id.register_s1_passwd);
        register_s1_signin.setOnClickListener(this);
        register_s1_back.setOnClickListener(this);
        register_s1_finish.setOnClickListener(this);
        register_s1_getcod.setOnClickListener(this);
        register_s1_aboutus.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent i = null;
        switch (v.getId()) {
            // 登录
            case R.id.register_s1_signin:
                // Sign-in and back both just close this screen, returning to whatever started it.
                finish();
                break;
            // 返回
            case R.id.register_s1_back:
                finish();
                break;
            // 获取验证码
            case R.id.register_s1_getcod:
                // Only emptiness is checked; any non-empty text is sent as the mobile number.
                if (register_s1_mobile.getText().toString().length() < 1) {
                    ToastUtils.aShow(this, "请输入手机号码");
                } else {
                    mobile = register_s1_mobile.getText().toString();
                    getCod();
                }
                break;
            // 下一步
            case R.id.register_s1_finish:
                // Code is checked before password, and only the first missing one is toasted.
                if (register_s1_cod.getText().toString().length() < 1) {
                    ToastUtils.aShow(this, "请输入验证码");
                } else if (register_s1_passwd.getText().toString().length() < 1) {
                    ToastUtils.aShow(this, "请输入密码");
                } else {
                    // All three values are re-read here because Volley calls getParams later, when
                    // it actually sends the request.
                    mobile = register_s1_mobile.getText().toString();
                    verifycode = register_s1_cod.getText().toString();
                    reg_pass = register_s1_passwd.getText().toString();
                    doRegister();
                }
                break;
            case R.id.register_s1_aboutus:
                i = new Intent(this, Agreement.class);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    /**
     * 验证码计时器
     */
    TimeCount time;

    /**
     * Drives the resend button: each tick disables it and shows the whole seconds left, and
     * finishing restores the label and makes it clickable again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            register_s1_getcod.setText("发送验证码");
            register_s1_getcod.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            register_s1_getcod.setClickable(false);
            // Integer division truncates, e.g. 59400 ms left shows as 59S后重发.
            register_s1_getcod.setText(millisUntilFinished / 1000 + "S后重发");
        }
    }

    /**
     * 获取验证码
     */
    private void getCod() {
        // parseNetworkResponse runs first and stores error and errortip on this callback.
        // onResponse then receives errortip, toasts it, and starts the countdown only when error
        // is "0".
        OkHttpUtils.post().url(Urls.SENDREGMIS).addParams("mobile", mobile).build()
                .execute(new Callback<String>() {
                    JSONObject responseinfo;
                    String error;
                    String errortip;

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        // The body string is consumed when read, so it is parsed once into one
                        // JSONObject that supplies both fields.
                        responseinfo = new JSONObject(response.body().string());
                        error = responseinfo.getString("error");
                        errortip = responseinfo.getString("errortip");
                        return errortip;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Network or parse failures are only printed; no toast is shown and the
                        // countdown does not start.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.all(response);
                        ToastUtils.aShow(getApplicationContext(), response);
                        if (error.equals("0")) {
                            time.start();
                        }
                    }
                });

    }

    /**
     * 进行注册操作
     */
    private void doRegister() {
        // The response is JSON with error and errortip and, on success, a listjson value holding
        // tb_id, tb_mobile and tb_pass.
        StringRequest sre = new StringRequest(Request.Method.POST, Urls.REGMEMBER,
                new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                JSONObject object;
                try {
                    object = new JSONObject(response);
                    String error = object.getString("error");
                    String errortip = object.getString("errortip");
                    LogUtil.all("注册" + errortip);
                    // errortip is toasted whether or not registration succeeded, so the server
                    // text is the user's only feedback on a rejected code.
                    ToastUtils.aShow(SignRegisterActivity.this, errortip);
                    if (error.equals("0")) {
                        // listjson is read as a string and parsed again; getString turns a nested
                        // object into its JSON text, so both a nested object and encoded text
                        // work.
                        String listjson = object.getString("listjson");
                        JSONObject info = new JSONObject(listjson);
                        tb_id = info.getString("tb_id");
                        tb_mobile = info.getString("tb_mobile");
                        tb_pass = info.getString("tb_pass");
                        // Stored in the user_info store; SignRegisterGuardianActivity later reads
                        // tb_id and token from user_info.
                        UiHelper.setShareData(getApplicationContext(), "user_info", "tb_id", tb_id);
                        UiHelper.setShareData(getApplicationContext(), "user_info", "tb_mobile",
                                tb_mobile);
                        UiHelper.setShareData(getApplicationContext(), "user_info", "tb_pass",
                                tb_pass);

                        // The token request needs tb_id, so it starts only after tb_id is set
                        // here.
                        getToken();
                    }

                } catch (JSONException e) {
                    // A malformed reply or a missing key ends here and is only printed.
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.aShow(getApplicationContext(), "网络连接错误");
            }
        }) {
            // 密码放在POST表单里，不进URL
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body when it sends the request.
                Map<String, String> params = new HashMap<String, String>();
                params.put("reg_mobile", mobile);
                params.put("reg_pass", reg_pass);
                params.put("verifycode", verifycode);
                return params;
            }
        };
        mQueue.add(sre);
    }

    /**
     * 获取token并进入下一步
     */
    private void getToken() {
        // Posts tb_id and the typed password; a reply with error "0" carries the token that
        // unlocks the next step.
        StringRequest tokenSR = new StringRequest(Request.Method.POST, Urls.GETUSERTOKEN,
                new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                JSONObject object;
                try {
                    object = new JSONObject(response);
                    String err = object.getString("error");
                    String tip = object.getString("errortip");
                    String token = object.getString("token");
                    if (err.equals("0")) {
                        /**
                         * 储存token
                         */
                        UiHelper.setShareData(getApplicationContext(), "user_info", "token", token);
                        // The password travels as the L_passwd extra. finish is not called, so
                        // this screen stays on the back stack.
                        Intent i = new Intent(SignRegisterActivity.this,
                                SignRegisterPerfectActivity.class);
                        i.putExtra("L_passwd", reg_pass);// 下一步登录用，不存入本地
                        startActivity(i);
                    } else {
                        ToastUtils.aShow(getApplicationContext(), tip);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.aShow(getApplicationContext(), "网络连接错误");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // uid comes from the register response and userpswd from the typed password, not
                // from the stored tb_pass.
                params.put("uid", tb_id);
                params.put("userpswd", reg_pass);
                return params;
            }
        };
        mQueue.add(tokenSR);
    }

}
