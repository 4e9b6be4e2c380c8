/*
 * Builds a bottom action sheet in code: a hidden title, a column of item rows, and a cancel row,
 * all inside one Dialog. builder() must run first because it creates the dialog and views that
 * setTitle, setCancelable, addSheetItem and show all use. Items are numbered in the order they are
 * added, and that number is handed to the item's listener.
 */
package com.solderio.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的选择菜单：可选标题、若干选项（带可选图标）、取消。
 * 选项编号从1开始（按添加顺序），点选后关闭
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private LinearLayout lLayout_content;
	/**
	 * Count of items added so far; also the source of each item's 1-based number.
	 */
	private int itemCount;

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public enum SheetItemColor {
		Gary(0xFF8F8F8F), Black(0xFF000000);

		private final int color;

		SheetItemColor(int color) {
			this.color = color;
		}
	}

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFEFEFF4);
		// The title stays GONE until setTitle makes it visible, so a sheet without a title has no
		// empty row.
		txt_title = newText("", 0xFF8F8F8F, 14);
		txt_title.setVisibility(View.GONE);
		root.addView(txt_title);
		lLayout_content = new LinearLayout(context);
		lLayout_content.setOrientation(LinearLayout.VERTICAL);
		root.addView(lLayout_content);
		TextView txt_cancel = newText("取消", Color.BLACK, 18);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The 8dp gap lets the grey root background show between the items and the cancel row.
		params.topMargin = dp(8);
		root.addView(txt_cancel, params);
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog = new Dialog(context);
		// A window feature must be requested before setContentView, so this call has to come
		// first.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		// The transparent background drops the default dialog frame; with bottom gravity and full
		// width, the sheet spans the bottom of the screen.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	private TextView newText(String text, int color, int sp) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(color);
		tv.setTextSize(sp);
		tv.setGravity(Gravity.CENTER);
		tv.setMinHeight(dp(45));
		tv.setBackgroundColor(Color.WHITE);
		return tv;
	}

	private int dp(int dp) {
		// Converts dp to pixels and truncates; at density 2.0, dp(45) gives 90 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}

	public ActionSheetDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * @param iconResId 左侧图标，0为无
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, int iconResId,
			final OnSheetItemClickListener listener) {
		// Pre-increment, so the first item gets 1 and the third gets 3.
		final int which = ++itemCount;
		TextView item = newText(strItem, color.color, 18);
		// A resource id of 0 sets no drawable, so the row shows text only.
		item.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
		item.setCompoundDrawablePadding(dp(8));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The 1 px gap lets the root's background show as a thin line between rows.
		params.topMargin = 1;
		lLayout_content.addView(item, params);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(which);
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
