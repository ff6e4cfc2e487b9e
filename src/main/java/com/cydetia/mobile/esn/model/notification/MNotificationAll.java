/*
 * Wrapper for a server reply listing notifications; the list field has no default, so it is null
 * until it is set.
 */
package com.cydetia.mobile.esn.model.notification;

import com.cydetia.view.main.model.NotificationBean;

import java.util.List;

/**
 * 服务器返回的全部通知
 */
public class MNotificationAll {

	private List<NotificationBean> notifications;

	public List<NotificationBean> getNotifications() {
		return notifications;
	}
}
