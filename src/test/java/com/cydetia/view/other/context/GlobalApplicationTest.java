/*
 * Robolectric tests of the application-wide lifecycle logic in GlobalApplication, run against a
 * StubServer that is restarted before every test. Starting, stopping and restarting activities
 * triggers the app's reactions: fetching and showing the ad, refreshing or expiring the access
 * token, asking the user to log in again, reporting usage, and exiting when privacy was not agreed
 * to. Background network work is waited on with TestSupport.waitFor and drained after each test,
 * so no reply leaks into the next case. The last test covers the preset-menu lookups and the two
 * exit paths.
 */
package com.cydetia.view.other.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.cydetia.mobile.android.base.cache.AccessTokenKeeper;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.model.oauth.AccessToken;
import com.cydetia.mobile.android.tools.file.FilePathUtil;
import com.cydetia.view.TestSupport;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.login.ui.AdShowActivity;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.login.ui.SplashActivity;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.drarenor.dh.M2ET.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GlobalApplicationTest {

	private GlobalApplication app;
	/**
	 * Stub backend whose routes and recorded maps (accessTokens, refreshTokens, usage) the tests
	 * change and inspect.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.restartServer();
		app = (GlobalApplication) RuntimeEnvironment.getApplication();
		// Marks the privacy prompt as agreed, so screens stay open when stopped unless a test
		// turns the flag off again.
		CacheAppData.keepBoolean(app, "agree_privacy", true);
	}

	@After
	public void tearDown() throws Exception {
		// Lets pending background requests and main-looper tasks finish so they cannot affect the
		// next test.
		TestSupport.drain();
	}

	@Test
	public void foregroundFetchesTheAdAndItsInterval() throws Exception {
		TestSupport.login(app);
		File adFile = new File(FilePathUtil.getOpenFolder() + "/ad/adImage.png");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Showing the main screen starts downloading the ad image and stores the interval the
		// server returns, which here is 5.
		TestSupport.waitFor(() -> adFile.length() > 0 && CacheAppData.readInt(app, "ad_show_interval_cache", 0) == 5);
		// Coming back to the foreground right after the download starts nothing, because no
		// interval has passed since the ad was fetched.
		main.pause().stop().restart();
		assertNull(shadowOf(main.get()).getNextStartedActivity());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void startAfterTheIntervalShowsTheCachedAd() throws Exception {
		TestSupport.login(app);
		File adFile = new File(FilePathUtil.getOpenFolder() + "/ad/adImage.png");
		adFile.getParentFile().mkdirs();
		// Puts an ad image in the cache and a stored interval before the screen starts, so the
		// start should open AdShowActivity straight away.
		Files.copy(new File("stubs/server/files/ad1.png").toPath(), adFile.toPath());
		CacheAppData.keepInt(app, "ad_show_interval_cache", 5);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AdShowActivity.class.getName(), next.getComponent().getClassName());
		AdShowActivity ad = Robolectric.buildActivity(AdShowActivity.class, next).setup().get();
		// NATIVE graphics mode makes the image actually decode, so a null drawable would mean the
		// cached file was not loaded.
		assertTrue(((ImageView) ad.findViewById(R.id.ad_iv)).getDrawable() != null);
		ad.findViewById(R.id.skip_bt).performClick();
		assertTrue(ad.isFinishing());
	}

	@Test
	public void returningRefreshesTheTokenWithTheKeptAccount() throws Exception {
		AccessToken first = TestSupport.login(app);
		Robolectric.buildActivity(MainActivity.class).setup();
		// Polls until the stored access token differs from the one issued at login, which shows a
		// refresh happened in the background.
		TestSupport.waitFor(() -> !first.getAccess_token().equals(AccessTokenKeeper.read().getAccess_token()));
		// The new token must be one the stub server issued, and no relogin dialog may appear.
		assertTrue(server.accessTokens.containsKey(AccessTokenKeeper.read().getAccess_token()));
		TestSupport.drain();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void returningWhenTheServerKnowsTheUserNoMoreAsksToLogInAgain() throws Exception {
		TestSupport.login(app);
		// Clearing the server's refresh tokens makes the refresh fail, which should end in the
		// prompt_relogin dialog.
		server.refreshTokens.clear();
		Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(app.getString(R.string.prompt_relogin), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void failedLoginRetriesKeepTheCountOfStartedScreens() throws Exception {
		TestSupport.login(app);
		// Holds the token route until both activities below are started, so the failing token
		// request is answered only after two screens are counted.
		CountDownLatch bothStarted = new CountDownLatch(1);
		server.route("/oauth/token", req -> {
			try {
				bothStarted.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			// Every token request fails with HTTP 500, which the app reports with the
			// login_network_error dialog.
			throw new StubServer.Fail(500, "down");
		});
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
		bothStarted.countDown();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(app.getString(R.string.login_network_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// With privacy now unanswered, stopping a screen finishes the app only once no screen is
		// still started; main must survive because it still counts as started.
		CacheAppData.keepBoolean(app, "agree_privacy", false);
		other.pause().stop();
		assertFalse(main.get().isFinishing());
	}

	@Test
	public void theSplashScreenIsNotCountedWhenItStops() throws Exception {
		TestSupport.login(app);
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Stopping the splash screen does not count as leaving the app, so no usage report is
		// sent.
		splash.pause().stop();
		TestSupport.drain();
		assertTrue(server.usage.isEmpty());
		main.pause().stop();
		// Stopping the last counted screen sends exactly one usage report.
		TestSupport.waitFor(() -> server.usage.size() == 1);
	}

	@Test
	public void expiredTokenIsRefreshedAtAScreensStart() throws Exception {
		AccessToken first = TestSupport.login(app);
		// A negative expires_in makes the stored token already expired when the screen starts,
		// while its refresh token is still valid.
		AccessToken expired = new Gson().fromJson("{access_token:'" + first.getAccess_token() + "',refresh_token:'"
				+ first.getRefresh_token() + "',expires_in:-10}", AccessToken.class);
		AccessTokenKeeper.keep(expired);
		// With the kept password removed, the token can only be renewed by refresh.
		CacheAppData.remove(app, "Password");
		Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.waitFor(() -> AccessTokenKeeper.read().getExpiresTime() > System.currentTimeMillis());
		// After the refresh, the old refresh token is no longer in the stub server's map.
		assertFalse(server.refreshTokens.containsKey(first.getRefresh_token()));
	}

	@Test
	public void expiredTokenIsRefreshedAndA401AsksToLogInAgain() throws Exception {
		TestSupport.login(app);
		// An unknown refresh token makes the refresh call fail, which must lead to the relogin
		// prompt.
		AccessToken expired = new Gson().fromJson("{access_token:'x',refresh_token:'gone',expires_in:-10}", AccessToken.class);
		AccessTokenKeeper.keep(expired);
		CacheAppData.remove(app, "Password");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith(app.getString(R.string.prompt_relogin)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the prompt clears the person ID and token, starts LoginActivity and finishes
		// the current screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(DJCacheUtil.readPersonID());
		assertNull(AccessTokenKeeper.read());
		Intent next = shadowOf(app).getNextStartedActivity();
		// Other activities may have been started before the login screen, so the queue is read
		// until LoginActivity appears.
		while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
			next = shadowOf(app).getNextStartedActivity();
		}
		assertTrue(next != null);
		assertTrue(main.isFinishing());
	}

	@Test
	public void leavingWithPrivacyUnansweredExitsAndUsageIsReported() throws Exception {
		TestSupport.login(app);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.pause().stop();
		// Stopping the only screen reports usage with the logged-in person ID, "p1"; the screen
		// stays open because privacy is agreed.
		TestSupport.waitFor(() -> server.usage.size() == 1);
		assertEquals("p1", server.usage.get(0).get("personID").getAsString());
		assertFalse(main.get().isFinishing());

		CacheAppData.keepBoolean(app, "agree_privacy", false);
		// After privacy is withdrawn, the next stop of the last screen finishes it.
		main.restart().resume().pause().stop();
		assertTrue(main.get().isFinishing());
	}

	@Test
	public void menusByNameAndIdAndExits() throws Exception {
		// Input includes a duplicate name, a null name and a null entry, so the lookups must skip
		// nulls and cope with repeated names.
		List<PresetMenu> menus = new Gson().fromJson("[{mID:'1',mName:'news',icon:'a'},{mID:'2',mName:'news',icon:'b'},"
				+ "{mID:'3',mName:null,icon:'c'},null]", new TypeToken<List<PresetMenu>>() {
				}.getType());
		app.addPresetMenuList(menus);
		// The name lookup returns the first match, id "1".
		assertEquals("1", app.menuWithTagName("news").getmID());
		// The icon lookup returns the icon of the last match, "b".
		assertEquals("b", app.getIconByTagNames("news"));
		assertEquals("3", app.menuWithTagID("3").getmID());
		// An empty id or a null name finds nothing and returns null instead of throwing.
		assertNull(app.menuWithTagID(""));
		assertNull(app.getIconByTagNames(null));

		TestSupport.login(app);
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		TestSupport.drain();
		// exitToMainActivity finishes the given screen and starts MainActivity but keeps the
		// user's data.
		app.exitToMainActivity(login);
		assertTrue(login.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals("p1", DJCacheUtil.readPersonID());
		// exitApp with ClearType.USER removes both the person ID and the stored token.
		app.exitApp(DJCacheUtil.ClearType.USER);
		assertNull(DJCacheUtil.readPersonID());
		assertNull(AccessTokenKeeper.read());
	}
}
