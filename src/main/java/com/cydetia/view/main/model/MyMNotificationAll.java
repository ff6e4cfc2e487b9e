package com.cydetia.view.main.model;

import com.cydetia.mobile.esn.model.notification.MNotificationAll;

/**
 * 缓存的全部通知（MyMNotificationAll），与服务器返回的格式相同
 */
public class MyMNotificationAll extends MNotificationAll {
}
