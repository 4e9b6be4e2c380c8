package com.solderio.activity;

import com.solderio.config.Urls;

/**
 * 机构活动详情: the same page as a friend activity (extra "activity_id"), loaded from
 * getRewardOne, which answers in the getNearOne shape.
 */
public class ActivityDetailBusiness extends ActivityDetailFriends {

	/**
	 * Only the detail source changes to getRewardOne; everything else comes from
	 * ActivityDetailFriends.
	 */
	public ActivityDetailBusiness() {
		oneUrl = Urls.GETREWARDONE;
	}
}
