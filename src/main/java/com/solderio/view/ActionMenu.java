/*
 * A two-row popup menu inflated from pop_menu. The caller fills each row's icon and text through
 * the chainable initItem methods and registers an OnItemClick. Any tap on a row closes the popup,
 * then calls item1 for the history row or item2 for the other row.
 */
package com.solderio.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valretec.baby.R;

/**
 * 标题栏右上角的两项下拉菜单（pop_menu布局），点选后关闭
 */
public class ActionMenu extends PopupWindow implements View.OnClickListener {
	private OnItemClick onItemClick;

	public interface OnItemClick {
		void item1();

		void item2();
	}

	public ActionMenu(Context context) {
		// The final true makes the popup focusable, so it takes key and touch input while shown.
		super(LayoutInflater.from(context).inflate(R.layout.pop_menu, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setTouchable(true);
		setOutsideTouchable(true);
		// Only these two rows get this listener, so in onClick any view that is not the history
		// row is the search row.
		getContentView().findViewById(R.id.pop_menu_history).setOnClickListener(this);
		getContentView().findViewById(R.id.pop_menu_search).setOnClickListener(this);
	}

	public ActionMenu initItem1(int iconResId, String text) {
		((ImageView) getContentView().findViewById(R.id.pop_menu_img1)).setImageResource(iconResId);
		((TextView) getContentView().findViewById(R.id.pop_menu_tx1)).setText(text);
		return this;
	}

	public ActionMenu initItem2(int iconResId, String text) {
		((ImageView) getContentView().findViewById(R.id.pop_menu_img2)).setImageResource(iconResId);
		((TextView) getContentView().findViewById(R.id.pop_menu_tx2)).setText(text);
		return this;
	}

	public void setOnItemClick(OnItemClick onItemClick) {
		this.onItemClick = onItemClick;
	}

	@Override
	public void onClick(View v) {
		// Dismissal comes first, so the menu closes even when no listener has been set.
		dismiss();
		if (onItemClick == null) {
			return;
		}
		if (v.getId() == R.id.pop_menu_history) {
			onItemClick.item1();
		} else {
			onItemClick.item2();
		}
	}
}
