/*
 * Shows a two-page pager of classes and businesses, with tab labels, an underline indicator, the
 * current location and a drop-down action menu. onCreateView builds both pages and the pager,
 * starts the shared BabyLocation, sets the MainActivity title and sets viewCreated. Tab taps and
 * page swipes both go through setColor, which keeps the pink highlight on the tab of the current
 * page. The action menu's two entries open MessageMain and ActivitySearch.
 */
package com.solderio.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.solderio.activity.ActivitySearch;
import com.solderio.activity.MainActivity;
import com.solderio.activity.MessageMain;
import com.solderio.adapter.ClassFragmentPager;
import com.solderio.base.BaseFragment;
import com.solderio.base.BaseFragmentActivity;
import com.solderio.sdk.almap.BabyLocation;
import com.solderio.utls.ToastUtils;
import com.solderio.view.ActionMenu;
import com.valretec.baby.R;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

public class FragmentChildrensClass extends BaseFragment implements AMapLocationListener, View.OnClickListener,ActionMenu.OnItemClick,ViewPager.OnPageChangeListener {
	/**
	 * The MainActivity this fragment's view was created in, set again on every onCreateView.
	 */
	private MainActivity mainActivity;
	/**
	 * Obtained from BabyLocation.getInstance; started in onCreateView and stopped in onDestroy.
	 */
	private BabyLocation mLocation;
	private ViewPager mViewPager;
	private TextView classLocation, againLocation, classTab, businessTab;
	
	private ActionMenu actionmenu;
	private UnderlinePageIndicator indicator;
	
	/**
	 * Set in onCreateView, so onHiddenChanged resets the title only after the views exist.
	 */
	private boolean viewCreated ;
	private ImageView action_menu_image;
	private LinearLayout class_search_LL;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainActivity = (MainActivity) getActivity();
		mLocation = BabyLocation.getInstance(getActivity()
				.getApplicationContext());
		
		View view = inflater.inflate(R.layout.fragment_childrensclass, null);
		action_menu_image = (ImageView) view.findViewById(R.id.action_menu_image);
		action_menu_image.setOnClickListener(this);
		classLocation = (TextView) view.findViewById(R.id.class_location);
		againLocation = (TextView) view.findViewById(R.id.class_again_location);
		classTab = (TextView) view.findViewById(R.id.header_class_class);
		businessTab = (TextView) view.findViewById(R.id.header_class_business);
		class_search_LL=(LinearLayout) view.findViewById(R.id.class_search_LL);
		mViewPager = (ViewPager) view.findViewById(R.id.class_pager);
		// Swipes reach onPageSelected, which recolors the tabs to match the new page.
		mViewPager.addOnPageChangeListener(this);
		classTab.setOnClickListener(this);
		businessTab.setOnClickListener(this);
		class_search_LL.setOnClickListener(this);
		indicator = (UnderlinePageIndicator) view
				.findViewById(R.id.class_indicator);
		indicator.setFades(false);
		// Page 0 is FargmentSearchClass and page 1 is FragmentSearchMechanism; setColor's
		// tab-to-index mapping relies on this order.
		ArrayList<Fragment> mFragmentArrayList = new ArrayList<Fragment>();
		mFragmentArrayList.add(FargmentSearchClass.newInstance(mainActivity));
		mFragmentArrayList.add(FragmentSearchMechanism
				.newInstance(mainActivity));
		mLocation.setLocationListener(this);
		mLocation.start();
		initTitle();
		viewCreated=true;
		ClassFragmentPager ada = new ClassFragmentPager(getFragmentManager(),
				mFragmentArrayList, mainActivity);
		mViewPager.setAdapter(ada);
		ada.notifyDataSetChanged();
		mViewPager.setCurrentItem(0);

		indicator.setViewPager(mViewPager);
		actionmenu = new ActionMenu(getActivity());
		actionmenu.setOnItemClick(this);
		// The two labeled entries send their clicks to item1 and item2.
		actionmenu.initItem1(R.drawable.pinglun_icon, "消息").initItem2(
				R.drawable.serch, "搜索");
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mLocation.stop();
	}

	@SuppressLint("NewApi")
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden&&viewCreated){
			initTitle();
		}
	}
	/***
	 * 标题栏单击事件的监听
	 */
	private void initTitle() {
		MainActivity main=(MainActivity)getActivity();
		main.setTitle("体验课");
		main.setOnTitleClickListener(new BaseFragmentActivity.onTitleListener() {
			@Override
			public void onClickRigthBtn() {
				ToastUtils.aShow(getActivity(), "体验课.right");
			}
			@Override
			public void onClickLeftBtn() {
				ToastUtils.aShow(getActivity(), "体验课.left");
			}
		});
	}
	/**
	 * 地理位置返回
	 */
	@Override
	public void onLocationChanged(AMapLocation loction) {
		// Shows the city and district joined with no separator; the coordinates are not used here.
		classLocation.setText(loction.getCity() + loction.getDistrict());
	}

	@Override
	public void onClick(final View v) {
		// Every click passes through setColor; ids other than the two tabs match neither branch
		// and change nothing there.
		setColor(v.getId());
		switch (v.getId()) {
		case R.id.class_search_LL:
			Intent i = new Intent(getActivity(), ActivitySearch.class);
			startActivity(i);
			break;
		case R.id.action_menu_image:
			// The menu drops down from the menu image, shifted 140 pixels right and 50 pixels up.
			actionmenu.showAsDropDown(action_menu_image, 140, -50);
			break;
		default:
			break;
		}
	}
	/**
	 * Takes either a view id or a page index. A tab id recolors the tabs and moves the pager,
	 * while index 0 or 1 from onPageSelected only recolors, so a swipe does not set the page
	 * again. Generated resource ids are large values and do not collide with 0 or 1.
	 */
	private void setColor(int viewId){
		if (viewId == classTab.getId()||viewId == 0) {
			classTab.setTextColor(getResources().getColor(R.color.pink));
			businessTab.setTextColor(getResources().getColor(R.color.heihei));
			if(viewId==classTab.getId()){
				mViewPager.setCurrentItem(0);
			}
		}
		if (viewId == businessTab.getId()||viewId==1) {
			classTab.setTextColor(getResources().getColor(R.color.heihei));
			businessTab.setTextColor(getResources().getColor(R.color.pink));
			if(viewId==businessTab.getId()){
				mViewPager.setCurrentItem(1);
			}
		}
	}
	@Override
	public void item1() {
		// Opens the message screen for the menu's first entry, labeled "消息".
		Intent intent =new Intent(getActivity(),MessageMain.class);
		startActivity(intent);
	}
	@Override
	public void item2() {
		Intent intent=new Intent(getActivity(),ActivitySearch.class);
		startActivity(intent);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	@Override
	public void onPageSelected(int position) {
		setColor(position);
	}
}
