/*
 * Placeholder tab for collected platform activities: it inflates the shared list layout, hides the
 * list and shows a fixed under-construction message in `common_tips`, without loading any data.
 */
package com.solderio.activity.center;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.baby.R;

/**
 * 我的收藏——活动(平台)
 */
public class Fragment_Collection_Activity_platform extends Fragment {

	private View view;
	private PullToRefreshListView common_listview;
	private TextView common_tips;

	public static Fragment_Collection_Activity_platform newInstance() {
		return new Fragment_Collection_Activity_platform();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.common_listview, null);
		initView();
		return view;
	}

	private void initView() {
		common_listview = (PullToRefreshListView) view.findViewById(R.id.common_listview);
		common_tips = (TextView) view.findViewById(R.id.common_tips);
		// Nothing here makes the list visible again, so it stays hidden for the fragment's
		// lifetime.
		common_listview.setVisibility(View.GONE);
		common_tips.setText("亲，页面正在建设中，快去逛逛其他栏目把~");

	}

}
