/*
 * Adds nothing to RecyclerView beyond its two standard constructors; any full-height display comes
 * from the layout manager set on it.
 */
package com.solderio.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 嵌在滚动布局里的RecyclerView（配合FullyLinearLayoutManager显示全部条目）
 */
public class EmptyRecyclerView extends RecyclerView {

	public EmptyRecyclerView(Context context) {
		super(context);
	}

	public EmptyRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
