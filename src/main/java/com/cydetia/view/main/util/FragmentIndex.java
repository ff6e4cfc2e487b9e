/*
 * Maps a menu code to the fragment class that shows it, and can create an instance of that class
 * through reflection.
 */
package com.cydetia.view.main.util;

import com.cydetia.view.app.ui.AppSubFragment;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.other.component.webview.ui.WebPrimaryFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 菜单编码对应的页面
 */
public class FragmentIndex {

	/**
	 * Only the two codes put in the static block are known; every other code maps to null.
	 */
	private static final Map<String, Class<? extends BaseFragment>> fragments = new HashMap<String, Class<? extends BaseFragment>>();

	static {
		fragments.put("sm.menu.customMainPage", WebPrimaryFragment.class);
		fragments.put("sm.menu.listcomponent", AppSubFragment.class);
	}

	/**
	 * 没有页面的编码为null
	 */
	public static Class<? extends BaseFragment> getFragmentClass(String code) {
		return code == null ? null : fragments.get(code);
	}

	public static BaseFragment getFragment(String code) {
		Class<? extends BaseFragment> clazz = getFragmentClass(code);
		if (clazz == null) {
			return null;
		}
		try {
			// newInstance needs a public no-argument constructor; any reflective failure is
			// rethrown as an unchecked IllegalStateException rather than returned as null.
			return clazz.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
