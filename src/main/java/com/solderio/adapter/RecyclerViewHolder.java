package com.solderio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView的通用ViewHolder，控件设置交给ViewHolder
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
	private final ViewHolder mHolder;
	private int mPosition;

	private RecyclerViewHolder(ViewHolder holder) {
		super(holder.getConvertView());
		mHolder = holder;
	}

	// 布局不挂到parent上，由RecyclerView自己添加
	public static RecyclerViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		RecyclerViewHolder holder = new RecyclerViewHolder(ViewHolder.get(context, convertView, parent, layoutId));
		holder.mPosition = position;
		return holder;
	}

	public void updatePosition(int position) {
		mPosition = position;
	}

	public View getView(int viewId) {
		return mHolder.getView(viewId);
	}

	public void setText(int viewId, String text) {
		mHolder.setText(viewId, text);
	}

	public void setTextfromHtml(int viewId, Spanned text) {
		mHolder.setTextfromHtml(viewId, text);
	}

	public void setTextGravity(int viewId, int gravity) {
		mHolder.setTextGravity(viewId, gravity);
	}

	public void setTextDrawable(int viewId, int left, int top, int right, int bottom) {
		mHolder.setTextDrawable(viewId, left, top, right, bottom);
	}

	public void setImageByUrl(int viewId, String url) {
		mHolder.setImageByUrl(viewId, url);
	}

	public void setImageByResources(int viewId, int resId) {
		mHolder.setImageResource(viewId, resId);
	}

	// true显示，false隐藏(GONE)
	public void setVisible(int viewId, boolean visible) {
		mHolder.setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
	}

	public void setOnClickListener(int viewId, View.OnClickListener listener) {
		mHolder.setOnclick(viewId, listener);
	}

	public void setListView(int viewId, MyBaseAdapter<?> adapter) {
		mHolder.setItemAdapterForListView(viewId, adapter);
	}
}
