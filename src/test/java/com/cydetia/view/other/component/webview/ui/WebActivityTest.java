/*
 * Robolectric tests that drive WebActivity through Intents and check the calls that reach its
 * WebView by reading the WebView shadow: the loaded URLs, reload count, destroy flag and the
 * clients the activity installs. The open and page helpers build every case the same way, with a
 * "web_url" extra and a "title" extra. The tests cover adding a locale to the URL, the back-button
 * modes, showing the error view and retrying, and passing a picked file back through the
 * file-chooser callback.
 */
package com.cydetia.view.other.component.webview.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.view.app.view.NotifyErrorView;
import com.drarenor.dh.M2ET.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	/**
	 * Base page URL that each test loads; query strings are appended to it to check how the locale
	 * parameter is added.
	 */
	private static final String NOTICE = "http://127.0.0.1:8787/mobile/page/notice";

	/**
	 * setup() runs the activity through create, start and resume, so the first loadUrl has already
	 * happened when this returns.
	 */
	private WebActivity open(Intent intent) {
		return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
	}

	/**
	 * The activity reads the URL from "web_url" and the bar title from "title"; an empty URL is
	 * the disabled case checked below.
	 */
	private Intent page(String url) {
		return new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("web_url", url).putExtra("title", "公告");
	}

	private static WebView webView(Activity activity) {
		return activity.findViewById(R.id.webView);
	}

	@Test
	public void urlGetsTheLocaleUnlessItHasOne() {
		// Stores "zh" as the app language, which the activity appends as locale=zh.
		CacheAppData.keep(RuntimeEnvironment.getApplication(), "language", "zh");
		WebActivity web = open(page(NOTICE + "?x=1"));
		// The URL already has "?x=1", so the locale is joined with "&" rather than "?".
		assertEquals(NOTICE + "?x=1&locale=zh", shadowOf(webView(web)).getLastLoadedUrl());
		assertEquals("公告", web.getTitle().toString());
		// A URL that already carries locale=en is loaded unchanged, even though the stored
		// language is "zh".
		assertEquals(NOTICE + "?locale=en", shadowOf(webView(open(page(NOTICE + "?locale=en")))).getLastLoadedUrl());

		// An empty URL loads nothing and shows the web_app_disabled toast instead.
		open(page(""));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.web_app_disabled), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backFollowsThePageHistoryOnlyInProgressMode() {
		// With "windowState" set to "onProgress", the top-bar back button asks the page to go back
		// through JavaScript instead of closing the activity.
		WebActivity web = open(page(NOTICE).putExtra("windowState", "onProgress"));
		web.findViewById(R.id.topbar_left).performClick();
		assertEquals("javascript:web.historyBack()", shadowOf(webView(web)).getLastLoadedUrl());
		assertFalse(web.isFinishing());

		// Without that extra, the same button finishes the activity.
		WebActivity plain = open(page(NOTICE));
		plain.findViewById(R.id.topbar_left).performClick();
		assertTrue(plain.isFinishing());
	}

	@Test
	public void failedLoadShowsTheErrorViewAndRetryLoadsAgain() {
		WebActivity web = open(page(NOTICE));
		WebView webView = webView(web);
		NotifyErrorView error = web.findViewById(R.id.webErrorView);
		// Calls the installed WebViewClient directly with an arbitrary error code to simulate a
		// failed load.
		shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR", NOTICE);
		assertEquals(View.VISIBLE, error.getVisibility());
		error.getRetryBT().performClick();
		assertEquals(View.GONE, error.getVisibility());
		// Retry hides the error view and calls reload exactly once.
		assertEquals(1, shadowOf(webView).getReloadInvocations());
		// onLowMemory must leave the WebView alive; destroying it here would break the page the
		// user is still viewing.
		web.onLowMemory();
		assertFalse(shadowOf(webView).wasDestroyCalled());
	}

	@Test
	public void chosenFileReachesThePage() {
		WebActivity web = open(page(NOTICE));
		WebView webView = webView(web);
		// Single-slot holder so the lambda callback can store the Uri array it receives, because
		// captured locals must be effectively final.
		final Uri[][] received = new Uri[1][];
		WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
			@Override
			public int getMode() {
				return MODE_OPEN;
			}

			@Override
			public String[] getAcceptTypes() {
				return new String[] { "image/*" };
			}

			@Override
			public boolean isCaptureEnabled() {
				return false;
			}

			@Override
			public CharSequence getTitle() {
				return null;
			}

			@Override
			public String getFilenameHint() {
				return null;
			}

			@Override
			public Intent createIntent() {
				return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
			}
		};
		// The chrome client must start the chooser Intent from createIntent for a result and keep
		// the callback until that result arrives.
		shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> received[0] = value, params);
		Intent chooser = shadowOf(web).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
		Uri picked = Uri.parse("content://media/1");
		// An OK result with data delivers a one-element array holding the picked Uri.
		shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picked, received[0][0]);

		shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> received[0] = value, params);
		// A cancelled result must still call the callback, with null, so the page is not left
		// waiting on a chooser that never answers.
		shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertNull(received[0]);
	}
}
