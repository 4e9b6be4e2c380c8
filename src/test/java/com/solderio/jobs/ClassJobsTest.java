/*
 * Drives the launcher's second tab, with its class and organisation pages, under Robolectric, and
 * checks what each tap starts, binds or toasts. Each test builds its own MainActivity through
 * tab2(), which switches to the experience tab and waits until both pages exist and have rows.
 * Taps then move the test from screen to screen: next() takes the intent the last tap started, and
 * open() builds the activity that intent names. Rows are bound straight through the adapters, with
 * header offsets applied, so no layout pass is needed. Tests that need a user call login() before
 * they open a screen, because screens read the login when they load.
 */
package com.solderio.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solderio.AppTest;
import com.solderio.activity.*;
import com.solderio.activity.sign.SignMain;
import com.solderio.fragment.FargmentSearchClass;
import com.solderio.fragment.FragmentSearchMechanism;
import com.solderio.utls.UserInfo;
import com.valretec.baby.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

/** J25-J34: classes and organisations, from tab 2 of the launcher. */
public class ClassJobsTest extends AppTest {

	@Test
	public void j25BrowseClasses() {
		MainActivity main = tab2();
		ListView lv = list(page(main, FargmentSearchClass.class), R.id.class_list);
		// rows() leaves out header and footer views, so 4 counts the classes alone.
		assertEquals(4, rows(lv));
		assertEquals("已报名2", text(row(lv, 0), R.id.item_class_nums));
		assertEquals("陶艺亲子课", text(row(lv, 1), R.id.item_class_title));
		assertEquals("88元起", text(row(lv, 1), R.id.item_class_free));
		// The category grid is a separate AdapterView in the page header; its 3 cells are counted
		// apart from the class rows.
		assertEquals(3, ((AdapterView<?>) page(main, FargmentSearchClass.class).findViewById(R.id.header_class_gridview)).getCount());
		// tap() adds the header offset itself, so index 1 is the second class, and its id reaches
		// the next intent as the string "2".
		tap(lv, 1);
		assertEquals("2", next(main).getStringExtra("workshop_id"));
	}

	@Test
	public void j25BrowseClasses_recycledRowBadges() {
		ListView lv = list(page(tab2(), FargmentSearchClass.class), R.id.class_list);
		// Bound with a null convertView, so this is a freshly inflated row.
		View v = row(lv, 3);// 小小科学家: its organisation is not certified, but guaranteed
		assertEquals(View.GONE, v.findViewById(R.id.item_class_v).getVisibility());
		assertEquals(View.VISIBLE, v.findViewById(R.id.item_class_mobile).getVisibility());
		// Handing the previous row back as convertView makes the adapter rebind a used view. The
		// badge that row 3 left GONE must be set to VISIBLE again, so both visibilities have to be
		// set on every bind.
		v = lv.getAdapter().getView(lv.getHeaderViewsCount(), v, lv);// the row reused for 创意绘画体验课: both badges
		assertEquals(View.VISIBLE, v.findViewById(R.id.item_class_v).getVisibility());
		assertEquals(View.VISIBLE, v.findViewById(R.id.item_class_mobile).getVisibility());
		// Header count + 2 is data row 2. It checks the other direction: the mobile badge left
		// VISIBLE must now be hidden.
		v = lv.getAdapter().getView(lv.getHeaderViewsCount() + 2, v, lv);// 幼儿游泳课: certified only
		assertEquals(View.VISIBLE, v.findViewById(R.id.item_class_v).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.item_class_mobile).getVisibility());
	}

	@Test
	public void j25BrowseClasses_afterRecreate() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.get().findViewById(R.id.radio_experience).performClick();
		// Both pages have to exist before recreate(), or there would be no saved state to restore
		// them from.
		waitFor(() -> page(c.get(), FargmentSearchClass.class) != null && page(c.get(), FragmentSearchMechanism.class) != null);
		c.recreate();// e.g. a rotation: the two pages come back from the saved state
		MainActivity main = c.get();
		// The recreated activity holds new fragment instances, so the pages are looked up again
		// through main, and the organisation list must fill its 3 rows again.
		waitFor(() -> page(main, FargmentSearchClass.class) != null && rows(list(page(main, FragmentSearchMechanism.class), R.id.class_list_line)) == 3);
		AdapterView<?> grid = (AdapterView<?>) page(main, FargmentSearchClass.class).findViewById(R.id.header_class_gridview);
		// The grid adapter may be set after the fragment view exists, so the cell below is bound
		// only once it is there.
		waitFor(() -> grid.getAdapter() != null);
		// Clicking the inner item_Linear_overall of a bound cell tests the listener that the
		// adapter attaches to each cell; cell 0 starts a list with type "1".
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_Linear_overall).performClick();
		assertEquals("1", next(main).getStringExtra("type"));
		tap(list(page(main, FragmentSearchMechanism.class), R.id.class_list_line), 1);
		assertEquals("2", next(main).getStringExtra("merchant_id"));
	}

	@Test
	public void j26CategorySortFilter() {
		MainActivity main = tab2();
		AdapterView<?> grid = (AdapterView<?>) page(main, FargmentSearchClass.class).findViewById(R.id.header_class_gridview);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_Linear_overall).performClick();
		ActivityClassListForClass a = open(ActivityClassListForClass.class, next(main));
		ListView lv = list(a.findViewById(android.R.id.content), R.id.coures_list);
		waitFor(() -> rows(lv) == 2);
		// Position 2 counts header views. The object there is kept by identity, so the wait below
		// ends once a different item fills that slot, that is, once the sorted list has reloaded.
		Object first = lv.getItemAtPosition(2);
		a.findViewById(R.id.coures_order).performClick();
		popup().findViewById(R.id.pop_sequence_L1).performClick();
		// Runs main-looper tasks posted with delays of up to 300 ms, which a plain idle() would
		// leave queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		waitFor(() -> lv.getItemAtPosition(2) != first);
		assertEquals(2, rows(lv));
		a.findViewById(R.id.coures_filter).performClick();
		ListView price = popup().findViewById(R.id.activity_sc_content_lv);
		// Calls the price list's item listener directly at position 6 with no view; the filter
		// takes effect only after the confirm click below.
		price.performItemClick(null, 6, 0);// AA制: paid classes only
		popup().findViewById(R.id.activity_sc_sure).performClick();
		waitFor(() -> rows(lv) == 1);
		assertEquals("陶艺亲子课", text(row(lv, 0), R.id.item_coures_title));
		tap(lv, 0);
		assertEquals("2", next(a).getStringExtra("workshop_id"));
		a.findViewById(R.id.coures_order).performClick();// back from the class, sort again
		popup().findViewById(R.id.pop_sequence_L1).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// Waits for any count other than the filtered 1. The assertion then expects 2, the
		// category's size before filtering, not the 4 classes of tab 2.
		waitFor(() -> rows(lv) != 1);
		assertEquals(2, rows(lv));// still only this category's classes
	}

	@Test
	public void j26CategoryRowsReused() {
		MainActivity main = tab2();
		// category() opens grid cell 2's class list; row 0 is bound fresh.
		View science = row(category(main, 2), 0);// 小小科学家: its organisation is not certified
		assertEquals(View.GONE, science.findViewById(R.id.item_coures_image2).getVisibility());
		ListView art = category(main, 0);
		// The science row, whose second image is GONE, is reused for the art row, which must
		// switch that image back to VISIBLE.
		View reused = art.getAdapter().getView(art.getHeaderViewsCount(), science, art);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.item_coures_image2).getVisibility());
	}

	@Test
	public void j27ClassDetailsTabs() {
		login();
		// Adds a second evaluation for class 1 so the evaluation tab holds 2 items; it needs the
		// token, so login() comes first.
		api("addWorkshopRemark", "uid", "1", "token", token(), "workshop_id", "1", "comment", "第二条评价");
		Activity_Classz_Info a = detail(0);
		// Right after the details load, the latest toast must not be digits only.
		assertFalse(toast().matches("\\d+"));// no bare month number
		assertEquals("创意绘画体验课", text(a, R.id.class_detail_title));
		assertEquals("邀请3~12人", text(a, R.id.class_detail_peoplenums));
		assertNotNull(((ImageView) a.findViewById(R.id.class_detail_danbao)).getDrawable());// 担保 for tb_type 1
		ViewGroup tags = (ViewGroup) a.findViewById(R.id.class_detail_tags);
		// The two tag texts are joined with "|" so one assertion checks both; the surrounding
		// spaces belong to each tag's text.
		assertEquals("  绘画  |  启蒙  ", ((TextView) tags.getChildAt(0)).getText() + "|" + ((TextView) tags.getChildAt(1)).getText());
		assertEquals("报名2", text(a, R.id.r_title2));
		assertEquals("评价", text(a, R.id.r_title3));
		// The web view is added after the details arrive, so it may not exist yet.
		waitFor(() -> a.findViewById(R.id.base_webview) != null);
		assertTrue(shadowOf((WebView) a.findViewById(R.id.base_webview)).getLastLoadedUrl().endsWith("page/workshop?id=1"));
		a.findViewById(R.id.r_2).performClick();
		// count() gives -1 until the recycler and its adapter exist, so the wait covers the list
		// being created as well as filled.
		waitFor(() -> count(a) == 2);
		assertEquals("乐乐", text(item(recycler(a), 0), R.id.item_friends_name));
		a.findViewById(R.id.r_3).performClick();
		waitFor(() -> count(a) == 2);
		// The sign-up and evaluation lists both hold 2 items, so only this text check proves the
		// evaluation list is the one shown.
		assertEquals("第二条评价", text(item(recycler(a), 0), R.id.detail_business_comment_context));
	}

	@Test
	public void j27ClassDetailsBeforeLoad() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Activity_Classz_Info.class).putExtra("workshop_id", "2");
		// Every click below runs while the lock is held, so none of them sees loaded details; the
		// screen has to take tab and sign-up taps on an empty detail.
		synchronized (server) {// the details have not arrived yet (the stand-in's answers hold this lock)
			Activity_Classz_Info a = open(Activity_Classz_Info.class, i);
			a.findViewById(R.id.r_2).performClick();
			a.findViewById(R.id.r_3).performClick();
			a.findViewById(R.id.gobm).performClick();
			// With no details loaded, the id in the started intent can only come from the launch
			// extra.
			assertEquals("2", next(a).getStringExtra("workshop_id"));
		}
	}

	@Test
	public void j27ClassDetailsTabs_quickSwitchAndRecreate() {
		Activity_Classz_Info a = detail(0);
		a.findViewById(R.id.r_2).performClick();
		a.findViewById(R.id.r_3).performClick();// before the sign-up list has answered
		// Pins down a switch made before the first list answered: one item shown and a toast
		// mentioning GetWebListEntity.
		waitFor(() -> count(a) == 1 && String.valueOf(toast()).contains("GetWebListEntity"));
		// A fresh controller for each tab, so one tab's saved state cannot leak into the next.
		for (int tab : new int[] { R.id.r_1, R.id.r_2, R.id.r_3 }) {
			ActivityController<Activity_Classz_Info> c = Robolectric.buildActivity(Activity_Classz_Info.class, new Intent(RuntimeEnvironment.getApplication(),
					Activity_Classz_Info.class).putExtra("workshop_id", "1")).setup();
			waitFor(() -> text(c.get(), R.id.class_detail_title).length() > 0);
			c.get().findViewById(tab).performClick();
			// Lets the click's work finish before reset() clears toasts, so the toast checked
			// after recreate() comes from the recreated screen.
			shadowOf(Looper.getMainLooper()).idle();
			ShadowToast.reset();
			c.recreate();// the shown tab comes back from the saved state; the reload then shows tab 1
			// For tab 2 it also waits for the toast, so that reload has finished before the URL is
			// checked.
			waitFor(() -> c.get().findViewById(R.id.base_webview) != null && (tab != R.id.r_2 || String.valueOf(toast()).contains("GetWebListEntity")));
			assertTrue(shadowOf((WebView) c.get().findViewById(R.id.base_webview)).getLastLoadedUrl().endsWith("page/workshop?id=1"));
		}
	}

	@Test
	public void j27ClassDetailsTabs_evaluationReplies() {
		login();
		api("addWorkshopRemark", "uid", "1", "token", token(), "workshop_id", "1", "comment", "第二条评价");
		// a reply under the seeded evaluation 4 (the stand-in lists replies by superior_id)
		api("addActivityReply", "uid", "1", "token", token(), "activity_id", "1", "superior_id", "4", "comment", "谢谢支持");
		Activity_Classz_Info a = detail(0);
		a.findViewById(R.id.r_3).performClick();
		waitFor(() -> count(a) == 2);
		// Item 0 is the evaluation added above: its reply count is "0" and its nested list is
		// empty.
		assertEquals("0", text(item(recycler(a), 0), R.id.detail_business_comment_reply));
		assertEquals(0, ((ListView) item(recycler(a), 0).findViewById(R.id.evaluation_list)).getAdapter().getCount());
		View seeded = item(recycler(a), 1);
		// Item 1 is seeded evaluation 4, which carries the one reply added above.
		assertEquals("1", text(seeded, R.id.detail_business_comment_reply));
		ListView replies = seeded.findViewById(R.id.evaluation_list);
		assertEquals(1, replies.getAdapter().getCount());
		// The nested reply row is bound fresh from the inner adapter.
		assertEquals("谢谢支持", text(replies.getAdapter().getView(0, null, replies), R.id.item_text));
	}

	@Test
	public void j28CollectClass() {
		// Opened before login, so collecting must be refused and the sign-in screen started.
		Activity_Classz_Info out = detail(1);
		out.findViewById(R.id.class_detail_collect_RL).performClick();
		assertEquals("请先登录", toast());
		assertEquals(SignMain.class.getName(), next(out).getComponent().getClassName());
		// The guarantee image stays empty for this class.
		assertNull(((ImageView) out.findViewById(R.id.class_detail_danbao)).getDrawable());// no 担保 for tb_type 0
		login();// the seeded user has collected this class (陶艺亲子课) already
		new Instrumentation().callActivityOnPause(out);
		// Pausing and resuming replays the return from sign-in, so the screen has to pick up the
		// new login on resume before the next collect click can succeed.
		new Instrumentation().callActivityOnResume(out);// back from logging in
		out.findViewById(R.id.class_detail_collect_RL).performClick();
		waitFor(() -> "收藏成功".equals(toast()));
		// A newly opened screen reads the collect state from the server, so its first click
		// removes the collection; collected() then checks that against the user's server list.
		Activity_Classz_Info a = detail(1);
		a.findViewById(R.id.class_detail_collect_RL).performClick();
		waitFor(() -> "取消收藏成功".equals(toast()));
		assertFalse(collected("陶艺亲子课"));
		a.findViewById(R.id.class_detail_collect_RL).performClick();
		waitFor(() -> "收藏成功".equals(toast()));
		assertTrue(collected("陶艺亲子课"));
	}

	@Test
	public void j29EvaluateClass() {
		login();
		Activity_Classz_Info a = detail(0);
		// This class starts uncollected here, and the final click at the end toggles it back off.
		a.findViewById(R.id.class_detail_collect_RL).performClick();
		waitFor(() -> "收藏成功".equals(toast()));
		a.findViewById(R.id.class_detail_comment_RL).performClick();
		// The comment button opens the input panel claz_edit.
		assertEquals(View.VISIBLE, a.findViewById(R.id.claz_edit).getVisibility());
		a.findViewById(R.id.textView11).performClick();
		// Empty input is rejected with a toast before anything is sent.
		assertEquals("尚未填写评价内容", toast());
		((EditText) a.findViewById(R.id.edit_data)).setText("老师讲得好");
		a.findViewById(R.id.textView11).performClick();
		waitFor(() -> "成功评论".equals(toast()));
		// A successful send hides the panel again, and the server's list must then contain the
		// text.
		assertEquals(View.GONE, a.findViewById(R.id.claz_edit).getVisibility());
		assertTrue(api("getWbCommentary", "workshop_id", "1").toString().contains("老师讲得好"));
		a.findViewById(R.id.class_detail_collect_RL).performClick();
		waitFor(() -> "取消收藏成功".equals(toast()));
	}

	@Test
	public void j30LikeEvaluation() {
		login();
		api("addWorkshopRemark", "uid", "1", "token", token(), "workshop_id", "1", "comment", "第二条评价");
		Activity_Classz_Info a = detail(0);
		a.findViewById(R.id.r_3).performClick();
		waitFor(() -> count(a) == 2);
		// Item 1 is the seeded evaluation, whose like count goes to 4 after one like.
		View like = item(recycler(a), 1).findViewById(R.id.detail_business_comment_zan);
		like.performClick();
		waitFor(() -> "点赞成功".equals(toast()));
		assertTrue(api("getWbCommentary", "workshop_id", "1").toString().contains("\"tb_praisenum\":\"4\""));
		like.performClick();
		// A second like from the same user is refused.
		waitFor(() -> "您已经赞过了".equals(toast()));
	}

	@Test
	public void j31BookClass() {
		login();
		Activity_Classz_Info d = detail(1);
		d.findViewById(R.id.gobm).performClick();
		ClassBooking b = open(ClassBooking.class, next(d));
		AdapterView<?> days = b.findViewById(R.id.attend_class_daylist), babies = b.findViewById(R.id.attend_class_babylist);
		// Both the day list and the baby list have to be filled before the checks on the form are
		// meaningful.
		waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == 2 && babies.getCount() == 2);
		assertEquals("邀请2~8人 88元起", text(b, R.id.class_attend_price));
		View submit = b.findViewById(R.id.attend_class_Attend);
		submit.performClick();
		// The checks come in a fixed order: day, then note, then baby. Each error toast is raised
		// at once, so no wait is needed.
		assertEquals("请选择课程时间", toast());
		days.performItemClick(null, 0, 0);
		submit.performClick();
		assertEquals("请输入您的留言", toast());
		((EditText) b.findViewById(R.id.attend_class_leavenote)).setText("第一次来");
		submit.performClick();
		assertEquals("请选择参加活动的宝宝", toast());
		babies.performItemClick(null, 0, 0);
		submit.performClick();
		waitFor(() -> "报名成功".equals(toast()));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());// 您已成功报名
		// The booking list is queried for the date five days from today, and the baby chosen in
		// row 0 must be booked under it.
		String day = LocalDate.now().plusDays(5).toString();
		assertTrue(api("getWsbookinglist", "uid", "1", "token", token(), "workshop_id", "2", "daytime", day).toString().contains("乐乐"));
	}

	@Test
	public void j32RecommendedOrganisations() {
		MainActivity main = tab2();
		// The header button switches to the organisation page.
		main.findViewById(R.id.header_class_business).performClick();
		View p = page(main, FragmentSearchMechanism.class);
		ListView lv = list(p, R.id.class_list_line);
		assertEquals(3, rows(lv));
		assertEquals("小小艺术馆", text(row(lv, 0), R.id.item_fr_class_title));
		assertEquals("36", text(row(lv, 0), R.id.item_fr_class_guanzhu));
		assertEquals("童趣运动馆", text(row(lv, 1), R.id.item_fr_class_title));
		assertEquals("推荐机构", text(p, R.id.header_class_recommend));
		tap(lv, 1);
		assertEquals("2", next(main).getStringExtra("merchant_id"));
	}

	@Test
	public void j33CategoryOrganisations() {
		MainActivity main = tab2();
		AdapterView<?> grid = page(main, FragmentSearchMechanism.class).findViewById(R.id.header_class_gridview);
		// Unlike the class grid, this grid's cells are handled by its OnItemClickListener, called
		// here for cell 1.
		grid.performItemClick(null, 1, 1);
		ActivityClassListForBusiness a = open(ActivityClassListForBusiness.class, next(main));
		assertEquals("运动", text(a, R.id.class_business_title));
		ListView lv = list(a.findViewById(android.R.id.content), R.id.class_business_list);
		waitFor(() -> rows(lv) == 1);
		assertEquals("童趣运动馆", text(row(lv, 0), R.id.item_fr_class_title));
		a.findViewById(R.id.business_oedar).performClick();
		popup().findViewById(R.id.pop_sequence_L1).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// Sorting only toasts one of the three sort keys; which one is not pinned down.
		assertTrue(toast().matches("booknum|near|level"));
		tap(lv, 0);
		assertEquals("2", next(a).getStringExtra("merchant_id"));
	}

	@Test
	public void j34OrganisationDetails() {
		MainActivity main = tab2();
		tap(list(page(main, FragmentSearchMechanism.class), R.id.class_list_line), 0);
		Activity_MechanimsInfo m = open(Activity_MechanimsInfo.class, next(main));
		RecyclerView acts = m.findViewById(R.id.mechanis_recycler_activitys), classes = m.findViewById(R.id.mechanis_recycler_class),
				posts = m.findViewById(R.id.mechanis_recycler_info);
		// The three lists and the title load separately, so all four are awaited together.
		waitFor(() -> n(acts) == 1 && n(classes) == 2 && n(posts) == 1 && text(m, R.id.mechanism_L_title).length() > 0);
		assertEquals("小小艺术馆", text(m, R.id.mechanism_L_title));
		assertEquals("张江校区", text(m, R.id.mechanism_title1));
		assertEquals("儿童画展开放日", text(item(acts, 0), R.id.item_business_Title));
		assertEquals("学员作品展示", text(item(posts, 0), R.id.article_title));
		item(classes, 1).performClick();
		assertEquals("2", next(m).getStringExtra("workshop_id"));
		// Each pair is a "more" button and the row count its list screen must show.
		int[][] more = {{R.id.loke_activitys, 1}, {R.id.loke_class, 2}, {R.id.loke_info, 1}};
		for (int[] x : more) {
			m.findViewById(x[0]).performClick();
			// open(Intent) takes the activity class from the intent, since the three buttons start
			// screens that are not named here.
			ListView lv = open(next(m)).findViewById(R.id.more_lv);
			waitFor(() -> lv.getCount() > 0);
			assertEquals(x[1], lv.getCount());
		}
		Intent three = new Intent(RuntimeEnvironment.getApplication(), Activity_MechanimsInfo.class).putExtra("merchant_id", "3");
		Activity_MechanimsInfo m3 = open(Activity_MechanimsInfo.class, three);
		RecyclerView c3 = m3.findViewById(R.id.mechanis_recycler_class), p3 = m3.findViewById(R.id.mechanis_recycler_info);
		waitFor(() -> n(c3) > 0 && n(p3) > 0);
		assertEquals(1, n(c3));
		// Organisation 3 has one class and an article with no images, which must still bind its
		// title.
		assertEquals("实验室开放日", text(item(p3, 0), R.id.article_title));// an article without images
	}

	// ---- helpers ----

	private static MainActivity tab2() {
		// Each call builds a new activity, so tests never share one.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radio_experience).performClick();
		// Both fragments must exist and both lists must hold at least one row before any test
		// touches them.
		waitFor(() -> page(main, FargmentSearchClass.class) != null && rows(list(page(main, FargmentSearchClass.class), R.id.class_list)) > 0
				&& page(main, FragmentSearchMechanism.class) != null && rows(list(page(main, FragmentSearchMechanism.class), R.id.class_list_line)) > 0);
		return main;
	}

	/** Opens the class in row i of tab 2 once its details have loaded. */
	private static Activity_Classz_Info detail(int i) {
		MainActivity main = tab2();
		tap(list(page(main, FargmentSearchClass.class), R.id.class_list), i);
		Activity_Classz_Info a = open(Activity_Classz_Info.class, next(main));
		// The title fills in only once the details have arrived, so callers get a loaded screen.
		waitFor(() -> text(a, R.id.class_detail_title).length() > 0);
		return a;
	}

	private static View page(MainActivity main, Class<? extends Fragment> c) {
		// Returns the view of the first fragment of type c, or null until one is added; the waits
		// rely on that null.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (c.isInstance(f)) {
				return f.getView();
			}
		}
		return null;
	}

	private static ListView list(View root, int id) {
		// The id names the pull-to-refresh wrapper, and the inner ListView holds the adapter and
		// the header views.
		return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
	}

	private static int rows(ListView lv) {
		// For example, a count of 6 with 1 header and 1 footer gives 4 data rows.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static View row(ListView lv, int i) {
		// Shifts data index i past the headers; the null convertView makes the adapter inflate a
		// new row each time.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	private static void tap(ListView lv, int i) {
		// The listener gets the position with headers counted, as a real tap would give it.
		lv.performItemClick(row(lv, i), i + lv.getHeaderViewsCount(), 0);
	}

	private static RecyclerView recycler(Activity a) {
		return a.findViewById(R.id.m_recyclerview);
	}

	private static int count(Activity a) {
		// -1 stands for "not ready", so waits for a positive count fail until the recycler and
		// adapter exist.
		return recycler(a) == null ? -1 : n(recycler(a));
	}

	private static int n(RecyclerView rv) {
		return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
	}

	/** Row i of a RecyclerView, created and bound as the list would. */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private static View item(RecyclerView rv, int i) {
		RecyclerView.Adapter a = rv.getAdapter();
		// The holder is created for the row's own view type and bound the way the list would bind
		// it, but it is never attached to rv.
		RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
		a.bindViewHolder(h, i);
		return h.itemView;
	}

	private static String text(Object root, int id) {
		// Accepts an Activity or a View root; the found view must be a TextView.
		View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static View popup() {
		// Returns the most recently shown popup window, so call it only after the click that opens
		// the popup.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The class list of category cell i of tab 2, once loaded. */
	private static ListView category(MainActivity main, int i) {
		AdapterView<?> grid = page(main, FargmentSearchClass.class).findViewById(R.id.header_class_gridview);
		// Clicks the cell's inner view, as the class grid expects, then opens the started list
		// screen.
		grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_Linear_overall).performClick();
		ListView lv = list(open(ActivityClassListForClass.class, next(main)).findViewById(android.R.id.content), R.id.coures_list);
		waitFor(() -> rows(lv) > 0);
		return lv;
	}

	private static Intent next(Activity from) {
		// Each call takes one intent from the queue, so two calls in a row return different
		// intents.
		return shadowOf(from).getNextStartedActivity();
	}

	private static Activity open(Intent i) {
		try {
			// The target class is read from the intent's component; a missing class fails the test
			// as an AssertionError.
			return open(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static <A extends Activity> A open(Class<A> c, Intent i) {
		// Checks the target before building, so a wrong screen fails with both class names rather
		// than a cast error.
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static String toast() {
		// Can be null when no toast has been shown yet, which is why some waits wrap it in
		// String.valueOf.
		return ShadowToast.getTextOfLatestToast();
	}

	private static String token() {
		return UserInfo.getToken(RuntimeEnvironment.getApplication());
	}

	private static boolean collected(String name) {
		// A plain text search of user 1's collected-class response for the class name.
		return api("myCollectWorkshop", "uid", "1", "token", token()).toString().contains(name);
	}
}
