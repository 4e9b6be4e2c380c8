/*
 * Drives the kids'-activity screens under Robolectric, starting from the main activity's first
 * tab. Tests check list rows, detail views and toasts, and read the server's records back with
 * api(). Each test builds a fresh MainActivity through tab1(), which detail() also calls, and
 * keeps it in the main field; screens are chained by checking the intent the last tap started and
 * building that activity from it. Lists are read through their adapters with header and footer
 * rows skipped, popups through the latest shadow popup window, and pull-to-refresh is triggered by
 * synthetic touch drags. Failure cases point static Urls fields at a dead or wrong address and
 * restore them in finally.
 */
package com.solderio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solderio.AppTest;
import com.solderio.activity.ActivityAttendActivity;
import com.solderio.activity.ActivityDetailBusiness;
import com.solderio.activity.ActivityDetailFriends;
import com.solderio.activity.ActivityGoToShare;
import com.solderio.activity.ActivitySearch;
import com.solderio.activity.ActivitysBusinessActivity;
import com.solderio.activity.ActivitysFriendActivity;
import com.solderio.activity.CommonActivityBooking;
import com.solderio.activity.CommonActivityCommentary;
import com.solderio.activity.MainActivity;
import com.solderio.activity.sign.SignMain;
import com.solderio.config.Urls;
import com.solderio.fragment.FragmentChildrensActivities;
import com.solderio.sdk.almap.Map_Location;
import com.solderio.utls.UiHelper;
import com.solderio.utls.UserInfo;
import com.valretec.baby.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** Jobs J9-J22, J55: kids' activities, run from the launcher against the API stand-in. */
public class ActivitiesJobsTest extends AppTest {
	/**
	 * Tests append an endpoint name after u=, so each broken URL keeps the same query shape as the
	 * real one.
	 */
	private static final String NO_SERVER = "http://127.0.0.1:1/jsonapi/?u=";// nothing listens: the request fails
	/**
	 * Set by tab1(); every test that opens screens from the main activity reads it.
	 */
	private MainActivity main;

	@Test
	public void j9_nearbyActivitiesFollowTheLocationFix() {
		FragmentChildrensActivities tab = tab1();
		PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.Activitys_List);
		ListView l = ptr.getRefreshableView();
		// Before any fix the list shows the four seeded nearby activities.
		waitFor(() -> rows(l) == 4);
		AMapLocation fix = new AMapLocation("gps");
		fix.setLatitude(31.195);
		fix.setLongitude(121.437);
		fix.setCity("上海市");
		fix.setDistrict("徐汇区");
		tab.onLocationChanged(fix);
		// The place text is the city followed by the district, with no separator.
		assertEquals("上海市徐汇区", text(main.findViewById(R.id.user_Location)));
		// The fix's latitude is saved and read back as text through UserInfo.
		assertEquals("31.195", UserInfo.getLatitude(main));
		pull(ptr, false);// the list is nearest first: the fix sits on 绘本共读会
		waitFor(() -> "绘本共读会".equals(text(row(l, 0), R.id.item_activitys_Title)));
		// The distance is shown with one decimal and km, so the activity at the fix reads 0.0km.
		assertEquals("0.0km", text(row(l, 0), R.id.item_activitys_distance));
		assertEquals(4, rows(l));
		row(l, 0).findViewById(R.id.item_acitivitys_LinearLayoutonclick).performClick();
		// The detail screen receives the activity's id as the activity_id extra.
		assertEquals("2", next(main, ActivityDetailFriends.class).getStringExtra("activity_id"));
		main.findViewById(R.id.hd_platform).performClick();
		// The platform button answers with a toast at once, inside performClick.
		assertEquals("建设中", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j9_nearbyActivities_failedRefreshEnds() {
		tab1();
		PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.Activitys_List);
		waitFor(() -> rows(ptr.getRefreshableView()) == 4);
		// The static URL is saved so that finally can restore it for the other tests.
		String url = Urls.GETNEARACTIVITY;
		Urls.GETNEARACTIVITY = "http://127.0.0.1:1/jsonapi/?u=getNearActivity";// the network fails
		try {
			pull(ptr, false);
			// The refreshing state must end even though the request failed.
			waitFor(() -> !ptr.isRefreshing());
		} finally {
			Urls.GETNEARACTIVITY = url;
		}
		// A failed refresh keeps the four rows already shown.
		assertEquals(4, rows(ptr.getRefreshableView()));
	}

	@Test
	public void j10_playmateActivitiesPageSortDateAndFilter() {
		login();
		// i runs from 5 to 12, which adds eight activities titled 活动5 to 活动12.
		for (int i = 5; i <= 12; i++) {// 12 playmate activities: a page of 10 and 2 more
			api("issueactivity", "uid", uid(), "token", token(), "baby_id", "1", "tb_name", "活动" + i, "tb_starttime", "2030-01-01",
					"tb_address", "上海", "tb_placetype", "1", "tb_class", "2", "tb_pricetype", "0");
		}
		tab1();
		main.findViewById(R.id.hd_friends).performClick();
		Activity a = open(main, ActivitysFriendActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.act_friend_lv);
		ListView l = ptr.getRefreshableView();
		// The first page shows ten rows.
		waitFor(() -> rows(l) == 10);
		pull(ptr, true);
		// Pulling up loads page two and appends its two rows: 10 + 2 = 12.
		waitFor(() -> rows(l) == 12);
		assertEquals("周末公园野餐", text(row(l, 11), R.id.item_activitys_Title));
		pull(ptr, true);
		// A third pull finds no more rows and says so in a toast.
		waitFor(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		a.findViewById(R.id.act_friend_t1).performClick();// sort: 报名人数由多到少, from page 1 again
		pop().findViewById(R.id.pop_sequence_L3).performClick();
		// Advances the main looper's clock by 300 ms and runs the work that falls due, then waits
		// for the loading dialog to close.
		later(300);
		settle();
		// A new sort starts again from page one, so ten rows show, not twelve.
		assertEquals(10, rows(l));
		assertEquals("周末公园野餐", text(row(l, 1), R.id.item_activitys_Title));// 1 sign-up, after 沙滩挖沙's 2
		a.findViewById(R.id.act_friend_t2).performClick();// calendar: a day is only toasted
		later(100);
		GridView days = (GridView) pop().findViewById(R.id.data_gridview_content);
		waitFor(() -> days.getAdapter() != null);
		// getView builds the first day cell without any layout, and the tap goes to its inner
		// layout.
		days.getAdapter().getView(0, null, days).findViewById(R.id.item_datalayout).performClick();
		assertEquals("1", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.act_friend_t3).performClick();// filter: 室内 and type 手工
		View f = pop();
		ListView content = (ListView) f.findViewById(R.id.activity_sc_content_lv), type = (ListView) f.findViewById(R.id.activity_sc_type_lv);
		// The type list must load its four entries from the server before it is tapped.
		waitFor(() -> type.getAdapter().getCount() == 4);
		later(100);
		assertEquals("9 3", content.getLastVisiblePosition() + " " + type.getLastVisiblePosition());// every row shows
		tapRow(content, 2);
		tapRow(type, 2);
		f.findViewById(R.id.activity_sc_sure).performClick();
		// With both filters applied, one activity remains.
		waitFor(() -> rows(l) == 1 && "亲子手工".equals(text(row(l, 0), R.id.item_activitys_Title)));
		a.findViewById(R.id.act_friend_t3).performClick();// 清空 drops every filter
		pop().findViewById(R.id.activity_sc_clean).performClick();
		pop().findViewById(R.id.activity_sc_sure).performClick();
		// Clearing the filters brings back a first page of ten rows.
		waitFor(() -> rows(l) == 10);
		tapRow(l, 0);// still sorted by sign-ups
		// Under the sign-up sort, the first row is activity 3.
		assertEquals("3", next(a, ActivityDetailFriends.class).getStringExtra("activity_id"));
	}

	@Test
	public void j10_playmateActivities_serverErrorAndNoNetwork() {
		tab1();
		// The list URL is saved so that finally restores it for the other tests.
		String list = Urls.GETNEARHDLIST;
		Urls.GETNEARHDLIST = Urls.GETBABYLIST;// logged out: error 1 and the tip 请先登录
		try {
			main.findViewById(R.id.hd_friends).performClick();
			Activity a = open(main, ActivitysFriendActivity.class);
			PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.act_friend_lv);
			waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
			// Waits until the first request's loading dialog is gone, so the next check does not
			// see it.
			settle();
			// The URL is swapped mid-test; the next pull reads the new static value.
			Urls.GETNEARHDLIST = NO_SERVER + "getNearhdList";
			pull(ptr, false);
			// The failure must both show the toast and end the refreshing state.
			waitFor(() -> "网络连接错误".equals(ShadowToast.getTextOfLatestToast()) && !ptr.isRefreshing());
			settle();
		} finally {
			Urls.GETNEARHDLIST = list;
		}
	}

	@Test
	public void j11_organisationActivities_serverErrorBadReplyAndNoNetwork() {
		tab1();
		String list = Urls.GETREWAEDLIST;
		Urls.GETREWAEDLIST = Urls.GETBABYLIST;// logged out: error 1 and the tip 请先登录
		try {
			main.findViewById(R.id.hd_business).performClick();
			Activity a = open(main, ActivitysBusinessActivity.class);
			PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.act_business_List);
			waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
			settle();
			Urls.GETREWAEDLIST = Urls.ROOT + "gone?u=getRewardList";// an HTML page, not JSON
			pull(ptr, true);
			// A pull-up fetches through the same URL and fails on the reply.
			waitFor(() -> "网络连接错误".equals(ShadowToast.getTextOfLatestToast()) && !ptr.isRefreshing());
			settle();
			// The next failure shows the same text, so only a rise in the toast count proves that
			// a new toast appeared.
			int n = ShadowToast.shownToastCount();
			Urls.GETREWAEDLIST = NO_SERVER + "getRewardList";
			pull(ptr, false);
			waitFor(() -> ShadowToast.shownToastCount() > n && !ptr.isRefreshing());
			assertEquals("网络连接错误", ShadowToast.getTextOfLatestToast());
			settle();
		} finally {
			Urls.GETREWAEDLIST = list;
		}
	}

	@Test
	public void j11_organisationActivitiesAndTheirDetail() {
		tab1();
		main.findViewById(R.id.hd_business).performClick();
		Activity a = open(main, ActivitysBusinessActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.act_business_List);
		ListView l = ptr.getRefreshableView();
		waitFor(() -> rows(l) == 3);
		// Three rows before and after the pull means the page was reloaded, not appended.
		pull(ptr, true);// pull up reloads page 1 of the same list
		waitFor(() -> !ptr.isRefreshing());
		assertEquals(3, rows(l));
		assertEquals("科学实验秀", text(row(l, 0), R.id.item_business_Title));
		a.findViewById(R.id.act_business_t3).performClick();// filter 室内: the list is replaced
		View f = pop();
		tapRow((ListView) f.findViewById(R.id.activity_sc_content_lv), 2);
		f.findViewById(R.id.activity_sc_sure).performClick();
		settle();
		// The indoor filter leaves two of the three rows.
		assertEquals(2, rows(l));
		a.findViewById(R.id.act_business_t1).performClick();// sort: page 1 again, not appended
		pop().findViewById(R.id.pop_sequence_L2).performClick();
		later(300);
		settle();
		// Sorting restarts from page one, so the two filtered rows are not appended a second time.
		assertEquals(2, rows(l));
		assertEquals("儿童画展开放日", text(row(l, 0), R.id.item_business_Title));// the higher level first
		tapRow(l, 0);
		Activity d = open(a, ActivityDetailBusiness.class);
		// The detail screen fills its title only after its request answers.
		waitFor(() -> "儿童画展开放日".equals(text(d.findViewById(R.id.detail_friend_title))));
		// A free activity shows 免费 as its price.
		assertEquals("免费", text(d.findViewById(R.id.detail_friend_pay)));
	}

	@Test
	public void j55_searchByType() {
		tab1();
		main.findViewById(R.id.Activitys_pop_RL).performClick();
		// Search is reached from the first tab's popup menu.
		pop().findViewById(R.id.pop_menu_search).performClick();
		Activity a = open(main, ActivitySearch.class);
		ListView l = (ListView) a.findViewById(R.id.search_lv);
		a.findViewById(R.id.search_go).performClick();
		// An empty keyword is refused at once with a toast.
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.search_type).performClick();
		pop().findViewById(R.id.pop_search_class).performClick();
		// The type button takes the chosen type's name as its label.
		assertEquals("体验课", text(a.findViewById(R.id.search_type)));
		((EditText) a.findViewById(R.id.search_et)).setText("课");
		a.findViewById(R.id.search_go).performClick();
		// Keyword 课 under the class type matches three rows.
		waitFor(() -> rows(l) == 3);
		a.findViewById(R.id.search_type).performClick();
		pop().findViewById(R.id.pop_search_baby).performClick();
		((EditText) a.findViewById(R.id.search_et)).setText("亲子");
		a.findViewById(R.id.search_go).performClick();
		// After switching to the baby type, keyword 亲子 matches one row, whose title sits in
		// simple_tx.
		waitFor(() -> rows(l) == 1 && "亲子手工".equals(text(row(l, 0), R.id.simple_tx)));
		tapRow(l, 0);
		// That row opens activity 4.
		assertEquals("4", next(a, ActivityDetailFriends.class).getStringExtra("activity_id"));
	}

	@Test
	public void j12_activityDetailAndItsPlace() {
		ActivityDetailFriends d = detail(1);
		assertEquals("周末公园野餐", text(d.findViewById(R.id.detail_friend_title)));
		assertEquals("邀请3~10人", text(d.findViewById(R.id.detail_friend_peoplenums)));
		assertEquals("AA  30元/人", text(d.findViewById(R.id.detail_friend_pay)));
		assertEquals("已报名1人", text(d.findViewById(R.id.detail_friend_attendnums)));
		// The activity carries two tags, each shown as a child of the tag container.
		assertEquals(2, ((ViewGroup) d.findViewById(R.id.detail_friend_tags)).getChildCount());
		assertEquals("乐乐", text(d.findViewById(R.id.activity_friend_usernamelevel)));
		assertEquals("我要报名", text(d.findViewById(R.id.friend_detail_attend)));
		d.findViewById(R.id.detail_friend_distance).performClick();
		// Tapping the distance starts the map screen with the activity's address in the addr
		// extra.
		Intent map = next(d, Map_Location.class);
		assertEquals("上海市浦东新区世纪公园", map.getStringExtra("addr"));
		ActivityController<Map_Location> mc = Robolectric.buildActivity(Map_Location.class, map).setup();// AMap's tiles and geocoder are out of reach here
		Activity m = mc.get();
		assertEquals("活动地点", text(m.findViewById(R.id.TitleText)));
		waitFor(() -> "网络连接错误".equals(ShadowToast.getTextOfLatestToast()));// the SDK's answer: no result, host unknown
		// A geocode result is built by hand and handed to the screen's callback with the success
		// code, as the SDK does when an address is found.
		GeocodeAddress found = new GeocodeAddress();
		found.setLatLonPoint(new LatLonPoint(31.218, 121.551));
		found.setFormatAddress("上海市浦东新区世纪公园");
		((Map_Location) m).onGeocodeSearched(new GeocodeResult(null, Arrays.asList(found)), AMapException.CODE_AMAP_SUCCESS);
		// The toast gives latitude and longitude, then the formatted address on a second line.
		assertEquals("经纬度值:31.218,121.551\n位置描述:上海市浦东新区世纪公园", ShadowToast.getTextOfLatestToast());
		m.findViewById(R.id.LightImage).performClick();
		// The map screen is taken down in lifecycle order: pause, stop, then destroy.
		mc.pause().stop().destroy();
		assertEquals(0, ((ViewGroup) ((ViewGroup) m.findViewById(R.id.map_location)).getChildAt(0)).getChildCount());// the map's layers are released
	}

	@Test
	public void j12_activityDetail_noNetwork() {
		login();
		tab1();
		ListView l = ((PullToRefreshListView) main.findViewById(R.id.Activitys_List)).getRefreshableView();
		waitFor(() -> rows(l) == 4);
		// The three URLs are saved by index so that finally can restore each one.
		String[] urls = { Urls.GETNEARONE, Urls.GETATCOMMENTARY, Urls.GETPOSTLIST };
		// The chained assignment points all three requests at the dead address.
		Urls.GETNEARONE = Urls.GETATCOMMENTARY = Urls.GETPOSTLIST = NO_SERVER + "x";
		try {
			// Row 1 is activity id 2, as the extra checked below shows.
			row(l, 1).findViewById(R.id.item_acitivitys_LinearLayoutonclick).performClick();
			ActivityDetailFriends d = open(main, ActivityDetailFriends.class);
			waitFor(() -> "网络连接错误".equals(ShadowToast.getTextOfLatestToast()));
			waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));// the loading dialog too
			d.findViewById(R.id.friend_detail_collect_RL).performClick();// the collect state is unknown: nothing sent
			d.findViewById(R.id.friend_detail_pop_RL).performClick();
			pop().findViewById(R.id.pop_menu_history).performClick();
			// With no state loaded, neither the collect tap nor the menu item changes the label.
			assertEquals("收藏", text(d.findViewById(R.id.friend_detail_collect)));
			d.findViewById(R.id.friend_detail_attend).performClick();// 我要报名, as the button says
			// The sign-up button still opens the attend screen for activity 2.
			assertEquals("2", next(d, ActivityAttendActivity.class).getStringExtra("activity_id"));
		} finally {
			Urls.GETNEARONE = urls[0];
			Urls.GETATCOMMENTARY = urls[1];
			Urls.GETPOSTLIST = urls[2];
		}
	}

	@Test
	public void j13_collectAndUncollect() {
		login();
		ActivityDetailFriends d = detail(1);
		TextView label = (TextView) d.findViewById(R.id.friend_detail_collect);
		// Activity 1 starts out not collected by user 1.
		assertEquals("收藏", label.getText().toString());
		d.findViewById(R.id.friend_detail_collect_RL).performClick();
		waitFor(() -> "已收藏".equals(label.getText().toString()));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, mine("myCollectNear").length());// 绘本共读会 (seeded) and this one
		d.findViewById(R.id.friend_detail_pop_RL).performClick();// the menu item now says 取消收藏
		// Once collected, the menu item offers 取消收藏 instead.
		assertEquals("取消收藏", text(pop().findViewById(R.id.pop_menu_tx1)));
		pop().findViewById(R.id.pop_menu_history).performClick();
		waitFor(() -> "收藏".equals(label.getText().toString()));
		// Uncollecting removes only this activity; the seeded one stays.
		assertEquals(1, mine("myCollectNear").length());
		UiHelper.setShareData(d, "user_info", "token", "");// logged out: only the server refuses
		d.findViewById(R.id.friend_detail_collect_RL).performClick();
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// The refused request leaves the label unchanged.
		assertEquals("收藏", label.getText().toString());
	}

	@Test
	public void j14_followAndUnfollow() {
		ActivityDetailFriends d = detail(2);// logged out
		// Logged out, the follow tap is refused at once.
		d.findViewById(R.id.activity_friend_focus).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// next() removes the sign-in intent from the queue, so it does not linger for later
		// checks.
		next(d, SignMain.class);
		login();
		// The screen is rebuilt after login so that its follow state is loaded with the token.
		d = detail(2);// 豆豆, whom user 1 follows
		TextView focus = (TextView) d.findViewById(R.id.activity_friend_focus);
		assertEquals("取消关注", focus.getText().toString());
		focus.performClick();
		waitFor(() -> "加关注".equals(focus.getText().toString()));
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
		// optString gives "" when listjson is missing; after unfollowing the only followed user,
		// nothing is listed.
		assertEquals("", api("getMyPlaymate", "uid", uid(), "token", token()).optString("listjson"));
		focus.performClick();
		waitFor(() -> "取消关注".equals(focus.getText().toString()));
		// Following again puts 豆豆 back as the first playmate.
		assertEquals("豆豆", mine("getMyPlaymate").optJSONObject(0).optString("babyname"));
	}

	@Test
	public void j15_comment() {
		login();
		ActivityDetailFriends d = detail(2);
		assertEquals("评论0条", text(d.findViewById(R.id.detail_friend_commentnums)));
		d.findViewById(R.id.activity_friend_gocomment).performClick();
		Dialog c = ShadowDialog.getLatestDialog();
		EditText et = (EditText) c.findViewById(R.id.dialog_reply_edit);
		// A string of 140 NULs becomes 140 copies of 好. The toast is asserted straight after
		// setText, so the length check runs as the text changes.
		et.setText(new String(new char[140]).replace('\0', '好'));
		assertEquals("字数超限", ShadowToast.getTextOfLatestToast());
		et.setText("带上小铲子");
		// Five characters typed leave 135 on the counter, which counts down from 140.
		assertEquals("135", text(c.findViewById(R.id.dialog_reply_nums)));
		c.findViewById(R.id.dialog_reply_sure).performClick();
		// The comment count updates only after the server answers, so the test waits for it.
		waitFor(() -> "评论1条".equals(text(d.findViewById(R.id.detail_friend_commentnums))));
		assertEquals("带上小铲子", text(d.findViewById(R.id.detail_friend_comment_context)));
		// The server holds the new comment as the activity's first entry.
		assertEquals("带上小铲子", comments("2").optJSONObject(0).optString("tb_txt"));
	}

	@Test
	public void j16_replyToTheFirstComment() {
		login();
		ActivityDetailFriends d = detail(1);
		// The first comment starts with one reply.
		assertEquals("1", text(d.findViewById(R.id.detail_friend_comment_reply)));
		d.findViewById(R.id.detail_friend_comment_goreply).performClick();
		Dialog r = ShadowDialog.getLatestDialog();
		assertEquals("回复", text(r.findViewById(R.id.dialog_reply_title)));
		EditText et = (EditText) r.findViewById(R.id.dialog_reply_edit);
		// 141 copies of 好 also exceed the reply limit.
		et.setText(new String(new char[141]).replace('\0', '好'));
		assertEquals("字数超限", ShadowToast.getTextOfLatestToast());
		et.setText("我们也去");
		r.findViewById(R.id.dialog_reply_sure).performClick();
		waitFor(() -> "2".equals(text(d.findViewById(R.id.detail_friend_comment_reply))));
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		// The new reply comes second in replyList, at index 1, after the existing reply.
		assertEquals("我们也去", comments("1").optJSONObject(0).optJSONArray("replyList").optJSONObject(1).optString("tb_txt"));
	}

	@Test
	public void j17_likeTheFirstComment() {
		login();
		ActivityDetailFriends d = detail(1);
		TextView zan = (TextView) d.findViewById(R.id.detail_friend_comment_zan);
		// The first comment starts with two likes.
		assertEquals("2", zan.getText().toString());
		zan.performClick();
		waitFor(() -> "3".equals(zan.getText().toString()));
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		zan.performClick();// a second like is held back on the screen
		// Advances the main looper by 500 ms, so work started by the second tap has a chance to
		// change the count.
		later(500);
		assertEquals("3", zan.getText().toString());
		// The server also keeps 3, so the second tap added no like there.
		assertEquals("3", comments("1").optJSONObject(0).optString("tb_praisenum"));
	}

	@Test
	public void j18_allComments() {
		login();
		// A comment is added through the API before the screen opens; it is then listed first, as
		// row 0.
		api("addActivityRemark", "uid", uid(), "token", token(), "activity_id", "1", "comment", "几点集合？");
		ActivityDetailFriends d = detail(1);
		d.findViewById(R.id.detail_friend_comment_RL).performClick();
		Activity c = open(d, CommonActivityCommentary.class);
		ListView l = ((PullToRefreshListView) c.findViewById(R.id.commentary_listview)).getRefreshableView();
		waitFor(() -> rows(l) == 2);
		assertEquals("评论2条", text(c.findViewById(R.id.commentary_nums)));
		assertEquals("几点集合？", text(row(l, 0), R.id.item_comment_context));
		assertEquals("1", text(row(l, 1), R.id.item_comment_reply));
		// The screen is built directly with an extra naming activity 2, which has no comments.
		Activity none = Robolectric.buildActivity(CommonActivityCommentary.class, new Intent().putExtra("activity_id", "2")).setup().get();
		waitFor(() -> "暂无评论".equals(text(none.findViewById(R.id.commentary_nums))));
	}

	@Test
	public void j19_whoSignedUp() {
		login();// user 1 follows 豆豆
		ActivityDetailFriends d = detail(3);
		d.findViewById(R.id.detail_friend_attend_RL).performClick();
		Activity b = open(d, CommonActivityBooking.class);
		ListView l = ((PullToRefreshListView) b.findViewById(R.id.booking_listview)).getRefreshableView();
		// Activity 3 has two sign-ups.
		waitFor(() -> rows(l) == 2);
		assertEquals("乐乐", text(row(l, 0), R.id.item_friends_name));
		// A user whom user 1 does not follow is offered 加关注.
		assertEquals("加关注", text(row(l, 0), R.id.item_friends_text));
		assertEquals("豆豆", text(row(l, 1), R.id.item_friends_name));
		assertEquals("取消关注", text(row(l, 1), R.id.item_friends_text));
		// Activity 2 has no sign-ups, which the screen reports in a toast.
		Robolectric.buildActivity(CommonActivityBooking.class, new Intent().putExtra("activity_id", "2")).setup();
		waitFor(() -> "暂无报名".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void j20_signUp() {
		ActivityDetailFriends d = detail(2);// logged out
		// Logged out, the sign-up tap is refused at once and leads to the sign-in hub.
		d.findViewById(R.id.friend_detail_attend).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		next(d, SignMain.class);
		login();
		d = detail(2);
		d.findViewById(R.id.friend_detail_attend).performClick();
		Intent i = next(d, ActivityAttendActivity.class);
		// The attend screen is told it serves a playmate activity through the type extra.
		assertEquals("friend", i.getStringExtra("type"));
		Activity a = Robolectric.buildActivity(ActivityAttendActivity.class, i).setup().get();
		ListView babies = (ListView) a.findViewById(R.id.attend_class_babylist);
		// Waits for both requests: two babies in the list and the activity title.
		waitFor(() -> rows(babies) == 2 && "绘本共读会".equals(text(a.findViewById(R.id.class_attend_title))));
		a.findViewById(R.id.attend_class_Attend).performClick();
		// The note is checked before the baby choice.
		assertEquals("请输入您的留言", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.attend_class_leavenote)).setText("准时到");
		a.findViewById(R.id.attend_class_Attend).performClick();
		assertEquals("请选择参加活动的宝宝", ShadowToast.getTextOfLatestToast());
		// Row 1 is the baby chosen; the server then lists 朵朵 as the activity's first sign-up.
		tapRow(babies, 1);
		a.findViewById(R.id.attend_class_Attend).performClick();
		waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("朵朵", api("getAtbList", "activity_id", "2").optJSONArray("listjson").optJSONObject(0).optString("babyname"));
	}

	@Test
	public void j22_share() throws Exception {
		login();
		ActivityDetailFriends d = detail(1);
		// The component that the moments share tap is expected to start.
		ComponentName moments = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
		shadowOf(d.getPackageManager()).addActivityIfNotPresent(moments);// WeChat installed
		d.findViewById(R.id.friend_detail_collect_wxcircle).performClick();
		// The share tap starts that component directly.
		assertEquals(moments, shadowOf(d).getNextStartedActivity().getComponent());
		d.findViewById(R.id.friend_detail_collect_qq).performClick();// QQ not installed
		assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
		// When the target app is missing, only a toast appears and no screen starts.
		assertNull(shadowOf(d).getNextStartedActivity());
		d.findViewById(R.id.activity_friend_goshare).performClick();
		Activity s = open(d, ActivityGoToShare.class);
		assertEquals("周末公园野餐", text(s.findViewById(R.id.goshare_title)));
		s.findViewById(R.id.goshare_sure).performClick();
		// Empty share text is refused.
		assertEquals("请输入分享内容", ShadowToast.getTextOfLatestToast());
		((EditText) s.findViewById(R.id.goshare_et)).setText("草地上真舒服");
		s.findViewById(R.id.goshare_addimg).performClick();
		Intent pick = next(s, MultiImageSelectorActivity.class);
		ArrayList<String> paths = new ArrayList<>();
		// Two small temp files whose last byte is the loop index, so their contents differ.
		for (int i = 0; i < 2; i++) {
			File f = File.createTempFile("share", ".jpg");
			Files.write(f.toPath(), new byte[] { (byte) 0xff, (byte) 0xd8, (byte) i });
			paths.add(f.getPath());
		}
		// The selector's answer carries the picked paths under select_result.
		shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
		s.findViewById(R.id.goshare_sure).performClick();
		waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful share closes the screen.
		assertTrue(s.isFinishing());
		JSONObject post = mine("getPostList").optJSONObject(0);
		assertEquals("周末公园野餐", post.optString("tb_title"));
		// The server's post keeps the activity title and both pictures.
		assertEquals(2, post.optJSONArray("imglist").length());
	}

	// ---- helpers ----

	private FragmentChildrensActivities tab1() {
		// Each call builds a fresh main activity and replaces the main field.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first tab's fragment is registered under tag "1".
		return (FragmentChildrensActivities) main.getSupportFragmentManager().findFragmentByTag("1");
	}

	/** Activity id (1-4) opened from its row on tab 1, once its three requests have answered. */
	private ActivityDetailFriends detail(int id) {
		tab1();
		ListView l = ((PullToRefreshListView) main.findViewById(R.id.Activitys_List)).getRefreshableView();
		waitFor(() -> rows(l) == 4);
		// Activity id maps to row id - 1, so id 1 is the first row; this holds for the order shown
		// before any location fix.
		row(l, id - 1).findViewById(R.id.item_acitivitys_LinearLayoutonclick).performClick();
		ActivityDetailFriends d = open(main, ActivityDetailFriends.class);
		// Each of the three texts is filled by its own request, so the screen is ready only when
		// all three are non-empty.
		waitFor(() -> !text(d.findViewById(R.id.detail_friend_title)).isEmpty() && !text(d.findViewById(R.id.detail_friend_commentnums)).isEmpty()
				&& !text(d.findViewById(R.id.detail_friend_sharenums)).isEmpty());
		return d;
	}

	/** Until the loading dialog of the last request is gone. */
	private static void settle() {
		// Only the newest dialog is checked; an older one still showing does not count.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The logged-in user's rows of a "my ..." list on the stand-in. */
	private static JSONArray mine(String endpoint) {
		// Sends both uid and member_id, so endpoints keyed by either name find the user.
		JSONArray a = api(endpoint, "uid", uid(), "token", token(), "member_id", uid()).optJSONArray("listjson");
		// A missing listjson becomes an empty array, so length() gives 0.
		return a == null ? new JSONArray() : a;
	}

	private static JSONArray comments(String activity) {
		return api("getAtCommentary", "activity_id", activity).optJSONArray("listjson");
	}

	private static String uid() {
		return UserInfo.getUid(RuntimeEnvironment.getApplication());
	}

	private static String token() {
		return UserInfo.getToken(RuntimeEnvironment.getApplication());
	}

	/** The screen the last tap started, checked and not yet built. */
	private static Intent next(Activity from, Class<?> c) {
		// getNextStartedActivity removes the intent from the queue, so each started screen is
		// checked once.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	private static <T extends Activity> T open(Activity from, Class<T> c) {
		// setup() takes the activity through create, start and resume, so its views exist on
		// return.
		return Robolectric.buildActivity(c, next(from, c)).setup().get();
	}

	private static int rows(ListView l) {
		// With no adapter the count is 0; otherwise header and footer rows are removed, so six
		// items with one header and one footer give 4.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	private static View row(ListView l, int i) {
		// Builds a fresh view for data row i, offset past the headers and without a recycled view,
		// so it works before any layout.
		return l.getAdapter().getView(l.getHeaderViewsCount() + i, null, l);
	}

	private static void tapRow(ListView l, int i) {
		int p = l.getHeaderViewsCount() + i;
		// The same index is passed as position and id, and the built row stands in as the clicked
		// view.
		l.performItemClick(row(l, i), p, p);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static String text(View parent, int id) {
		return text(parent.findViewById(id));
	}

	private static View pop() {
		// The latest popup window opened anywhere in the application, not only by the current
		// screen.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static void later(int ms) {
		// idleFor advances the looper's clock and runs the tasks due, with no real sleep.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A finger drag down (refresh) or up (more) on a pull-to-refresh list. */
	private static void pull(PullToRefreshListView v, boolean up) {
		ListView l = v.getRefreshableView();
		// Selects the last data row and re-lays out the list at its current size, so it really
		// sits at the end before the drag starts.
		if (up) {// scrolled to the end first
			l.setSelection(l.getCount() - 1 - l.getFooterViewsCount());
			l.measure(View.MeasureSpec.makeMeasureSpec(l.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(l.getHeight(), View.MeasureSpec.EXACTLY));
			l.layout(l.getLeft(), l.getTop(), l.getRight(), l.getBottom());
		}
		// The drag spans the view minus 5 px at each edge in ten steps. For a height of 800, a
		// downward drag starts at y=5 with steps of (800-10)/10 = 79 and ends at 795; an upward
		// drag starts at 795 with steps of -79.
		float x = v.getWidth() / 2f, a = up ? v.getHeight() - 5 : 5, d = (up ? 10 - v.getHeight() : v.getHeight() - 10) / 10f;
		long t = SystemClock.uptimeMillis();
		// Twelve events 20 ms apart: down at i=0, ten moves, and up at i=11, which reuses the
		// tenth step's y because of the min().
		for (int i = 0; i <= 11; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x, a + d * Math.min(i, 10), 0));
		}
		// The drag must have started a refresh before pull() returns.
		assertTrue(v.isRefreshing());
	}
}
