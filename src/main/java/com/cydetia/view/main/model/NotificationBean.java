/*
 * Notification record with public fields. getNotificationJson serialises the object itself through
 * JSONUtil.
 */
package com.cydetia.view.main.model;

import com.cydetia.android.base.util.JSONUtil;

/**
 * 一条通知
 */
public class NotificationBean {

	public String notificationID;
	public String personID;
	public String communityID;
	public String sourceType;
	public String subSourceType;
	public String sourceID;
	// 11：升级通知
	public int noticeType;
	public String title;
	public String content;
	public int isRead;

	public String getNotificationJson() {
		return JSONUtil.toJSON(this);
	}
}
