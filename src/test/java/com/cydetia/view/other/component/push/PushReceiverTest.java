/*
 * Tests DJJPushMessageReceiver through PushCloud, which delivers custom messages, arriving and
 * opened notifications and connection changes as the push service would, against a restarted stub
 * server. Custom messages become system notifications only for the logged-in person. Arriving
 * notifications refresh the unread counts, caches, broadcasts and launcher badge, and opening one
 * runs the splash, main and web pages in turn. Alias results are cached and retried, and the
 * settings page can re-register push. setUp caches privacy agreement so the app behaves as after
 * consent.
 */
package com.cydetia.view.other.component.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.view.TestSupport;
import com.cydetia.view.login.ui.SplashActivity;
import com.cydetia.view.main.model.NotificationBean;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.db.NotificationDao;
import com.cydetia.view.setting.ui.SettingActivity;
import com.drarenor.dh.M2ET.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.PushCloud;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

	private GlobalApplication app;
	private StubServer server;
	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.restartServer();
		app = (GlobalApplication) RuntimeEnvironment.getApplication();
		CacheAppData.keepBoolean(app, "agree_privacy", true);
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// a new process: the receiver's counters start at 0
		for (String counter : new String[] { "count", "retrySetaliasCount" }) {
			// The fields are static, hence the null receiver; without the reset, a count left by
			// an earlier test would carry into the next.
			Field field = DJJPushMessageReceiver.class.getDeclaredField(counter);
			field.setAccessible(true);
			field.setInt(null, 0);
		}
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.drain();
	}

	/**
	 * Delivers one custom message and idles the main looper, so any notification is posted before
	 * the caller counts.
	 */
	private void send(String title, String message, String extra) {
		CustomMessage custom = new CustomMessage();
		custom.title = title;
		custom.message = message;
		custom.extra = extra;
		PushCloud.sendCustomMessage(app, custom);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Copies every broadcast so far and keeps those with the action, leaving the shadow's own list
	 * unchanged.
	 */
	private List<Intent> broadcasts(String action) {
		List<Intent> all = new ArrayList<>(shadowOf(app).getBroadcastIntents());
		all.removeIf(i -> !action.equals(i.getAction()));
		return all;
	}

	@Test
	public void customMessageForThePersonShowsANotification() throws Exception {
		send("通知", "有人赞了你", "{\"pID\":\"p1\"}");
		// Before login no person is known, so even a message naming p1 is dropped.
		assertEquals(0, shadowOf(notifications).size());

		TestSupport.login(app);
		// VibrateMode 0 for p1 leaves only DEFAULT_SOUND in the notification's defaults, as
		// checked below.
		CacheAppData.keepInt(app, "p1_VibrateMode", 0);
		// A message for another person is ignored.
		send("通知", "有人赞了你", "{\"pID\":\"p2\"}");
		assertEquals(0, shadowOf(notifications).size());
		// The title in the extras replaces the message title, and the message text becomes the
		// content text.
		send("通知", "有人赞了你", "{\"pID\":\"p1\",\"sID\":\"f1\",\"title\":\"新消息\"}");
		assertEquals(1, shadowOf(notifications).size());
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("新消息", shadowOf(shown).getContentTitle().toString());
		assertEquals("有人赞了你", shadowOf(shown).getContentText().toString());
		assertEquals(Notification.DEFAULT_SOUND, shown.defaults);
		// Seven notifications for p1 in all still leave five in the manager.
		for (int i = 0; i < 6; i++) {
			send("通知", "第" + i + "条", "{\"pID\":\"p1\"}");
		}
		assertEquals(5, shadowOf(notifications).size());

		// A guest person ID with no pID in the extras shows nothing.
		DJCacheUtil.keep("personID", "guest");
		send("通知", "游客", "{}");
		assertEquals(5, shadowOf(notifications).size());
	}

	@Test
	public void arrivingNotificationRefreshesTheNotifications() throws Exception {
		TestSupport.login(app);
		// An empty message is enough: the receiver fetches notifications from the server, which
		// sets the badge, caches and broadcasts checked below.
		PushCloud.notificationArrived(app, new NotificationMessage());
		TestSupport.waitFor(() -> "2".equals(DJCacheUtil.read("badgeNumber")));
		assertEquals(2, new NotificationDao(app).findUnReadCount("c1"));
		assertTrue(DJCacheUtil.read("p1_c1_PersonUpgrade").contains("n3"));
		assertTrue(broadcasts("person").get(0).getStringExtra("notification").contains("升级"));
		Intent notified = broadcasts("notification").get(0);
		assertEquals("feed,comment", notified.getStringExtra("sourceType"));
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		// The launcher badge broadcast carries the same count of 2 as badgeNumber.
		Intent badge = broadcasts("android.intent.action.BADGE_COUNT_UPDATE").get(0);
		assertEquals(2, badge.getIntExtra("badge_count", -1));
	}

	@Test
	public void openingANotificationOpensTheAppAtWhatItNames() throws Exception {
		TestSupport.login(app);
		NotificationBean unread = new NotificationBean();
		unread.communityID = "c1";
		unread.notificationID = "n9";
		NotificationBean other = new NotificationBean();
		other.communityID = "c1";
		other.notificationID = "n10";
		// Two unread rows for p1 in c1; after the open below, badgeNumber reads 1.
		new NotificationDao(app).insertToNotification("p1", Arrays.asList(unread, other));
		NotificationMessage forOther = new NotificationMessage();
		forOther.notificationExtras = "{\"pID\":\"p2\",\"detailUrl\":\"http://127.0.0.1:8787/mobile/page/notice\"}";
		// Opening a notification meant for p2 starts nothing.
		PushCloud.notificationOpened(app, forOther);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		NotificationMessage mine = new NotificationMessage();
		mine.notificationExtras = "{\"pID\":\"p1\",\"detailUrl\":\"http://127.0.0.1:8787/mobile/page/notice\"}";
		PushCloud.notificationOpened(app, mine);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", DJCacheUtil.read("badgeNumber"));
		// The open starts the splash first; each page is then built in turn to follow the chain to
		// WebActivity at detailUrl.
		Intent splash = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		SplashActivity splashPage = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
		Intent main = shadowOf(splashPage).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8787/mobile/page/notice", web.getStringExtra("web_url"));
	}

	@Test
	public void aliasResultsAreKeptAndRetried() throws Exception {
		TestSupport.login(app);
		DJJPushMessageReceiver receiver = new DJJPushMessageReceiver();
		// 6002 is cached as setAliasCode and a retry is posted; idling runs it, after which the
		// code reads 0.
		receiver.onAliasOperatorResult(app, new JPushMessage(10001, 6002, null));
		assertEquals(6002, DJCacheUtil.readInt(app, "setAliasCode", 9));
		shadowOf(Looper.getMainLooper()).idle();
		// the retry set the alias again, and the stand-in answered 0
		assertEquals(0, DJCacheUtil.readInt(app, "setAliasCode", 9));

		receiver.onAliasOperatorResult(app, new JPushMessage(10001, 6027, null));
		// 6027 makes the app ask the server to clear p1's alias, so the wait is on the server's
		// record.
		TestSupport.waitFor(() -> server.clearedAliases.contains("p1"));

		receiver.onAliasOperatorResult(app, new JPushMessage(10001, 6022, null));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6022, DJCacheUtil.readInt(app, "setAliasCode", 9));
		// 6022 is cached, and its retry comes only later; advancing the looper 20 seconds releases
		// it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		TestSupport.waitFor(() -> DJCacheUtil.readInt(app, "setAliasCode", 9) == 0);

		JPushInterface.stopPush(app);
		// A lost connection while push is stopped resumes it.
		PushCloud.connectionChanged(app, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!JPushInterface.isPushStopped(app));
	}

	@Test
	public void settingsReRegistersPushAndIsToldTheResult() throws Exception {
		TestSupport.login(app);
		SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
		View row = page.findViewById(R.id.rl_clickToReRegisterPush);
		assertEquals(View.VISIBLE, row.getVisibility());
		JPushInterface.stopPush(app);
		row.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With push stopped, re-registering fails, and the dialog ends with the result code in
		// brackets.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("(6001)"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		JPushInterface.resumePush(app);
		row.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// On success the settings page finishes and restarts itself, and the new page hides the
		// re-register row.
		assertTrue(page.isFinishing());
		assertEquals(SettingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(View.GONE, again.findViewById(R.id.rl_clickToReRegisterPush).getVisibility());
	}
}
