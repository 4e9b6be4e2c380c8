/*
 * A popup shell sized to its content. It takes focus, closes on an outside touch, and has a
 * transparent background, so the caller's content view draws with no frame.
 */
package com.solderio.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 通用弹出框：内容由调用方setContentView，点外部关闭
 */
public class AlertPopu extends PopupWindow {

	public AlertPopu(Context context) {
		super(context);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A non-null background is what lets a PopupWindow react to outside touches on older
		// Android versions.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
