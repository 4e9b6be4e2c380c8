package com.solderio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView的通用适配器，每行用ViewHolder绑定
 *
 * @param <T> 数据类型
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	// private, so the callers' anonymous subclasses still see their own fields of the same names
	private final Context mContext;
	private List<T> mDatas;
	private final int mItemLayoutId;

	public MyBaseAdapter(Context context, List<T> datas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = datas;
		this.mItemLayoutId = itemLayoutId;
	}

	/**
	 * 换成新数据并刷新（列表按引用保存，null按空处理）
	 */
	public void notifyDataSetChanged(List<T> datas) {
		this.mDatas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder holder, T item);
}
