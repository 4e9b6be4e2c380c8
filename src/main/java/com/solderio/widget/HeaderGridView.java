/*
 * Wraps the caller's adapter so the first grid row holds the header: position 0 returns a
 * container that spans the grid's inner width, and the rest of that row gets invisible fillers of
 * the same height. Data positions are shifted by the column count. Changes in the wrapped adapter
 * are passed on to the grid.
 */
package com.solderio.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 带一个通栏头部的GridView。头部占第一行全部numColumns个位置（第0个放头部，其余空白占位），
 * 数据从位置numColumns开始。addHeaderView要在setAdapter之前调用
 */
public class HeaderGridView extends GridView {
	private View mHeader;

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View v) {
		mHeader = v;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The header is only used if it is set before this call; otherwise the adapter is used as
		// is.
		super.setAdapter(mHeader == null ? adapter : new HeaderAdapter(adapter));
	}

	private int headerCount() {
		// The header row takes at least one position even if the column count is below 1. With 3
		// columns, positions 0 to 2 are the header row, and data item 0 is at position 3.
		return Math.max(1, getNumColumns());
	}

	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter mAdapter;
		private final FrameLayout mContainer;

		HeaderAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			// 头部容器量成整个GridView的宽
			mContainer = new FrameLayout(getContext()) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					// Forces the container to the grid's width minus padding, so the header spans
					// every column rather than one cell.
					int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
							- HeaderGridView.this.getPaddingRight();
					super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
				}
			};
			// A view can have only one parent, so the header is detached from any earlier parent
			// before it is added here.
			if (mHeader.getParent() != null) {
				((ViewGroup) mHeader.getParent()).removeView(mHeader);
			}
			mContainer.addView(mHeader, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Passes the wrapped adapter's change and invalidate events on, so the grid refreshes
			// through this adapter.
			mAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return headerCount() + mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position < headerCount() ? null : mAdapter.getItem(position - headerCount());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCount() ? -1 : mAdapter.getItemId(position - headerCount());
		}

		@Override
		public boolean areAllItemsEnabled() {
			// The header cells are not clickable, so not all items are enabled.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= headerCount() && mAdapter.isEnabled(position - headerCount());
		}

		@Override
		public int getViewTypeCount() {
			// Header cells use the ignore type below, so they are never recycled and need no extra
			// view type.
			return mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return position < headerCount() ? AdapterView.ITEM_VIEW_TYPE_IGNORE
					: mAdapter.getItemViewType(position - headerCount());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position == 0) {
				return mContainer;
			}
			if (position < headerCount()) {
				// 同一行的空白占位，高度跟头部一样
				View filler = new View(getContext()) {
					@Override
					protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
						// Each filler takes the header's measured height so the first row lines
						// up.
						setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mContainer.getMeasuredHeight());
					}
				};
				filler.setVisibility(INVISIBLE);
				return filler;
			}
			// Data views get the grid's convertView; header views are never handed back for reuse
			// because of their ignore type.
			return mAdapter.getView(position - headerCount(), convertView, parent);
		}
	}
}
