/*
 * Fetches a bottom menu's reminder count from the portal service for the current community and
 * shows it on the matching tab of MainActivity, once the callback delivers the count.
 */
package com.cydetia.view.other.bottomnavigationnumber;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.other.cache.DJCacheUtil;

/**
 * 底部菜单的提醒数目：向服务器取数，显示在主页对应的tab上
 */
public class BottomnNvigationNumber {

	/**
	 * 列表组件菜单
	 */
	public static void getHomeBottomListNumber(Context context, PresetMenu menu) {
		// Both entry points make the same request; the menu kind makes no difference here.
		showCount(context, menu);
	}

	/**
	 * 自定义页面菜单
	 */
	public static void getHomeBottomCustomNumber(Context context, PresetMenu menu) {
		showCount(context, menu);
	}

	private static void showCount(final Context context, final PresetMenu menu) {
		ServiceFactory.getPortalService(context).getMenuCount(DJCacheUtil.readCommunityID(), menu.getmID(),
				new DataCallbackHandler<Void, Void, String>() {
					@Override
					public void onSuccess(String count) {
						super.onSuccess(count);
						// The count reaches the tab only when the given context is MainActivity;
						// from any other context the result is dropped.
						if (context instanceof MainActivity) {
							((MainActivity) context).getTabHost().setNotificationCountByPresetMenu(count, menu);
						}
					}
				});
	}
}
