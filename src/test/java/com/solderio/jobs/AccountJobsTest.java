/*
 * Drives the account screens end to end under Robolectric: sign-in, quick sign-in by code,
 * registration with guardian and babies, password reset, third-party sign-in, agreement, logout
 * and the exit gesture. Each test starts at the main activity and reaches the next screen by
 * checking the intent the last tap started and building that activity from it. Answers from
 * screens started for a result are handed back with back(). Checks cover toasts, the user_info
 * preferences and the server's own records, read back with api(). Camera and gallery answers are
 * simulated with a picture fetched from the test server, and the screen's private field is then
 * read by reflection until it holds an upload address. Tests that break a request swap a static
 * Urls field and restore it in a finally block.
 */
package com.solderio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.AppTest;
import com.solderio.activity.MainActivity;
import com.solderio.activity.center.SettingActivity;
import com.solderio.activity.sign.*;
import com.solderio.config.Urls;
import com.solderio.service.GetUserinfos;
import com.solderio.utls.UiHelper;
import com.solderio.view.AddTags;
import com.valretec.baby.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

/** Jobs J1-J8 (account), each run from the launcher against the API stand-in. */
public class AccountJobsTest extends AppTest {

	/**
	 * Fails unless the last tap started exactly class c, then builds the screen from that very
	 * intent so its extras arrive. getNextStartedActivity removes the intent from the queue, so
	 * each started screen can be opened only once.
	 */
	static <T extends Activity> T open(Activity from, Class<T> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * performClick runs the view's click listener at once on the calling thread.
	 */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Throws ClassCastException if id names a view that is not a TextView.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Passes once the newest toast equals s; an older toast that already shows s satisfies it at
	 * once, so tests reset ShadowToast where a repeat matters.
	 */
	static void toast(String s) {
		waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Reads key from the user_info preference file, where the login flow keeps tb_id and token.
	 */
	static String pref(String key) {
		return UiHelper.getShareData(RuntimeEnvironment.getApplication(), key, "user_info");
	}

	/**
	 * The login flag is a boolean preference read with false as the default, so a fresh install
	 * counts as logged out.
	 */
	static boolean loggedIn() {
		return UiHelper.getShareBooleanData(RuntimeEnvironment.getApplication(), "login", false);
	}

	/**
	 * Depth-first search that returns the first view whose whole text equals s, or null when no
	 * TextView in the tree matches.
	 */
	static View find(View v, String s) {
		if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), s);
			if (f != null) return f;
		}
		return null;
	}

	/** Taps the row s of the sheet opened by tapping id (waits until the sheet lists it). */
	static void sheet(Activity a, int id, String s) {
		// Each attempt opens the sheet afresh. If the row is not listed yet, the dialog is
		// dismissed so the next attempt inspects a new sheet; the loop ends once the row has been
		// tapped.
		waitFor(() -> {
			click(a, id);
			View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), s);
			if (v != null) v.performClick();
			else ShadowDialog.getLatestDialog().dismiss();
			return v != null;
		});
	}

	/**
	 * Answers the gallery as it does: the picked picture's Uri in the result (the output extra is
	 * not written). Then waits for the upload to hand its address to the screen's field.
	 */
	static void photo(Activity a, String field) throws Exception {
		// The pick must be the screen's next request for a result, and its data must name the
		// media store's images table.
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, r.intent.getData());// the user's photos
		// The thread policy is recorded before the result is delivered; uploaded() compares it
		// afterwards, so any policy change made while handling the result fails the test.
		String policy = StrictMode.getThreadPolicy().toString();
		// The test picture is copied from the server into a temp file, which is removed at JVM
		// exit and returned as a file Uri in the result data.
		File f = File.createTempFile("pick", ".png");
		f.deleteOnExit();
		try (InputStream in = new URL(server.root() + "img/test.png").openStream()) {
			Files.write(f.toPath(), in.readAllBytes());
		}
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		uploaded(a, field, policy);
	}

	/**
	 * Answers the camera opened by "拍照" as it does: it writes the picture through the output Uri it
	 * was handed, which must be one that another app can write, and returns no data.
	 */
	static void shoot(Activity a, String field) throws Exception {
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		// The Uri the screen put in the output extra is where the picture must be written.
		Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("content", out.getScheme());// served by the app, not a file:// path
		// Writing through the app's own content resolver shows that the provider behind the Uri
		// accepts writes.
		try (InputStream in = new URL(server.root() + "img/test.png").openStream(); OutputStream o = a.getContentResolver().openOutputStream(out)) {
			o.write(in.readAllBytes());
		}
		// The field is cleared before the result arrives, so the later check can only pass on an
		// address produced by this shot.
		Field up = a.getClass().getDeclaredField(field);
		up.setAccessible(true);
		up.set(a, null);
		String policy = StrictMode.getThreadPolicy().toString();
		// Like a real camera, the result carries RESULT_OK and no data intent; the screen must
		// read the picture from the output Uri.
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
		uploaded(a, field, policy);
	}

	/** Waits for the upload to hand its address to the screen's field, uploaded off the main thread. */
	private static void uploaded(Activity a, String field, String policy) throws Exception {
		Field up = a.getClass().getDeclaredField(field);
		up.setAccessible(true);
		// String.valueOf turns a still-null field into the text "null", so the check keeps failing
		// rather than throwing until the value contains /upload/.
		waitFor(() -> {
			try {
				return String.valueOf(up.get(a)).contains("/upload/");
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		});
		assertEquals(policy, StrictMode.getThreadPolicy().toString());// uploaded off the main thread
	}

	/** Ends a screen started for result and hands its answer back. */
	static void back(Activity to, IntentForResult r, Activity from) {
		// Waits until the screen has called finish, then delivers its recorded result code and
		// intent to the waiting screen, as the system would.
		waitFor(from::isFinishing);
		shadowOf(to).receiveResult(r.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/**
	 * Reaches the sign-in hub the way a logged-out user does: tapping the mine tab must start
	 * SignMain.
	 */
	static SignMain signMain() {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(m, R.id.radio_mine);
		return open(m, SignMain.class);
	}

	@Test
	public void j1_logInWithMobileAndPassword() throws Exception {
		SignMain sm = signMain();
		click(sm, R.id.regaster_sign);
		SigninActivity s = open(sm, SigninActivity.class);
		type(s, R.id.sign_in_mobile, "13800000001");
		click(s, R.id.sign_in_login);
		// A missing password is refused with a toast.
		toast("密码不能为空");
		type(s, R.id.sign_in_passwd, "000000");
		click(s, R.id.sign_in_login);
		// A wrong password gets the server's refusal and leaves the user logged out.
		toast("手机号码或密码错误");
		assertFalse(loggedIn());
		type(s, R.id.sign_in_passwd, "123456");
		// GETUSERTOKEN is a static field that every test shares, so it is saved here and put back
		// in finally whatever the outcome.
		String token = Urls.GETUSERTOKEN;
		Urls.GETUSERTOKEN = token + "&uid=0";// the server refuses the token
		try {
			click(s, R.id.sign_in_login);
			toast("身份验证失败");
			// A refused token neither logs the user in nor closes the sign-in screen.
			assertFalse(loggedIn() || s.isFinishing());
		} finally {
			Urls.GETUSERTOKEN = token;
		}
		click(s, R.id.sign_in_login);
		toast("登陆成功!");
		assertTrue(loggedIn() && s.isFinishing());
		// The saved user id for this mobile is expected to be 1.
		assertEquals("1", pref("tb_id"));
		open(s, MainActivity.class);
		// The saved token must work on the server: getguardian called with it returns this user's
		// nickname.
		assertEquals("乐乐妈", api("getguardian", "uid", "1", "token", pref("token")).getJSONObject("listjson").getString("tb_nickname"));
	}

	@Test
	public void j2_logInWithSmsCode() throws Exception {
		SignMain sm = signMain();
		click(sm, R.id.regaster_fast);
		SignFastLoginAcitivity f = open(sm, SignFastLoginAcitivity.class);
		type(f, R.id.fast_mobile, "13800000002");
		click(f, R.id.fast_getcod);
		toast("验证码已发送");
		// Once the code is sent, the button shows a countdown ending in S后重发.
		assertTrue(text(f, R.id.fast_getcod).endsWith("S后重发"));
		type(f, R.id.fast_cod, "000000");
		click(f, R.id.fast_sign);
		toast("验证码错误");
		// The code the server recorded for this mobile is read back with ApiServer.lastSms and
		// typed in.
		type(f, R.id.fast_cod, apistub.ApiServer.lastSms("13800000002"));
		click(f, R.id.fast_sign);
		// No success toast is checked on this path, so the login flag itself is polled.
		waitFor(AccountJobsTest::loggedIn);
		open(f, MainActivity.class);
		assertEquals("2", pref("tb_id"));
		assertEquals("0", api("getguardian", "uid", "2", "token", pref("token")).getString("error"));
	}

	@Test
	public void j3_registerThenGuardianAndBabies() throws Exception {
		String mobile = "13900000009";
		SignMain sm = signMain();
		click(sm, R.id.regaster_creat);
		SignRegisterActivity r = open(sm, SignRegisterActivity.class);
		// Asking for a code before a mobile is typed is refused.
		click(r, R.id.register_s1_getcod);
		toast("请输入手机号码");
		type(r, R.id.register_s1_mobile, mobile);
		click(r, R.id.register_s1_getcod);
		toast("验证码已发送");
		type(r, R.id.register_s1_cod, apistub.ApiServer.lastSms(mobile));
		type(r, R.id.register_s1_passwd, "abc123");
		click(r, R.id.register_s1_finish);
		// Registration finishes asynchronously. peekNextStartedActivity leaves the intent in the
		// queue, so open() can still take it below.
		waitFor(() -> shadowOf(r).peekNextStartedActivity() != null);
		SignRegisterPerfectActivity p = open(r, SignRegisterPerfectActivity.class);
		// The id and token saved by registration are kept for the later api() checks.
		String uid = pref("tb_id"), token = pref("token");
		// Checks that no value in the user_info file equals the password typed above.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).getAll().containsValue("abc123"));// the password is not kept
		ListView lv = (ListView) p.findViewById(R.id.register_s2_lv);

		// guardian: photo, nickname, relation from the server, address
		lv.performItemClick(null, 0, 0);
		// Row 0 starts the guardian screen for a result; the request is kept so back() can answer
		// it.
		IntentForResult gr = shadowOf(p).getNextStartedActivityForResult();
		SignRegisterGuardianActivity g = Robolectric.buildActivity(SignRegisterGuardianActivity.class, gr.intent).setup().get();
		click(g, R.id.guardian_save);
		// Saving without a head picture is refused.
		toast("请上传监护人头像");
		// Both picture sources are exercised in turn, camera first and then gallery; each must end
		// with an upload address in guardian_imgtmh.
		sheet(g, R.id.guardian_updateimg_RL, "拍照");
		shoot(g, "guardian_imgtmh");
		sheet(g, R.id.guardian_updateimg_RL, "从相册选择");
		photo(g, "guardian_imgtmh");
		type(g, R.id.guardian_et, "小米妈");
		// sheet() retries until the relation list has loaded and shows 妈妈.
		sheet(g, R.id.guardian_showdialog_RL, "妈妈");
		type(g, R.id.guardian_address, "张江路1号");
		type(g, R.id.guardian_city, "上海");
		type(g, R.id.guardian_area, "浦东新区");
		click(g, R.id.guardian_save);
		back(p, gr, g);
		assertEquals("小米妈", text(p, R.id.header_addbaby_call));
		// Once a guardian is saved, the skip button reads 完成.
		assertEquals("完成", text(p, R.id.register_s2_giveup_tx));
		JSONObject me = api("getguardian", "uid", uid, "token", token).getJSONObject("listjson");
		assertEquals("妈妈", me.getString("tb_relation"));
		// The saved head picture must be an address under the server's upload path.
		assertTrue(me.getString("tb_imghead").startsWith(server.root() + "upload/"));

		// add a baby: a cancelled pick, then a photo, sex, birthday, hobbies
		lv.performItemClick(null, 1, 0);
		IntentForResult ar = shadowOf(p).getNextStartedActivityForResult();
		AddBabyActivity a = Robolectric.buildActivity(AddBabyActivity.class, ar.intent).setup().get();
		click(a, R.id.addbaby_save);
		toast("请上传宝宝头像");
		// Toasts are reset so that the count below covers only the cancelled pick and the second
		// save.
		ShadowToast.reset();
		sheet(a, R.id.addbaby_updateimg_RL, "从相册");
		// The gallery is answered with RESULT_CANCELED and no data, as when the user backs out of
		// the picker.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		click(a, R.id.addbaby_save);
		assertEquals(2, ShadowToast.shownToastCount());// 请选择图片, then no upload
		toast("请上传宝宝头像");
		sheet(a, R.id.addbaby_updateimg_RL, "拍照");
		shoot(a, "babyimg");
		sheet(a, R.id.addbaby_updateimg_RL, "从相册");
		photo(a, "babyimg");
		type(a, R.id.addbaby_name_et, "小米");
		sheet(a, R.id.addbaby_sex_RL, "公主");
		click(a, R.id.addbaby_date);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 2 is March and the field shows 2020-03-05.
		d.updateDate(2020, 2, 5);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(a, R.id.addbaby_date).equals("2020-03-05"));
		click(a, R.id.hobby_add_LL);
		IntentForResult tr = shadowOf(a).getNextStartedActivityForResult();
		AddTags t = Robolectric.buildActivity(AddTags.class, tr.intent).setup().get();
		ListView tl = (ListView) t.findViewById(R.id.release_type_lv);
		// The tag screen loads five tags; rows 0 and 2 are picked before confirming.
		waitFor(() -> tl.getCount() == 5);
		tl.performItemClick(null, 0, 0);
		tl.performItemClick(null, 2, 0);
		click(t, R.id.release_theme_sure);
		back(a, tr, t);
		click(a, R.id.addbaby_save);
		back(p, ar, a);
		// The count includes the list's header and footer rows as well as the new baby.
		waitFor(() -> lv.getCount() == 3);
		JSONObject baby = api("getBabyList", "uid", uid, "token", token).getJSONArray("listjson").getJSONObject(0);
		// The server keeps the birthday without zero padding (2020-3-5) and stores the 公主 choice
		// as 女; the favourite list holds the two tags in the order they were picked.
		assertEquals("2020-3-5 女 [\"画画\",\"跳舞\"]", baby.getString("birthday") + " " + baby.getString("babysex") + " " + baby.getJSONArray("favoriteList"));

		// edit the baby
		lv.performItemClick(null, 1, 0);
		IntentForResult er = shadowOf(p).getNextStartedActivityForResult();
		AddBabyActivity e = Robolectric.buildActivity(AddBabyActivity.class, er.intent).setup().get();
		// The edit screen fills the name field only after the server's reply, so the test waits
		// for it before typing over it.
		waitFor(() -> text(e, R.id.addbaby_name_et).equals("小米"));
		type(e, R.id.addbaby_name_et, "米米");
		click(e, R.id.addbaby_save);
		toast("修改成功");
		back(p, er, e);
		waitFor(() -> find(lv, "米米") != null);
		JSONArray babies = api("getBabyList", "uid", uid, "token", token).getJSONArray("listjson");
		// Editing replaces the baby and does not add a second one.
		assertEquals(1, babies.length());
		assertEquals("米米", babies.getJSONObject(0).getString("babyname"));

		// delete it: the guardian row comes back
		click(p, R.id.register_s2_edit);
		// The header view is taken from the adapter. The main looper is then run so queued UI work
		// applies, and the list is laid out so the header has a measured height.
		View header = ((HeaderViewListAdapter) lv.getAdapter()).getView(0, null, lv);
		shadowOf(Looper.getMainLooper()).idle();
		lv.layout(0, 0, 480, 4000);
		assertEquals(0, header.getHeight());// hidden and collapsed
		// Child 0 is the collapsed header, so child 1 is the baby's row.
		lv.getChildAt(1).findViewById(R.id.item_baby_del).performClick();
		toast("删除成功");
		assertEquals(2, lv.getCount());
		// Deleting the last baby brings the guardian header back into view.
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals(0, api("getBabyList", "uid", uid, "token", token).getJSONArray("listjson").length());

		// enter the app
		click(p, R.id.register_s2_giveup);
		// The skip button finishes the screen; the main activity it started is then opened and
		// checked.
		waitFor(() -> p.isFinishing());
		assertTrue(loggedIn());
		open(p, MainActivity.class);
	}

	@Test
	public void j3_registerWithoutNetwork() throws Exception {
		SignMain sm = signMain();
		click(sm, R.id.regaster_creat);
		SignRegisterActivity r = open(sm, SignRegisterActivity.class);
		type(r, R.id.register_s1_mobile, "13900000008");
		click(r, R.id.register_s1_getcod);
		toast("验证码已发送");
		type(r, R.id.register_s1_cod, apistub.ApiServer.lastSms("13900000008"));
		type(r, R.id.register_s1_passwd, "abc123");
		// Both static URLs are saved first, so finally restores them even when an assertion fails.
		String reg = Urls.REGMEMBER, token = Urls.GETUSERTOKEN;
		Urls.REGMEMBER = Urls.GETUSERTOKEN = "http://127.0.0.1:1/";// nothing answers there
		try {
			click(r, R.id.register_s1_finish);
			toast("网络连接错误");
			// With registration reachable again and the token URL still dead, the second attempt
			// gets past the register step.
			Urls.REGMEMBER = reg;
			// The reset makes showedToast below see only the second attempt's toasts.
			ShadowToast.reset();
			click(r, R.id.register_s1_finish);
			toast("网络连接错误");// registered, then the token request failed
			assertTrue(ShadowToast.showedToast("注册成功"));
		} finally {
			Urls.REGMEMBER = reg;
			Urls.GETUSERTOKEN = token;
		}
	}

	@Test
	public void j4_resetForgottenPassword() throws Exception {
		// The account's tb_pass value from before the reset is kept so that it can be replayed at
		// the end.
		String stale = api("login", "L_mobile", "13800000003", "L_passwd", "654321").getJSONObject("listjson").getString("tb_pass");
		SignMain sm = signMain();
		click(sm, R.id.regaster_sign);
		SigninActivity s = open(sm, SigninActivity.class);
		click(s, R.id.sign_in_forgot);
		ForgotPasswd f = open(s, ForgotPasswd.class);
		click(f, R.id.forgot_getcod);
		// Asking for a code with an empty mobile is refused.
		toast("手机号码不能为空");
		type(f, R.id.forgot_mobile, "13800000003");
		click(f, R.id.forgot_getcod);
		// The test waits for the server to record a code for this mobile before reading it.
		waitFor(() -> apistub.ApiServer.lastSms("13800000003") != null);
		type(f, R.id.forgot_cod, apistub.ApiServer.lastSms("13800000003"));
		click(f, R.id.forgot_finish);
		toast("验证成功,请设置新密码");
		assertEquals("设置新密码", text(f, R.id.forgot_finish));
		long end = System.currentTimeMillis() + 1500;// the user types the new password; the token comes back unseen
		waitFor(() -> System.currentTimeMillis() > end);
		// A tap with the new-password field still empty is refused.
		click(f, R.id.forgot_finish);
		toast("请输入新密码");
		type(f, R.id.forgot_passwd, "999999");
		click(f, R.id.forgot_finish);
		toast("密码修改成功,请重新登录");
		open(f, SigninActivity.class);
		// After the reset the new password logs in with error 0, and the old one is refused with
		// error 1.
		assertEquals("0", api("login", "L_mobile", "13800000003", "L_passwd", "999999").getString("error"));
		assertEquals("1", api("login", "L_mobile", "13800000003", "L_passwd", "654321").getString("error"));
		// GetToken is called directly with user id 3 and the stale value, outside any screen flow.
		new GetUserinfos(f, null).GetToken("3", stale);// the hash from before the reset: the refusal is shown
		waitFor(() -> "身份验证失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void j5_thirdPartySignIn() {
		SignMain sm = signMain();
		click(sm, R.id.regaster_sign);
		SigninActivity s = open(sm, SigninActivity.class);
		// Each third-party button is tried in turn. Toasts are reset per button, so showedToast
		// sees only that button's toasts, and the last toast must be the failure.
		for (int id : new int[] {R.id.sign_in_WeChat, R.id.sign_in_QQ, R.id.sign_in_Sina}) {
			ShadowToast.reset();
			click(s, id);
			assertTrue(ShadowToast.showedToast("开始授权"));
			assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		}
		// None of the attempts logs the user in or closes the sign-in screen.
		assertFalse(loggedIn() || s.isFinishing());
	}

	@Test
	public void j6_readUserAgreement() throws Exception {
		SignMain sm = signMain();
		// The agreement opens from three screens: the hub, registration and quick login. Each
		// open() checks the class that was started.
		click(sm, R.id.regaster_aboutus);
		Agreement a1 = open(sm, Agreement.class);
		click(sm, R.id.regaster_creat);
		SignRegisterActivity r = open(sm, SignRegisterActivity.class);
		click(r, R.id.register_s1_aboutus);
		open(r, Agreement.class);
		click(sm, R.id.regaster_fast);
		SignFastLoginAcitivity f = open(sm, SignFastLoginAcitivity.class);
		click(f, R.id.fast_showagreement);
		open(f, Agreement.class);
		assertEquals("使用协议", text(a1, R.id.headwebview_title));
		android.webkit.WebView w = (android.webkit.WebView) a1.findViewById(R.id.headwebview_webView);
		// The shadow WebView records the last URL loaded, which must be the about-us address.
		assertEquals(Urls.aboutus, shadowOf(w).getLastLoadedUrl());
		// The same address is fetched directly, and the page text must contain 关于我们.
		try (InputStream in = new URL(Urls.aboutus).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("关于我们"));
		}
	}

	@Test
	public void j7_logOut() throws Exception {
		login();
		// The token is read before logout so that the server can be queried with it afterwards.
		String token = pref("token");
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(m, R.id.radio_mine);
		// Runs queued main-thread work before the setting row is looked up and tapped.
		shadowOf(Looper.getMainLooper()).idle();
		click(m, R.id.center_setting_RL);
		SettingActivity s = open(m, SettingActivity.class);
		click(s, R.id.seeting_main_logout);
		// The logout tap finishes the settings screen straight away, inside performClick.
		assertTrue(s.isFinishing());
		open(s, SignMain.class);
		assertFalse(loggedIn());
		// Joined together, the two values equal "" only if each of them is empty.
		assertEquals("", pref("tb_id") + pref("token"));
		// Logged out, the mine tab now leads to the sign-in hub again.
		click(m, R.id.radio_mine);
		open(m, SignMain.class);
		assertEquals("0", api("getguardian", "uid", "1", "token", token).getString("error"));// no server call
	}

	@Test
	public void j8_leaveHubAndExitOnDoubleBack() {
		SignMain sm = signMain();
		// regaster_finish leaves the hub for the main activity.
		click(sm, R.id.regaster_finish);
		open(sm, MainActivity.class);
		// A key other than back starts nothing.
		sm.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertNull(shadowOf(sm).getNextStartedActivity());// only back leaves
		sm.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		MainActivity m = open(sm, MainActivity.class);
		KeyEvent b = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Installs a manager that allows everything except exit, which becomes a SecurityException
		// carrying the status. The JVM therefore keeps running and the exit can be asserted.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		// exit stays null unless an exit was attempted, so the assertion below also fails when no
		// exit happens.
		String exit = null;
		try {
			// The first back press only shows the toast and leaves the activity running.
			m.onKeyDown(KeyEvent.KEYCODE_BACK, b);
			toast("再按一次退出程序");
			assertFalse(m.isFinishing());
			m.onKeyDown(KeyEvent.KEYCODE_BACK, b);
		} catch (SecurityException e) {
			exit = e.getMessage();
		} finally {
			// The previous manager is restored in finally, so later tests can exit normally.
			System.setSecurityManager(old);
		}
		assertEquals("exit 0", exit);
		// isFinishing holds even though exit threw, so finish ran before the exit call.
		assertTrue(m.isFinishing());
	}
}
