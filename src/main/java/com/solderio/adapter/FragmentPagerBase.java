/*
 * Supplies a fixed list of fragments to a ViewPager, with a title and an icon per page for the
 * pager indicator.
 */
package com.solderio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.valretec.baby.R;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public class FragmentPagerBase extends FragmentPagerAdapter implements
		IconPagerAdapter {

	private ArrayList<Fragment> list = new ArrayList<Fragment>();
	private String[] titles;
	private int[] drawable;
	private OnIndexListener listener;

	/**
	 * Callback type for a page index, registered through setOnIndexListener.
	 */
	public interface OnIndexListener {
		void PagerIndex(int index);
	}

	public FragmentPagerBase(FragmentManager fm, ArrayList<Fragment> list,
			int[] drawable, String[] titles) {
		super(fm);
		this.list = list;
		this.drawable = drawable;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int index) {
		return list.get(index);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles wrap by modulo, so with 3 titles page 4 shows titles[1] in upper case.
		return titles[position % titles.length].toUpperCase();
	}

	@Override
	public int getIconResId(int index) {
		// Icons wrap by the fragment count, so with 3 fragments index 4 reads drawable[1]. A null
		// icon array gives R.drawable.v8 for every page.
		return drawable != null ? drawable[index % list.size()] : R.drawable.v8;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
	}

	/**
	 * 页面改变监听
	 */
	public void setOnIndexListener(OnIndexListener listener) {
		this.listener = listener;
	}

}
