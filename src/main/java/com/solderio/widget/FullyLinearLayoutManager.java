/*
 * Adds nothing to LinearLayoutManager beyond a context constructor, so it lays out a vertical list
 * and measures it the way the base class does.
 */
package com.solderio.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 让嵌在ScrollView里的RecyclerView量出全部条目的高度。
 * recyclerview 23.2起LinearLayoutManager自带auto-measure（wrap_content量全部子项），
 * 这里不必再重写onMeasure
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	public FullyLinearLayoutManager(Context context) {
		super(context);
	}
}
