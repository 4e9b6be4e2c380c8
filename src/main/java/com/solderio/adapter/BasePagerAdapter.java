/*
 * Generic ViewPager adapter that builds every page from one item layout and lets subclasses fill
 * it through convert. instantiateItem gets a holder for the position, passes the page's data item
 * to convert, and adds the holder's view to the pager at index 0. It then returns that same view
 * as the page key, which is why isViewFromObject compares by identity.
 */
package com.solderio.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BasePagerAdapter<T> extends PagerAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<T> viewList;
	private final int itemLayoutId;

	public BasePagerAdapter(Context context, int itemLayoutId, List<T> mList) {
		super();
		this.context = context;
		this.viewList = mList;
		this.inflater = LayoutInflater.from(this.context);
		this.itemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Swaps in the given list reference and refreshes; the list is not copied.
	 */
	public void notifyDataSetChanged(List<T> mList) {
		viewList = mList;
		this.notifyDataSetChanged();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewPagerHolder viewHolder = getViewHolder(position, null, container);
		convert(viewHolder, viewList.get(position));
		((ViewPager) container).addView(viewHolder.getConvertView(), 0);
		return viewHolder.getConvertView();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	public abstract void convert(ViewPagerHolder holder, T item);

	private ViewPagerHolder getViewHolder(int position, View convertView,
			ViewGroup parent) {
		return ViewPagerHolder.get(context, convertView, parent, itemLayoutId,
				position);
	}

}
