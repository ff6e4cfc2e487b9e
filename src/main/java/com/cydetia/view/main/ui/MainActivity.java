/*
 * Builds the home screen, whose bottom tabs come from the current community's cached bottom menus.
 * onCreate wires up the tab host and builds the tabs once from the cache. It then opens any page
 * named by the launching notification and asks the portal service for preset menus, building the
 * tabs again when they arrive. The tab listener acts only when the tapped tab is already current,
 * and then refreshes that tab's fragment. getTabHost exposes the host so other code can set badge
 * counts on it.
 */
package com.cydetia.view.main.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.ui.AppSubFragment;
import com.cydetia.view.feed.ui.DetailActivity;
import com.cydetia.view.main.model.TabModel;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.util.FragmentIndex;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.view.main.view.MyFragmentTabHost;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.component.webview.ui.WebPrimaryFragment;
import com.cydetia.view.other.context.GlobalApplication;
import com.drarenor.dh.M2ET.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：社区的底部菜单作为tab
 */
public class MainActivity extends FragmentActivity {

	/**
	 * Static, so it holds the width in pixels from the most recent onCreate and is shared with any
	 * code that reads it.
	 */
	public static int screenwidth;
	private MyFragmentTabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		screenwidth = getResources().getDisplayMetrics().widthPixels;
		mTabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
		// This must run before setTabListener and setupTabItem, which rely on the fragment manager
		// and the container view given here.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.setTabListener(new MyFragmentTabHost.OnTabListener() {
			@Override
			public void onTabChanged(String currentTabTag, String selectTabTag) {
				// 再次点当前tab：刷新页面
				if (currentTabTag != null && currentTabTag.equals(selectTabTag)) {
					Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentTabTag);
					if (fragment instanceof WebPrimaryFragment) {
						((WebPrimaryFragment) fragment).reload();
					} else if (fragment instanceof AppSubFragment) {
						((AppSubFragment) fragment).loadView(false, false, true);
					}
				}
			}
		});
		// The first build uses the menus already cached, so tabs show before the network answers.
		setupTabs();
		// Only the launching intent is examined here; intents delivered later are not.
		openNotification(getIntent());
		ServiceFactory.getPortalService(this).getPresetMenus(DJCacheUtil.readCommunityID(),
				new DefaultDataCallbackHandler<Void, Void, List<PresetMenu>>() {
					@Override
					public void onSuccess(List<PresetMenu> menus) {
						super.onSuccess(menus);
						((GlobalApplication) getApplication()).addPresetMenuList(menus);
						// Building again calls ConfigManager.readBottoms once more, after the
						// application has been given the new list.
						setupTabs();
					}
				});
	}

	/**
	 * 从通知进入：打开通知指向的页面
	 */
	private void openNotification(Intent intent) {
		// A non-empty detailUrl wins over notifyfeedid: with both extras set, only WebActivity
		// opens.
		String detailUrl = intent.getStringExtra("detailUrl");
		if (StringUtil.isNotEmpty(detailUrl)) {
			Intent web = new Intent(this, WebActivity.class);
			web.putExtra("web_url", detailUrl);
			web.putExtra("title", intent.getStringExtra("notificationTitle"));
			startActivity(web);
		} else if (StringUtil.isNotEmpty(intent.getStringExtra("notifyfeedid"))) {
			Intent detail = new Intent(this, DetailActivity.class);
			detail.putExtra("feedID", intent.getStringExtra("notifyfeedid"));
			startActivity(detail);
		}
	}

	private void setupTabs() {
		List<TabModel> tabs = new ArrayList<TabModel>();
		for (PresetMenu menu : ConfigManager.readBottoms(this)) {
			tabs.add(new TabModel(menu, FragmentIndex.getFragmentClass(menu.getCode())));
		}
		mTabHost.setupTabItem(tabs);
	}

	public MyFragmentTabHost getTabHost() {
		return mTabHost;
	}
}
