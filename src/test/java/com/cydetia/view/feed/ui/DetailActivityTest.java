/*
 * Drives the feed detail screen against the stub server as a logged-in user. Each test opens the
 * activity by feed id and waits for the bottom bar to show. It then clicks favourite, praise,
 * comment, share or the fragment's menu operations, and checks the web view's last loaded URL or
 * JavaScript call, the server's feed JSON, the DJCacheUtil cache and toasts. Feed f1 in community
 * c1 is the normal case, f2 has its actions hidden, and removing a feed from server.feeds makes
 * the next request fail.
 */
package com.cydetia.view.feed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.TestSupport;
import com.cydetia.view.app.widget.MXWebView;
import com.cydetia.view.feed.model.TransformCard;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.webview.manager.def.DJJavascriptImplOriginal;
import com.cydetia.view.other.component.webview.model.TipoffParam;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.share.PlatForm;
import com.cydetia.view.share.ShareManager;
import com.drarenor.dh.M2ET.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

	private GlobalApplication app;
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		app = (GlobalApplication) RuntimeEnvironment.getApplication();
		// The server is restarted and reseeded for every test, so changes one test makes to
		// server.feeds never reach the next.
		server = TestSupport.loggedIn();
	}

	@After
	public void tearDown() throws Exception {
		// Without draining, an AsyncTask still running after the assertions could post to a later
		// test's looper.
		TestSupport.drain();
	}

	/**
	 * The bottom bar becoming visible is the sign that the feed has loaded. The controller is
	 * returned so a caller can drive the lifecycle later.
	 */
	private ActivityController<DetailActivity> open(String feedID) throws Exception {
		ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class,
				new Intent(app, DetailActivity.class).putExtra("feedID", feedID)).setup();
		TestSupport.waitFor(() -> detail.get().findViewById(R.id.bottom).getVisibility() == View.VISIBLE);
		return detail;
	}

	private static WebView web(DetailActivity detail) {
		return ((MXWebView) detail.findViewById(R.id.MXWebView)).getWebView();
	}

	private static int color(View icon) {
		return ((TextView) icon).getCurrentTextColor();
	}

	@Test
	public void feedIdOpensTheDetailPageWithItsBottomBar() throws Exception {
		DetailActivity detail = open("f1").get();
		// The detail page is loaded with both the feed and community ids, and praise starts in the
		// neutral grey.
		assertEquals("http://127.0.0.1:8787/mobile/page/feedDetail?feedID=f1&communityID=c1", shadowOf(web(detail)).getLastLoadedUrl());
		assertEquals(app.getString(R.string.hint_input_tocomment), ((TextView) detail.findViewById(R.id.bottom_comment_text)).getText().toString());
		assertEquals(app.getResources().getColor(R.color.color_666666), color(detail.findViewById(R.id.bottom_praise_icon)));

		// A whole feed passed as the mFeed extra, parsed from the server's JSON for f2, is shown
		// without an entry in the feed cache. Its favourite icon is gone and the comment hint says
		// input is not allowed; opening f2 by id also hides praise.
		DetailActivity hidden = Robolectric.buildActivity(DetailActivity.class, new Intent(app, DetailActivity.class).putExtra("mFeed",
				new com.google.gson.Gson().fromJson(server.feeds.get("f2").toString(), MFeed.class))).setup().get();
		assertNull(DJCacheUtil.read("feed_c1_f2"));
		assertEquals(View.GONE, hidden.findViewById(R.id.bottom_fav_icon).getVisibility());
		assertEquals(app.getString(R.string.hint_input_cannot), ((TextView) hidden.findViewById(R.id.bottom_comment_text)).getText().toString());
		assertEquals(View.GONE, open("f2").get().findViewById(R.id.bottom_praise_icon).getVisibility());

		// a notification's feed id opens the detail from the home
		MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("notifyfeedid", "f1")).setup().get();
		assertEquals("f1", shadowOf(home).getNextStartedActivity().getStringExtra("feedID"));
	}

	@Test
	public void favouriteKeepsTheServerCountAndFailureSaysSo() throws Exception {
		DetailActivity detail = open("f1").get();
		View fav = detail.findViewById(R.id.bottom_fav_icon);
		fav.performClick();
		// Favourite completes in the background, so the test waits for the orange colour. The
		// cached feed JSON then holds the collection count of 1.
		TestSupport.waitFor(() -> color(fav) == app.getResources().getColor(R.color.color_ff8833));
		assertTrue(DJCacheUtil.read("feed_c1_f1").contains("\"collectionNum\":1"));
		fav.performClick();
		// A second click turns favourite off, and the server's favoritedBy list is empty again.
		TestSupport.waitFor(() -> color(fav) == app.getResources().getColor(R.color.color_666666));
		assertEquals(0, server.feeds.get("f1").getAsJsonArray("favoritedBy").size());

		// With f1 removed, the server rejects the next favourite, which must show the failure
		// toast.
		server.feeds.remove("f1");
		fav.performClick();
		TestSupport.waitFor(() -> ShadowToast.showedToast(app.getString(R.string.push_detail_favorite_failed)));
	}

	@Test
	public void praiseChangesAtOnceAndRollsBackOnFailure() throws Exception {
		DetailActivity detail = open("f1").get();
		View praise = detail.findViewById(R.id.bottom_praise_icon);
		// Praise recolours the icon before the request returns. Once the server accepts it, the
		// page is told the new count through feedPraise(1), and p1 appears in praisedBy.
		praise.performClick();
		assertEquals(app.getResources().getColor(R.color.color_fc667f), color(praise));
		TestSupport.waitFor(() -> "javascript:web.feedPraise(1);".equals(shadowOf(web(detail)).getLastLoadedUrl()));
		assertTrue(server.feeds.get("f1").getAsJsonArray("praisedBy").toString().contains("p1"));

		server.feeds.remove("f1");
		// With f1 gone, this second click greys the icon at once; the failed request then restores
		// the pink colour and shows the failure toast.
		praise.performClick();
		assertEquals(app.getResources().getColor(R.color.color_666666), color(praise));
		TestSupport.waitFor(() -> app.getString(R.string.push_detail_praise_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(app.getResources().getColor(R.color.color_fc667f), color(praise));
	}

	@Test
	public void commentIsPostedAndTheDetailRefreshes() throws Exception {
		DetailActivity detail = open("f1").get();
		detail.findViewById(R.id.bottom_comment_text).performClick();
		// Robolectric does not launch started activities, so the recorded intent is replayed into
		// a real CommentActivity.
		Intent intent = shadowOf(detail).getNextStartedActivity();
		CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		((EditText) comment.findViewById(R.id.comment_et)).setText("收到");
		comment.findViewById(R.id.topbar_right).performClick();
		// The comment screen finishes once the post succeeds, and the detail page is then told to
		// reload its comments.
		TestSupport.waitFor(comment::isFinishing);
		assertEquals("收到", server.feeds.get("f1").getAsJsonArray("comments").get(0).getAsJsonObject().get("content").getAsString());
		assertEquals("javascript:web.refreshComment();", shadowOf(web(detail)).getLastLoadedUrl());

		// The visitor flag in DJCacheUtil blocks commenting: no activity starts and a no-access
		// toast is shown.
		DJCacheUtil.keep("visitor", "true");
		detail.findViewById(R.id.bottom_comment_text).performClick();
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertEquals(app.getString(R.string.visitor_no_access), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareToThePlatformsRecordsTheMarkedUrl() throws Exception {
		// A null filter offers all seven platforms. A filter keeps only the listed menu items,
		// here two with QQ first.
		assertEquals(7, ShareManager.getPlatforms(app, null).size());
		List<PlatForm> onlyQQ = ShareManager.getPlatforms(app, new String[] { "menuItem:share:qq", "menuItem:share:email" });
		assertEquals(PlatForm.QQ, onlyQQ.get(0));
		assertEquals(2, onlyQQ.size());

		DetailActivity detail = open("f1").get();
		detail.findViewById(R.id.topbar_right).performClick();
		// Item 0 ends in the WeChat-not-supported toast and records no share on the server.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		TestSupport.waitFor(() -> app.getString(R.string.wx_nonsupport_wechat).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.shares.isEmpty());

		detail.findViewById(R.id.topbar_right).performClick();
		// Item 2 records a share annotated qq, whose URL carries the feed id and the shared-mark
		// parameter. Item 5 records "message" and starts an ACTION_SENDTO intent.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		TestSupport.waitFor(() -> server.shares.size() == 1);
		assertEquals("qq", server.shares.get(0).get("annotation").getAsString());
		assertTrue(server.shares.get(0).get("url").getAsString().contains("feedShare?feedID=f1&digiwhale_shared_mark="));

		detail.findViewById(R.id.topbar_right).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		TestSupport.waitFor(() -> server.shares.size() == 2);
		assertEquals("message", server.shares.get(1).get("annotation").getAsString());
		assertEquals(Intent.ACTION_SENDTO, shadowOf(detail).getNextStartedActivity().getAction());
	}

	@Test
	public void reportDeleteForwardAndRefresh() throws Exception {
		DetailActivity detail = open("f1").get();
		// The first fragment is the PushDetailFragment. shareOperate takes an operation code
		// directly, without the dialog; this test uses 2, 4, 6 and 3.
		PushDetailFragment fragment = (PushDetailFragment) detail.getSupportFragmentManager().getFragments().get(0);
		fragment.shareOperate(2);
		Intent report = shadowOf(detail).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), report.getComponent().getClassName());
		// Code 2 opens WebActivity with a TipoffParam naming f1.
		assertEquals("f1", ((TipoffParam) report.getSerializableExtra("tipoff")).getTipoffedMsgID());

		fragment.shareOperate(4);
		Intent forward = shadowOf(detail).getNextStartedActivity();
		// Code 4 passes a TransformCard carrying the feed's title. Replaying it into NewActivity
		// and posting adds one more feed on the server.
		TransformCard card = (TransformCard) forward.getSerializableExtra("transformCard");
		assertEquals("周会纪要", card.getTitle());
		NewActivity post = Robolectric.buildActivity(NewActivity.class, forward).setup().get();
		((EditText) post.findViewById(R.id.new_content_et)).setText("转发");
		post.findViewById(R.id.topbar_right).performClick();
		TestSupport.waitFor(post::isFinishing);
		assertEquals(3, server.feeds.size());

		fragment.shareOperate(6);
		// Code 6 reloads the original detail URL.
		assertEquals("http://127.0.0.1:8787/mobile/page/feedDetail?feedID=f1&communityID=c1", shadowOf(web(detail)).getLastLoadedUrl());

		fragment.shareOperate(3);
		// Code 3 asks for confirmation. After the positive button, the activity finishes, f1 is
		// gone from the server and its cache entry is removed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(detail::isFinishing);
		assertFalse(server.feeds.containsKey("f1"));
		assertNull(DJCacheUtil.read("feed_c1_f1"));
	}

	@Test
	public void aFeedThatFailedToLoadIsNeitherSharedNorDeleted() throws Exception {
		// A feed id the server does not know, so the bottom bar is not awaited.
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
				new Intent(app, DetailActivity.class).putExtra("feedID", "gone")).setup().get();
		// Draining lets the failed load complete before a share broadcast from the page arrives.
		// Delete then only shows the already-deleted toast and opens no confirm dialog.
		TestSupport.drain();
		app.sendBroadcast(new Intent("web_allow_share").putExtra("share_param", "{\"title\":\"新标题\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		((PushDetailFragment) detail.getSupportFragmentManager().getFragments().get(0)).shareOperate(3);
		assertEquals(app.getString(R.string.push_detail_deleted), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void bridgesOpenTheListsOfThisCommunityAndLeavingTellsWhatChanged() throws Exception {
		ActivityController<DetailActivity> controller = open("f1");
		DetailActivity detail = controller.get();
		// "dj" is the bridge object the page calls. A list request for community c2 starts
		// nothing, while c1 opens the praise list with a count of 1.
		DJJavascriptImplOriginal dj = (DJJavascriptImplOriginal) shadowOf(web(detail)).getJavascriptInterface("dj");
		dj.showPraiseList("{\"communityID\":\"c2\",\"feedID\":\"f1\"}");
		assertNull(shadowOf(detail).getNextStartedActivity());
		dj.showPraiseList("{\"communityID\":\"c1\",\"feedID\":\"f1\"}");
		Intent praisers = shadowOf(detail).getNextStartedActivity();
		assertEquals(PraisePersonListActivity.class.getName(), praisers.getComponent().getClassName());
		assertEquals(1, praisers.getIntExtra("praiseCount", 0));
		// Building the praise list activity from that intent shows it can start with these extras.
		Robolectric.buildActivity(PraisePersonListActivity.class, praisers).setup();
		dj.showCommentList("{\"communityID\":\"c1\",\"feedID\":\"f1\"}");
		assertEquals(CommentListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		dj.showReadList("{\"communityID\":\"c1\",\"feedID\":\"f1\"}");
		assertEquals(FeedReadActionActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// The share broadcast changes the title and summary. Praise then brings praisedBy to two
		// on the server, and destroying the activity sends "feed" broadcasts.
		app.sendBroadcast(new Intent("web_allow_share").putExtra("share_param", "{\"title\":\"新标题\",\"summary\":\"新摘要\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		detail.findViewById(R.id.bottom_praise_icon).performClick();
		TestSupport.waitFor(() -> server.feeds.get("f1").getAsJsonArray("praisedBy").size() == 2);
		controller.pause().stop().destroy();
		List<Intent> feed = new ArrayList<>();
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("feed".equals(sent.getAction())) {
				feed.add(sent);
			}
		}
		// The last "feed" broadcast reports feed_praise as the change and carries the feed with
		// the new title.
		assertEquals("[feed_praise]", feed.get(feed.size() - 1).getSerializableExtra("type").toString());
		assertEquals("新标题", ((MFeed) feed.get(feed.size() - 1).getSerializableExtra("feed")).getText().getTitle());
	}
}
