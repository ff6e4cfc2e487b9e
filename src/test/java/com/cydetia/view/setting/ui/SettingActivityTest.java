/*
 * Robolectric tests of SettingActivity and the screens it opens, run as the logged-in user "p1"
 * against the StubServer with native graphics, so bitmaps can be compared. Each test opens a new
 * settings screen, clicks rows or switches, and confirms dialogs through the confirm helper. The
 * checks cover stored preferences, the files on disk, the Intents started and what the stub server
 * recorded. The areas covered are switches, clearing the cache, logout, updating, the guest
 * restrictions, the row destinations, developer options, a custom button, and choosing the server
 * and language.
 */
package com.cydetia.view.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.AccessTokenKeeper;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.provider.attachment.impl.AttachProviderHttpImpl;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.view.TestSupport;
import com.cydetia.view.login.ui.IntroActivity;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.webview.manager.def.DefaultWebInJavaScript;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.context.GlobalApplication;
import com.drarenor.dh.M2ET.R;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingActivityTest {

	private GlobalApplication app;
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		app = (GlobalApplication) RuntimeEnvironment.getApplication();
		// Restarts the stub server and logs in, so per-user keys are prefixed "p1_".
		server = TestSupport.loggedIn();
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.drain();
	}

	private SettingActivity open() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/**
	 * Presses OK on the newest dialog, then runs the main looper so the click's posted work
	 * finishes before the asserts.
	 */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void switchesShowTheKeptStateAndFlipOnTap() throws Exception {
		// Vibrate is stored as off, while sound has no stored value and shows selected by default.
		CacheAppData.keepInt(app, "p1_VibrateMode", 0);
		SettingActivity page = open();
		TestSupport.screenshot(page, "settings");
		ImageView sound = page.findViewById(R.id.sound_switch_iv);
		ImageView vibrate = page.findViewById(R.id.vibrate_switch_iv);
		ImageView input = page.findViewById(R.id.input_switch_iv);
		assertTrue(sound.isSelected());
		assertFalse(vibrate.isSelected());
		assertFalse(input.isSelected());
		sound.performClick();
		vibrate.performClick();
		input.performClick();
		page.findViewById(R.id.flow_switch_iv).performClick();
		page.findViewById(R.id.net_speed_iv).performClick();
		// Each read uses the opposite of the expected value as its default, so a passing assert
		// proves the click stored a value.
		assertEquals(0, CacheAppData.readInt(app, "p1_SoundMode", 1));
		assertEquals(1, CacheAppData.readInt(app, "p1_VibrateMode", 1));
		assertEquals(0, CacheAppData.readInt(app, "p1_SaveTrafficMode", 1));
		assertEquals(1, CacheAppData.readInt(app, "securityInputMode", 0));
		assertEquals(1, CacheAppData.readInt(app, "checkSpeedMode", 0));
		assertFalse(sound.isSelected());
		assertTrue(input.isSelected());
	}

	@Test
	public void clearCacheEmptiesTheFoldersAndResumeShowsTheSize() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File download = new File(FileUtil.getDownloadFolder(), "a.txt");
		download.getParentFile().mkdirs();
		// 2048 bytes in the download folder are shown as "(2.00KB)" after the label.
		Files.write(download.toPath(), new byte[2048]);
		SettingActivity page = open();
		TextView label = page.findViewById(R.id.cache_tv);
		assertEquals(app.getString(R.string.setting_clear_cache) + "(2.00KB)", label.getText().toString());

		page.findViewById(R.id.cache_rl).performClick();
		confirm();
		TestSupport.waitFor(() -> app.getString(R.string.setting_clear_success).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(download.exists());
		// Once the cache is empty, the size suffix is dropped from the label.
		assertEquals(app.getString(R.string.setting_clear_cache), label.getText().toString());

		// With external storage removed, clearing is refused and the check-SD-card toast is shown.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		page.findViewById(R.id.cache_rl).performClick();
		confirm();
		assertEquals(app.getString(R.string.setting_check_sdcard), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutClearsTheUserAndOpensLogin() throws Exception {
		SettingActivity page = open();
		// Lets the page's startup requests finish, so they cannot bring back user data after
		// logout.
		TestSupport.drain();
		page.findViewById(R.id.logout_bt).performClick();
		confirm();
		assertNull(DJCacheUtil.readPersonID());
		assertNull(AccessTokenKeeper.read());
		assertTrue(page.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newVersionIsOfferedDownloadedAndInstalled() throws Exception {
		SettingActivity page = open();
		page.findViewById(R.id.new_version_rl).performClick();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		confirm();
		File apk = new File(FileUtil.getUpdateFolder(), "update.apk");
		// Once the download is written, the page finishes and starts the installer.
		TestSupport.waitFor(() -> apk.exists() && page.isFinishing());
		Intent install = shadowOf(page).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The APK is passed as a content Uri, not a file path.
		assertEquals("content", install.getData().getScheme());
		assertTrue(install.getData().getPath().endsWith("update.apk"));

		// Setting the server's versionCode to 1 stops the version from counting as newer, so the
		// check reports up to date.
		server.appVersion.addProperty("versionCode", 1);
		SettingActivity again = open();
		again.findViewById(R.id.new_version_rl).performClick();
		TestSupport.waitFor(() -> app.getString(R.string.update_newest).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aClosedPageNoLongerHearsThePushResult() {
		ActivityController<SettingActivity> page = Robolectric.buildActivity(SettingActivity.class).setup();
		// The page is destroyed before the broadcast, so its receiver must already be unregistered
		// and start nothing.
		page.pause().stop().destroy();
		app.sendBroadcast(new Intent("aliasCode").putExtra("aliasCode", 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(page.get()).getNextStartedActivity());
	}

	@Test
	public void guestGetsTheNotLoggedInHint() {
		// Marks the session as a visitor, which blocks account-related rows.
		DJCacheUtil.keep("visitor", "true");
		SettingActivity page = open();
		for (int id : new int[] { R.id.alter_rl, R.id.bind_account_rl, R.id.new_version_rl }) {
			// Clears toasts so a toast left from the previous row cannot satisfy the assert.
			ShadowToast.reset();
			page.findViewById(id).performClick();
			assertEquals(app.getString(R.string.prompt_nologin), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(page).getNextStartedActivity());
		}
	}

	@Test
	public void rowsOpenTheirPagesWithTheirExtras() throws Exception {
		SettingActivity page = open();
		page.findViewById(R.id.alter_rl).performClick();
		Intent password = shadowOf(page).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), password.getComponent().getClassName());
		// The change-password page URL carries the person ID as a query parameter.
		assertEquals("http://127.0.0.1:8787/mobile/page/modifyPassword?personID=p1", password.getStringExtra("web_url"));

		page.findViewById(R.id.my_address_rl).performClick();
		assertEquals("http://127.0.0.1:8787/mobile/page/address?access_token=" + DJCacheUtil.readToken(),
				shadowOf(page).getNextStartedActivity().getStringExtra("web_url"));

		page.findViewById(R.id.intro_rl).performClick();
		Intent intro = shadowOf(page).getNextStartedActivity();
		IntroActivity guide = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
		// The intro screen puts a single ImageView as the first child of the content view, and
		// clicks move through the images.
		ImageView shown = (ImageView) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shows(shown, R.drawable.intro_bg_1, R.drawable.intro_logo_1));
		TestSupport.screenshot(guide, "intro");
		shown.performClick();
		assertTrue(shows(shown, R.drawable.intro_bg_2, R.drawable.intro_logo_2));
		assertFalse(guide.isFinishing());
		// A click on the second image ends the guide.
		shown.performClick();
		assertTrue(guide.isFinishing());

		int[] rows = { R.id.bind_account_rl, R.id.my_black_list_rl, R.id.about_rl, R.id.rl_language_switch, R.id.privacypolicy_rl,
				R.id.userAgreement_rl, R.id.feedback_rl };
		// Each row must start an activity that can be built and set up without crashing.
		for (int id : rows) {
			page.findViewById(id).performClick();
			Intent opened = shadowOf(page).getNextStartedActivity();
			Robolectric.buildActivity(activityClass(opened), opened).setup();
		}
		assertEquals(View.VISIBLE, page.findViewById(R.id.select_serverIp_rl).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.rl_sv).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.add_white_list_rl).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.net_speed_rl).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.about_rl).getVisibility());
	}

	/**
	 * Compares the bitmap pixels with sameAs, because the drawable objects differ even when they
	 * show the same resource.
	 */
	private boolean shows(ImageView view, int background, int image) {
		return ((BitmapDrawable) view.getBackground()).getBitmap().sameAs(((BitmapDrawable) app.getDrawable(background)).getBitmap())
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(((BitmapDrawable) app.getDrawable(image)).getBitmap());
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends android.app.Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends android.app.Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void developerModeUploadsTheDatabases() throws Exception {
		// Opens the notification database so its file exists and can be uploaded.
		new com.cydetia.view.other.db.NotificationDao(app).getReadableDatabase();
		SettingActivity page = open();
		View options = page.findViewById(R.id.ll_developeroptions);
		assertEquals(View.GONE, options.getVisibility());
		// A long click on the about row turns developer options on.
		page.findViewById(R.id.about_rl).performLongClick();
		assertEquals(View.VISIBLE, options.getVisibility());
		// A new settings screen also shows the options, so the setting is stored and not kept only
		// on the page.
		assertEquals(View.VISIBLE, open().findViewById(R.id.ll_developeroptions).getVisibility());

		SqliteActivity sqlite = Robolectric.buildActivity(SqliteActivity.class).setup().get();
		ImageView upload = sqlite.findViewById(R.id.h5upload_switch_iv);
		assertFalse(upload.isSelected());
		upload.performClick();
		// The upload switch stores "1" when on and "0" when off, and turning it on uploads the
		// database files to the server.
		assertEquals("1", CacheAppData.read(app, "h5upload"));
		TestSupport.waitFor(() -> server.logUploads.contains("notification.db"));
		upload.performClick();
		assertEquals("0", CacheAppData.read(app, "h5upload"));
	}

	@Test
	public void customButtonNamedForTheLanguageOpensItsUrl() throws Exception {
		// The button's JSON holds a name for each language; with language "en" the name_en text is
		// shown.
		DJCacheUtil.keep("customSettingBtn_c1", "{\"show\":true,\"name\":\"帮助\",\"name_en\":\"Help\",\"url\":\"http://127.0.0.1:8787/mobile/page/help\"}");
		CacheAppData.keep(app, "language", "en");
		SettingActivity page = open();
		TextView custom = page.findViewById(R.id.tv_custom);
		assertEquals("Help", custom.getText().toString());
		page.findViewById(R.id.custom_rl).performClick();
		assertEquals("http://127.0.0.1:8787/mobile/page/help", shadowOf(page).getNextStartedActivity().getStringExtra("web_url"));
	}

	@Test
	public void chosenServerAndLanguageAreKeptAndUsed() throws Exception {
		SettingActivity page = open();
		page.findViewById(R.id.select_serverIp_rl).performClick();
		WebActivity chooser = Robolectric.buildActivity(WebActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
		WebView webView = chooser.findViewById(R.id.webView);
		assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("file:///android_asset/OtherWebView/serviceChose.html"));
		((DefaultWebInJavaScript) shadowOf(webView).getJavascriptInterface("injs")).saveSelectIp("http://localhost:8787");
		assertEquals("http://localhost:8787", Configuration.getMobileHost(app));
		// An upload done after the switch must reach the stub server at the host just saved.
		Map<String, Object> uploaded = new AttachProviderHttpImpl(app).uploadFormImg(
				new File("stubs/server/files/ad1.png").getAbsolutePath(), "c1");
		assertTrue(server.uploads.containsKey(uploaded.get("fileID")));

		page.findViewById(R.id.rl_language_switch).performClick();
		LanguageSwitchActivity language = Robolectric.buildActivity(LanguageSwitchActivity.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		android.widget.ListView list = language.findViewById(R.id.language_list);
		// Position 1 in the language list stores "en".
		list.performItemClick(null, 1, 1);
		assertEquals("en", CacheAppData.read(app, "language"));
	}
}
