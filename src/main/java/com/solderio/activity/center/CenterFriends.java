/*
 * Shows two fragment pages in a swipeable pager with an underline indicator, plus two tab areas
 * and a back button that share one click handler. onCreate inflates the layout and wires
 * everything in initView. Tapping a tab jumps the pager to that page and swaps the pink and grey
 * text colors between the two tab labels.
 */
package com.solderio.activity.center;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderio.adapter.FragmentPagerBase;
import com.valretec.baby.R;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

/**
 * InlinedApi is suppressed because FLAG_TRANSLUCENT_STATUS, added in onCreate, is a constant from
 * a newer API level than older devices know.
 */
@SuppressLint("InlinedApi")
public class CenterFriends extends FragmentActivity implements OnClickListener {
	private ViewPager mViewPager;
	private TextView myfriends_myfocus_tx, myfriends_focusme_tx;
	private RelativeLayout myfriends_myfocus_RL, myfriends_focusme_RL;

	private Fragment_CenterFriends_MyFocus frg_myfocus;
	private Fragment_CenterFriends_Focusme frg_focusme;
	/**
	 * Page order is fixed by insertion order in initView: index 0 is the my-focus fragment and
	 * index 1 the focus-me fragment, matching the setCurrentItem values in onClick.
	 */
	private ArrayList<Fragment> mList = new ArrayList<Fragment>();
	private FragmentPagerBase FragmentPager;
	private UnderlinePageIndicator indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfriends);
		
		initView();
			
		getWindow().addFlags(
			      WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}

	private void initView() {

		mViewPager = (ViewPager) findViewById(R.id.myfriends_viewpager);
		indicator = (UnderlinePageIndicator) findViewById(R.id.myfriends_indicator);
		myfriends_myfocus_tx = (TextView) findViewById(R.id.myfriends_myfocus_tx);
		myfriends_focusme_tx = (TextView) findViewById(R.id.myfriends_focusme_tx);
		myfriends_myfocus_RL = (RelativeLayout) findViewById(R.id.myfriends_myfocus_RL);
		myfriends_focusme_RL = (RelativeLayout) findViewById(R.id.myfriends_focusme_RL);
		myfriends_myfocus_RL.setOnClickListener(this);
		myfriends_focusme_RL.setOnClickListener(this);
		findViewById(R.id.myfriends_return).setOnClickListener(this);

		frg_myfocus = new Fragment_CenterFriends_MyFocus();
		frg_focusme = new Fragment_CenterFriends_Focusme();

		mList.add(frg_myfocus);
		mList.add(frg_focusme);

		FragmentPager = new FragmentPagerBase(getSupportFragmentManager(),
				mList, null, null);
		mViewPager.setAdapter(FragmentPager);
		// The indicator is bound after setAdapter so it follows a pager that already has its
		// pages; setFades(false) keeps the underline shown instead of fading it out.
		indicator.setViewPager(mViewPager);
		indicator.setFades(false);
	}

	@Override
	public void onClick(View v) {
		// Each tab tap sets the page and recolors both labels together, so after any tap exactly
		// one label is pink.
		switch (v.getId()) {
		case R.id.myfriends_return:
			this.finish();
			break;
		case R.id.myfriends_myfocus_RL:
			mViewPager.setCurrentItem(0);
			myfriends_myfocus_tx.setTextColor(getResources().getColor(
					R.color.pink));
			myfriends_focusme_tx.setTextColor(getResources().getColor(
					R.color.GaryText));
			break;
		case R.id.myfriends_focusme_RL:
			mViewPager.setCurrentItem(1);
			myfriends_myfocus_tx.setTextColor(getResources().getColor(
					R.color.GaryText));
			myfriends_focusme_tx.setTextColor(getResources().getColor(
					R.color.pink));
			break;
		default:
			break;
		}

	}

}
