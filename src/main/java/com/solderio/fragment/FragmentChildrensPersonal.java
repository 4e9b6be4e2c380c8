/*
 * Shows a personal center screen: a swipeable set of profile pages, integral and task counts, and
 * rows that open other screens. Loading is chained: the guardian request runs first. Its success
 * adds a guardian page, caches profile values in the "user_info" preferences, and then requests
 * the child list, which appends one page per child. The pager adapter and its callbacks share one
 * fragment list. onResume rebuilds that list when the logged-in uid changes or the "info_change"
 * flag is set.
 */
package com.solderio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderio.activity.MessageMain;
import com.solderio.activity.center.CenterFriends;
import com.solderio.activity.center.CenterIntegral;
import com.solderio.activity.center.CenterMyActivity;
import com.solderio.activity.center.CenterMyCollection;
import com.solderio.activity.center.CenterMyFamily;
import com.solderio.activity.center.CenterMyShare;
import com.solderio.activity.center.CenterMyclass;
import com.solderio.activity.center.HeadWebView;
import com.solderio.activity.center.SettingActivity;
import com.solderio.adapter.UserInfoPagerAdapter;
import com.solderio.base.BaseFragment;
import com.solderio.config.Urls;
import com.solderio.entity.ChildrensEntity;
import com.solderio.entity.GuardianEntity;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.LogUtil;
import com.solderio.utls.UiHelper;
import com.solderio.utls.UserInfo;
import com.google.gson.reflect.TypeToken;
import com.valretec.baby.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Handles clicks for every row itself through onClick, so each registered view's id must appear in
 * that switch to do anything.
 */
public class FragmentChildrensPersonal extends BaseFragment implements View.OnClickListener {

	/**
	 * Clickable rows. Each row opens one activity in onClick.
	 */
	private RelativeLayout center_task_RL, center_activity_RL, center_friend_RL, center_class_RL, center_share_RL, center_family_RL,
			center_collection_RL, center_setting, center_integral_RL;
	private View view;
	private Intent intent;
	private TextView center_integral, center_tasknums;// 积分，任务
	private ViewPager mPager;// 个人信息切换背景
	private CirclePageIndicator indicator;// 个人信息切换背景标签
	/**
	 * Page list backing the adapter. The guardian page sits at index 0 and child pages follow,
	 * because the child request starts only after the guardian response.
	 */
	private ArrayList<Fragment> mlist;
	private UserInfoPagerAdapter adapter;
	/**
	 * Login identity captured by the last initData. onResume compares it with the current uid to
	 * detect an account switch.
	 */
	private String uid;
	private String token;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Keeps the inflated root so init and the network callbacks can look up and update its
		// views.
		view = inflater.inflate(R.layout.fragment_childrenspersonal, null);
		// Runs before the view is returned, so every field that onResume reads is set by then.
		init();
		return view;
	}

	// 初始化控件并加载数据
	private void init() {
		view.findViewById(R.id.personal_Message).setOnClickListener(this);
		center_integral = (TextView) view.findViewById(R.id.center_integral);
		center_tasknums = (TextView) view.findViewById(R.id.center_tasknums);
		// 个人信息背景图切换
		mPager = (ViewPager) view.findViewById(R.id.user_pager);
		indicator = (CirclePageIndicator) view.findViewById(R.id.user_indicator);
		mlist = new ArrayList<Fragment>();
		// The adapter wraps this same list instance, so later adds and clears show up only after
		// notifyDataSetChanged.
		adapter = new UserInfoPagerAdapter(getFragmentManager(), mlist);
		mPager.setAdapter(adapter);
		indicator.setViewPager(mPager);
		indicator.setSnap(true);

		center_integral_RL = (RelativeLayout) view.findViewById(R.id.center_integral_RL);
		center_class_RL = (RelativeLayout) view.findViewById(R.id.center_class_RL);
		center_setting = (RelativeLayout) view.findViewById(R.id.center_setting_RL);
		center_task_RL = (RelativeLayout) view.findViewById(R.id.center_task_RL);
		center_activity_RL = (RelativeLayout) view.findViewById(R.id.center_activity_RL);
		center_friend_RL = (RelativeLayout) view.findViewById(R.id.center_friend_RL);
		center_collection_RL = (RelativeLayout) view.findViewById(R.id.center_collection_RL);
		center_share_RL = (RelativeLayout) view.findViewById(R.id.center_share_RL);
		center_family_RL = (RelativeLayout) view.findViewById(R.id.center_family_RL);

		center_setting.setOnClickListener(this);
		center_integral_RL.setOnClickListener(this);
		center_task_RL.setOnClickListener(this);
		center_activity_RL.setOnClickListener(this);
		center_class_RL.setOnClickListener(this);
		center_friend_RL.setOnClickListener(this);
		center_collection_RL.setOnClickListener(this);
		center_share_RL.setOnClickListener(this);
		center_family_RL.setOnClickListener(this);
		// Called last because its callbacks write into the text views and list created above.
		initData();
	}

	private void initData() {

		uid = UserInfo.getUid(getActivity());
		// Both values are sent as query parameters on both requests below.
		token = UserInfo.getToken(getActivity());
		OkHttpUtils.get().url(Urls.GETGUARDIAN).addParams("uid", uid).addParams("token", token).build()
				.execute(new Callback<GuardianEntity>() {

					@Override
					public GuardianEntity parseNetworkResponse(Response response) throws Exception {
						// The body is read here once and parsed into the entity on the callback's
						// parsing step.
						String json = response.body().string();
						return GsonUtils.getBean(json, GuardianEntity.class);
					}

					@Override
					public void onError(Call call, Exception e) {
						e.printStackTrace();
						
					}

					@Override
					public void onResponse(GuardianEntity response) {
						// All shown values come from the response's listjson object.
						String tb_integral = response.getListjson().getTb_integral();
						int tasknums = response.getListjson().getTasknums();
						center_integral.setText(tb_integral);
						// Caches the integral under "integral" so onResume can show it without a
						// new request.
						UiHelper.setShareData(getActivity(), "user_info", "integral", tb_integral);
						UiHelper.setShareData(getActivity(), "user_info", "user_city", response.getListjson().getTb_city());
						UiHelper.setShareData(getActivity(), "user_info", "user_area", response.getListjson().getTb_area());
						UiHelper.setShareData(getActivity(), "user_info", "user_level", response.getListjson().getLevel());
						UiHelper.setShareData(getActivity(), "user_info", "user_name", response.getListjson().getTb_nickname());
						UiHelper.setShareData(getActivity(), "user_info", "user_level", response.getListjson().getLevel());
						// Appending "" turns the count into text, e.g. 3 becomes "3". Passing the
						// raw int would make TextView treat it as a resource id.
						center_tasknums.setText(tasknums + "");

						// Builds the guardian's page from the same child entity type, tagged with
						// style "guardian" to tell it apart from "baby" pages.
						ChildrensEntity entity = new ChildrensEntity();
						entity.setBaby_id(response.getListjson().getTb_id());
						entity.setStyle("guardian");
						entity.setBabyname(response.getListjson().getTb_nickname());
						entity.setBabyimg(response.getListjson().getTb_imghead());
						entity.setBabysex(response.getListjson().getLevel());
						Fragment_User_Pager guardianPage = new Fragment_User_Pager(entity);
						mlist.add(guardianPage);
						if (mlist.size() > 0) {
							adapter.notifyDataSetChanged();
						}

						LogUtil.all("initData;fuqin;mlist长度=" + mlist.size());
						// Nested inside the guardian success, so child pages are always appended
						// after the guardian page. If the guardian request fails, no child list is
						// requested.
						OkHttpUtils.get().url(Urls.GETBABYLIST).addParams("uid", uid).addParams("token", token).build()
								.execute(new Callback<ArrayList<ChildrensEntity>>() {

									@Override
									public ArrayList<ChildrensEntity> parseNetworkResponse(Response response) throws Exception {
										String json = response.body().string();
										// Extracts the "listjson" array from the response into a
										// list of child entities.
										return GsonUtils.getJsonarrays(json, "listjson",
												new TypeToken<ArrayList<ChildrensEntity>>() {}.getType());
									}

									@Override
									public void onError(Call call, Exception e) {
										e.printStackTrace();
										
									}

									@Override
									public void onResponse(ArrayList<ChildrensEntity> response) {
										// Appends children in response order. For example, one
										// guardian plus two children gives mlist size 3, with the
										// children at indexes 1 and 2.
										for (ChildrensEntity baby : response) {
											baby.setStyle("baby");
											mlist.add(new Fragment_User_Pager(baby));
										}
										// Logs the number of children received, not the total page
										// count.
										LogUtil.all("initData;haizi;mlist长度=" + response.size());
										if (mlist.size() > 0) {
											adapter.notifyDataSetChanged();
										}

									}

								});
					}

				});
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. An id without a case does nothing.
		switch (v.getId()) {
		case R.id.center_integral_RL:// 积分
			intent = new Intent(getActivity(), CenterIntegral.class);
			startActivity(intent);
			break;

		case R.id.center_task_RL:// 任务
			intent = new Intent(getActivity(), HeadWebView.class);
			// The task page URL is Urls.HTML followed by the current uid and "&t=mytask".
			intent.putExtra("url", Urls.HTML + UserInfo.getUid(getActivity()) + "&t=mytask");
			intent.putExtra("title", "我的任务");
			startActivity(intent);
			break;
		case R.id.center_share_RL:// 分享
			intent = new Intent(getActivity(), CenterMyShare.class);
			startActivity(intent);
			break;
		case R.id.center_friend_RL:// 好友
			intent = new Intent(getActivity(), CenterFriends.class);
			startActivity(intent);
			break;
		case R.id.center_activity_RL:// 活动
			intent = new Intent(getActivity(), CenterMyActivity.class);
			startActivity(intent);
			break;
		case R.id.center_class_RL:// 我的课堂
			intent = new Intent(getActivity(), CenterMyclass.class);
			startActivity(intent);
			break;
		case R.id.center_collection_RL:// 我的收藏
			intent = new Intent(getActivity(), CenterMyCollection.class);
			startActivity(intent);
			break;
		case R.id.center_family_RL:// 我的家人
			intent = new Intent(getActivity(), CenterMyFamily.class);
			startActivity(intent);
			break;
		case R.id.personal_Message:// 消息
			intent = new Intent(getActivity(), MessageMain.class);
			startActivity(intent);
			break;
		case R.id.center_setting_RL:
			intent = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onResume() {
		// Shows the integral cached by the guardian response, so it reflects the last successful
		// load.
		center_integral.setText(UiHelper.getShareData(getActivity(), "integral", "user_info"));
		// 当前用户与上次登陆，或者必要信息被修改
		if (!uid.equals(UserInfo.getUid(getActivity())) || UiHelper.getShareBooleanData(getActivity(), "info_change", false)) {
			// Empties the pages and notifies the adapter before reloading, so stale pages do not
			// stay visible while the new requests run.
			mlist.clear();
			LogUtil.all("onResume;mlist长度=" + mlist.size());
			// Resets the flag first, so one change triggers only one reload.
			UiHelper.setShareBooleanData(getContext(), "info_change", false);
			adapter.notifyDataSetChanged();
			// Refetches the guardian, then the children, refilling mlist from empty.
			initData();
		}
		super.onResume();
	}

}
