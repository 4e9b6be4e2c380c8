/*
 * Robolectric tests that drive the activity release screen, opened from the main screen's plus
 * menu, through its fields and check each validation toast. After publishing, they read the stored
 * activity back through `api` calls. `jump` starts a screen for a result, runs a lambda on it and
 * hands its result code and intent back to the caller. `click` idles the main looper after every
 * tap so posted work finishes before the next assertion. Toast counts build up across a test, so
 * `geo` waits on counts taken before a map screen opens.
 */
package com.solderio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solderio.AppTest;
import com.solderio.activity.MainActivity;
import com.solderio.db.biz.MapDB;
import com.solderio.entity.ActivitysEntity;
import com.solderio.entity.Map_Info;
import com.solderio.sdk.almap.Map_Helper;
import com.solderio.utls.UserInfo;
import com.valretec.baby.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/** J21, J23, J24: publishing an activity (+ menu, 发布), its place on the map, re-publishing. */
public class PublishJobsTest extends AppTest {

	/**
	 * Fills the form in the order its submit check reports gaps: theme, date, time, fee,
	 * description. Each `submit` asserts the message for the first missing field, so moving a step
	 * changes the expected toast.
	 */
	@Test
	public void publishNewActivity() throws Exception {// J23
		Activity r = openRelease();
		// The baby name loads asynchronously; reading earlier would see an empty field.
		waitFor(() -> text(r, R.id.release_baby_name).equals("乐乐"));
		jump(r, R.id.release_Theme_RL, j -> click(j, R.id.release_theme_sure));
		// Confirming the theme screen with empty text leaves the theme unset.
		submit(r, "请选择活动主题");// confirmed with no theme
		jump(r, R.id.release_Theme_RL, j -> {
			edit(j, R.id.release_theme_et, "动物园一日游");
			click(j, R.id.release_theme_sure);
		});
		// A day before today is refused with a toast and no date is kept.
		date(r, -1);
		assertEquals("日期选择错误", ShadowToast.getTextOfLatestToast());
		// `day` is kept to compare against the stored `tb_starttime`.
		String day = date(r, 10);
		submit(r, "请填写活动时间");
		click(r, R.id.release_Hour_RL);
		TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
		t.updateTime(9, 30);
		click(t.getButton(DialogInterface.BUTTON_POSITIVE));
		jump(r, R.id.release_People_RL, j -> {
			click(j, R.id.release_theme_sure);
			assertEquals("输入参与人数", ShadowToast.getTextOfLatestToast());
			assertFalse(j.isFinishing());
			// Typed bounds show as "4~9" once the screen returns.
			edit(j, R.id.release_people_et1, "4");// typed, no preset
			edit(j, R.id.release_people_et2, "9");
			click(j, R.id.release_theme_sure);
		});
		assertEquals("4~9", text(r, R.id.release_People_tx));
		jump(r, R.id.release_People_RL, j -> {
			// Picking a preset row replaces the typed range; the stored values checked later are 5
			// and 8.
			row(j, 1);// 5~8人
			click(j, R.id.release_theme_sure);
		});
		click(r, R.id.release_aa);
		submit(r, "请填写人均费用");
		edit(r, R.id.relase_average, "25");
		// Each failed geocode adds one toast, so the map screen's toasts are n+1 and n+2.
		int n = ShadowToast.shownToastCount();
		jump(r, R.id.activitys_addr_map, m -> {
			// Opening the map screen fires a geocode that fails with the network error toast.
			geo(n + 1);
			((Map_Helper) m).onMapLongClick(new LatLng(31.2305, 121.4737));// as the map reports a long press
			geo(n + 2);
			edit(m, R.id.map_search_text, "人民广场");
			click(m, R.id.RightText);
		});
		// Four type rows come from the server; ticking index 1 is later stored as `tb_class` 2.
		pick(r, R.id.release_Type_RL, 4, 1);// 户外
		click(r, R.id.release_Baby_RL);
		// Taps the TextView in the baby dialog whose text is that name; `baby_id` 2 is checked
		// later.
		click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "朵朵"));
		pick(r, R.id.release_Hobby_RL, 5, 0, 2);// 户外, 手工
		assertEquals("户外 手工", texts(r.findViewById(R.id.release_tags)));
		submit(r, "请填写活动描述");
		edit(r, R.id.release_introduce, "看熊猫");
		click(r, R.id.release_re);
		waitFor(r::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// Expected values are joined by `|` in the order of the key list.
		assertEquals("动物园一日游|" + day + "|9时30分|5|8|AA|25|人民广场|31.2305|121.4737|2|[\"户外\",\"手工\"]|看熊猫|2",
				held("tb_name tb_starttime tb_runtime tb_minbooknums tb_maxbooknums tb_pricetype tb_price tb_address tb_latitude tb_longitude tb_class tb_tags tb_details baby_id"));
		String tk = UserInfo.getToken(RuntimeEnvironment.getApplication());
		// The user's issued list must start with the new activity, id 8.
		assertEquals("8", api("myIssueActivity", "uid", "1", "token", tk).getJSONArray("listjson").getJSONObject(0).getString("activity_id"));
		assertTrue(api("getNearActivity").getJSONArray("listjson").toString().contains("动物园一日游"));
	}

	/**
	 * `Inputtips` is shadowed so keyword suggestions come back synchronously from
	 * `ShadowInputtips`.
	 */
	@Test
	@Config(shadows = ShadowInputtips.class, instrumentedPackages = "com.amap.api.services.help")
	public void pickPlaceOnMap() throws Exception {// J24
		MapDB db = new MapDB(RuntimeEnvironment.getApplication());
		db.insertSQL("世纪公园", "31.218,121.551");// as earlier picks stored them
		db.insertSQL("徐汇区图书馆", "31.195,121.437");
		// `updateSQL` reports one changed row for the entry inserted just before.
		assertEquals(1, db.updateSQL("徐汇区图书馆", "31.195,121.437"));
		Activity r = openRelease();
		int n = ShadowToast.shownToastCount();
		jump(r, R.id.activitys_addr_map, m -> {
			geo(n + 1);
			GeocodeAddress found = new GeocodeAddress();
			found.setLatLonPoint(new LatLonPoint(31.218, 121.551));
			found.setFormatAddress("上海市浦东新区世纪公园");
			((Map_Helper) m).onGeocodeSearched(new GeocodeResult(null, Arrays.asList(found)), AMapException.CODE_AMAP_SUCCESS);
			assertEquals(n + 1, ShadowToast.shownToastCount());// found: no error shown
			edit(m, R.id.map_search_text, "");
			click(m, R.id.map_search_button);
			assertEquals("糟糕忘了填写地址", ShadowToast.getTextOfLatestToast());
			// Confirming with no address picked yet.
			click(m, R.id.RightText);
			assertEquals("还未选择地址", ShadowToast.getTextOfLatestToast());
			// A typed name alone is refused until a marker is set.
			edit(m, R.id.map_search_text, "世纪公园");
			click(m, R.id.RightText);
			assertEquals("还未在地图上标记地址", ShadowToast.getTextOfLatestToast());
			// Reads the history list, then taps row 1, which returns that place to the map screen.
			jump(m, R.id.map_search_text, s -> assertEquals("[徐汇区图书馆, 世纪公园]", history(s, 1)));
			// Toasts so far are n+1 on opening plus three validation messages, n+4. The reverse
			// geocode and the name geocode fail as n+5 and n+6.
			geo(n + 6);// the picked place is reverse-geocoded and its name geocoded
			// The second callback's point moves the marker, so the returned extra carries it
			// rather than the first point.
			found.setLatLonPoint(new LatLonPoint(31.2185, 121.5515));// AMap's point for the name: the marker moves there
			found.setFormatAddress("世纪公园");
			((Map_Helper) m).onGeocodeSearched(new GeocodeResult(null, Arrays.asList(found)), AMapException.CODE_AMAP_SUCCESS);
			click(m, R.id.RightText);
			assertEquals("lat/lng: (31.2185,121.5515)", shadowOf(m).getResultIntent().getStringExtra("latlng"));
			Instrumentation ins = ShadowInstrumentation.getInstrumentation();// the screen closes
			ins.callActivityOnPause(m);
			ins.callActivityOnStop(m);
			ins.callActivityOnDestroy(m);
			// After destroy, the map view's first child has no children left.
			assertEquals(0, ((ViewGroup) ((ViewGroup) m.findViewById(R.id.baby_map)).getChildAt(0)).getChildCount());// the map's layers are released
		});
		assertEquals("世纪公园", text(r, R.id.map_addr));
		jump(r, R.id.activitys_addr_map, m -> {
			// Reopening adds one more failed geocode, n+7.
			geo(n + 7);
			jump(m, R.id.map_search_text, s -> {
				// The earlier pick was added as a new first row and the older row of the same name
				// is kept; -1 taps nothing.
				assertEquals("[世纪公园, 徐汇区图书馆, 世纪公园]", history(s, -1));
				click(s, R.id.item_footer_clear);
				assertEquals("[]", history(s, -1));
				edit(s, R.id.keyWord, "人民广场");
				// `ShadowInputtips` returns a tip with a point and a bus line without one. Only
				// the tip with a point is listed.
				assertEquals("[人民广场站]", history(s, -1));
			});
		});
		// The footer's clear removed every stored row.
		assertEquals(0, db.querySQL("").getCount());
	}

	/**
	 * Opens ended activity 3 from the main list; its detail button reads 我要发布 and starts a
	 * prefilled release screen.
	 */
	@Test
	public void republishEndedActivity() throws Exception {// J21
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView lv = ((PullToRefreshListView) main.findViewById(R.id.Activitys_List)).getRefreshableView();
		// More than four rows are needed before the wanted row is searched for.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 4);
		ListAdapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {// 沙滩挖沙 (3) has ended
			// Items that are not `ActivitysEntity` are skipped.
			if (a.getItem(i) instanceof ActivitysEntity && ((ActivitysEntity) a.getItem(i)).getActivity_id().equals("3")) {
				// The row view is built fresh from the adapter and its clickable layout is tapped.
				click(a.getView(i, null, lv).findViewById(R.id.item_acitivitys_LinearLayoutonclick));
			}
		}
		Activity d = open();
		waitFor(() -> text(d, R.id.friend_detail_attend).equals("我要发布"));
		click(d, R.id.friend_detail_attend);
		Activity r = open();
		waitFor(() -> texts(r.findViewById(R.id.release_tags)).equals("户外"));
		assertEquals("沙滩挖沙|09时00分|2~8人|上海市金山城市沙滩|堆城堡、捡贝壳，注意防晒。", String.join("|", text(r, R.id.release_Theme_tx),
				text(r, R.id.release_time), text(r, R.id.release_People_tx), text(r, R.id.map_addr), text(r, R.id.release_introduce)));
		// The type is not carried over, so submit stops on it first.
		submit(r, "请选择活动类型");// the type is not carried over
		pick(r, R.id.release_Type_RL, 4, 0);// 阅读
		String day = date(r, 7);
		click(r, R.id.release_re);
		waitFor(r::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// Coordinates come from the old activity; `tb_status` is 0 for the new one.
		assertEquals("沙滩挖沙|" + day + "|上海市金山城市沙滩|30.7100|121.3400|1|[\"户外\"]|0|1",
				held("tb_name tb_starttime tb_address tb_latitude tb_longitude tb_class tb_tags tb_status baby_id"));
	}

	/**
	 * Logs in before building `MainActivity`. `radio_pop` shows a popup whose `plus_release` entry
	 * starts the release screen.
	 */
	private Activity openRelease() {
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.radio_pop);
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.plus_release));
		return open();
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent i) {
		try {
			return Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
		} catch (ClassNotFoundException e) {
			// A class that cannot be found fails the test instead of being a checked exception.
			throw new AssertionError(e);
		}
	}

	/**
	 * Consumes the next started activity recorded by the application shadow.
	 */
	private static Activity open() {
		return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Taps a row that opens a screen for a result, works there, and hands the result back. */
	private static void jump(Activity from, int id, Consumer<Activity> work) {
		// The tap starts the target; the intent is taken from the same queue so it can be matched
		// in `receiveResult`.
		click(from, id);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity to = open(i);
		work.accept(to);
		// Delivers the target's result code and intent to the caller's `onActivityResult`.
		shadowOf(from).receiveResult(i, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
		// Idles so work posted by `onActivityResult` finishes before the caller is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Release_Jump "Type" or AddTags: waits for the server's rows, ticks some, confirms. */
	private static void pick(Activity r, int id, int rows, int... ticks) {
		jump(r, id, j -> {
			ListView lv = (ListView) j.findViewById(R.id.release_type_lv);
			waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
			for (int i : ticks) {
				row(j, i);
			}
			click(j, R.id.release_theme_sure);
		});
	}

	/** Picks today plus days in the date picker; returns the date as the app sends it. */
	private static String date(Activity r, int days) {
		// Calendar months are 0-based, hence the +1 in the returned text. Parts are not zero
		// padded, so month index 2, day 5 gives "-3-5".
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		click(r, R.id.release_Date_RL);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		click(d.getButton(DialogInterface.BUTTON_POSITIVE));
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	/** Waits for toast n, from AMap's geocoder, which answers nothing here (its host is unknown). */
	private static void geo(int n) {
		// Waits until at least n toasts were shown; the latest must be the network error.
		waitFor(() -> ShadowToast.shownToastCount() >= n);
		assertEquals("网络连接错误", ShadowToast.getTextOfLatestToast());
	}

	/** AMap's input tips as the SDK hands them to the listener: the tips and the success code. */
	@Implements(Inputtips.class)
	public static class ShadowInputtips {
		/**
		 * Captured by the constructor shadow and called back by `requestInputtips`.
		 */
		private Inputtips.InputtipsListener listener;

		@Implementation
		protected void __constructor__(Context context, Inputtips.InputtipsListener listener) {
			this.listener = listener;
		}

		@Implementation
		protected void requestInputtips(String keyword, String city) {
			Tip tip = new Tip();
			tip.setName(keyword + "站");
			tip.setPostion(new LatLonPoint(31.23, 121.47));
			Tip line = new Tip();// a bus line: no point
			line.setName(keyword + "公交线路");
			listener.onGetInputtips(Arrays.asList(tip, line), AMapException.CODE_AMAP_SUCCESS);
		}
	}

	/**
	 * Taps publish and expects the form to refuse with this toast.
	 */
	private static void submit(Activity r, String toast) {
		click(r, R.id.release_re);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** The new activity's fields as the stand-in holds them. */
	private static String held(String keys) throws Exception {
		// Reads activity 8; `optString` yields an empty string for a missing key.
		JSONObject a = api("getNearOne", "activity_id", "8").getJSONObject("activityjson");
		return Arrays.stream(keys.split(" ")).map(a::optString).collect(Collectors.joining("|"));
	}

	/** SearchLocation's history rows; then taps row pick (if not -1). */
	private static String history(Activity s, int pick) {
		// Only rows holding `Map_Info` count, so header or footer items are left out.
		ListView lv = (ListView) s.findViewById(R.id.map_serch_listview);
		List<String> v = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (lv.getAdapter().getItem(i) instanceof Map_Info) {
				v.add(((Map_Info) lv.getAdapter().getItem(i)).getAddr());
			}
		}
		// The row view is built fresh and its item layout tapped.
		if (pick >= 0) {
			click(lv.getAdapter().getView(pick, null, lv).findViewById(R.id.map_search_list_item));
		}
		return v.toString();
	}

	private static void row(Activity a, int i) {
		// People and type screens share this helper; it uses whichever list is shown.
		ListView lv = (ListView) a.findViewById(a.findViewById(R.id.release_people_lv).isShown() ? R.id.release_people_lv : R.id.release_type_lv);
		// Passes the index as both position and id.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
	}

	/** The TextViews under v, depth first. */
	private static List<TextView> views(View v, List<TextView> out) {
		if (v instanceof TextView) {
			out.add((TextView) v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			views(((ViewGroup) v).getChildAt(i), out);
		}
		return out;
	}

	private static View find(View v, String text) {
		// `get` throws if no TextView shows exactly this text.
		return views(v, new ArrayList<>()).stream().filter(t -> t.getText().toString().equals(text)).findFirst().get();
	}

	/** Texts under v that show with a height, trimmed. */
	private static String texts(View v) {
		// Hidden or zero-height views are skipped, so only visible tags are joined by spaces.
		return views(v, new ArrayList<>()).stream().filter(t -> t.isShown() && t.getHeight() > 0)
				.map(t -> t.getText().toString().trim()).collect(Collectors.joining(" "));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void edit(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	/**
	 * Idling runs everything the click posted to the main looper.
	 */
	private static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
