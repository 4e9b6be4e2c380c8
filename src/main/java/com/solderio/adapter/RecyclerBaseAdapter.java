/*
 * Binds a list of T to a RecyclerView with one row layout for every item, leaving each row's
 * content to subclasses through getView. Holders get their click handlers once, in
 * onCreateViewHolder; each bind then records the position on the holder and passes it the item.
 * The list is shared with the caller, and addData, removeData and the notify methods change or
 * replace it and tell the RecyclerView.
 */
package com.solderio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView的通用适配器
 * 封装了通用的viewHolder
 *
 * @param <T> 数据类型
 */
public abstract class RecyclerBaseAdapter<T> extends
		RecyclerView.Adapter<RecyclerViewHolder> {

	/**
	 * Held by reference, not copied, so edits made outside this class show only after one of the
	 * notify calls.
	 */
	protected List<T> mList;
	protected int mLayoutId;
	protected Context mContext;
	protected LayoutInflater mInflater;

	public interface OnItemClickLitener {

		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);

	}

	private OnItemClickLitener mOnItemClickLitener;

	public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
		this.mOnItemClickLitener = onItemClickLitener;
	}

	public RecyclerBaseAdapter(Context context, int layout_id, List<T> list) {
		this.mList = list;
		this.mInflater = LayoutInflater.from(context);
		this.mLayoutId = layout_id;
		this.mContext = context;
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	@Override
	public void onBindViewHolder(RecyclerViewHolder holder, int position) {
		holder.updatePosition(position);
		getView(holder, mList.get(position));
	}

	@Override
	public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerViewHolder vh = RecyclerViewHolder.get(mContext, null, parent,
				mLayoutId, -1);
		// Listeners are attached only here, so a listener set after holders exist reaches only
		// holders created later.
		setListener(parent, vh, viewType);
		return vh;
	}

	// 添加数据
	public void addData(int position, T t) {
		// position must run from 0 to the list size; List.add throws otherwise.
		mList.add(position, t);
		notifyItemInserted(position);
	}

	// 删除数据
	public void removeData(int position) {
		mList.remove(position);
		notifyItemRemoved(position);
	}

	protected int getPosition(RecyclerViewHolder viewHolder) {
		// 使用getAdapterPosition()
		// 用于存取不会整个list刷新的情况 如使用notifyItemRemoved ,你可以得到准确的position
		// 适合adapter数据在删除或者添加单个item的情况
		return viewHolder.getAdapterPosition();
	}

	protected boolean isEnabled(int viewType) {
		return true;
	}

	protected void setListener(final ViewGroup parent,
			final RecyclerViewHolder holder, int viewType) {
		if (!isEnabled(viewType))
			return;
		if (mOnItemClickLitener != null) {

			holder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Read at click time rather than captured at creation, so the index follows
					// rows moved by inserts and removals.
					int pos = holder.getLayoutPosition();
					mOnItemClickLitener.onItemClick(holder.itemView, pos);
				}
			});

			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					int pos = holder.getLayoutPosition();
					mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
					// Returning false leaves the long press unconsumed, so the click handler can
					// also fire after it.
					return false;
				}
			});
		}
	}

	public abstract void getView(RecyclerViewHolder holder, T t);

	protected void notifyDataSetChanged(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public void notify(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

}
