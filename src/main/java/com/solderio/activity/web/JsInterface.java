/*
 * Exposes native login data to web pages through a JavaScript bridge. getUserInfo reads the stored
 * uid, token and "login" flag and returns them as a JSON string, with both values set to "0" when
 * the flag is off or was never stored.
 */
package com.solderio.activity.web;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.solderio.utls.UiHelper;
import com.solderio.utls.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Js与java交互接口
 */
public class JsInterface {

	/**
	 * Used only to read stored user data; WebActivity passes the activity itself.
	 */
	private Context context;

	public JsInterface(Context context) {
		this.context = context;
	}

	/**
	 * 获取用户信息
	 */
	@JavascriptInterface
	public String getUserInfo() {
		
		String user_id = UserInfo.getUid(context);
		String token = UserInfo.getToken(context);
		boolean tag = UiHelper.getShareBooleanData(context, "login", false);

		// Returned as-is if building the JSON throws.
		String result = "{}";
		JSONObject jsonobj = new JSONObject();

		try {

			if (tag) {
				jsonobj.put("uid", user_id);
				jsonobj.put("token", token);
			} else {
				jsonobj.put("uid", "0");
				jsonobj.put("token", "0");
			}

			result = jsonobj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * js 方法与原生方法通信
	 * @param act 调用java 方法名
	 * @param data 数据JSON格式
	 */
	@JavascriptInterface
	public void Appaction(String act, String data) {

		String[] id = { "getuserid" };

		id.equals(act);
	}

}
