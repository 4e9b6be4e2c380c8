/*
 * Checks UiHelper's SharedPreferences wrappers under Robolectric. A value set through setShareData
 * lands in the named file and is read back by key from that file. Asking another file for the same
 * key gives an empty string, and a boolean flag round-trips through setShareBooleanData.
 */
package com.solderio.utls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UiHelperTest {

	@Test
	public void keysAndFiles() {
		Context ctx = RuntimeEnvironment.getApplication();
		// setter: (ctx, FILE, KEY, value); getter: (ctx, KEY, FILE)
		UiHelper.setShareData(ctx, "user_info", "tb_id", "7");
		UiHelper.setShareData(ctx, "switch_style", "Style01", "open");
		assertEquals("7", ctx.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("tb_id", null));
		assertEquals("7", UiHelper.getShareData(ctx, "tb_id", "user_info"));
		assertEquals("open", UiHelper.getShareData(ctx, "Style01", "switch_style"));
		assertEquals("", UiHelper.getShareData(ctx, "tb_id", "switch_style"));
		UiHelper.setShareBooleanData(ctx, "login", true);
		assertTrue(UiHelper.getShareBooleanData(ctx, "login", false));
	}
}
