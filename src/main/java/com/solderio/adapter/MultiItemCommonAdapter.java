/*
 * Recycler adapter whose rows can use different layouts. The MultiItemTypeSupport maps each
 * position and item to a view type, and each view type to a layout id. onCreateViewHolder builds
 * the holder from that layout and attaches listeners through setListener.
 */
package com.solderio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

public abstract class MultiItemCommonAdapter<T> extends RecyclerBaseAdapter<T> {

	protected MultiItemTypeSupport<T> mMultiItemTypeSupport;

	public MultiItemCommonAdapter(Context context, int layout_id, List<T> list,
			MultiItemTypeSupport<T> multiItemTypeSupport) {
		// -1 is passed as the base layout because layouts come from the type support for each view
		// type. A null support is rejected with IllegalArgumentException.
		super(context, -1, list);
		this.mMultiItemTypeSupport = multiItemTypeSupport;
		this.mContext = context;
		this.mList = list;
		if (mMultiItemTypeSupport == null) {
			throw new IllegalArgumentException(
					"the mMultiItemTypeSupport can not be null.");
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		return mMultiItemTypeSupport != null ? mMultiItemTypeSupport
				.getItemViewType(position, mList.get(position)) : super
				.getItemViewType(position);
	}
	
	@Override
	public RecyclerViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		if (mMultiItemTypeSupport == null) {
		 return	super.onCreateViewHolder(parent, viewType);
		} else {
			int layoutId = mMultiItemTypeSupport.getLayoutId(viewType);
			RecyclerViewHolder holder = RecyclerViewHolder.get(mContext,
					null, parent, layoutId, -1);
			setListener(parent, holder, viewType);
			return holder;
		}
	}

}
