/*
 * Hosts two fragment pages in a ViewPager with an underline indicator: FragmentMyActivity_L at
 * position 0 (我参与的) and FragmentMyActivity_R at position 1 (我发起的). onCreate makes the status bar
 * translucent, sets the layout, then runs initView before initData, because initData uses the
 * pager and indicator that initView finds. Tapping either tab label selects its page and swaps the
 * pink and grey label colours; the return view closes the screen and the edit view shows a 建设中
 * toast.
 */
package com.solderio.activity.center;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderio.adapter.FragmentPagerBase;
import com.solderio.utls.ToastUtils;
import com.valretec.baby.R;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

/**
 * 我参与的 和 我发起的 界面
 */
public class CenterMyActivity extends FragmentActivity implements
		View.OnClickListener {

	// 存放Fragment的ViewPager
	private ViewPager mViewPager;

	// 定义两个Fragment对象
	private FragmentMyActivity_L fragment_L;
	private FragmentMyActivity_R fragment_R;

	private FragmentPagerBase FragmentPager;
	private UnderlinePageIndicator indicator;

	private RelativeLayout myactivity_join_RL;

	// 我发起的 RL
	private RelativeLayout myactivity_release_RL;

	private TextView myactivity_edit;

	private LinearLayout myactivity_return;

	private TextView myactivity_join_tx;
	private TextView myactivity_release_tx;

	/**
	 * Page order follows insertion order in initData: index 0 is fragment_L and index 1 is
	 * fragment_R, matching the indices that the tab taps select.
	 */
	private ArrayList<Fragment> mList = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 透明状态栏
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		setContentView(R.layout.activity_myactivity);

		initView();
		initData();
	}

	private void initData() {

		// 设置数据
		fragment_L = new FragmentMyActivity_L();
		fragment_R = new FragmentMyActivity_R();
		mList.add(fragment_L);
		mList.add(fragment_R);

		// 设置适配器并且设置指示器
		FragmentPager = new FragmentPagerBase(getSupportFragmentManager(),
				mList, null, null);
		// The adapter must be set before indicator.setViewPager, because the indicator reads its
		// pages from the pager's adapter.
		mViewPager.setAdapter(FragmentPager);
		indicator.setViewPager(mViewPager);
		// setFades(false) keeps the underline drawn at all times instead of fading it while the
		// pager is idle.
		indicator.setFades(false);
	}

	private void initView() {
		indicator = (UnderlinePageIndicator) findViewById(R.id.myactivity_indicator);
		mViewPager = (ViewPager) findViewById(R.id.myactivity_viewpager);

		myactivity_join_RL = (RelativeLayout) findViewById(R.id.myactivity_join_RL);

		myactivity_release_RL = (RelativeLayout) findViewById(R.id.myactivity_release_RL);

		myactivity_return = (LinearLayout) findViewById(R.id.myactivity_return);
		myactivity_return.setOnClickListener(this);

		myactivity_join_tx = (TextView) findViewById(R.id.myactivity_join_tx);
		myactivity_join_tx.setOnClickListener(this);
		myactivity_release_tx = (TextView) findViewById(R.id.myactivity_release_tx);
		myactivity_release_tx.setOnClickListener(this);

		myactivity_edit = (TextView) findViewById(R.id.myactivity_edit);
		myactivity_edit.setOnClickListener(this);

		myactivity_join_RL.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myactivity_edit:

			ToastUtils.aShow(getApplicationContext(), "建设中");

			break;
		case R.id.myactivity_return:

			finish();

			break;
		// 我参与的
		case R.id.myactivity_join_tx:

			// Label colours change only in these two tap cases, and this class registers no
			// page-change listener, so swiping the pager leaves the colours as they were.
			mViewPager.setCurrentItem(0);
			myactivity_join_tx.setTextColor(getResources().getColor(
					R.color.pink));
			myactivity_release_tx.setTextColor(getResources().getColor(
					R.color.GaryText));

			break;
		// 我发起的
		case R.id.myactivity_release_tx:

			mViewPager.setCurrentItem(1);
			myactivity_release_tx.setTextColor(getResources().getColor(
					R.color.pink));
			myactivity_join_tx.setTextColor(getResources().getColor(
					R.color.GaryText));

			break;

		default:
			break;
		}
	}

}
