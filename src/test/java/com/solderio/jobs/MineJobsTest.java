/*
 * Robolectric tests for the "mine" screens: activities, classes, collections, shares, friends,
 * family and guardian. A typical test logs in, seeds server state through api(), reaches a screen
 * through tab 5 or the + popup, waits for its lists to fill, drives rows, dialogs and pickers, and
 * then checks both the UI and the data the server stored. The helpers reach list rows through
 * adapters rather than on-screen children, unwrapping PullToRefreshListView and header adapters,
 * and they find dialogs as the latest one shown. Picker and tag screens are answered with
 * receiveResult. next() and open() consume started intents in launch order.
 */
package com.solderio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solderio.AppTest;
import com.solderio.activity.ActivityDetailFriends;
import com.solderio.activity.Activity_Classz_Info;
import com.solderio.activity.ClassBooking;
import com.solderio.activity.MainActivity;
import com.solderio.activity.center.CenterFriends;
import com.solderio.activity.center.CenterMyActivity;
import com.solderio.activity.center.CenterMyCollection;
import com.solderio.activity.center.CenterMyFamily;
import com.solderio.activity.center.CenterMyShare;
import com.solderio.activity.center.CenterMyclass;
import com.solderio.activity.center.EditBaby;
import com.solderio.activity.center.EditGuardian;
import com.solderio.activity.center.FragmentMyActivity_R;
import com.solderio.activity.center.FragmentMyActivity_R_Confirm;
import com.solderio.activity.center.Fragment_CenterFriends_Focusme;
import com.solderio.activity.center.Fragment_CenterFriends_MyFocus;
import com.solderio.activity.center.Fragment_Collection_Activity_business;
import com.solderio.activity.center.Fragment_Collection_Activity_friend;
import com.solderio.activity.center.Fragment_Collection_Class;
import com.solderio.activity.sign.AddBabyActivity;
import com.solderio.activity.web.WebActivity;
import com.solderio.fragment.FragmentChildrensPersonal_ActivitysFriends;
import com.solderio.fragment.FragmentChildrensPersonal_AgencyActivities;
import com.solderio.utls.UiHelper;
import com.solderio.view.AddTags;
import com.valretec.baby.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import apistub.ApiServer;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** J41-J52: my activities, classes, collections, shares, friends and family (tab 5 and the + menu). */
public class MineJobsTest extends AppTest {

	@Test
	public void j41_myActivities() {
		login();
		// Books activity 2 for baby 1 before the screen opens, so the lists include that booking.
		api("atBooking", "uid", "1", "token", token(), "activity_id", "2", "baby_id", "[\"1\"]");
		CenterMyActivity c = plus(R.id.plus_activity, CenterMyActivity.class);
		// The two pages load independently. count() gives -1 while a list is not built yet, so the
		// check keeps polling until both lists have two rows.
		waitFor(() -> count(list(c, FragmentChildrensPersonal_ActivitysFriends.class)) == 2
				&& count(list(c, FragmentChildrensPersonal_AgencyActivities.class)) == 2);
		assertEquals("绘本共读会", text(row(list(c, FragmentChildrensPersonal_ActivitysFriends.class), 1), R.id.item_activitys_Title));
		assertEquals("亲子运动会", text(row(list(c, FragmentChildrensPersonal_AgencyActivities.class), 0), R.id.item_business_Title));
		// item() counts header rows only for pull-to-refresh lists, so position 0 here is the
		// first booking row.
		item(list(c, FragmentChildrensPersonal_ActivitysFriends.class), 0);
		assertEquals("3", next(ActivityDetailFriends.class).getStringExtra("activity_id"));
		click(c, R.id.myactivity_release_tx);
		// The release tab brings up FragmentMyActivity_R, whose list is polled separately.
		waitFor(() -> count(list(c, FragmentMyActivity_R.class)) == 2);
		assertEquals("周末公园野餐", text(row(list(c, FragmentMyActivity_R.class), 1), R.id.item_activitys_Title));
		click(c, R.id.myactivity_edit);
		// The edit button only shows a toast.
		assertEquals("建设中", toast());
	}

	@Test
	public void j42_cancelSignUp() throws Exception {
		login();
		// Both babies are booked, so the cancel dialog lists two rows.
		api("atBooking", "uid", "1", "token", token(), "activity_id", "2", "baby_id", "[\"1\",\"2\"]");
		CenterMyActivity c = from5(R.id.center_activity_RL, CenterMyActivity.class);
		waitFor(() -> count(list(c, FragmentChildrensPersonal_ActivitysFriends.class)) == 2);
		// row() builds a fresh row view through the adapter with its listeners bound. The button
		// is clicked on that view, not on an on-screen child.
		click(row(list(c, FragmentChildrensPersonal_ActivitysFriends.class), 1), R.id.activitys_baoming);
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
		View babies = dialog().findViewById(R.id.dialog_cancle_listview), b0 = row(babies, 0);
		assertEquals(2, count(babies));
		click(b0, R.id.item_class_cancle);
		// waitFor reads b0 itself, so the answer must update the row view whose button was tapped,
		// not only the data behind it.
		waitFor(() -> text(b0, R.id.item_class_cancle).equals("已取消"));
		assertEquals("取消报名成功", toast());
		int toasts = ShadowToast.shownToastCount();
		click(b0, R.id.item_class_cancle);// a cancelled row sends nothing
		// Gives any late answer time to arrive and post its toast before the toast count is
		// compared.
		settle();
		assertEquals(toasts, ShadowToast.shownToastCount());
		// field() gathers tb_status per booking, for example rows -1 and 0 give ["-1","0"]: only
		// the first baby is cancelled.
		assertEquals("[\"-1\",\"0\"]", field(api("getNearMyAtbList", "uid", "1", "token", token(), "activity_id", "2"), "tb_status"));
		click(dialog(), R.id.dialog_cancle_close);
		// The close button dismisses the latest dialog.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void j43_cancelPublished() throws Exception {
		login();
		CenterMyActivity c = from5(R.id.center_activity_RL, CenterMyActivity.class);
		click(c, R.id.myactivity_release_tx);
		waitFor(() -> count(list(c, FragmentMyActivity_R.class)) == 2);
		click(row(list(c, FragmentMyActivity_R.class), 1), R.id.item_activitys_Del);
		Dialog d = ShadowDialog.getLatestDialog();
		TextView reason = (TextView) d.findViewById(R.id.dialog_cancleact_et);
		// A char array of 150 NULs with every NUL replaced gives a 150-character reason, long
		// enough to trip the length limit.
		reason.setText(new String(new char[150]).replace('\0', '雨'));
		assertEquals("字数超限", toast());
		// When the limit is hit, the remaining-count label reads 0.
		assertEquals("0", ((TextView) d.findViewById(R.id.dialog_cancleact_nums)).getText().toString());
		// An id of 0 makes click() press the given view itself.
		click(d.findViewById(R.id.dialog_cancleact_cancle), 0);
		assertTrue(!d.isShowing());
		// Dismissing the dialog left both published activities at status "0".
		assertEquals("[\"0\",\"0\"]", field(api("myIssueActivity", "uid", "1", "token", token()), "tb_status"));
		// d and reason are reused, so the second tap must show the same dialog object again.
		click(row(list(c, FragmentMyActivity_R.class), 1), R.id.item_activitys_Del);
		reason.setText("下雨了");
		click(d.findViewById(R.id.dialog_cancleact_sure), 0);
		// Both the toast and the cancelled badge on row 1 must appear in the same poll.
		waitFor(() -> "活动已取消".equals(toast()) && icon(row(list(c, FragmentMyActivity_R.class), 1), R.id.activitys_status) == R.drawable.img_yiquxiao);
		View lv = list(c, FragmentMyActivity_R.class), reused = row(lv, 0);// row 0 shows 删除; the list hands its view on
		// Row 0's view is passed as convertView for row 1, so the cancelled row must hide its
		// delete button even on a view where it was shown.
		assertEquals(View.GONE, adapter(lv).getView(1, reused, (ViewGroup) adapterView(lv)).findViewById(R.id.item_activitys_Del).getVisibility());
		JSONObject a = api("myIssueActivity", "uid", "1", "token", token()).getJSONArray("listjson").getJSONObject(1);
		// The server keeps the cancellation as status -1 together with the typed reason.
		assertEquals("-1 下雨了", a.getString("tb_status") + " " + a.getString("tb_cancelreason"));
	}

	@Test
	public void j44_confirmAndShare() throws Exception {
		// The second account has one published activity, which the list below must show.
		login("13800000003", "654321");
		CenterMyActivity c = from5(R.id.center_activity_RL, CenterMyActivity.class);
		click(c, R.id.myactivity_release_tx);
		waitFor(() -> count(list(c, FragmentMyActivity_R.class)) == 1);
		// first without a picture (S20), one baby confirmed
		FragmentMyActivity_R_Confirm f = confirm(c);
		click(row(f.findViewById(R.id.confirm_babylist), 0), R.id.item_activity_confirm_select);
		click(f, R.id.confirm_sure);
		// Submitting with one baby picked but no text gives the missing-content toast.
		assertEquals("请输入分享内容", toast());
		((TextView) f.findViewById(R.id.confirm_et)).setText("玩得很开心");
		click(f, R.id.confirm_sure);
		waitFor(f::isFinishing);
		assertEquals("分享成功", toast());
		// The first baby is confirmed as "1", and the other stays "0".
		assertEquals("[\"1\",\"0\"]", field(api("getmyAtbList", "uid", "3", "token", token(), "activity_id", "3"), "tb_status"));
		// then the other baby picked, a picture that cannot be read: the upload fails
		FragmentMyActivity_R_Confirm g = confirm(c);
		assertEquals("已确认参加", text(row(g.findViewById(R.id.confirm_babylist), 0), R.id.item_activity_confirm_confirmed));
		View baby = row(g.findViewById(R.id.confirm_babylist), 1), grid = g.findViewById(R.id.confirm_gridview);
		click(baby, R.id.item_activity_confirm_select);
		click(g, R.id.confirm_defult_LL);
		// Three temp PNG paths: gone is deleted so it cannot be read, big is written below, and
		// small is filled with an image downloaded from the server.
		File gone = File.createTempFile("pick", ".png"), big = File.createTempFile("pick", ".png"), small = image(File.createTempFile("pick", ".png"));
		gone.delete();
		// The picker answers with the deleted file's path, so the later upload cannot read it.
		pick(g, gone);
		((TextView) g.findViewById(R.id.confirm_et)).setText("又见面了 & 堆沙堡");
		click(g, R.id.confirm_sure);
		waitFor(() -> "图片上传失败".equals(toast()));
		// that baby unpicked, two pictures from the picker (a big camera photo is previewed scaled down)
		click(baby, R.id.item_activity_confirm_select);
		// Tapping grid cell 1 must leave the sheet open, because pick() taps its album entry.
		click(row(grid, 1), 0);
		// A 4000 by 3000 image, far larger than any preview needs.
		ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "png", big);
		pick(g, big, small);
		// The grid holds three cells after the two pictures are picked.
		assertEquals(3, count(grid));
		click(row(grid, 0), 0);
		// Tapping cell 0 opens a preview dialog. A bitmap narrower than 4000 shows the picture was
		// scaled down for display.
		assertTrue(((BitmapDrawable) ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_showpath_img)).getDrawable()).getBitmap().getWidth() < 4000);
		click(g, R.id.confirm_sure);
		waitFor(g::isFinishing);
		big.delete();
		small.delete();
		// The second submission confirmed no one new, so the statuses are unchanged.
		assertEquals("[\"1\",\"0\"]", field(api("getmyAtbList", "uid", "3", "token", token(), "activity_id", "3"), "tb_status"));
		JSONArray posts = api("getPostList", "member_id", "3").getJSONArray("listjson");
		// Posts come newest first: the second share carries two images and the first share none.
		assertEquals("又见面了 & 堆沙堡 2 玩得很开心 0", posts.getJSONObject(0).getString("tb_brief") + " " + posts.getJSONObject(0).getJSONArray("imglist").length()
				+ " " + posts.getJSONObject(1).getString("tb_brief") + " " + posts.getJSONObject(1).getJSONArray("imglist").length());
	}

	@Test
	public void j45_myClasses() throws Exception {
		login();
		// Books workshop 2 for a date five days ahead, so the class list holds that booking.
		api("atBooking", "uid", "1", "token", token(), "workshop_id", "2", "daytime", LocalDate.now().plusDays(5).toString(), "baby_id", "[\"1\"]");
		CenterMyclass c = plus(R.id.plus_class, CenterMyclass.class);
		View lv = c.findViewById(R.id.myclass_listview);
		waitFor(() -> count(lv) == 2);
		View r = row(lv, 1);
		assertEquals("创意绘画体验课 取消报名", text(r, R.id.item_myclass_classname) + " " + text(r, R.id.item_myclass_txmenu2));
		// pullUp() calls the list's pull-up callback. With no further page the screen shows the
		// no-more-data toast.
		pullUp(lv);
		waitFor(() -> "没有更多数据".equals(toast()));
		click(r, R.id.item_myclass_txmenu2);
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
		// Both baby rows are built once and read again after each answer.
		View babies = dialog().findViewById(R.id.dialog_cancle_listview), b0 = row(babies, 0), b1 = row(babies, 1);
		click(b0, R.id.item_class_cancle);
		waitFor(() -> text(b0, R.id.item_class_cancle).equals("报名已取消"));
		assertEquals("取消报名成功", toast());
		int toasts = ShadowToast.shownToastCount();
		// A tap on a row already cancelled must send no request, so no new toast appears.
		click(b0, R.id.item_class_cancle);// already cancelled: nothing is sent
		settle();
		assertEquals(toasts, ShadowToast.shownToastCount());
		click(b1, R.id.item_class_cancle);
		waitFor(() -> text(b1, R.id.item_class_cancle).equals("报名已取消"));
		click(dialog(), R.id.dialog_cancle_close);
		waitFor(() -> text(row(lv, 1), R.id.item_myclass_txmenu2).equals("再次报名"));// page 1 again, after the pull up
		// The old row view r, passed as convertView for row 1, must show menu1 again.
		assertEquals(View.VISIBLE, adapter(lv).getView(1, r, (ViewGroup) adapterView(lv)).findViewById(R.id.item_myclass_txmenu1).getVisibility());
		// Both bookings for workshop 1, three days ahead, are now -1 on the server.
		assertEquals("[\"-1\",\"-1\"]", field(api("getWsbookinglist", "uid", "1", "token", token(), "workshop_id", "1",
				"daytime", LocalDate.now().plusDays(3).toString()), "tb_status"));
		click(row(lv, 1), R.id.item_myclass_txmenu2);
		// The re-book button starts ClassBooking for workshop 1.
		assertEquals("1", next(ClassBooking.class).getStringExtra("workshop_id"));
		click(row(lv, 1), R.id.item_myclass_company);
		// The company link opens WebActivity, whose web view is checked for the merchant page and
		// for off-site links.
		WebView web = (WebView) open(WebActivity.class).findViewById(R.id.base_webview);
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("page/merchant"));// the site's own page, in the view
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/a");// off the site: a browser
		assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		WebActivity off = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", "http://other.example/b")).setup().get();
		assertTrue(off.isFinishing());// a page off the site is not opened beside the bridge
		assertEquals("http://other.example/b", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}

	@Test
	public void j46_myCollections() {
		login();
		// Seeds three collections, two activities and one workshop, before the screen loads.
		api("CollectActivity", "uid", "1", "token", token(), "activity_id", "3");
		api("myCollectWorkshop", "uid", "1", "token", token(), "workshop_id", "1");
		api("CollectActivity", "uid", "1", "token", token(), "activity_id", "7");
		CenterMyCollection c = from5(R.id.center_collection_RL, CenterMyCollection.class);
		// All three lists must reach two rows in the same poll, because each fragment loads on its
		// own.
		waitFor(() -> count(list(c, Fragment_Collection_Activity_friend.class)) == 2 && count(list(c, Fragment_Collection_Activity_business.class)) == 2
				&& count(list(c, Fragment_Collection_Class.class)) == 2);
		View near = list(c, Fragment_Collection_Activity_friend.class), r0 = row(near, 0), r1 = row(near, 1);
		assertEquals("沙滩挖沙 已报名2人", text(r0, R.id.item_collect_title) + " " + text(r0, R.id.item_collect_collectnum));
		assertEquals("绘本共读会 已报名0人", text(r1, R.id.item_collect_title) + " " + text(r1, R.id.item_collect_collectnum));
		// Only the finished activity shows a badge. The other row's image has no drawable.
		assertEquals(R.drawable.bg_finish, icon(r0, R.id.item_collect_state));
		assertNull(((ImageView) r1.findViewById(R.id.item_collect_state)).getDrawable());
		// Row 0's badged view recycled into row 1 must have its badge cleared.
		assertNull(((ImageView) adapter(near).getView(1, row(near, 0), (ViewGroup) adapterView(near)).findViewById(R.id.item_collect_state)).getDrawable());// reused row
		PullToRefreshListView reward = (PullToRefreshListView) list(c, Fragment_Collection_Activity_business.class);
		View b0 = row(reward, 0);
		assertEquals("科学实验秀 亲子运动会", text(b0, R.id.item_jigou_title) + " " + text(row(reward, 1), R.id.item_jigou_title));
		assertNull(((ImageView) adapter(reward).getView(1, b0, (ViewGroup) adapterView(reward)).findViewById(R.id.item_jigou_state)).getDrawable());// reused row
		pullDown(reward);// page 2 is empty, the rows stay
		waitFor(() -> !reward.isRefreshing());
		// View.VISIBLE is 0, so the expected text is "0 2": the list stays visible with its two
		// rows.
		assertEquals(View.VISIBLE + " 2", reward.getVisibility() + " " + count(reward));
		click(r0, R.id.item_collect_click);
		assertEquals("3", next(ActivityDetailFriends.class).getStringExtra("activity_id"));
		// Switches to the class collection tab so its list can be read.
		click(c, R.id.mycollection_release_RL);
		View cls = list(c, Fragment_Collection_Class.class);
		assertEquals("创意绘画体验课 上海市浦东新区张江路200号", text(row(cls, 0), R.id.mycollection_classname) + " " + text(row(cls, 0), R.id.mycollection_address_tv));
		item(cls, 1);
		// Position 1 of the class list opens class info for workshop 2.
		assertEquals("2", next(Activity_Classz_Info.class).getStringExtra("workshop_id"));
		CenterMyCollection r = Robolectric.buildActivity(CenterMyCollection.class).setup().recreate().get();// a rotation keeps the pages
		waitFor(() -> count(list(r, Fragment_Collection_Activity_business.class)) == 2 && count(list(r, Fragment_Collection_Class.class)) == 2);
	}

	@Test
	public void j47_myShares() {
		login();
		// The first account has no shares, so only the empty tip appears.
		CenterMyShare none = plus(R.id.plus_share, CenterMyShare.class);
		waitFor(() -> text(none, R.id.myshare_tips).equals("暂无分享"));
		login("13800000003", "654321");
		// Adds a share for the second account with an empty picture list, so it is listed first.
		api("sharemyActivity", "uid", "3", "token", token(), "activity_id", "3", "tb_content", "又去了一次", "imglist", "[]");
		CenterMyShare s = from5(R.id.center_share_RL, CenterMyShare.class);
		View lv = s.findViewById(R.id.myshare_lv);
		waitFor(() -> count(lv) == 2);
		assertEquals("又去了一次#沙滩挖沙#", text(row(lv, 0), R.id.item_myshare_content));
		assertEquals("孩子们堆了一座大城堡#沙滩挖沙#", text(row(lv, 1), R.id.item_myshare_content));
		// The second share's picture grid has two cells.
		assertEquals(2, count(row(lv, 1).findViewById(R.id.item_myshare_gridView)));
		click(row(lv, 0), R.id.item_myshare_delete);
		// Delete only shows a toast here.
		assertEquals("删除分享", toast());
	}

	@Test
	public void j48_friends() {
		login();
		// The first account follows baby 4 before the friends screen opens.
		api("socialBaby", "uid", "1", "token", token(), "baby_id", "4");
		CenterFriends f = plus(R.id.plus_friends, CenterFriends.class);
		waitFor(() -> count(list(f, Fragment_CenterFriends_MyFocus.class)) == 2 && count(list(f, Fragment_CenterFriends_Focusme.class)) == 2);
		View focus = list(f, Fragment_CenterFriends_MyFocus.class), me = list(f, Fragment_CenterFriends_Focusme.class);
		assertEquals("豆豆 已关注", text(row(focus, 0), R.id.item_friends_name) + " " + text(row(focus, 0), R.id.item_friends_text));
		item(focus, 1);
		assertEquals("糖糖", toast());
		click(f, R.id.myfriends_focusme_RL);
		assertEquals("糖糖妈 查看家庭", text(row(me, 1), R.id.item_friends_name) + " " + text(row(me, 1), R.id.item_friends_text));
		item(me, 0);
		assertEquals("查看豆豆爸家庭", toast());
		// the pages' views are built again (as the pager does on its way back): each row once
		for (Fragment fr : f.getSupportFragmentManager().getFragments()) {
			// Each commit is executed at once, so the detach completes before the attach. Every
			// fragment's view is destroyed and built again.
			f.getSupportFragmentManager().beginTransaction().detach(fr).commit();
			f.getSupportFragmentManager().executePendingTransactions();
			f.getSupportFragmentManager().beginTransaction().attach(fr).commit();
			f.getSupportFragmentManager().executePendingTransactions();
		}
		waitFor(() -> count(list(f, Fragment_CenterFriends_MyFocus.class)) > 0 && count(list(f, Fragment_CenterFriends_Focusme.class)) > 0);
		// Exactly two rows after the rebuild, so the reloaded data replaced the rows rather than
		// being appended to them.
		assertEquals(2, count(list(f, Fragment_CenterFriends_MyFocus.class)));
		assertEquals(2, count(list(f, Fragment_CenterFriends_Focusme.class)));
	}

	@Test
	public void j49_familyAddBaby() throws Exception {
		login();
		// family() returns once the list's adapter exists and the header has been filled.
		CenterMyFamily fam = family();
		assertEquals("您的称呼:乐乐妈 监护身份:妈妈", text(fam, R.id.header_addbaby_call) + " " + text(fam, R.id.header_addbaby_relation));
		View girl = row(fam.findViewById(R.id.myfamily_lv), 1);
		assertEquals("朵朵 公主", text(girl, R.id.item_baby_name) + " " + text(girl, R.id.item_baby_sex));
		// Index 0 of getCompoundDrawables is the left drawable, compared by the resource it was
		// created from.
		assertEquals(R.drawable.princess, shadowOf(((TextView) girl.findViewById(R.id.item_baby_sex)).getCompoundDrawables()[0]).getCreatedFromResId());
		View lv = fam.findViewById(R.id.myfamily_lv), reused = adapter(lv).getView(1, row(lv, 0), (ViewGroup) adapterView(lv));// 朵朵 on 乐乐's recycled row
		// Row 0's view reused for row 1 must show only row 1's single hobby tag.
		assertEquals(1, ((ViewGroup) reused.findViewById(R.id.item_baby_hobby)).getChildCount());
		// The family list is not pull-to-refresh, so position 3 is passed unchanged.
		item(fam.findViewById(R.id.myfamily_lv), 3);
		AddBabyActivity a = open(AddBabyActivity.class);
		click(a, R.id.addbaby_save);
		// Saving without a picture is refused first.
		assertEquals("请上传宝宝头像", toast());
		click(a, R.id.addbaby_updateimg_RL);
		tap(dialog(), "从相册");
		AccountJobsTest.photo(a, "babyimg");
		((TextView) a.findViewById(R.id.addbaby_name_et)).setText("小宝");
		click(a, R.id.addbaby_sex_RL);
		tap(dialog(), "王子");
		click(a, R.id.addbaby_date);
		DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so 5 is June.
		dp.updateDate(2022, 5, 1);
		dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		tags(a, "画画");
		// tags() is called twice with one name each. Only the last answer is kept, as the stored
		// favorite list below shows.
		tags(a, "游泳");
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.hobby_FL)).getChildCount());// S49: the new tag only, then the add button
		click(a, R.id.addbaby_save);
		waitFor(a::isFinishing);
		assertEquals("添加成功", toast());
		JSONObject b = api("getBabyList", "uid", "1", "token", token()).getJSONArray("listjson").getJSONObject(2);
		// The third baby in the list is the new one: name, sex and the one remaining tag.
		assertEquals("小宝 男 [\"游泳\"]", b.getString("babyname") + " " + b.getString("babysex") + " " + b.getJSONArray("favoriteList"));
		assertTrue(b.getString("babyimg").contains("/upload/"));
	}

	@Test
	public void j50_editBaby() throws Exception {
		login();
		CenterMyFamily fam = family();
		item(fam.findViewById(R.id.myfamily_lv), 1);
		EditBaby e = open(EditBaby.class);
		TextView name = (TextView) e.findViewById(R.id.addbaby_name_et);
		// The form is prefilled from a server answer, so the name is polled.
		waitFor(() -> name.getText().toString().equals("乐乐"));
		// Three children in the hobby area before editing.
		assertEquals(3, ((ViewGroup) e.findViewById(R.id.hobby_FL)).getChildCount());
		name.setText("");
		click(e, R.id.addbaby_save);
		// An empty name is refused with its own tip.
		assertEquals("请输入宝宝乳名", toast());
		name.setText("乐乐哥");
		click(e, R.id.addbaby_sex_RL);
		tap(dialog(), "公主");
		click(e, R.id.addbaby_date);
		DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 2 is March. The screen shows 2020-03-15 and the server stores 2020-3-15.
		dp.updateDate(2020, 2, 15);
		dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(e, R.id.addbaby_date).equals("2020-03-15"));
		click(e, R.id.addbaby_updateimg_RL);
		// Both the camera and the album flows are run, and the server later holds an uploaded
		// image path.
		tap(dialog(), "拍照");
		AccountJobsTest.shoot(e, "babyimg");
		click(e, R.id.addbaby_updateimg_RL);
		tap(dialog(), "从相册");
		AccountJobsTest.photo(e, "babyimg");
		tags(e, "跳舞");
		assertEquals(2, ((ViewGroup) e.findViewById(R.id.hobby_FL)).getChildCount());// S49
		click(e, R.id.addbaby_save);
		waitFor(e::isFinishing);
		assertEquals("修改成功", toast());
		JSONObject b = api("getBabyOne", "uid", "1", "token", token(), "baby_id", "1").getJSONObject("listjson");
		assertEquals("乐乐哥 女 2020-3-15 [\"跳舞\"]", b.getString("babyname") + " " + b.getString("babysex") + " " + b.getString("birthday") + " " + b.getJSONArray("favoriteList"));
		assertTrue(b.getString("babyimg").contains("/upload/"));
	}

	@Test
	public void j51_deleteBaby() throws Exception {
		login();
		CenterMyFamily fam = family();
		View lv = fam.findViewById(R.id.myfamily_lv);
		click(fam, R.id.myfamily_edit);
		assertEquals("完成", text(fam, R.id.myfamily_edit));
		click(row(lv, 0), R.id.item_baby_del);
		waitFor(() -> count(lv) == 1);
		assertEquals("删除成功", toast());
		assertEquals("朵朵", text(row(lv, 0), R.id.item_baby_name));
		click(row(lv, 0), R.id.item_baby_del);
		waitFor(() -> count(lv) == 0);
		assertEquals("编辑", text(fam, R.id.myfamily_edit));
		assertEquals(0, api("getBabyList", "uid", "1", "token", token()).getJSONArray("listjson").length());
	}

	@Test
	public void j52_editGuardian() throws Exception {
		api("sendregmis", "mobile", "13900000009");
		// Registers a new account with the SMS code the API server last recorded for that number.
		api("regmember", "reg_mobile", "13900000009", "reg_pass", "abc123", "verifycode", ApiServer.lastSms("13900000009"));
		login("13900000009", "abc123");
		// The new user's id is read from the user_info preferences after login.
		String uid = UiHelper.getShareData(RuntimeEnvironment.getApplication(), "tb_id", "user_info");
		// Sets a nickname so the guardian form opens prefilled with it.
		api("editInfo", "uid", uid, "token", token(), "nickname", "新人");
		CenterMyFamily fam = family();
		item(fam.findViewById(R.id.myfamily_lv), 0);
		EditGuardian g = open(EditGuardian.class);
		waitFor(() -> text(g, R.id.guardian_et).equals("新人"));
		// Each save reports the first missing field. Every pass fills that field, so the next save
		// reports the next tip.
		String[] tips = {"请上传监护人头像", "请填写监护人称呼", "请选择监护人关系", "请填写您的联系地址", "请填写您所在的城市", "请填写您所在的区域"};
		for (int i = 0; i < tips.length; i++) {
			click(g, R.id.guardian_save);
			assertEquals(tips[i], toast());
			if (i == 0) {
				click(g, R.id.guardian_updateimg_RL);
				tap(dialog(), "拍照");
				AccountJobsTest.shoot(g, "guardian_imgtmh");
				click(g, R.id.guardian_updateimg_RL);
				tap(dialog(), "从相册选择");
				AccountJobsTest.photo(g, "guardian_imgtmh");
				((TextView) g.findViewById(R.id.guardian_et)).setText("");
			} else if (i == 2) {
				// Opening the relation dialog is retried until tap() finds the entry and returns
				// true.
				waitFor(() -> {
					click(g, R.id.guardian_showdialog_RL);
					return tap(dialog(), "妈妈");
				});
			} else {
				// Entries 0 and 2 are never read, because those passes take the branches above.
				int[] ids = {0, R.id.guardian_et, 0, R.id.guardian_address, R.id.guardian_city, R.id.guardian_area};
				((TextView) g.findViewById(ids[i])).setText(new String[] {"", "小明妈", "", "人民路1号", "上海", "黄浦区"}[i]);
			}
		}
		// With all six fields filled, the last save succeeds and finishes the screen.
		click(g, R.id.guardian_save);
		waitFor(g::isFinishing);
		assertEquals("修改成功", toast());
		JSONObject u = api("getguardian", "uid", uid, "token", token()).getJSONObject("listjson");
		assertEquals("小明妈 妈妈 人民路1号 上海 黄浦区", u.getString("tb_nickname") + " " + u.getString("tb_relation") + " " + u.getString("tb_address")
				+ " " + u.getString("tb_city") + " " + u.getString("tb_area"));
		// The picture is stored as an upload path on the server.
		assertTrue(u.getString("tb_imghead").contains("/upload/"));
	}

	// ---- helpers: the launcher, lists, dialogs, pictures ----

	private static MainActivity launcher() {
		// Builds a new MainActivity on each call.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Tab 5, then one of its rows. */
	private static <T extends Activity> T from5(int rowId, Class<T> c) {
		MainActivity m = launcher();
		click(m, R.id.radio_mine);
		click(m, rowId);
		return open(c);
	}

	/** The + menu, then one of its first page's items. */
	private static <T extends Activity> T plus(int itemId, Class<T> c) {
		// The + menu is a PopupWindow, found as the application's latest popup. click() then finds
		// itemId inside its content view.
		click(launcher(), R.id.radio_pop);
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), itemId);
		return open(c);
	}

	private static CenterMyFamily family() {
		CenterMyFamily fam = from5(R.id.center_family_RL, CenterMyFamily.class);
		// The adapter must exist (count() >= 0 rules out -1), and the header's call text must
		// exceed five characters, so more than the label is shown.
		waitFor(() -> fam.findViewById(R.id.myfamily_lv) instanceof AdapterView && count(fam.findViewById(R.id.myfamily_lv)) >= 0
				&& text(fam, R.id.header_addbaby_call).length() > 5);
		return fam;
	}

	private static FragmentMyActivity_R_Confirm confirm(CenterMyActivity c) {
		// Row 0's sign-up button opens the confirm screen for that published activity.
		click(row(list(c, FragmentMyActivity_R.class), 0), R.id.activitys_baoming);
		FragmentMyActivity_R_Confirm f = open(FragmentMyActivity_R_Confirm.class);
		waitFor(() -> count(f.findViewById(R.id.confirm_babylist)) == 2);
		return f;
	}

	/** Taps "从相册" on the open sheet and answers the picker with these files. */
	private static void pick(Activity a, File... files) {
		tap(dialog(), "从相册");
		// Consumes the picker request. receiveResult delivers the paths to the screen's
		// onActivityResult as if the picker had answered.
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MultiImageSelectorActivity.class.getName(), i.getComponent().getClassName());
		ArrayList<String> paths = new ArrayList<>();
		for (File f : files) {
			paths.add(f.getPath());
		}
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
	}

	/** Picks tags on the AddTags screen opened by hobby_add_LL and hands its answer back. */
	private static void tags(Activity a, String... names) {
		click(a, R.id.hobby_add_LL);
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		// AddTags is built from the request intent, so it sees whatever the screen sent.
		AddTags t = Robolectric.buildActivity(AddTags.class, i).setup().get();
		View lv = t.findViewById(R.id.release_type_lv);
		waitFor(() -> count(lv) > 0);
		for (String n : names) {
			// Each name is matched against every row's text, and each match is tapped.
			for (int k = 0; k < count(lv); k++) {
				if (text(row(lv, k), R.id.simple_tx).equals(n)) {
					item(lv, k);
				}
			}
		}
		click(t, R.id.release_theme_sure);
		// The intent AddTags set as its result is handed back to the calling screen.
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, shadowOf(t).getResultIntent());
	}

	/** The user's pull up on a pull-to-refresh list (its listener, as the list's touch handling calls it). */
	@SuppressWarnings("unchecked")
	private static void pullUp(View v) throws Exception {
		// Reads the library's private listener field by reflection and calls its pull-up callback
		// directly, without any touch events.
		java.lang.reflect.Field l = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		l.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2<ListView>) l.get(v)).onPullUpToRefresh((PullToRefreshListView) v);
		idle();
	}

	private static File image(File f) throws Exception {
		f.getParentFile().mkdirs();
		// Downloads an image from the test server into f, creating its folder first.
		Files.write(f.toPath(), new OkHttpClient().newCall(new Request.Builder().url(server.root() + "img/t.png").build()).execute().body().bytes());
		return f;
	}

	/** The list view of the fragment of class c in a's fragment managers (null until it is built). */
	private static View list(FragmentActivity a, Class<?> c) {
		return list(a.getSupportFragmentManager(), c);
	}

	private static View list(FragmentManager m, Class<?> c) {
		// Depth first over the manager's fragments and their child managers. A null fragment list
		// counts as empty, and fragments with no view are skipped.
		for (Fragment f : m.getFragments() == null ? new ArrayList<Fragment>() : m.getFragments()) {
			// A fragment of class c returns its common_listview. Any other fragment has its child
			// manager searched instead.
			View v = f == null || f.getView() == null ? null : c.isInstance(f) ? f.getView().findViewById(R.id.common_listview) : list(f.getChildFragmentManager(), c);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** A finger drag down a pull-to-refresh list. */
	private static void pullDown(PullToRefreshListView v) {
		long t = SystemClock.uptimeMillis();
		// Twelve events 20 ms apart: down, ten moves and up. y runs from 5 to height minus 5 in
		// tenths, so a 1000-pixel list drags from 5 to 995, and step 11 repeats step 10's
		// position.
		for (int i = 0; i <= 11; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, v.getWidth() / 2f, 5 + (v.getHeight() - 10) * Math.min(i, 10) / 10f, 0));
		}
		assertTrue(v.isRefreshing());
	}

	private static AdapterView<?> adapterView(View v) {
		// A pull-to-refresh list is unwrapped to its inner ListView. Any other view must itself be
		// an AdapterView.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (AdapterView<?>) v;
	}

	private static Adapter adapter(View v) {
		Adapter a = adapterView(v).getAdapter();
		// Unwraps HeaderViewListAdapter, so positions and counts here exclude header and footer
		// views.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static int count(View v) {
		// -1 signals a list that is missing or has no adapter yet, which callers' waits treat as
		// not ready.
		return v == null || adapter(v) == null ? -1 : adapter(v).getCount();
	}

	/** Row i of a list's own items (headers not counted). */
	private static View row(View v, int i) {
		return adapter(v).getView(i, null, (ViewGroup) adapterView(v));
	}

	/** A tap on list position i (headers counted where the list has them, as a user sees them). */
	private static void item(View v, int i) {
		AdapterView<?> av = adapterView(v);
		// Header views are added only for pull-to-refresh lists. The position is also passed as
		// the item id.
		int pos = i + (av instanceof android.widget.ListView && v instanceof PullToRefreshListView ? ((android.widget.ListView) av).getHeaderViewsCount() : 0);
		av.performItemClick(null, pos, pos);
		idle();
	}

	private static void click(Activity a, int id) {
		click(a.getWindow().getDecorView(), id);
	}

	private static void click(View v, int id) {
		(id == 0 ? v : v.findViewById(id)).performClick();
		idle();
	}

	/** Taps the text view showing exactly this text; false when there is none. */
	private static boolean tap(View v, String label) {
		// Depth first, and only the first view with exactly this text is clicked.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(label)) {
			v.performClick();
			idle();
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (tap(((ViewGroup) v).getChildAt(i), label)) {
				return true;
			}
		}
		return false;
	}

	private static View dialog() {
		// The decor view of the most recently shown dialog, whether or not it is still showing.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private static Intent next(Class<?> c) {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Consumes the next started intent and asserts its target class.
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	private static <T extends Activity> T open(Class<T> c) {
		return Robolectric.buildActivity(c, next(c)).setup().get();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int icon(View v, int id) {
		return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** One field of every row of a stand-in list, as a JSON array text. */
	private static String field(JSONObject answer, String key) throws Exception {
		// For example, rows with tb_status -1 and 0 give the text ["-1","0"]. A row without the
		// key throws.
		JSONArray rows = answer.getJSONArray("listjson"), out = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			out.put(rows.getJSONObject(i).getString(key));
		}
		return out.toString();
	}

	private static String token() {
		return UiHelper.getShareData(RuntimeEnvironment.getApplication(), "token", "user_info");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets answers that might still come arrive. */
	private static void settle() throws InterruptedException {
		// Ten rounds of a 30 ms sleep followed by an idle, about 300 ms in all.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			idle();
		}
	}
}
