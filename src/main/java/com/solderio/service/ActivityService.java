/*
 * Sends the signed-in user's activity and baby-follow requests and reports each outcome to the
 * caller's Handler. Every public method builds a GET with the uid and token read once in the
 * constructor, plus its own parameters. Its callback parses the JSON reply into the error code and
 * the errortip text, toasts errortip, and in the cases it allows posts a Message whose what is one
 * of the class constants and whose data Bundle carries the result.
 */
package com.solderio.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solderio.config.Urls;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 活动相关
 */
public class ActivityService {

	private Context context;
	/**
	 * Message.what codes, one per request method below, so a Handler shared by these requests can
	 * tell the replies apart.
	 */
	public static final int FOCUSTYPE=0X330;// 关注宝宝
	public static final int COLLECT = 0X350;// 活动收藏
	public static final int MYCOMMENT = 0X345;// 我的评论（父级）
	public static final int MYREPLY=0X340;//我的回复(子集)
	private Handler mHandler;
	private String uid;
	private String token;

	/**
	 * Reads tb_id and token from the user_info shared data once, so this instance never sees a
	 * token that is saved later; create a new instance after sign-in.
	 */
	public ActivityService(Context context, Handler handler) {
		this.context = context;
		this.mHandler = handler;
		uid=UiHelper.getShareData(context, "tb_id", "user_info");
		token=UiHelper.getShareData(context, "token", "user_info");
	}

	/***
	 * 关注宝宝
	 * @param del  关注状态
	 * @param id  宝宝ID
	 */
	public void FocuBaby(String del, final String id) {
		OkHttpUtils.get().url(Urls.SOCIALBABY)
		.addParams("uid", uid)
		.addParams("token", token)
		.addParams("baby_id", id)
		.addParams("del", del)
		.build().execute(new Callback<String>() {
			String err;
			String tip;

			@Override
			public String parseNetworkResponse(Response response)
					throws Exception {
				// getString throws JSONException if "error" or "errortip" is absent; the tip field
				// set here is what onResponse toasts afterwards.
				JSONObject object=new JSONObject(response.body().string());
				err=object.getString("error");
				tip=object.getString("errortip");
				return err;
			}

			@Override
			public void onError(Call call, Exception e) {

			}

			@Override
			public void onResponse(String response) {
				// The tip is toasted whatever the outcome, but the Handler hears only of success,
				// where the returned error code is "0".
				ToastUtils.aShow(context, tip);
				if (response.equals("0")) {
					Message msg = new Message();
					Bundle bundle=new Bundle();
					bundle.putString("response", response);
					msg.setData(bundle);
					msg.what = FOCUSTYPE;
					mHandler.sendMessage(msg);
				}

			}

		});

	}
	/***
	 * 添加活动评论（父类）
	 * @param activity_id  活动ID	
	 * @param comment 评论话题
	 */
	public void ADDActivityRemark(String activity_id,final String comment) {
		OkHttpUtils.get().url(Urls.ADDACTIVITYREMARK)
		.addParams("uid", uid)
		.addParams("token", token)
		.addParams("activity_id", activity_id)
		.addParams("comment", comment)
		.build().execute(new Callback<String>() {
			String err;
			String tip;
			String all;
			@Override
			public String parseNetworkResponse(Response response)
					throws Exception {
				JSONObject object=new JSONObject(response.body().string());
				all =object+"";
				err=object.getString("error");
				tip=object.getString("errortip");
				return err;
			}

			@Override
			public void onError(Call call, Exception e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(String response) {
				ToastUtils.aShow(context, tip);
				
					// Unlike FocuBaby, this Message is sent for every reply, so the Handler must
					// check the "err" value in the Bundle to tell success from failure; "tip"
					// holds the server text that was already toasted.
					Message msg = new Message();
					Bundle bundle=new Bundle();
					bundle.putString("err", err);
					bundle.putString("tip", tip);
					msg.setData(bundle);
					msg.what=MYCOMMENT ;
					mHandler.sendMessage(msg);
				
			}

		});

	}
	/**
	 * 添加活动回复
	 * @param activity_id 活动ID
	 * @param comment   回复话题
	 * @param commentary_id 上级ID
	 */
	public void ADDActivityReply(String activity_id,final String comment,String commentary_id) {
		OkHttpUtils.get().url(Urls.ADDACTIVITYREPLY)
		.addParams("uid", uid)
		.addParams("token", token)
		.addParams("activity_id", activity_id)
		.addParams("superior_id", commentary_id)
		.addParams("comment", comment)
		.build()
		.execute(new Callback<String>() {
			String err;
			String tip;
			String all;
			@Override
			public String parseNetworkResponse(Response response)throws Exception {
				JSONObject object=new JSONObject(response.body().string());
				all=object+"";
				 err=object.getString("error");
				 tip=object.getString("errortip");
				return err;
			}

			@Override
			public void onError(Call call, Exception e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(String response) {
				ToastUtils.aShow(context, tip);
				
					// As in ADDActivityRemark, the Message goes out for any reply, but it is
					// tagged MYREPLY instead of MYCOMMENT.
					Message msg = new Message();
					Bundle bundle=new Bundle();
					bundle.putString("err", err);
					bundle.putString("tip", tip);
					msg.setData(bundle);
					msg.what=MYREPLY ;
					mHandler.sendMessage(msg);
				
			}

		});

	}
	/***
	 * 收藏活动
	 * @param activity_id ：活动ID
	 * @param del 收藏状态
	 */
	public void CollectActivity(String activity_id,String del) {
		OkHttpUtils.get().url(Urls.COLLECTACTIVITY)
		.addParams("uid", uid)
		.addParams("token", token)
		.addParams("activity_id", activity_id)
		.addParams("del", del)
		.build()
		.execute(new Callback<String>() {
			String err;
			String tip;
			@Override
			public String parseNetworkResponse(Response response)throws Exception {
				JSONObject object=new JSONObject(response.body().string());
				err=object.getString("error");
				tip=object.getString("errortip");
				return err;
			}

			@Override
			public void onError(Call call, Exception e) {

			}

			@Override
			public void onResponse(String response) {
				ToastUtils.aShow(context, tip);
				// Only a reply whose error is "0" reaches the Handler, tagged COLLECT; the del
				// value is not echoed back, so the Handler cannot tell from the message whether a
				// collect or an un-collect succeeded.
				if (response.equals("0")) {
					Message msg = new Message();
					Bundle bundle=new Bundle();
					bundle.putString("response", response);
					msg.setData(bundle);
					msg.what=COLLECT ;
					mHandler.sendMessage(msg);
				}
			}

		});

	}
}
