/*
 * Robolectric tests of CommonActivity, which picks the page to show from the "code" extra. A
 * preset menu list is cached in setUp, and the tests check the title taken from that menu, the
 * sub-menu list and its web links, the prompt shown for an unknown code, and how back is handled
 * when CommonActivity is reached through NormalUtils.doEnterActivity.
 */
package com.cydetia.view.other.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import com.cydetia.view.TestSupport;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.main.util.PresetMenuCacheUtil;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.context.GlobalApplication;
import com.drarenor.dh.M2ET.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

	private GlobalApplication app;
	/**
	 * Menu with code sm.menu.listcomponent and one sub-menu that has web content but no page code
	 * of its own.
	 */
	private PresetMenu apps;

	@Before
	public void setUp() throws Exception {
		app = (GlobalApplication) RuntimeEnvironment.getApplication();
		apps = new Gson().fromJson("{mID:'m2',mName:'应用',code:'sm.menu.listcomponent',subMenus:["
				+ "{mID:'m21',mName:'公告',code:'sm.menu.notice',content:'http://127.0.0.1:8787/mobile/page/notice'}]}", PresetMenu.class);
		// The menu is cached as well as passed in the Intent, so the activity sees the same list
		// from both sources.
		PresetMenuCacheUtil.keepPresetMenus(null, Arrays.asList(apps));
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.drain();
	}

	@Test
	public void knownCodeShowsItsPageTitledByTheMenu() throws Exception {
		Intent intent = new Intent(app, CommonActivity.class).putExtra("code", apps.getCode()).putExtra("presetMenu", apps);
		CommonActivity page = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
		assertEquals("应用", page.getTitle().toString());
		ListView list = page.findViewById(R.id.app_sub_list);
		// The list shows one row, the single cached sub-menu.
		assertEquals(1, list.getAdapter().getCount());

		// a sub-menu without a page opens the web page on its content
		list.performItemClick(null, 0, 0);
		Intent web = shadowOf(page).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8787/mobile/page/notice", web.getStringExtra("web_url"));

		// refreshWeb reloads the list from the server
		TestSupport.restartServer();
		TestSupport.login(app);
		page.refreshWeb();
		// Polls until the adapter shows the three entries from the server in place of the one
		// cached entry.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
	}

	@Test
	public void unknownCodeShowsABarePromptPage() {
		// A code with no matching page falls back to a bare page with a toast, the prompt title
		// and a working back button.
		Intent intent = new Intent(app, CommonActivity.class).putExtra("code", "sm.menu.unknown");
		CommonActivity page = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
		assertEquals(app.getString(R.string.tips_type_error), ShadowToast.getTextOfLatestToast());
		assertEquals(app.getString(R.string.alert_title_propmpt), page.getTitle().toString());
		page.findViewById(R.id.topbar_left).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void backGoesToThePageFirst() {
		PresetMenu home = new Gson().fromJson("{mID:'m1',mName:'首页',code:'sm.menu.customMainPage',content:'http://127.0.0.1:8787/mobile/page/home'}", PresetMenu.class);
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// doEnterActivity turns a customMainPage menu into an Intent for CommonActivity; that
		// Intent is read back and launched.
		NormalUtils.doEnterActivity(from, home);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(CommonActivity.class.getName(), intent.getComponent().getClassName());
		CommonActivity page = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
		// Runs posted main-looper tasks so the page and its title are in place before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("首页", page.getTitle().toString());
		// onKeyDown returns true to show the back key was handled, and here handling it finishes
		// the activity.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(page.isFinishing());
	}
}
