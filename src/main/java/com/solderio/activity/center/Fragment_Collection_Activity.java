/*
 * Hosts a three-page pager of collected activities under three tab headers and keeps the
 * highlighted tab in step with the page. onCreateView inflates the layout, then initView finds the
 * three tab views and the pager, and then initData fills the pager with three child fragments.
 * That order is needed because initData uses mViewPager. Tab taps and page swipes both go through
 * setColor, which repaints the three headers and moves the pager only for a tab tap.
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
import com.solderio.base.BaseFragment;
import com.solderio.entity.MyActivityBusinessEntity;
import com.solderio.entity.MyActivityNearbyEntity;
import com.solderio.utls.UiHelper;
import com.solderio.widget.ViewPagerH;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.baby.R;
import com.viewpagerindicator.IconPageIndicator;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * 
 * [我的收藏] --- >[收藏活动]
 */

@SuppressLint("InflateParams")
public class Fragment_Collection_Activity  extends BaseFragment implements View.OnClickListener ,ViewPager.OnPageChangeListener{
	
	private View view;
	private ViewPagerH mViewPager;
	private TextView title_1,title_2,title_3;
	private FrameLayout mycollection_frame_Left,mycollection_frame_Middle,mycollection_frame_Right;
	private TextView mycollection_frame_Left_tx,mycollection_frame_Middle_tx,mycollection_frame_Right_tx;
	private TabPageIndicator cindicator;
	private IconPageIndicator indicator;
	private PullToRefreshListView mycollection_lv_l1,mycollection_lv_l2;
	private FragmentPagerBase FragmentPager;
	/**
	 * Page fragments in pager order; cleared and refilled on each initData.
	 */
	private ArrayList<Fragment> list = new ArrayList<Fragment>();
	
	private int themecolor;
	private ArrayList<MyActivityNearbyEntity> arrayList_nearby;
	private ArrayList<MyActivityBusinessEntity> arrayList_business;
	private String p_1 = "1",p_2 = "1",nums_1="10",nums_2="10";
	private String tb_id;
	private String token;
	private Boolean click_l=false,click_m=false;
	
	/**
	 * Public, so the framework can re-create the fragment after a rotation or process death.
	 */
	public Fragment_Collection_Activity() {
	}

	/**
	 * Returns a new instance with no arguments set.
	 */
	public static Fragment_Collection_Activity newInstance() { 
		return new Fragment_Collection_Activity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_collection_activity, null);
		initView();
		// Must follow initView, because initData calls setAdapter on mViewPager, which is only
		// assigned there.
		initData();
		return view;
	}
	
	private  void initData(){
		tb_id= UiHelper.getShareData(getActivity(), "tb_id", "user_info");
		token= UiHelper.getShareData(getActivity(), "token", "user_info");
		themecolor=getActivity().getResources().getColor(R.color.ThemeColor);
		
		// The order of these three fragments fixes page indexes 0, 1 and 2, which setColor maps to
		// title_1, title_2 and title_3. A rebuilt view starts the list again.
		list.clear();
		list.add(Fragment_Collection_Activity_friend.newInstance());
		list.add(Fragment_Collection_Activity_business.newInstance());
		list.add(Fragment_Collection_Activity_platform.newInstance());
		// getChildFragmentManager is used because the pages are fragments nested inside this
		// fragment, so their lifecycle follows this one.
		mViewPager.setAdapter(FragmentPager=new FragmentPagerBase(getChildFragmentManager(), list, null, null));
		// Swipes now report through onPageSelected, which keeps the tab highlight in step with the
		// page.
		mViewPager.setOnPageChangeListener(this);
	}
	
	private  void initView(){
		title_1=(TextView) view.findViewById(R.id.mycollection_frame_Left_tx);
		title_1.setOnClickListener(this);
		title_2=(TextView) view.findViewById(R.id.mycollection_frame_Middle_tx);
		title_2.setOnClickListener(this);
		title_3=(TextView) view.findViewById(R.id.mycollection_frame_Right_tx);
		title_3.setOnClickListener(this);
		mViewPager=(ViewPagerH) view.findViewById(R.id.mycollection_L_viewpager);
	}
	
	@Override
	public void onClick(View v) {
		// Passes the tapped view's id; resource ids are large generated values, so they never
		// match the page indexes 0, 1 or 2 that setColor also accepts.
		setColor(v.getId());
	}

	/**
	 * Required by the listener interface; scroll progress is ignored, and only the final selection
	 * in onPageSelected changes the tabs.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The index path repaints the tabs but never calls setCurrentItem, so a selection caused
		// by a tab tap does not move the pager again.
		setColor(position);
	}
	
	/**
	 * Highlights the selected tab; accepts either a page index (0-2) or a tab view id.
	 * When a tab view id is given, the pager also switches to that page.
	 */
	private void setColor(int which){
		// Each branch sets all three backgrounds and text colours, so the previous highlight is
		// cleared whichever tab was active before.
		if(which==0||which==title_1.getId()){
			title_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_header_01_r));
			title_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_header_02));
			title_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_header_03));
			
			title_1.setTextColor(getResources().getColor(R.color.mintcream));
			title_2.setTextColor(getResources().getColor(R.color.GaryText));
			title_3.setTextColor(getResources().getColor(R.color.GaryText));
			
			// Only a view id moves the pager; an index means the pager already shows that page.
			if(which==title_1.getId()){
				mViewPager.setCurrentItem(0);
			}
		}else if(which==1||which==title_2.getId()){
			title_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_header_01));
			title_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_header_02_r));
			title_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_header_03));
			
			title_2.setTextColor(getResources().getColor(R.color.mintcream));
			title_1.setTextColor(getResources().getColor(R.color.GaryText));
			title_3.setTextColor(getResources().getColor(R.color.GaryText));
			
			if(which==title_2.getId()){
				mViewPager.setCurrentItem(1);
			}
		}else if(which==2||which==title_3.getId()){
			title_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_header_01));
			title_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_header_02));
			title_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_header_01_r));
			title_2.setTextColor(getResources().getColor(R.color.GaryText));
			title_1.setTextColor(getResources().getColor(R.color.GaryText));
			title_3.setTextColor(getResources().getColor(R.color.mintcream));
			
			// As in the other branches, page 2 is selected only for a tap on title_3, not for an
			// index.
			if(which==title_3.getId()){
				mViewPager.setCurrentItem(2);
			}
		}
	}
}
