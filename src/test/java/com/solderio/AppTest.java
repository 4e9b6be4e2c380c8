package com.solderio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.solderio.utls.UiHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Base of the app's tests: the API stand-in runs in-process and the app's Urls point at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static final ApiServer server;

	static {
		// once per Robolectric sandbox, before the app's Urls class loads
		try {
			// Port 0 lets the system choose a free port, and root() carries the chosen one.
			server = ApiServer.start(0);
		} catch (java.io.IOException e) {
			throw new ExceptionInInitializerError(e);
		}
		System.setProperty("baby.server", server.root());
	}

	@Before
	public void resetServer() {
		server.reset();
		System.setProperty("baby.server", server.root());// a test with its own @Config has its own sandbox and server
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);// a device with its storage mounted
	}

	/** FileProvider keeps its roots for good; each test here has its own data folder. */
	@Before
	public void forgetFileRoots() throws Exception {
		// getDeclaredField throws NoSuchFieldException if FileProvider has no such field.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
	}

	/** Runs the main looper until done holds (network answers arrive on other threads). */
	protected static void waitFor(BooleanSupplier done) {
		// 15 s overall; after that the test fails.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Runs queued main-thread work first, so callbacks posted from network threads are
			// delivered before the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				// The short sleep lets background threads progress without a busy spin.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	/** Calls the stand-in as the app does (form POST to ?u=name) and returns its JSON answer. */
	protected static JSONObject api(String name, String... keyValues) {
		FormBody.Builder form = new FormBody.Builder();
		// Arguments are key,value pairs; an odd count throws on the last key.
		for (int i = 0; i < keyValues.length; i += 2) {
			form.add(keyValues[i], keyValues[i + 1]);
		}
		Request request = new Request.Builder().url(server.root() + "jsonapi/?u=" + name).post(form.build()).build();
		// try-with-resources closes the response body.
		try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
			return new JSONObject(response.body().string());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Logs in through the stand-in and keeps what SigninActivity keeps. */
	protected static void login(String mobile, String password) {
		try {
			JSONObject user = api("login", "L_mobile", mobile, "L_passwd", password).getJSONObject("listjson");
			// The token call needs tb_id and tb_pass from the login answer, so it must come after
			// login.
			String token = api("getUsertoken", "uid", user.getString("tb_id"), "userpswd", user.getString("tb_pass")).getString("token");
			android.content.Context ctx = RuntimeEnvironment.getApplication();
			UiHelper.setShareData(ctx, "user_info", "tb_id", user.getString("tb_id"));
			UiHelper.setShareData(ctx, "user_info", "tb_mobile", mobile);
			UiHelper.setShareData(ctx, "user_info", "tb_pass", user.getString("tb_pass"));
			UiHelper.setShareData(ctx, "user_info", "token", token);
			// The "login" flag is set along with the user keys, as after a real sign-in.
			UiHelper.setShareBooleanData(ctx, "login", true);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Seeded user 1 (babies, bookings, collections, points). */
	protected static void login() {
		login("13800000001", "123456");
	}
}
