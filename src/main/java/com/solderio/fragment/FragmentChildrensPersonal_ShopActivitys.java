/*
 * Shows a placeholder page: the shared list layout is inflated, its list hidden and a fixed tip
 * text shown in its place. No data is loaded.
 */
package com.solderio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solderio.base.BaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.baby.R;

public class FragmentChildrensPersonal_ShopActivitys extends BaseFragment{
	
	private View view;
	private PullToRefreshListView common_listview;
	private TextView common_tips;

	public FragmentChildrensPersonal_ShopActivitys() {
	}

	public static FragmentChildrensPersonal_ShopActivitys newInstance() {
		return new FragmentChildrensPersonal_ShopActivitys();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.common_listview, null);
		initView();
		return view;
	}

	private void initView() {

		common_listview = (PullToRefreshListView) view.findViewById(R.id.common_listview);
		common_tips = (TextView) view.findViewById(R.id.common_tips);
		// Hiding the list leaves common_tips as the only visible content of the layout.
		common_listview.setVisibility(View.GONE);
		common_tips.setText("亲，页面正在建设中，快去逛逛其他栏目把~");
	}
}
