package com.solderio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 个人信息卡片（监护人+宝宝）。列表按引用保存，调用方清空重建后刷新，
 * 所以每次刷新都丢掉旧页面、按新列表重建
 */
public class UserInfoPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Fragment> list;

	public UserInfoPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
