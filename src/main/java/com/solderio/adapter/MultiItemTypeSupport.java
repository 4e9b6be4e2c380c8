/*
 * Maps items to view types and view types to layout ids for MultiItemCommonAdapter.
 */
package com.solderio.adapter;

public interface MultiItemTypeSupport<T> {
	int getLayoutId(int itemType);

	int getItemViewType(int position, T t);
}
