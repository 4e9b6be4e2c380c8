/*
 * Reads the signed-in user's stored fields by key from the "user_info" shared data file, records
 * when a screen was last refreshed, and sends a user who is not signed in to the sign-in screen
 * with a toast. Each getter is a one-key lookup through get.
 */
package com.solderio.utls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solderio.activity.sign.SignMain;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 当前用户信息（"user_info" 文件），没有时返回 ""
 */
public class UserInfo {
	private static final String FILE = "user_info";

	/**
	 * Note the argument order here is key before file, while setShareData below takes the file
	 * before the key.
	 */
	private static String get(Context context, String key) {
		return UiHelper.getShareData(context, key, FILE);
	}

	public static String getUid(Context context) {
		return get(context, "tb_id");
	}

	public static String getToken(Context context) {
		return get(context, "token");
	}

	public static String getLatitude(Context context) {
		return get(context, "latitude");
	}

	public static String getLongitude(Context context) {
		return get(context, "longitude");
	}

	public static String getCity(Context context) {
		return get(context, "city");
	}

	public static String getUserCity(Context context) {
		return get(context, "user_city");
	}

	public static String getUserArea(Context context) {
		return get(context, "user_area");
	}

	public static String getUserLevel(Context context) {
		return get(context, "user_level");
	}

	/** 上次刷新时间，同时记下这次的 */
	public static String getUpdateTime(Context context) {
		// The stored time is read before it is overwritten, so the caller gets the previous
		// refresh time while this call's time (format MM-dd HH:mm) is saved for the next call; a
		// first call returns "".
		String last = get(context, "update_time");
		UiHelper.setShareData(context, FILE, "update_time",
				new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		return last.equals("") ? "" : "上次更新：" + last;
	}

	/** 未登录：提示并打开登录页 */
	public static void Login(Context context) {
		ToastUtils.aShow(context, "请先登录");
		Intent intent = new Intent(context, SignMain.class);
		// Starting an activity from a non-Activity context, such as the application context, needs
		// a new task; an Activity can start it in its own task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
