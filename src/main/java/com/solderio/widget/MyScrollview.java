/*
 * A ScrollView that reports each new vertical scroll offset, from drags and flings alike, to one
 * optional listener.
 */
package com.solderio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时回调当前scrollY（包括惯性滑动），用于悬浮购买栏
 */
public class MyScrollview extends ScrollView {
	private OnScrollListener onScrollListener;

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	public MyScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			// Passes the new top offset; horizontal movement and the old values are not reported.
			onScrollListener.onScroll(t);
		}
	}
}
