package com.solderio.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.utls.UiHelper;

/**
 * 通用ViewHolder：一行布局及其按id缓存的控件
 */
public class ViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	protected ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	public View getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	public void setText(int viewId, String text) {
		((TextView) getView(viewId)).setText(text);
	}

	public void setTextfromHtml(int viewId, Spanned text) {
		((TextView) getView(viewId)).setText(text);
	}

	public void setTextColor(int viewId, int color) {
		((TextView) getView(viewId)).setTextColor(color);
	}

	public void setTextGravity(int viewId, int gravity) {
		((TextView) getView(viewId)).setGravity(gravity);
	}

	// 资源id，0为不显示
	public void setTextDrawable(int viewId, int left, int top, int right, int bottom) {
		((TextView) getView(viewId)).setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
	}

	public void setImageByUrl(int viewId, String url) {
		UiHelper.showImage(url, (ImageView) getView(viewId));
	}

	public void setImageDrawable(int viewId, Drawable drawable) {
		((ImageView) getView(viewId)).setImageDrawable(drawable);
	}

	public void setImageResource(int viewId, int resId) {
		((ImageView) getView(viewId)).setImageResource(resId);
	}

	public void setBackgroundResource(int viewId, int resId) {
		getView(viewId).setBackgroundResource(resId);
	}

	// 背景透明度 0~255
	public void setBackgroundAlpha(int viewId, int alpha) {
		Drawable background = getView(viewId).getBackground();
		if (background != null) {
			background.setAlpha(alpha);
		}
	}

	public void setVisibility(int viewId, int visibility) {
		getView(viewId).setVisibility(visibility);
	}

	public void goNone(int viewId) {
		getView(viewId).setVisibility(View.GONE);
	}

	public void goShow(int viewId) {
		getView(viewId).setVisibility(View.VISIBLE);
	}

	public void setOnclick(int viewId, View.OnClickListener listener) {
		getView(viewId).setOnClickListener(listener);
	}

	public void setGVColumns(int viewId, int numColumns) {
		((GridView) getView(viewId)).setNumColumns(numColumns);
	}

	public void setItemAdapter(int viewId, MyBaseAdapter<?> adapter) {
		((GridView) getView(viewId)).setAdapter(adapter);
	}

	public void setItemAdapterForListView(int viewId, MyBaseAdapter<?> adapter) {
		((ListView) getView(viewId)).setAdapter(adapter);
	}
}
