/*
 * Robolectric JUnit tests for the community web page, the profile pager, tasks, check-in, the
 * points mall, exchanges, messages and settings. Each test builds screens with Robolectric, clicks
 * their views, drains the main looper and reads the intents the app started from the shadow
 * application. It then checks the outcome on screen and, where data changes, by calling the server
 * API directly. The helpers keep no state of their own. next() and open() consume the shadow
 * application's queue of started activities in launch order, so an intent left unread shifts every
 * later check in the same test.
 */
package com.solderio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solderio.AppTest;
import com.solderio.activity.ActivityMessageSearchTools;
import com.solderio.activity.Activity_PointsMall;
import com.solderio.activity.MainActivity;
import com.solderio.activity.MessageMain;
import com.solderio.activity.center.CenterIntegral;
import com.solderio.activity.center.CenterIntegralDetail;
import com.solderio.activity.center.CenterIntegralMall;
import com.solderio.activity.center.CenterintegralMine;
import com.solderio.activity.center.HeadWebView;
import com.solderio.activity.center.SettingActivity;
import com.solderio.activity.center.SettingJump;
import com.solderio.activity.sign.SignMain;
import com.solderio.activity.web.JsInterface;
import com.solderio.config.Urls;
import com.solderio.entity.TaskEntity;
import com.solderio.service.GetUserinfos;
import com.solderio.fragment.Fragment_User_Pager;
import com.solderio.utls.UiHelper;
import com.valretec.baby.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** J35-J40, J53, J54: community, profile, tasks, points, mall, exchanges, messages, settings. */
public class CommunityJobsTest extends AppTest {

	@Test
	public void j35_community() throws Exception {
		login();
		// tab() builds a new MainActivity on each call, so this web view belongs to a fresh
		// instance created after login.
		WebView web = (WebView) tab(R.id.radio_social).findViewById(R.id.community_webView);
		// The shadow records the URL last passed to loadUrl. The page itself is never rendered.
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(Urls.HTML + "1&t=mybbs", url);
		// page() fetches the same URL over HTTP with OkHttp. This proves the server serves that
		// content, not that the WebView displayed it.
		assertTrue(page(url).contains("夏季游泳班招生"));
		// getUserInfo returns a JSON string. Its uid and token are sent to getguardian, and an
		// error of "0" shows the server accepts that pair.
		JSONObject user = new JSONObject(((JsInterface) shadowOf(web).getJavascriptInterface("JsInterface")).getUserInfo());
		assertEquals("0", api("getguardian", "uid", user.getString("uid"), "token", user.getString("token")).getString("error"));
		// A false return means the chrome client does not answer the confirm itself and leaves it
		// to the WebView.
		assertFalse(shadowOf(web).getWebChromeClient().onJsConfirm(web, url, "?", null));// S45: the WebView asks the user
		// An off-site link must not load in place: the next started activity is a VIEW intent,
		// handed to an outside browser.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/a");
		assertEquals(Intent.ACTION_VIEW, next().getAction());
		// Started directly with an off-site url extra. setup() runs the whole lifecycle before
		// isFinishing is read.
		HeadWebView off = Robolectric.buildActivity(HeadWebView.class, new Intent().putExtra("url", "http://other.example/b")).setup().get();
		assertTrue(off.isFinishing());// a page off the site is not opened beside the bridge
		// The finish comes with a VIEW intent carrying exactly the URL from the extra.
		assertEquals("http://other.example/b", next().getDataString());
		// logged out (SettingActivity's logout): the page gets no uid or token
		UiHelper.setShareBooleanData(RuntimeEnvironment.getApplication(), "login", false);
		// The same interface object is asked again after the flag flips, so its answer must follow
		// the login preference at call time. Both fields then read "0".
		assertEquals("{\"uid\":\"0\",\"token\":\"0\"}", ((JsInterface) shadowOf(web).getJavascriptInterface("JsInterface")).getUserInfo());
		// logout's CleanData leaves tb_id "": the guest sees the placeholder, not the page
		UiHelper.setShareData(RuntimeEnvironment.getApplication(), "user_info", "tb_id", "");
		// tab() creates a new activity after tb_id is emptied, so the placeholder's visibility
		// reflects that preference when the screen is built.
		assertEquals(View.VISIBLE, tab(R.id.radio_social).findViewById(R.id.community_img).getVisibility());
	}

	@Test
	public void j36_profile() {
		tab(R.id.radio_mine);
		// This test has not logged in yet, so tapping the mine tab starts the sign-in screen
		// instead of showing the profile.
		assertEquals(SignMain.class.getName(), next().getComponent().getClassName());
		login();
		MainActivity m = tab(R.id.radio_mine);
		ViewPager pager = (ViewPager) m.findViewById(R.id.user_pager);
		// The pager's pages arrive from server answers, so waitFor polls until the adapter reports
		// three.
		waitFor(() -> pager.getAdapter().getCount() == 3);
		pager.setCurrentItem(1);
		// Runs the callbacks queued by the page change so that page's views are bound before they
		// are read.
		idle();
		assertEquals("120", text(m, R.id.center_integral));
		assertEquals("1", text(m, R.id.center_tasknums));
		// texts() walks the pager's whole view tree, so it collects cards from every page the
		// pager has built. containsAll ignores their order and any extra texts.
		List<String> cards = texts(pager, R.id.header_center_name, R.id.header_center_growth);
		assertTrue(cards.toString(), cards.containsAll(List.of("乐乐妈", "等级", "乐乐", "性别 ： 男", "朵朵", "性别 ： 女")));
		// The profile load also stores the user name in the user_info preferences.
		assertEquals("乐乐妈", UiHelper.getShareData(m, "user_name", "user_info"));
	}

	@Test
	public void j36_profile_afterRecreate() {
		login();
		// The controller is kept here, unlike in tab(), because recreate() is only reachable
		// through it.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		click(c.get(), R.id.radio_mine);
		ViewPager pager = (ViewPager) c.get().findViewById(R.id.user_pager);
		waitFor(() -> pager.getAdapter().getCount() == 3);
		c.recreate();// e.g. a rotation: the shown cards come back from the saved state
		List<String> cards = new ArrayList<>();
		// After recreate, c.get() is the new activity. Only the Fragment_User_Pager pages its
		// fragment manager restored are scanned for card texts.
		for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
			if (f instanceof Fragment_User_Pager) {
				cards.addAll(texts(f.getView(), R.id.header_center_name, R.id.header_center_growth));
			}
		}
		assertTrue(cards.toString(), cards.containsAll(List.of("乐乐妈", "等级", "乐乐", "性别 ： 男")));
	}

	@Test
	public void j37_tasks() throws Exception {
		login();
		// The task row's click queues a HeadWebView intent. open() asserts the target class and
		// builds the screen from that intent.
		click(tab(R.id.radio_mine), R.id.center_task_RL);
		HeadWebView h = open(HeadWebView.class);
		assertEquals("我的任务", text(h, R.id.headwebview_title));
		WebView web = (WebView) h.findViewById(R.id.headwebview_webView);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(Urls.HTML + "1&t=mytask", url);
		assertTrue(page(url).contains("每日签到 +10积分 未完成"));
		// the page's own links stay inside, with the bridge; others go to a browser
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Urls.HTML + "1&t=integrationrule");
		// An on-site link is loaded by the same WebView, so it becomes the last loaded URL and no
		// browser intent is queued.
		assertEquals(Urls.HTML + "1&t=integrationrule", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/a");
		assertEquals(Intent.ACTION_VIEW, next().getAction());
		HeadWebView off = Robolectric.buildActivity(HeadWebView.class, new Intent().putExtra("url", "http://other.example/b")).setup().get();
		assertTrue(off.isFinishing());// a page off the site is not opened beside the bridge
		assertEquals("http://other.example/b", next().getDataString());
		List<Bundle> got = new ArrayList<>();// the same tasks through GetUserinfos, as a screen's handler gets them
		// The callback returns the result of List.add, which is true, so each message counts as
		// handled. Only its data Bundle is kept.
		new GetUserinfos(h, new Handler(Looper.getMainLooper(), m -> got.add(m.getData()))).Getmytask();
		// waitFor keeps polling until the handler has received at least one message.
		waitFor(() -> !got.isEmpty());
		ArrayList<TaskEntity> tasks = got.get(0).getParcelableArrayList("taskList");
		// Joining count, first name, integral and execute state into one string makes a single
		// failure show all four values.
		assertEquals("3 每日签到 10 0", tasks.size() + " " + tasks.get(0).getTaskname() + " " + tasks.get(0).getIntegral() + " " + tasks.get(0).getExecute());
		click(h, R.id.headwebview_return);
		// The return button finishes the screen.
		assertTrue(h.isFinishing());
	}

	@Test
	public void j38_checkIn() throws Exception {
		login();
		click(tab(R.id.radio_mine), R.id.center_integral_RL);
		CenterIntegral c = open(CenterIntegral.class);
		ListView lv = (ListView) c.findViewById(R.id.integral_lv);
		// All three conditions must hold in the same poll: the adapter is set, three records are
		// shown and the total reads 120.
		waitFor(() -> lv.getAdapter() != null && lv.getCount() == 3 && text(c, R.id.integral_sum).equals("120"));
		assertEquals("今日签到", text(c, R.id.integral_cleck));
		click(c, R.id.integral_signup);
		// One check-in adds a record and 10 points: 3 rows become 4, and 120 becomes 130.
		waitFor(() -> lv.getCount() == 4 && text(c, R.id.integral_sum).equals("130"));
		assertEquals("签到成功,+10积分", ShadowToast.getTextOfLatestToast());
		assertEquals("今日已签到", text(c, R.id.integral_cleck));
		// Position 0 holds the newest record, so the fresh check-in is the first row.
		assertEquals("+ 10", text(lv.getAdapter().getView(0, null, lv), R.id.item_integral_integral));
		// a second check-in the same day sends nothing
		int toasts = ShadowToast.shownToastCount();
		click(c, R.id.integral_signup);
		Thread.sleep(500);
		idle();
		assertEquals(toasts, ShadowToast.shownToastCount());
		// The server still lists four records, so the second tap stored nothing.
		assertEquals(4, api("getMyintrecord", "uid", "1", "token", token()).optJSONArray("listjson").length());
	}

	@Test
	public void j39_mall() {
		login();
		// tab() has already clicked radio_pop. An id of 0 makes click() skip clicking and only
		// drain the looper.
		click(tab(R.id.radio_pop), 0);
		// The + menu is a PopupWindow, reached as the application's latest popup. Its mall entry
		// is clicked directly.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.plus_mall).performClick();
		CenterIntegralMall mall = open(CenterIntegralMall.class);
		GridView grid = (GridView) mall.findViewById(R.id.integral_gridview);
		waitFor(() -> grid.getCount() == 2 + 3);
		assertEquals("积分商城", text(mall, R.id.TitleText));
		assertEquals(View.VISIBLE, grid.getAdapter().getView(3, null, grid).findViewById(R.id.item_integral_status).getVisibility());// 卡通水杯 stock 0
		// Grid position 4 opens the detail screen for that goods item.
		grid.performItemClick(null, 4, 0);
		CenterIntegralDetail d = open(CenterIntegralDetail.class);
		// The detail screen fills after its own server answer, so the name is polled.
		waitFor(() -> text(d, R.id.integral_detail_name).equals("益智积木"));
		assertEquals("库存5", text(d, R.id.integral_detail_finaltime));
		assertEquals("已兑换：1", text(d, R.id.integral_detail_saled));
		assertEquals("100", text(d, R.id.integral_detail_price));
		// the category blocks
		click(mall, R.id.header_item2);
		// The category block starts an intent that carries its title and an index. getIntExtra
		// defaults to 0 here, so a missing extra fails the check for 2.
		Intent cat = next();
		assertEquals("实物商品", cat.getStringExtra("title"));
		assertEquals(2, cat.getIntExtra("index", 0));
		// Activity_PointsMall is built from that same intent, so its filtering comes from these
		// extras.
		Activity_PointsMall pm = Robolectric.buildActivity(Activity_PointsMall.class, cat).setup().get();
		waitFor(() -> ((GridView) pm.findViewById(R.id.integral_gridview)).getCount() == 2);// 绘本, 水杯
		assertEquals("实物商品", text(pm, R.id.TitleText));
		// a goods item the server no longer has
		CenterIntegralDetail gone = Robolectric.buildActivity(CenterIntegralDetail.class,
				new Intent().putExtra("tb_id", "99")).setup().get();
		// For an id the server does not know, the detail screen finishes itself after the answer
		// and shows a failure toast.
		waitFor(gone::isFinishing);
		assertEquals("商品信息获取失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j40_exchanges() throws Exception {
		login();
		// The exchange of item 3 is booked through the API before the screen opens, so the list
		// shows it.
		assertEquals("0", api("ingoodsBook", "uid", "1", "token", token(), "tb_id", "3").getString("error"));
		click(tab(R.id.radio_mine), R.id.center_integral_RL);
		// open() consumes the CenterIntegral intent, and the click then queues the
		// CenterintegralMine intent.
		click(open(CenterIntegral.class), R.id.integral_mine);
		CenterintegralMine mine = open(CenterintegralMine.class);
		// PullToRefreshListView wraps a plain ListView. getRefreshableView gives the list that
		// holds the adapter and the header and footer views.
		ListView lv = ((PullToRefreshListView) mine.findViewById(R.id.integral_main_list)).getRefreshableView();
		// getCount includes header and footer views. Subtracting them leaves the two exchange
		// rows.
		waitFor(() -> lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 2);
		// These are ListView positions with any header rows counted, because lv.getAdapter() and
		// performItemClick both use the list's full adapter.
		assertEquals("益智积木", text(lv.getAdapter().getView(1, null, lv), R.id.item_mygoods_name));
		lv.performItemClick(null, 1, 0);
		// The first exchange row opens the detail for the item booked above, tb_id "3".
		assertEquals("3", next().getStringExtra("tb_id"));
		lv.performItemClick(null, 2, 0);// S6: the last row opens its own item
		assertEquals("2", next().getStringExtra("tb_id"));
		// a user with no exchanges
		login("13800000003", "654321");
		// A fresh screen for the second account. With no records it shows a tip and hides the list
		// entirely.
		CenterintegralMine none = Robolectric.buildActivity(CenterintegralMine.class).setup().get();
		waitFor(() -> text(none, R.id.integral_main_tips).equals("您还没有兑换记录"));
		assertEquals(View.GONE, none.findViewById(R.id.integral_main_list).getVisibility());
	}

	@Test
	public void j53_messages() {
		login();
		click(tab(R.id.radio_mine), R.id.personal_Message);
		MessageMain mm;
		synchronized (server) {// drawn before the stand-in answers (its answers hold this lock)
			mm = open(MessageMain.class);
			idle();
		}
		RecyclerView rv = (RecyclerView) mm.findViewById(R.id.message_list);
		// Busy-waits for up to 15000 ms while the main looper has nothing queued. The loop ends
		// once work is posted, and the check that follows runs before any idle() lets that work
		// execute.
		for (long end = System.currentTimeMillis() + 15000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end;) {
			Thread.yield();// until the parsed answer is posted to the main thread
		}
		assertEquals(0, rv.getAdapter().getItemCount());// the rows change on the main thread only
		waitFor(() -> rv.getChildCount() == 3);// S14
		// texts() collects title and marker for each row in view order, so the expected list
		// alternates title and marker.
		assertEquals(List.of("BaBy找伴小助手", "1", "活动小助手", "1", "体验课小助手", "0"), texts(rv, R.id.messages_title, R.id.messages_marker));
		assertEquals("您报名的儿童画展开放日即将开始", text(rv.getChildAt(1), R.id.messages_context));
		rv.getChildAt(0).performClick();
		assertEquals("0", ShadowToast.getTextOfLatestToast());
		// The next started activity must be the system-message screen. Its list is read once its
		// single row is bound.
		RecyclerView sys = (RecyclerView) open(ActivityMessageSearchTools.class).findViewById(R.id.message_list);
		waitFor(() -> sys.getChildCount() == 1);
		assertEquals("欢迎加入，快去发现身边的亲子活动吧", text(sys.getChildAt(0), R.id.messages_context));
		// After that screen has loaded, the server reports "0" unread system messages.
		assertEquals("0", api("getSystemCount", "uid", "1").optJSONObject("listjson").optString("unreadsystemmis"));// now read
	}

	@Test
	public void j54_settings() {
		login();
		click(tab(R.id.radio_mine), R.id.center_setting_RL);
		SettingActivity s = open(SettingActivity.class);
		click(s, R.id.seeting_main_privacy_Rl);
		// Each settings row starts a SettingJump. open() consumes that intent and builds its own
		// instance.
		SettingJump p = open(SettingJump.class);
		assertEquals("个人隐私", text(p, R.id.seeting_common_Title));
		// icon() compares the resource id the shown drawable was created from with the on and off
		// icons.
		assertEquals(R.drawable.on_icon, icon(p, R.id.style_xxxx));
		click(p, R.id.style_zzxm);
		assertEquals(R.drawable.on_icon, icon(p, R.id.style_zzxm));
		// The toggle is persisted as "open" under key Style02 in the switch_style preferences.
		assertEquals("open", UiHelper.getShareData(p, "Style02", "switch_style"));
		click(s, R.id.seeting_main_notify_Rl);
		SettingJump n = open(SettingJump.class);
		assertEquals(R.drawable.off_icon, icon(n, R.id.style_sy));
		// A second SettingJump for the same row is built from a new intent. The earlier instance n
		// stays usable below.
		click(s, R.id.seeting_main_notify_Rl);
		assertEquals(R.drawable.off_icon, icon(open(SettingJump.class), R.id.style_sy));// S32: kept as shown
		// Inside n, this row switches to the do-not-disturb sub-page within the same activity, so
		// only the title and the switches change.
		click(n, R.id.setting_common_Notify_tosilence);
		assertEquals("消息免打扰", text(n, R.id.seeting_common_Title));
		assertEquals(R.drawable.on_icon, icon(n, R.id.style_kaiqi));
		click(s, R.id.seeting_main_help_Rl);
		SettingJump h = open(SettingJump.class);
		click(h, R.id.setting_common_Help_R1);
		assertEquals(View.VISIBLE, h.findViewById(R.id.setting_common_Help_01).getVisibility());
		// onKeyDown is called directly, so the activity's own back handling is tested. The first
		// back leaves the help detail and the second finishes the screen.
		h.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, h.findViewById(R.id.setting_common_Help).getVisibility());
		assertEquals("帮助与反馈", text(h, R.id.seeting_common_Title));
		h.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(h.isFinishing());
		click(s, R.id.seeting_main_contact_Rl);
		click(open(SettingJump.class), R.id.ContactUs_Call);
		// The contact row starts an intent whose data is a tel: URI.
		assertEquals("tel:021-00000000", next().getDataString());
		click(s, R.id.seeting_main_about_Rl);
		assertEquals("关于BABY找伴", text(open(SettingJump.class), R.id.seeting_common_Title));
		click(s, R.id.seeting_main_store_Rl);
		assertEquals("market://details?id=com.valretec.baby", next().getDataString());
		// no app store on the device
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(s, R.id.seeting_main_store_Rl);
		assertEquals("打开应用市场失败", ShadowToast.getTextOfLatestToast());
	}

	private static MainActivity tab(int radio) {
		// Builds a new MainActivity on every call, so no tab state carries over from an earlier
		// instance.
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(m, radio);
		return m;
	}

	private static void click(Activity a, int id) {
		// An id of 0 means no view is clicked and the looper is only drained.
		if (id != 0) {
			a.findViewById(id).performClick();
		}
		idle();
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, including the ones posted by the click just
		// made.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent next() {
		// Pops the next started activity intent, or null when none is queued, in which case the
		// caller fails on its first use.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> c) {
		// Consumes the next intent, asserts it targets c, and builds and resumes c from that same
		// intent, extras included.
		Intent i = next();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static String text(Activity a, int id) {
		// Searches from the decor view, so any view in the activity's window can be found.
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int icon(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The texts of the views with these ids, in view order. */
	private static List<String> texts(View v, int... ids) {
		// Depth first: a view's own id is checked against every requested id, then its children in
		// order. Any view carrying one of the ids must be a TextView, or the cast fails.
		List<String> out = new ArrayList<>();
		for (int id : ids) {
			if (v.getId() == id) {
				out.add(((TextView) v).getText().toString());
			}
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out.addAll(texts(((ViewGroup) v).getChildAt(i), ids));
		}
		return out;
	}

	private static String token() {
		// Reads the token that the login stored in the user_info preferences.
		return UiHelper.getShareData(RuntimeEnvironment.getApplication(), "token", "user_info");
	}

	private static String page(String url) throws Exception {
		// A blocking GET on the calling thread that returns the whole body as a string.
		return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
	}
}
