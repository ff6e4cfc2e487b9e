/*
 * Copies notifications into a new list, tagging each with a user id.
 */
package com.cydetia.view.other.util;

import com.cydetia.view.main.model.MyMNotificationAll;
import com.cydetia.view.main.model.NotificationBean;

import java.util.ArrayList;
import java.util.List;

public class ObjUtil {

	/**
	 * 全部通知转为该人员的通知列表
	 */
	public static List<NotificationBean> myConvertMNotificationAllToNotificationBean(String userID, MyMNotificationAll all) {
		List<NotificationBean> list = new ArrayList<NotificationBean>();
		if (all.getNotifications() != null) {
			for (NotificationBean bean : all.getNotifications()) {
				// This sets personID on the same bean objects that all holds, so all is changed
				// too; all must not be null.
				bean.personID = userID;
				list.add(bean);
			}
		}
		return list;
	}
}
