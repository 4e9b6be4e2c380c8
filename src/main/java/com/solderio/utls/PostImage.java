package com.solderio.utls;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Multipart upload of one local image (part "image") to the given url, the same POST the sign-up
 * and profile screens send; the reply is handed to JsonBack on the calling thread.
 */
public class PostImage {
	private String url;
	private Context context;
	private JsonBack jsonBack;

	public interface JsonBack {
		void sendString(String json);

		void onError(Exception e);
	}

	public PostImage(String url, Context context) {
		this.url = url;
		this.context = context;
	}

	public void setOnJsonBack(JsonBack jsonBack) {
		this.jsonBack = jsonBack;
	}

	public void uploadFile(String path) {
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; " + "name=\"image\";filename=\""
					+ new File(path).getName() + "\"" + end);
			ds.writeBytes(end);
			FileInputStream fStream = new FileInputStream(path);
			byte[] buffer = new byte[8192];
			int length = -1;
			while ((length = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}
			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			fStream.close();
			ds.close();

			InputStream is = con.getInputStream();
			int ch;
			StringBuffer b = new StringBuffer();
			while ((ch = is.read()) != -1) {
				b.append((char) ch);
			}
			if (jsonBack != null) {
				jsonBack.sendString(b.toString());
			}
		} catch (Exception e) {
			if (jsonBack != null) {
				jsonBack.onError(e);
			}
		}
	}
}
