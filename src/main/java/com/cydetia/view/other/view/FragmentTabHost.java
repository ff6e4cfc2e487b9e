/*
 * Extends TabHost so that each tab shows a fragment, built from a class and an argument Bundle, in
 * one container. setup must run before any addTab, because it initialises the TabHost and stores
 * the FragmentManager and container that onTabChanged uses. On each tab change the previous
 * fragment is detached. The new one is created and added on first use, or attached again later, so
 * fragment instances survive tab switches.
 */
package com.cydetia.view.other.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cydetia.view.app.model.PresetMenu;

import java.util.ArrayList;

/**
 * 以fragment为内容的TabHost：每个tab一个fragment类，切换tab时切换fragment
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	/**
	 * Kept in the order tabs were added; onTabChanged looks tabs up here by tag.
	 */
	protected final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
	protected FragmentManager mFragmentManager;
	private Context mHostContext;
	private int mContainerId;
	/**
	 * The tab whose fragment is currently attached; null before the first switch and after
	 * clearAllTabs.
	 */
	private TabInfo mLastTab;

	public static final class TabInfo {
		private final String tag;
		private final Class<?> clss;
		private final Bundle args;
		private Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}

		public String getTag() {
			return tag;
		}

		public Bundle getArgs() {
			return args;
		}

		/**
		 * tab的菜单（参数presetMenu）
		 */
		public PresetMenu getPresetMenu() {
			return args == null ? null : (PresetMenu) args.getSerializable("presetMenu");
		}
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup();
		mHostContext = context;
		mFragmentManager = manager;
		mContainerId = containerId;
		super.setOnTabChangedListener(this);
	}

	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		// The TabInfo is recorded before super.addTab, because adding the first tab selects it and
		// calls onTabChanged, which must already find it.
		mTabs.add(new TabInfo(tabSpec.getTag(), clss, args));
		addTab(tabSpec);
	}

	@Override
	public void clearAllTabs() {
		if (mFragmentManager != null && !mTabs.isEmpty()) {
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			for (TabInfo tab : mTabs) {
				if (tab.fragment != null) {
					ft.remove(tab.fragment);
				}
			}
			// Committed at once, so the fragments are gone before the tab list is cleared.
			ft.commitNowAllowingStateLoss();
		}
		mTabs.clear();
		mLastTab = null;
		super.clearAllTabs();
	}

	@Override
	public void onTabChanged(String tabId) {
		TabInfo newTab = null;
		for (TabInfo tab : mTabs) {
			// There is no break, so with duplicate tags the last tab added wins.
			if (tab.tag.equals(tabId)) {
				newTab = tab;
			}
		}
		if (newTab == null || newTab == mLastTab || newTab.clss == null) {
			return;
		}
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (mLastTab != null && mLastTab.fragment != null) {
			ft.detach(mLastTab.fragment);
		}
		if (newTab.fragment == null) {
			newTab.fragment = Fragment.instantiate(mHostContext, newTab.clss.getName(), newTab.args);
			ft.add(mContainerId, newTab.fragment, newTab.tag);
		} else {
			ft.attach(newTab.fragment);
		}
		mLastTab = newTab;
		ft.commitAllowingStateLoss();
	}
}
