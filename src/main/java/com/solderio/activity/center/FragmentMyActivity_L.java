/*
 * Hosts three child fragments in a ViewPagerH and keeps a row of three title tabs in step with it.
 * onCreateView inflates the layout, initView binds the titles and the pager, and initData builds
 * the child fragments and the adapter, so initView must run first. Tapping a title or swiping the
 * pager both end in setColor, which highlights the matching title and, when the trigger was a tap,
 * moves the pager. The pager's own page-selected callback then repaints the same tab.
 */
package com.solderio.activity.center;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solderio.adapter.FragmentPagerBase;
import com.solderio.entity.MyActivityBusinessEntity;
import com.solderio.entity.MyActivityNearbyEntity;
import com.solderio.fragment.FragmentChildrensPersonal_ActivitysFriends;
import com.solderio.fragment.FragmentChildrensPersonal_AgencyActivities;
import com.solderio.fragment.FragmentChildrensPersonal_ShopActivitys;
import com.solderio.utls.UiHelper;
import com.solderio.widget.ViewPagerH;
import com.valretec.baby.R;
import com.viewpagerindicator.IconPageIndicator;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

@SuppressLint("InflateParams") public class FragmentMyActivity_L extends Fragment
		implements View.OnClickListener,ViewPager.OnPageChangeListener{
	private ViewPagerH mViewPager;
	private FragmentPagerBase FragmentPager;
	private IconPageIndicator indicator;
	private TabPageIndicator cindicator;
	private TextView title_1,title_2,title_3;
	private FrameLayout myactivity_frame_Left,myactivity_frame_Right,myactivity_frame_Middle;
	private TextView myactivity_frame_Left_tx,myactivity_frame_Right_tx,myactivity_frame_Middle_tx;
	private View view;
	private String tb_id,token;
	private ArrayList<MyActivityNearbyEntity> arrayList_nearby;
	private ArrayList<MyActivityBusinessEntity> arrayList_business;
	private String p_1="1",p_2="1",nums_1="10",nums_2="10";
	private Boolean click_l=false,click_m=false;
	private ArrayList<Fragment> list = new ArrayList<Fragment>();
	private int themecolor;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// With a null parent the root's XML layout params are ignored, which the InflateParams
		// suppression covers.
		view = inflater.inflate(R.layout.fragment_myactivity_l, null);
		initView();
		initData();
		return view;
	}

	private void initData() {
		tb_id=UiHelper.getShareData(getActivity(), "tb_id", "user_info");
		token=UiHelper.getShareData(getActivity(), "token", "user_info");
		themecolor=getActivity().getResources().getColor(R.color.ThemeColor);
		// The fragment object can outlive its view, so onCreateView may run again; clearing first
		// keeps the pages at three instead of adding another three.
		list.clear();
		list.add(FragmentChildrensPersonal_ActivitysFriends.newInstance());
		list.add(FragmentChildrensPersonal_AgencyActivities.newInstance());
		list.add(FragmentChildrensPersonal_ShopActivitys.newInstance());
		int[] image = { R.drawable.pager_1, R.drawable.pager_2,R.drawable.pager_3 };
		String[] STRINGS = { "玩伴活动","机构活动","商家活动" };
		// Fragments, images and titles are matched by index: page 0 is
		// FragmentChildrensPersonal_ActivitysFriends with pager_1 and the first title, and so on
		// up to page 2.
		mViewPager.setAdapter(FragmentPager = new FragmentPagerBase(getChildFragmentManager(), list, image, STRINGS));
		// Page changes from swiping reach onPageSelected and so setColor.
		mViewPager.setOnPageChangeListener(this);

	}
	private void initView() {
		title_1=(TextView)view.findViewById(R.id.myactivity_frame_Left_tx);
		title_1.setOnClickListener(this);
		title_2=(TextView)view.findViewById(R.id.myactivity_frame_Middle_tx);
		title_2.setOnClickListener(this);
		title_3=(TextView)view.findViewById(R.id.myactivity_frame_Right_tx);
		title_3.setOnClickListener(this);
		mViewPager = (ViewPagerH) view.findViewById(R.id.myactivity_L_viewpager);
	}
	@Override public void onClick(View view) {
		// Passes the clicked view's id, which setColor tells apart from page positions.
		setColor(view.getId());

	}

	@Override public void onPageScrollStateChanged(int state) {

	}

	@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override public void onPageSelected(int position) {
		setColor(position);
	}
	// p is either a page position (0-2) or the id of a clicked title
	private void setColor( int p) {
		// Resource ids are large generated values, so they cannot be mistaken for 0 to 2. Example:
		// tapping title_2 calls setColor with its id, highlights tab 2 and calls
		// setCurrentItem(1); the pager then reports onPageSelected(1), setColor(1) repaints the
		// same tab and, since 1 is not an id, does not move the pager again.
		if(p==0||p==title_1.getId()) {
			title_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_header_01_r));
			title_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_header_02));
			title_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_header_03));
			title_1.setTextColor(getResources().getColor(R.color.mintcream));
			title_2.setTextColor(getResources().getColor(R.color.GaryText));
			title_3.setTextColor(getResources().getColor(R.color.GaryText));
			if(p==title_1.getId()){
				mViewPager.setCurrentItem(0);
			}
		}else if(p==1||p==title_2.getId()) {
			title_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_header_01));
			title_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_header_02_r));
			title_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_header_03));
			title_2.setTextColor(getResources().getColor(R.color.mintcream));
			title_1.setTextColor(getResources().getColor(R.color.GaryText));
			title_3.setTextColor(getResources().getColor(R.color.GaryText));
			if(p==title_2.getId()){
				mViewPager.setCurrentItem(1);
			}

		}else if(p==2||p==title_3.getId()) {
			title_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_header_01));
			title_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_header_02));
			title_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_header_01_r));
			title_2.setTextColor(getResources().getColor(R.color.GaryText));
			title_1.setTextColor(getResources().getColor(R.color.GaryText));
			title_3.setTextColor(getResources().getColor(R.color.mintcream));
			if(p==title_3.getId()) {
				mViewPager.setCurrentItem(2);
			}
		}
}
}
