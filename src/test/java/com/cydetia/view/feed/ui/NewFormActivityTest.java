/*
 * Tests the form-posting screen built from a topic preset. It shows the form panel with the form's
 * edit page in a web view, disables send while a page loads, and submits through the page's
 * toSubmit only with an active network. It finishes after the page's saveFormFeed bridge reports
 * success, leaving an infoType 11 feed on the stub server. It also covers input fields filled from
 * InputActivity results, and the chrome client's file chooser answering its callback once.
 */
package com.cydetia.view.feed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.cydetia.view.TestSupport;
import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.other.component.webview.manager.def.DefaultWebInJavaScript;
import com.cydetia.view.other.component.webview.ui.InputActivity;
import com.cydetia.view.other.component.webview.util.DefaultWebChromeClient;
import com.drarenor.dh.M2ET.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewFormActivityTest {

	private Context app;
	private StubServer server;
	private NewFormActivity page;
	private WebView form;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestSupport.loggedIn();
		// The preset's content "form1" becomes the form ID in the edit and record URLs, and tName
		// appears in the posted text.
		TopicPreset topic = new Gson().fromJson("{tID:'t1',tName:'请假',content:'form1'}", TopicPreset.class);
		page = Robolectric.buildActivity(NewFormActivity.class, new Intent(app, NewFormActivity.class).putExtra("topicPreset", topic)).setup().get();
		form = page.findViewById(R.id.MXWebView);
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.drain();
	}

	/**
	 * "injs" is the JavaScript interface name the page calls.
	 */
	private DefaultWebInJavaScript injs() {
		return (DefaultWebInJavaScript) shadowOf(form).getJavascriptInterface("injs");
	}

	@Test
	public void opensTheFormPanelAndDisablesSendWhileLoading() {
		assertEquals(View.GONE, page.findViewById(R.id.normal_rl).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.form_rl).getVisibility());
		assertEquals("http://127.0.0.1:8787/mobile/form/edit?formID=form1", shadowOf(form).getLastLoadedUrl());
		View send = page.findViewById(R.id.topbar_right);
		// The shadow web view loads nothing, so the client's page callbacks are invoked by hand.
		shadowOf(form).getWebViewClient().onPageStarted(form, "x", null);
		assertFalse(send.isEnabled());
		shadowOf(form).getWebViewClient().onPageFinished(form, "x");
		assertTrue(send.isEnabled());
	}

	@Test
	public void sendSubmitsThePageAndSavedFormSendsTheFeed() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, send shows the check-network toast and does not call toSubmit;
		// the saved network is restored afterwards.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		page.findViewById(R.id.topbar_right).performClick();
		assertEquals(app.getString(R.string.new_form_check_net), ShadowToast.getTextOfLatestToast());
		assertFalse("javascript:toSubmit()".equals(shadowOf(form).getLastLoadedUrl()));

		shadowOf(connectivity).setActiveNetworkInfo(network);
		page.findViewById(R.id.topbar_right).performClick();
		assertEquals("javascript:toSubmit()", shadowOf(form).getLastLoadedUrl());

		// With "1" as the first argument the activity stays open; with "0" the feed is sent and
		// the activity finishes.
		injs().saveFormFeed("1", "form1", "r0", "表单记录");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(page.isFinishing());

		injs().saveFormFeed("0", "form1", "r1", "表单记录");
		TestSupport.waitFor(page::isFinishing);
		JsonObject sent = null;
		// The new feed's id is unknown, so every feed is scanned for infoType "11", and feeds
		// without that field are skipped.
		for (JsonObject feed : server.feeds.values()) {
			if ("11".equals(feed.has("infoType") ? feed.get("infoType").getAsString() : null)) {
				sent = feed;
			}
		}
		// The text is "提交了" followed by the topic name, and the first web entry, of type 2, links
		// the saved record r1.
		assertEquals("提交了请假", sent.get("content").getAsString());
		JsonObject web = sent.getAsJsonArray("webs").get(0).getAsJsonObject();
		assertEquals(2, web.get("type").getAsInt());
		assertEquals("http://127.0.0.1:8787/mobile/form/record?formID=form1&formRecordID=r1", web.get("url").getAsString());
	}

	@Test
	public void inputFieldIsFilledFromTheInputPage() {
		// Focusing a field starts InputActivity for a result, passing its current value. The
		// returned text is escaped into a JavaScript string, with the apostrophe and newline
		// becoming \' and \n.
		injs().onInputFoucs("v", "text", "旧值");
		Intent input = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(InputActivity.class.getName(), input.getComponent().getClassName());
		assertEquals("旧值", input.getStringExtra("inputValue"));
		shadowOf(page).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("text", "it's\nok"));
		assertEquals("javascript:_backfill('v','it\\'s\\nok')", shadowOf(form).getLastLoadedUrl());

		// A cancelled result loads nothing new, so the last URL is unchanged.
		shadowOf(page).receiveResult(input, Activity.RESULT_CANCELED, null);
		assertEquals("javascript:_backfill('v','it\\'s\\nok')", shadowOf(form).getLastLoadedUrl());
	}

	@Test
	public void chosenFileOrPhotoIsAnsweredOnce() {
		DefaultWebChromeClient chrome = (DefaultWebChromeClient) shadowOf(form).getWebChromeClient();
		final Uri[] answer = new Uri[1];
		final int[] answers = new int[1];
		chrome.openFileChooser(value -> {
			answer[0] = value;
			answers[0]++;
		}, "image/*", "");
		// The chooser's first initial intent is a camera capture writing to a FileProvider content
		// URI.
		Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
		Intent camera = ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]);
		assertTrue(camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT).toString().startsWith("content://com.drarenor.dh.M2ET.FileProvider/"));
		// An OK result with no data is taken as the camera photo and answered as a file URI ending
		// in .jpg. A second result does not call the callback again.
		shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, null);
		assertTrue(answer[0].toString().startsWith("file:") && answer[0].toString().endsWith(".jpg"));
		shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, null);
		assertEquals(1, answers[0]);

		// A cancelled chooser answers the callback with null.
		chrome.openFileChooser(value -> answer[0] = value, "image/*", "");
		shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertNull(answer[0]);
	}
}
