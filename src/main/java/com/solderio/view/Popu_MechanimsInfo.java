/*
 * Inflates a four-row menu into a popup that spans the display's pixel width and the parent's
 * height. The constructor stores the Activity. Then popuConfig sizes and configures the window and
 * installs the content view, and initView looks up the four menu rows and attaches a click
 * listener to each. It requires an Activity rather than a plain Context because the width is read
 * through the Activity's window manager.
 */
package com.solderio.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.valretec.baby.R;

public class Popu_MechanimsInfo extends PopupWindow {

	private Activity context;
	private ViewPager mPager;
	private View view;
	private LayoutInflater inflater;
	private ImageView plus_cancle;
	private Intent intent;

	@SuppressWarnings("deprecation")
	public Popu_MechanimsInfo(Activity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.popu_mechanim_menu, null);
		popuConfig(view);
		initView(view);
		setListener();
	}

	private void initView(View view) {
		RelativeLayout menu1 = (RelativeLayout) view.findViewById(R.id.pop_menu_history);
		menu1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		RelativeLayout menu2 = (RelativeLayout) view.findViewById(R.id.pop_menu_search);
		menu2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		RelativeLayout menu3 = (RelativeLayout) view.findViewById(R.id.pop_menu_searchxx);
		menu3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		RelativeLayout menu4 = (RelativeLayout) view.findViewById(R.id.pop_menu_historyx);
		menu4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

	}

	@SuppressWarnings("deprecation")
	private void setListener() {
	}

	@SuppressWarnings("deprecation")
	private void popuConfig(View view) {
		DisplayMetrics dm = new DisplayMetrics();
		// getMetrics fills dm with the default display's size, so widthPixels is the screen width
		// in pixels at construction time.
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 全屏宽度
		this.setWidth(dm.widthPixels);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// Touches outside the window are not treated as a reason to dismiss it.
		this.setOutsideTouchable(false);
		// A non-null background is set because PopupWindow, on older platform versions, only wraps
		// the content in its own container, which handles the back key, when a background exists.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setContentView(view);
	}

}
