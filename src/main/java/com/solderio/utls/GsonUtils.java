package com.solderio.utls;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * 服务器返回的 JSON 转实体
 */
public class GsonUtils {
	private static final Gson gson = new Gson();

	/**
	 * 取顶层对象的 key 字段（如 "listjson"）转成 type；字段缺失或为 "" 时返回 null
	 */
	public static <T> T getJsonarrays(String json, String key, Type type) throws JSONException {
		Object value = new JSONObject(json).opt(key);
		if (value == null || "".equals(value)) {
			return null;
		}
		try {
			return gson.fromJson(value.toString(), type);
		} catch (JsonParseException e) {
			throw new JSONException(e.getMessage());
		}
	}

	/** 整个返回内容转成 cls */
	public static <T> T getBean(String json, Class<T> cls) throws JSONException {
		try {
			return gson.fromJson(json, cls);
		} catch (JsonParseException e) {
			throw new JSONException(e.getMessage());
		}
	}
}
