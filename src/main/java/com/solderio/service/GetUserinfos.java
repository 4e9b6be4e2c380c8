/*
 * Fetches the user's token, task list, points summary, points history, profile and baby list, each
 * through its own request method. Every method except GetToken sends the uid and token read once
 * in the constructor; GetToken takes an id and password and hands back the new token. Most
 * callbacks parse the JSON reply into their own fields, and onResponse then reads those fields.
 * When the error is "0" it posts a Message tagged with one of the class constants to the caller's
 * Handler; on other results some methods toast errortip. The parsed lists live in fields of this
 * class.
 */
package com.solderio.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solderio.config.Urls;
import com.solderio.entity.ChildrensEntity;
import com.solderio.entity.IntegraEntity;
import com.solderio.entity.TaskEntity;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.LogUtil;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息与积分相关
 */
public class GetUserinfos {

	private Context context;
	private Handler mHandler;
	/**
	 * Message.what codes that tag the Handler messages; TOKEN, TASKLIST, INTEGRAL, INTEGRALCORD
	 * and GUARDIANINFO are each sent by one method below.
	 */
	public static final int INTEGRAL = 304;// 获取用户积分数据
	public static final int INTEGRALCORD = 305;// 获取用户积分记录
	public static final int GUARDIANINFO = 306;// 获取用户资料
	public static final int BABYLIST = 307;// 获取用户宝宝列表
	public static final int TASKLIST = 308;// 获取任务列表
	public static final int TOKEN = 309;// 返回个人Token
	/**
	 * The parsing callbacks fill these lists and never clear them, so a second call on the same
	 * instance appends to the entries from the first.
	 */
	private ArrayList<IntegraEntity> integraList = new ArrayList<IntegraEntity>();
	private ArrayList<ChildrensEntity> babyList = new ArrayList<ChildrensEntity>();
	private ArrayList<TaskEntity> taskList = new ArrayList<TaskEntity>();
	private String tb_id;
	private String token;

	/**
	 * Reads tb_id and token from user_info once, as ActivityService does; every method but
	 * GetToken sends these values, so an instance created before a new token is stored keeps
	 * sending the old one.
	 */
	public GetUserinfos(Context context, Handler handler) {
		this.context = context;
		this.mHandler = handler;
		tb_id = UiHelper.getShareData(context, "tb_id", "user_info");
		token = UiHelper.getShareData(context, "token", "user_info");
	}

	/* 获取用户token */
	public void GetToken(String tb_id, String tb_pass) {
		// Posts the caller's id and password rather than the stored tb_id, and returns the token
		// only through the TOKEN message, so saving it is up to the Handler's owner.
		OkHttpUtils.post().url(Urls.GETUSERTOKEN).addParams("uid", tb_id)
				.addParams("userpswd", tb_pass).build()
				.execute(new Callback<String>() {

					String token;
					String err;
					String tip;

					@Override
					public String parseNetworkResponse(Response response)
							throws Exception {
						JSONObject object = new JSONObject(response.body()
								.string());
						err = object.getString("error");
						tip = object.getString("errortip");
						// optString gives "" when "token" is absent, so a failed reply without that
						// key still reaches onResponse and its errortip is shown.
						token = object.optString("token");
						return err;
					}

					@Override
					public void onError(Call call, Exception e) {
						ToastUtils.aShow(context, "网络连接错误");
					}

					@Override
					public void onResponse(String response) {
						// Only a success is passed to the handler; a failure shows the server's
						// errortip.
						if (response.equals("0")) {
							Message msg = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("token", token);
							msg.setData(bundle);
							msg.what = TOKEN;
							mHandler.sendMessage(msg);
						} else {
							ToastUtils.aShow(context, tip);
						}

					}
				});
	}

	/*
	 * 获取任务列表
	 */
	public void Getmytask() {
		OkHttpUtils.post().url(Urls.GETMYTASK).addParams("uid", tb_id)
				.addParams("token", token).build()
				.execute(new Callback<String>() {

					String err;
					String tip;

					String listjson_String;

					@Override
					public String parseNetworkResponse(Response response)
							throws Exception {
						JSONObject object = new JSONObject(response.body()
								.string());
						err = object.getString("error");
						tip = object.getString("errortip");
						// getString throws if "listjson" is missing. An empty string means no
						// tasks and skips the array parsing; otherwise each element needs all five
						// task keys, or getString throws.
						listjson_String = object.getString("listjson");
						if (!"".equals(listjson_String)) {
							JSONArray array = new JSONArray(listjson_String);
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								TaskEntity entity = new TaskEntity();
								entity.setExecute(obj.getString("execute"));
								entity.setTask_id(obj.getString("task_id"));
								entity.setParameter(obj.getString("parameter"));
								entity.setTaskname(obj.getString("taskname"));
								entity.setIntegral(obj.getString("integral"));
								taskList.add(entity);
							}
						}
						return err;
					}

					@Override
					public void onError(Call call, Exception e) {
					}

					@Override
					public void onResponse(String response) {
						if (err.equals("0")) {
							Message message = new Message();
							Bundle bundle = new Bundle();
							// For example, if listjson holds two tasks, tip is "0" and taskList
							// has two more entries. If listjson is "", the Handler gets the
							// server's errortip and taskList as it already stood, which is empty
							// on a first call.
							if (!"".equals(listjson_String)) {// 数组有数据
								bundle.putString("tip", "0");
							} else {
								bundle.putString("tip", tip);
							}
							bundle.putParcelableArrayList("taskList", taskList);
							message.setData(bundle);
							message.what = TASKLIST;
							mHandler.sendMessage(message);
						}

					}

				});

	}

	/*
	 * 获取用户积分数据
	 */
	public void GetMyintegral() {
		OkHttpUtils.post().url(Urls.GETMYINTEGRAL).addParams("uid", tb_id)
				.addParams("token", token).build()
				.execute(new Callback<String>() {
					String err;
					String tip;
					JSONObject object;
					JSONObject listjson;

					@Override
					public String parseNetworkResponse(Response response)
							throws Exception {
						// The whole reply is kept in a field because the listjson members are read
						// later, in onResponse, and not during parsing.
						object = new JSONObject(response.body().string());
						err = object.getString("error");
						tip = object.getString("errortip");
						return err;
					}

					@Override
					public void onError(Call call, Exception e) {
					}

					@Override
					public void onResponse(String response) {
						if (response.equals("0")) {
							try {
								// A missing listjson or member throws JSONException here, which is
								// caught below, so neither the shared data nor the Handler is
								// updated.
								listjson = object.getJSONObject("listjson");
								String integral = listjson
										.getString("integral");
								String integralsum = listjson
										.getString("integralsum");
								String daysign = listjson.getString("daysign");
								//将当前用户积分以及签到状态保存至本地
								UiHelper.setShareData(context, "user_info",
										"integral", integral);
								UiHelper.setShareData(context, "user_info",
										"daysign", daysign);
								UiHelper.setShareData(context, "user_info",
										"integralsum", integralsum);

								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putString("integral", integral);
								bundle.putString("integralsum", integralsum);
								bundle.putString("daysign", daysign);
								msg.setData(bundle);
								msg.what = INTEGRAL;
								mHandler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
				});
	}

	/* 获取用户积分记录 */
	public void GetMyintrecord() {
		OkHttpUtils.post().url(Urls.GETMYINTRECORD).addParams("uid", tb_id)
				.addParams("token", token).addParams("p", "1")
				.addParams("nums", "17").build()
				.execute(new Callback<ArrayList<IntegraEntity>>() {
					String err;
					String tip;
					JSONObject object;

					@Override
					public ArrayList<IntegraEntity> parseNetworkResponse(
							Response response) throws Exception {
						object = new JSONObject(response.body().string());
						err = object.getString("error");
						tip = object.getString("errortip");
						// getJSONArray requires listjson to be an array; each element becomes an
						// IntegraEntity appended to the shared integraList, and that same list is
						// returned.
						JSONArray listjson = object.getJSONArray("listjson");
						for (int i = 0; i < listjson.length(); i++) {
							JSONObject obj = listjson.getJSONObject(i);
							IntegraEntity entity = new IntegraEntity();
							entity.setTb_class(obj.getString("tb_class"));
							entity.setTb_integral(obj.getString("tb_integral"));
							entity.setTb_play(obj.getString("tb_play"));
							entity.setTb_time(obj.getString("tb_time"));
							integraList.add(entity);
						}

						return integraList;
					}

					@Override
					public void onError(Call call, Exception e) {
					}

					@Override
					public void onResponse(ArrayList<IntegraEntity> response) {
						// The check reads the err field set during parsing; the list argument is
						// the same integraList object that goes into the Bundle.
						if (err.equals("0")) {
							Message msg = new Message();
							Bundle bundle = new Bundle();
							bundle.putParcelableArrayList("integraList",
									integraList);
							msg.setData(bundle);
							msg.what = INTEGRALCORD;
							mHandler.sendMessage(msg);
						} else {
							ToastUtils.aShow(context, tip);
						}
					}
				});

	}

	/* 获取用户资料 */
	public void GetGuardianInfo() {
		LogUtil.e("Urls",Urls.GETGUARDIAN+"&uid="+tb_id);
		OkHttpUtils.get().url(Urls.GETGUARDIAN)
				.addParams("uid", tb_id).addParams("token", token).build()
				.execute(new Callback<String>() {
					String err;
					String tip;
					Bundle bundle;

					@Override
					public String parseNetworkResponse(Response response)
							throws Exception {
						// getJSONObject requires listjson to be an object here, unlike the array
						// form in GetMyintrecord; all six profile keys must be present or
						// getString throws.
						JSONObject object = new JSONObject(response.body().string());
						err = object.getString("error");
						tip = object.getString("errortip");
						JSONObject listJson = object.getJSONObject("listjson");
						// The Bundle is filled during parsing and, on success, becomes the message
						// data in onResponse without further changes.
						bundle = new Bundle();
						bundle.putString("tb_nickname",
								listJson.getString("tb_nickname"));
						bundle.putString("tb_relation",
								listJson.getString("tb_relation"));
						bundle.putString("tb_imghead",
								listJson.getString("tb_imghead"));
						bundle.putString("tb_address",
								listJson.getString("tb_address"));
						bundle.putString("tb_city", listJson.getString("tb_city"));
						bundle.putString("tb_area", listJson.getString("tb_area"));
						return err;
					}

					@Override
					public void onError(Call call, Exception e) {
					}

					@Override
					public void onResponse(String response) {
						if (response.equals("0")) {// 请求正常
							Message msg = new Message();
							msg.setData(bundle);
							msg.what = GUARDIANINFO;
							mHandler.sendMessage(msg);
						} else {// 请求失败
							ToastUtils.aShow(context, tip);
						}
					}
				});
	}

	/* 获取用户宝宝列表 */
	public void GetBabyList() {
		Log.e("Urls",Urls.GETBABYLIST+"&uid="+tb_id);
		OkHttpUtils.post()
				.url(Urls.GETBABYLIST)
				.addParams("uid", tb_id)
				.addParams("token", token)
				.build()
				.execute(
						new Callback<ArrayList<ChildrensEntity>>() {
							String err;
							String tip;
							String listJson;
							JSONObject object;

							@Override
							public ArrayList<ChildrensEntity> parseNetworkResponse(Response response)
									throws Exception {
								// The raw body and the "listjson" key go to GsonUtils with an
								// anonymous TypeToken subclass, which keeps the generic
								// ArrayList<ChildrensEntity> type that Gson needs to build the
								// element class.
								String json=response.body().string();
								return GsonUtils.getJsonarrays(json, "listjson",new TypeToken<ArrayList<ChildrensEntity>>() {}.getType());
							}

							@Override
							public void onError(Call call, Exception e) {
							}

							@Override
							public void onResponse(
									ArrayList<ChildrensEntity> response) {
							}

						});
	}
}
