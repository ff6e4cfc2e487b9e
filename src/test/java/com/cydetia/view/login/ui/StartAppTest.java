/*
 * Drives the app's entry path against a freshly restarted stub server. SplashActivity asks for
 * privacy consent unless agreement is cached, then starts LoginActivity, or MainActivity when a
 * session already exists. LoginActivity posts the credentials, caches the person, community,
 * credentials and access token, then hands over to MainActivity. Each test drains pending work
 * afterwards, so nothing leaks into the next.
 */
package com.cydetia.view.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cydetia.mobile.android.base.cache.AccessTokenKeeper;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.view.TestSupport;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.drarenor.dh.M2ET.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the launcher, the privacy prompt, login and the home screen. Also the README's start
 * command, which writes those screens to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

	private Context app;

	@Before
	public void setUp() throws Exception {
		TestSupport.restartServer();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.drain();
	}

	@Test
	public void launcherAsksForPrivacyThenOpensLogin() throws Exception {
		// The package manager's launcher intent proves the manifest makes SplashActivity the entry
		// point.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		TestSupport.screenshot(splash, "splash");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog button posts its work to the main looper; idling runs it, so the cached flag
		// and the started activity can be checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(CacheAppData.readBoolean(app, "agree_privacy", false));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void refusingPrivacyClosesTheSplash() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void loggedInUserGoesToMainWithTheExtras() throws Exception {
		// With agreement already cached no dialog appears, and the splash moves straight on.
		CacheAppData.keepBoolean(app, "agree_privacy", true);
		TestSupport.login(app);
		// An extra on the launch intent must reach MainActivity unchanged.
		Intent launch = new Intent(app, SplashActivity.class).putExtra("notifyfeedid", "f1");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("f1", next.getStringExtra("notifyfeedid"));
	}

	@Test
	public void loginKeepsTheUserAndOpensMain() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText user = login.findViewById(R.id.username_et);
		EditText password = login.findViewById(R.id.password_et);
		// With both fields empty the toast appears synchronously, before any request is made.
		login.findViewById(R.id.login_bt).performClick();
		assertEquals(app.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());

		user.setText("zhangsan");
		password.setText("wrong");
		login.findViewById(R.id.login_bt).performClick();
		// The server rejects the wrong password, so this toast arrives asynchronously and must be
		// waited for.
		TestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

		password.setText("123456");
		login.findViewById(R.id.login_bt).performClick();
		// On success the login screen finishes itself; waiting on isFinishing covers the network
		// round trip.
		TestSupport.waitFor(login::isFinishing);
		TestSupport.screenshot(login, "login");
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("p1", DJCacheUtil.readPersonID());
		assertEquals("c1", DJCacheUtil.readCommunityID());
		assertEquals("zhangsan", CacheAppData.read(app, "Username"));
		assertEquals("123456", CacheAppData.read(app, "Password"));
		assertEquals("default", CacheAppData.read(app, "Tenantid"));
		assertTrue(AccessTokenKeeper.read().getAccess_token() != null);

		// MainActivity is built from the exact intent login started; its four tabs exist only
		// after the menus load, hence the wait and the idle before the screenshot.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TestSupport.waitFor(() -> main.getTabHost().getTabWidget().getTabCount() == 4);
		shadowOf(Looper.getMainLooper()).idle();
		TestSupport.screenshot(main, "home");
	}
}
