/*
 * Builds the main activity and checks the five bottom tab labels in order, plus the title of the
 * first tab. It then hands a hand-made location fix straight to the first tab fragment's listener
 * and checks that the shown place text joins city and district. Finally it waits for the nearby
 * list to hold four data rows, lays the list out so the rows become child views, and searches the
 * view tree for one activity title.
 */
package com.solderio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solderio.AppTest;
import com.solderio.fragment.FragmentChildrensActivities;
import com.valretec.baby.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

	@Test
	public void startsWithFiveTabsAndTheNearbyActivities() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// tabs and names are paired by index, so both arrays must keep the same length and order.
		int[] tabs = { R.id.radio_activity, R.id.radio_experience, R.id.radio_pop, R.id.radio_social, R.id.radio_mine };
		String[] names = { "活动", "体验课", "发布", "社区", "我的" };
		for (int i = 0; i < tabs.length; i++) {
			assertEquals(names[i], ((RadioButton) main.findViewById(tabs[i])).getText().toString());
		}
		assertEquals("活动", ((TextView) main.findViewById(R.id.TitleText)).getText().toString());

		// the location client has no fix here: hand one to the fragment's own listener
		FragmentChildrensActivities tab = (FragmentChildrensActivities) main.getSupportFragmentManager().findFragmentByTag("1");
		AMapLocation fix = new AMapLocation("gps");
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		fix.setCity("上海市");
		fix.setDistrict("黄浦区");
		tab.onLocationChanged(fix);
		// City and district are joined with no separator: 上海市 followed by 黄浦区.
		assertEquals("上海市黄浦区", ((TextView) main.findViewById(R.id.user_Location)).getText().toString());

		final ListView list = ((PullToRefreshListView) main.findViewById(R.id.Activitys_List)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 4);// the 4 nearby activities
		// Without this layout the ListView has no child row views, and hasText would find no
		// titles in it.
		list.layout(0, 0, 480, 4000);
		assertTrue(hasText(list, "周末公园野餐"));
	}

	/**
	 * Depth-first search that returns true at the first TextView whose whole text equals text; a
	 * partial match does not count.
	 */
	static boolean hasText(android.view.View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (hasText(g.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
