package com.solderio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager一页的ViewHolder（页面由BasePagerAdapter自己添加到pager）
 */
public class ViewPagerHolder extends ViewHolder {

	private ViewPagerHolder(Context context, ViewGroup parent, int layoutId) {
		super(context, parent, layoutId);
	}

	// 每页都新建：BasePagerAdapter不复用页面，convertView总是null
	public static ViewPagerHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		return new ViewPagerHolder(context, parent, layoutId);
	}
}
