/*
 * Shows collected items on two ViewPager pages under an underline indicator:
 * Fragment_Collection_Activity at position 0 and Fragment_Collection_Class at position 1. onCreate
 * makes the status bar translucent, sets the layout, then calls initView before initData, which
 * needs the pager and indicator that initView found. Tapping either tab layout selects its page,
 * and onPageSelected recolours the two labels, so taps and swipes both pass through setColor.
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
import com.solderio.utls.LogUtil;
import com.valretec.baby.R;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

/**
 * 收藏界面 课堂 和 活动
 */
public class CenterMyCollection extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	// 存放Fragment的ViewPager
	private ViewPager mViewPager;

	// 定义两个Fragment对象
	private Fragment_Collection_Class fragment_class;
	private Fragment_Collection_Activity fragment_activity;

	private FragmentPagerBase fragmentPager;
	private UnderlinePageIndicator indicator;

	// 课堂TV
	private TextView text_class;
	// 活动tv
	private TextView text_huodong;

	private LinearLayout mycollection_return;
	private RelativeLayout mycollection_join_RL;
	private RelativeLayout mycollection_release_RL;

	private ArrayList<Fragment> mList = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		
		LogUtil.all(this.getPackageName().getClass().getSimpleName());
		
		setContentView(R.layout.activity_mycollection);

		initView();
		initData();

	}

	private void initView() {
		indicator = (UnderlinePageIndicator) findViewById(R.id.mycollection_indicator);
		mViewPager = (ViewPager) findViewById(R.id.mycollection_viewpager);
		// text_class is the release label and text_huodong the join label, which pair with pages 1
		// and 0 respectively.
		text_class = (TextView) findViewById(R.id.mycollection_release_tx);
		text_huodong = (TextView) findViewById(R.id.mycollection_join_tx);
		mycollection_return = (LinearLayout) findViewById(R.id.mycollection_return);
		mycollection_join_RL = (RelativeLayout) findViewById(R.id.mycollection_join_RL);
		mycollection_release_RL = (RelativeLayout) findViewById(R.id.mycollection_release_RL);

		mycollection_join_RL.setOnClickListener(this);
		mycollection_release_RL.setOnClickListener(this);
		mycollection_return.setOnClickListener(this);
	}

	private void initData() {

		fragment_activity = Fragment_Collection_Activity.newInstance();
		fragment_class = Fragment_Collection_Class.newInstance();

		// 设置适配器并且设置指示器
		fragmentPager = new FragmentPagerBase(getSupportFragmentManager(),
				mList, null, null);

		// Insertion order fixes the pages: index 0 is the activity collection and index 1 the
		// class collection, matching the join and release layouts in onClick.
		mList.add(fragment_activity);
		mList.add(fragment_class);

		mViewPager.setAdapter(fragmentPager);
		// indicator.setViewPager must follow setAdapter, because the indicator reads its pages
		// from the pager's adapter.
		indicator.setViewPager(mViewPager);
		indicator.setFades(false);
		
		// The listener is added after setAdapter and nothing selects a page through it at start,
		// so until the first page change the label colours come from the layout.
		mViewPager.addOnPageChangeListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycollection_return:

			finish();

			break;
		case R.id.mycollection_join_RL:
			// Only the page changes here; ViewPager calls onPageSelected only when the item
			// actually changes, and that call recolours the labels.
			mViewPager.setCurrentItem(0);
			break;
		case R.id.mycollection_release_RL:
			mViewPager.setCurrentItem(1);
			break;

		default:
			break;
		}
	}
	
	// 设置文字颜色
	private void setColor(int i) {
		// Page 0 turns the join label (text_huodong) pink and the class label to the hei colour;
		// any other index, in practice page 1, does the reverse.
		if (i == 0) {
			text_class.setTextColor(getResources().getColor(R.color.hei));
			text_huodong.setTextColor(getResources().getColor(R.color.pink));

		} else {
			text_class.setTextColor(getResources().getColor(R.color.pink));
			text_huodong.setTextColor(getResources().getColor(R.color.hei));

		}
	}

	/**
	 * The scroll-state and offset callbacks are required by OnPageChangeListener and do nothing
	 * here.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int i) {

		// 调用自定义方法设置文字颜色
		setColor(i);

	}

}
