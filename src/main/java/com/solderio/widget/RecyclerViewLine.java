/*
 * Draws the theme's list divider under every child of a vertical RecyclerView. getItemOffsets
 * reserves that divider's height below each item, and onDraw paints it in that space. If the theme
 * has no divider, nothing is reserved or drawn.
 */
package com.solderio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖直列表行间分割线（系统listDivider）
 */
public class RecyclerViewLine extends RecyclerView.ItemDecoration {
	private Drawable mDivider;

	public RecyclerViewLine(Context context) {
		// Reads the divider from the current theme; the TypedArray must be recycled after use.
		TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.listDivider });
		mDivider = a.getDrawable(0);
		a.recycle();
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (mDivider == null) {
			return;
		}
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// The divider starts below the child's bottom margin, in the gap that getItemOffsets
			// reserved.
			int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
			mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
			mDivider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Every item, including the last, gets space below it equal to the divider's intrinsic
		// height.
		outRect.set(0, 0, 0, mDivider == null ? 0 : mDivider.getIntrinsicHeight());
	}
}
