/*
 * Collects one API call's parameters in a sorted map, plus file paths to upload. The private
 * putSign stamps the current millisecond time under "t" before signing, so the timestamp is
 * covered by the MD5 signature stored under "sign".
 */
package com.solderio.net;

import android.content.Context;
import android.text.TextUtils;

import com.solderio.utls.MD5;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class APIRequest{
	
	private Context context;
	private TreeMap<String,String> params = new TreeMap<String, String>();
	private List<String> uploadFile = new ArrayList<String>();
	
	public APIRequest(Context context)
	{
		this.context = context;
	}
	public void setMethod(String method)
	{
		params.put("method",method);
	}
	public String getMethod()
	{
		return params.get("method");
	}
	public void setParam(String key,String value)
	{
		params.put(key, value);
	}
	public String getParam(String key){
		return params.get(key);
	}
	
	
	public List<String> getUploadFile() {
		return uploadFile;
	}
	public void setUploadData(String ... filePath)
	{
		for(String file : filePath)
		{
			uploadFile.add(file);
		}
	}

	public Map<String,String> convertParams()
	{
		return params;
	}	
	private void putSign(String appSecret)
	{
		params.put("t", String.valueOf(System.currentTimeMillis()));
		params.put("sign", buildSign(appSecret));
	}
	private String buildSign(String appSecret)
	{
		// TreeMap keeps the keys sorted
		if(!params.isEmpty())
		{
			// Example: secret S with method=m and t=5 hashes "Smethodmt5S"; keys with null or
			// empty values are skipped, and an empty map yields null.
			StringBuilder signBuilder = new StringBuilder();
			signBuilder.append(appSecret);
			Set<String> keys = params.keySet();
			for(String key : keys)
			{
				if(!TextUtils.isEmpty(params.get(key)))
				{
					signBuilder.append(key).append(params.get(key));
				}
			}
			signBuilder.append(appSecret);
			return MD5.encode(signBuilder.toString());
		}
		return null;
	}
	public String getParams() {
		StringBuilder sb = new StringBuilder();
		
		for (String key:params.keySet()) {
			// Produces key=value pairs in key order, each followed by a comma, e.g.
			// "method=m,t=5,"; an empty map gives an empty string.
			sb.append(key).append("=").append(params.get(key)).append(",");
		}
		
		return sb.toString();
	}
}
