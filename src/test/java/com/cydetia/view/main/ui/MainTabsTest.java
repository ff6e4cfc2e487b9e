/*
 * Checks MainActivity's bottom tabs, which MyFragmentTabHost builds from the menus the logged-in
 * community receives. There are four tabs tagged by menu: a home web page on m1, an apps list on
 * m2, and tabs that start another activity instead of switching. Unread badges are addressed
 * either by menu key or by tab tag. Every test goes through home, which waits for the asynchronous
 * menu load and idles the looper so the fragments are attached before any assertion.
 */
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

import java.util.HashMap;
import java.util.Map;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.view.TestSupport;
import com.cydetia.view.app.ui.AppSubFragment;
import com.cydetia.view.app.ui.SigninActivity;
import com.cydetia.view.main.view.MyFragmentTabHost;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.webview.ui.WebPrimaryFragment;
import com.cydetia.view.other.context.GlobalApplication;
import com.drarenor.dh.M2ET.R;

import org.junit.After;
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
		app = (GlobalApplication) RuntimeEnvironment.getApplication();
		TestSupport.loggedIn();
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.drain();
	}

	/**
	 * Waits for the fourth tab, the sign that the menus arrived, then idles so the selected
	 * fragment has its view.
	 */
	private MainActivity home() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MyFragmentTabHost tabs = main.getTabHost();
		TestSupport.waitFor(() -> tabs.getTabWidget().getTabCount() == 4);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Every tab view holds its label in a TextView with id title.
	 */
	private static String title(View tab) {
		return ((TextView) tab.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void homeShowsTheBottomMenusAsTabs() throws Exception {
		MainActivity main = home();
		MyFragmentTabHost tabs = main.getTabHost();
		assertEquals("应用", title(tabs.getTabWidget().getChildTabViewAt(0)));
		assertEquals("签到", title(tabs.getTabWidget().getChildTabViewAt(3)));
		// The starting tab is the second one, tagged m1, even though index 0 comes first.
		assertEquals("m1", tabs.getCurrentTabTag());
		assertEquals(3, app.getPresetMenuList().get(1).getSubMenus().size());
		assertEquals("sm.menu.customMainPage", CacheAppData.read(app, "FirstScreen"));
		assertEquals(main.getResources().getColor(R.color.topbar_blue),
				((TextView) tabs.getTabWidget().getChildTabViewAt(1).findViewById(R.id.title)).getCurrentTextColor());
		// The unselected first tab uses a fixed colour rather than a resource, and after selection
		// it shows a different fixed value.
		assertEquals(0xFF757575, ((TextView) tabs.getTabWidget().getChildTabViewAt(0).findViewById(R.id.title)).getCurrentTextColor());
		WebPrimaryFragment web = (WebPrimaryFragment) main.getSupportFragmentManager().findFragmentByTag("m1");
		assertEquals("http://127.0.0.1:8787/mobile/page/home?locale=null", shadowOf((WebView) web.getView().findViewById(R.id.webView)).getLastLoadedUrl());
		TestSupport.screenshot(main, "home");

		// Selecting index 0 attaches the m2 fragment; its list holds one row for each of the three
		// sub-menus counted above.
		tabs.setCurrentTab(0);
		shadowOf(Looper.getMainLooper()).idle();
		AppSubFragment sub = (AppSubFragment) main.getSupportFragmentManager().findFragmentByTag("m2");
		ListView list = sub.getView().findViewById(R.id.app_sub_list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(0xFFE53935, ((TextView) tabs.getTabWidget().getChildTabViewAt(0).findViewById(R.id.title)).getCurrentTextColor());
		TestSupport.screenshot(main, "home_apps");
	}

	@Test
	public void reselectPhoneAndSigninTabs() throws Exception {
		MainActivity main = home();
		MyFragmentTabHost tabs = main.getTabHost();
		final String[] reported = new String[2];
		tabs.setTabListener((current, selected) -> {
			reported[0] = current;
			reported[1] = selected;
		});
		View homeTab = tabs.getTabWidget().getChildTabViewAt(1);
		// A touch on the tab that is already current still reaches the listener, with m1 reported
		// as both current and selected.
		assertTrue(homeTab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
		assertEquals("m1", reported[0]);
		assertEquals("m1", reported[1]);

		// Tab 2 starts a dial intent with the menu's number and leaves the current tab at m1, so
		// the user stays on home.
		tabs.setCurrentTab(2);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
		assertEquals("m1", tabs.getCurrentTabTag());

		// Tab 3 likewise starts SigninActivity without switching, and that page takes the tab's
		// label as its title.
		tabs.setCurrentTab(3);
		Intent signin = shadowOf(main).getNextStartedActivity();
		assertEquals(SigninActivity.class.getName(), signin.getComponent().getClassName());
		assertEquals("m1", tabs.getCurrentTabTag());
		SigninActivity page = Robolectric.buildActivity(SigninActivity.class, signin).setup().get();
		assertEquals("签到", page.getTitle().toString());

		// a menu missing from this community's cache still dials with the tab's own menu
		DJCacheUtil.remove("presetMenus_c1");
		tabs.setCurrentTab(2);
		assertEquals("tel:10086", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void badgesOnTabs() throws Exception {
		MainActivity main = home();
		MyFragmentTabHost tabs = main.getTabHost();
		TextView appsBadge = tabs.getTabWidget().getChildTabViewAt(0).findViewById(R.id.unread_notification_new);
		// The apps badge count arrives from the server after home loads, so the test waits for it.
		TestSupport.waitFor(() -> "3".equals(appsBadge.getText().toString()));
		assertEquals(View.VISIBLE, appsBadge.getVisibility());

		// Counts are addressed by menu key, not by tab tag; this key names the apps tab at index
		// 0.
		tabs.setNotificationCount("120", "sm.menu.listcomponent");
		assertEquals("120", appsBadge.getText().toString());
		// A three-digit count widens the badge, so its width exceeds its height.
		assertTrue(appsBadge.getLayoutParams().width > appsBadge.getLayoutParams().height);
		tabs.setNotificationCount("0", "sm.menu.listcomponent");
		assertEquals(View.GONE, appsBadge.getVisibility());

		TextView homeBadge = tabs.getTabWidget().getChildTabViewAt(1).findViewById(R.id.unread_notification_new);
		Map<String, String> points = new HashMap<>();
		// Points are keyed by tab tag: a value of "0" shows the marker, while "1" makes it
		// INVISIBLE and keeps its space.
		points.put("m1", "0");
		tabs.setNotificationPoint(points);
		assertEquals(View.VISIBLE, homeBadge.getVisibility());
		points.put("m1", "1");
		tabs.setNotificationPoint(points);
		assertEquals(View.INVISIBLE, homeBadge.getVisibility());
	}
}
