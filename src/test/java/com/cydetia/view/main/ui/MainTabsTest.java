package com.cydetia.view.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.view.TestSupport;
import com.cydetia.view.app.ui.AppSubFragment;
import com.cydetia.view.app.ui.SigninActivity;
import com.cydetia.view.main.view.MyFragmentTabHost;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.webview.ui.WebPrimaryFragment;
import com.cydetia.view.other.context.GlobalApplication;
import com.drarenor.dh.M2ET.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTabsTest {

	private GlobalApplication app;

	@Before
	public void setUp() throws Exception {
		TestSupport.restartServer();
		app = (GlobalApplication) RuntimeEnvironment.getApplication();
		CacheAppData.keepBoolean(app, "agree_privacy", true);
		TestSupport.login(app);
	}

	private MainActivity home() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MyFragmentTabHost tabs = main.getTabHost();
		TestSupport.waitFor(() -> tabs.getTabWidget().getTabCount() == 4);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static String title(View tab) {
		return ((TextView) tab.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void homeShowsTheBottomMenusAsTabs() throws Exception {
		MainActivity main = home();
		MyFragmentTabHost tabs = main.getTabHost();
		assertEquals("应用", title(tabs.getTabWidget().getChildTabViewAt(0)));
		assertEquals("签到", title(tabs.getTabWidget().getChildTabViewAt(3)));
		assertEquals("m1", tabs.getCurrentTabTag());
		assertEquals(2, app.getPresetMenuList().get(1).getSubMenus().size());
		assertEquals("sm.menu.customMainPage", CacheAppData.read(app, "FirstScreen"));
		assertEquals(main.getResources().getColor(R.color.topbar_blue),
				((TextView) tabs.getTabWidget().getChildTabViewAt(1).findViewById(R.id.title)).getCurrentTextColor());
		assertEquals(0xFF757575, ((TextView) tabs.getTabWidget().getChildTabViewAt(0).findViewById(R.id.title)).getCurrentTextColor());
		WebPrimaryFragment web = (WebPrimaryFragment) main.getSupportFragmentManager().findFragmentByTag("m1");
		assertEquals("http://127.0.0.1:8787/mobile/page/home?locale=null", shadowOf((WebView) web.getView().findViewById(R.id.webView)).getLastLoadedUrl());
		TestSupport.screenshot(main, "home");

		tabs.setCurrentTab(0);
		shadowOf(Looper.getMainLooper()).idle();
		AppSubFragment sub = (AppSubFragment) main.getSupportFragmentManager().findFragmentByTag("m2");
		ListView list = sub.getView().findViewById(R.id.app_sub_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(0xFFE53935, ((TextView) tabs.getTabWidget().getChildTabViewAt(0).findViewById(R.id.title)).getCurrentTextColor());
		TestSupport.screenshot(main, "home_apps");
	}
}
