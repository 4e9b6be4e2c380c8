/*
 * Pages the given fragments through FragmentPagerBase, passing null for its two other arguments;
 * the context is not handed on.
 */
package com.solderio.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * 体验课/机构两页，无标题无图标（下划线指示器不用）
 */
public class ClassFragmentPager extends FragmentPagerBase {

	public ClassFragmentPager(FragmentManager fm, ArrayList<Fragment> list, Context context) {
		super(fm, list, null, null);
	}
}
