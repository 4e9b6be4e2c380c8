package com.solderio.utls;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtils {

	/** 短提示 */
	public static void aShow(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 长提示（地图页） */
	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
