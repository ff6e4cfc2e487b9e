/*
 * Shows one feed item as a web page in an embedded web view, with a native bottom bar for
 * commenting, favoriting and praising it. processLogic takes the feed from the launching intent or
 * fetches it by ID. setupFeed then fills the bottom bar, while settingWebView and setWebView
 * install the JavaScript bridges and page clients before the detail URL loads. The mFeed object is
 * shared state: the praise listener, the favorite callbacks, the broadcast receiver and the share,
 * delete and forward actions all read or change it. Each change adds a marker to
 * broadcastTypeList, and onDestroy sends the whole list once as a "feed" broadcast.
 */
package com.cydetia.view.feed.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.android.tools.log.MLogger;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.mobile.esn.model.feed.MActionPerson;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.feed.MFeedAction;
import com.cydetia.view.app.widget.MXWebSettings;
import com.cydetia.view.app.widget.MXWebView;
import com.cydetia.view.feed.model.TransformCard;
import com.cydetia.view.feed.service.FavoriteService;
import com.cydetia.view.feed.service.FeedService;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.ShareManager;
import com.cydetia.view.main.util.VisitorCommunityUtil;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.webview.manager.def.DJJavascriptImplOriginal;
import com.cydetia.view.other.component.webview.manager.def.DefaultWebInJavaScript;
import com.cydetia.view.other.component.webview.model.TipoffParam;
import com.cydetia.view.other.component.webview.model.WebViewCydeTiaParam;
import com.cydetia.view.other.component.webview.model.WebViewUserAgent;
import com.cydetia.view.other.component.webview.model.js.JSFeedParam;
import com.cydetia.view.other.component.webview.model.js.JSShowOptMenuParam;
import com.cydetia.view.other.component.webview.ui.BaseXwalkFragment;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.component.webview.util.DefaultWebChromeClient;
import com.cydetia.view.other.component.webview.util.DefaultWebViewClient;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.widget.IconView;
import com.cydetia.view.share.model.ShareMessage;
import com.cydetia.view.share.ui.ShareUtils;
import com.drarenor.dh.M2ET.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 动态详情
 */
public class PushDetailFragment extends BaseXwalkFragment implements
		ShareUtils.IShare {

	public static String TAG = PushDetailFragment.class.getSimpleName();
	private IconView bottom_fav_icon, bottom_praise_icon;

	private View bottom;
	private View push_content, web_error;
	private ProgressBar web_pb;
	private MXWebView web_wv;
	private TextView bottom_comment_text;
	/**
	 * webTitle and webDesc are filled by the page callbacks. webUrl is built once in processLogic
	 * and reused by the web client and by forwarding.
	 */
	private String communityID, mFeedID, webTitle, webDesc, webUrl;
	private FeedService feedService;
	/**
	 * May be null while getFeed is pending or after it fails, so every handler that touches it
	 * checks for null first.
	 */
	private MFeed mFeed;
	/**
	 * Collects change markers that exit() broadcasts. The favorite branches remove the opposite
	 * marker so only the latest favorite state is kept. "feed_praise" is appended on every tap, so
	 * it can appear more than once.
	 */
	private List<String> broadcastTypeList = new ArrayList<String>();
	private CommentReceiver commentReceiver;
	/**
	 * Set true by the first onPageFinished and never reset here. The web client reads it through
	 * its listener.
	 */
	private boolean isLoadFinished = false;

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The receiver registered here is unregistered and nulled in onDestroy. These two calls
		// must stay paired, or the context keeps a reference to this fragment.
		feedService = ServiceFactory.getFeedService(mContext);
		commentReceiver = new CommentReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("comment");
		filter.addAction("feed");
		filter.addAction("web_allow_share");
		mContext.registerReceiver(commentReceiver, filter);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_push_detail;
	}

	@Override
	protected void findView() {
		bottom = findViewById(R.id.bottom);
		push_content = findViewById(R.id.push_content);
		web_wv = (MXWebView) findViewById(R.id.MXWebView);
		// Looked up inside push_content rather than the fragment root, so the layout must nest the
		// error view there.
		web_error = push_content.findViewById(R.id.webErrorView);
		// 拦截触摸事件，避免穿透到遮罩下面
		web_error.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		web_pb = (ProgressBar) findViewById(R.id.webProgressView);
		// Kept invisible until onPageFinished shows it, so a half-rendered page is never
		// displayed.
		web_wv.setVisibility(View.INVISIBLE);
		bottom_comment_text = (TextView) findViewById(R.id.bottom_comment_text);
		bottom_fav_icon = (IconView) findViewById(R.id.bottom_fav_icon);
		bottom_praise_icon = (IconView) findViewById(R.id.bottom_praise_icon);

	}

	@Override
	protected void setListener() {
		// Only the comment text listens at this point. The favorite and praise listeners are
		// attached in setupFeed and setPraise once a feed exists, so taps on them before the data
		// arrives do nothing.
		bottom_comment_text.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		Intent intent = mActivity.getIntent();
		// A feed passed in the intent skips the network fetch. Otherwise the feed ID from the
		// intent and the cached community ID drive getFeed.
		mFeed = (MFeed) intent.getSerializableExtra("mFeed");
		if (mFeed != null) {
			mFeedID = mFeed.getFeedID();
			communityID = mFeed.getCommunityID();
			setupFeed();
		} else {
			mFeedID = intent.getStringExtra("feedID");
			communityID = DJCacheUtil.readCommunityID();
			getFeed();
		}

		// The URL depends only on the two IDs, not on the full feed, so the page can start loading
		// without waiting for getFeed's callback.
		webUrl = Configuration.getRichFeedDetailUrl(mContext, mFeedID,
				communityID);
		// Bridges and clients must be installed before load, so the first page's callbacks and
		// JavaScript calls find them in place.
		settingWebView();
		web_wv.load(webUrl, null);
	}

	/**
	 * Only onSuccess is overridden, so on failure mFeed and the bottom bar stay unchanged. The web
	 * client's retry listener also calls this.
	 */
	public void getFeed() {
		ServiceFactory.getFeedService(mContext).getFeed(mFeedID, communityID,
				new DefaultDataCallbackHandler<Void, Void, MFeed>() {

					@Override
					public void onSuccess(MFeed result) {
						mFeed = result;
						setupFeed();
					}
				});
	}

	/**
	 * Rebuilds the bottom bar from mFeed and is run on every successful fetch. A null feed hides
	 * the whole bar and attaches no listeners.
	 */
	private void setupFeed() {
		if (mFeed == null) {
			if (bottom != null) {
				bottom.setVisibility(View.GONE);
			}
			return;
		} else {
			// When commenting is not allowed, the text is disabled, so the comment branch of
			// onClickEvent cannot be reached from it.
			if (mFeed.isCanComment()) {
				bottom_comment_text.setText(mContext.getResources().getString(
						R.string.hint_input_tocomment));
				bottom_comment_text.setEnabled(true);
			} else {
				bottom_comment_text.setText(mContext.getResources().getString(
						R.string.hint_input_cannot));
				bottom_comment_text.setEnabled(false);
			}
			if (bottom != null) {
				bottom.setVisibility(View.VISIBLE);
			}
			String showReadName = mFeed.getShowReadName();
			// Only the exact value "0" hides favorite and praise. A null or any other value leaves
			// their visibility as it already was.
			if (showReadName != null && showReadName.equals("0")) {
				//不显示读取信息，即收藏和赞
				bottom_fav_icon.setVisibility(View.GONE);
				bottom_praise_icon.setVisibility(View.GONE);
			}

			bottom_comment_text.setOnClickListener(this);
			bottom_fav_icon.setOnClickListener(this);
			// A collection status of 1 means favorited and gets the highlight color. A null or any
			// other value gets the neutral color, and onClickEvent uses the same test to choose
			// cancel or add.
			if (null != mFeed.getCollStatus()
					&& mFeed.getCollStatus().intValue() == 1) {
				bottom_fav_icon.setTextColor(getResources().getColor(
						R.color.color_ff8833));
			} else {
				bottom_fav_icon.setTextColor(getResources().getColor(
						R.color.color_666666));
			}
			setPraise(mFeed);
		}
	}

	private void hiddenZoomControls(WebSettings settings) {
		settings.setDisplayZoomControls(false);
	}

	/**
	 * 设置webview
	 */
	private void settingWebView() {
		MXWebSettings settings = web_wv.getSettings();
		settings.setSupportZoom(true);
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		// Any download link is handed to the system as an ACTION_VIEW intent. goBack then leaves
		// the web view on the page that started the download.
		web_wv.setDownloadListener(new MXWebView.MXDownloadListener() {
			@Override
			public void onDownloadStart(final String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(
						Intent.ACTION_VIEW, uri);
				startActivity(intent);
				web_wv.goBack();
			}
		});
		// Appends the app's agent text to the existing user agent rather than replacing it,
		// relying on WebViewUserAgent's string form.
		settings.setUserAgentString(settings.getUserAgentString()
				+ new WebViewUserAgent(mContext));
		setWebView();
	}

	/**
	 * Does nothing when the feed has no praise action: no listener and no color change. Each call
	 * attaches a new listener bound to the given feed instance.
	 */
	private void setPraise(MFeed mFeed) {
		MFeedAction praise = mFeed.getPraise();

		if (null != praise) {
			bottom_praise_icon
					.setOnClickListener(new POnClickListener(mFeed));

			if (praise.isOperated()) {
				bottom_praise_icon.setTextColor(skinManager
						.getColorValue(R.color.color_fc667f));

			} else {
				bottom_praise_icon
						.setTextColor(skinManager
								.getColorValue(R.color.color_666666));
			}
		}
	}

	@Override
	public void onClickEvent(View view) {
		// Both branches do nothing for visitors who still need access (isVisitorNeedAccess true)
		// or while mFeed is null.
		switch (view.getId()) {

		case R.id.bottom_comment_text:
			if (!VisitorCommunityUtil.isVisitorNeedAccess(mContext)) {
				if (mFeed == null) {
					return;
				}
				Intent createIntent = new Intent(mContext,
						CommentActivity.class);
				// 下面的是发送给Activity
				createIntent.putExtra("CATEGORY", 0);
				// The comment screen gets the whole serialized feed plus CATEGORY 0.
				createIntent.putExtra("mFeed", mFeed);

				mContext.startActivity(createIntent);
			}
			break;

		case R.id.bottom_fav_icon:
			if (!VisitorCommunityUtil.isVisitorNeedAccess(mContext)) {
				if (mFeed == null) {
					return;
				}
				final FavoriteService service = ServiceFactory
						.getFavoriteService(mContext);
				// A favorited feed (status 1) is cancelled and any other state is added. Both
				// calls pass the type "1" and the cached community ID.
				if (null != mFeed.getCollStatus()
						&& 1 == mFeed.getCollStatus().intValue()) {
					progressShow(
							mContext.getResources().getString(
									R.string.push_detail_unfavorite), true);
					// 取消收藏
					service.cancel(mFeed.getFeedID(), "1",
							DJCacheUtil.readCommunityID(),
							new DefaultDataCallbackHandler<Void, Void, Integer>() {

								@Override
								public void onSuccess(Integer result) {
									// Local state changes only after the server confirms. Status
									// and count come from the result, and updateFeed writes the
									// feed back to the service's stored copy.
									mFeed.setCollStatus(0);
									mFeed.setCollectionNum(result);
									bottom_fav_icon.setTextColor(getResources()
											.getColor(R.color.color_666666));
									// Example: adding then cancelling goes from [feed_favorite] to
									// [feed_favorite_cancel], so exit reports only the final
									// state.
									broadcastTypeList.add("feed_favorite_cancel");
									broadcastTypeList.remove("feed_favorite");
									ServiceFactory
											.getFeedService(mContext)
											.updateFeed(
													DJCacheUtil
															.readCommunityID(),
													mFeed);
									super.onSuccess(result);
								}

								@Override
								public void onError(AppException error) {
									showShortToast(mContext
											.getResources()
											.getString(
													R.string.push_detail_unfavorite_failed));
									super.onError(error);
								}

								@Override
								public void onHandleFinal() {
									// Runs after both success and error, so the progress dialog
									// always closes.
									progressHide();
									super.onHandleFinal();
								}
							});

				} else {
					progressShow(
							mContext.getResources().getString(
									R.string.processing_collecting), true);
					// The analytics event is logged before the request, whatever its outcome.
					MLogger.onEvent(mContext, "FeedCollect", "FeedDetail");
					// 收藏
					service.add(mFeed.getFeedID(), "1",
							DJCacheUtil.readCommunityID(),
							new DefaultDataCallbackHandler<Void, Void, Integer>() {

								@Override
								public void onSuccess(Integer result) {
									mFeed.setCollStatus(1);
									mFeed.setCollectionNum(result);
									bottom_fav_icon.setTextColor(getResources()
											.getColor(R.color.color_ff8833));
									broadcastTypeList
											.remove("feed_favorite_cancel");
									broadcastTypeList.add("feed_favorite");
									ServiceFactory
											.getFeedService(mContext)
											.updateFeed(
													DJCacheUtil
															.readCommunityID(),
													mFeed);
									super.onSuccess(result);
								}

								@Override
								public void onError(AppException error) {
									showShortToast(mContext
											.getResources()
											.getString(
													R.string.push_detail_favorite_failed));
									super.onError(error);
								}

								@Override
								public void onHandleFinal() {
									progressHide();
									super.onHandleFinal();
								}
							});

				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps the page and mFeed in step with changes made on other screens while this fragment is
	 * registered.
	 */
	private class CommentReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if ("comment".equals(action)) {
				String type = intent.getStringExtra("type");
				if ("message_send_success".equals(type)) { // 发送成功
					// Calls the page's own refreshComment so comments reload without reloading the
					// whole page.
					web_wv.load("javascript:web.refreshComment();", null);
				}
			} else if ("feed".equals(action)) {
				// "feed" broadcasts carry a list of type strings. Only "comment_delete" triggers a
				// refresh here, so the "feed_praise" rollbacks this class sends itself have no
				// effect on the page.
				@SuppressWarnings("unchecked")
				List<String> feedPublishTypes = (List<String>) intent
						.getSerializableExtra("type");
				if (feedPublishTypes != null) {
					if (feedPublishTypes.contains("comment_delete")) { // 删除评论
						web_wv.load("javascript:web.refreshComment();", null);
					}
				}
			}
			// Checked separately from the branches above. The title, summary and image from
			// share_param overwrite mFeed's text, which getShareMessage and forwarding later read.
			if ("web_allow_share".equals(intent.getAction()) && mFeed != null) {
				@SuppressWarnings("unchecked")
				Map<String, String> param = JSONUtil.parseJSON(
						intent.getStringExtra("share_param"), Map.class);
				mFeed.getText().setTitle(param.get("title"));
				mFeed.getText().setSummary(param.get("summary"));
				mFeed.getText().setCoverPicID(param.get("image"));
			}
		}
	}

	/**
	 * 点赞按钮监听器
	 * 
	 */
	class POnClickListener implements View.OnClickListener {
		private MFeed feed;

		public POnClickListener(MFeed feed) {
			this.feed = feed;
		}

		@Override
		public void onClick(View view) {
			if (!VisitorCommunityUtil.isVisitorNeedAccess(mContext)) {
				boolean isPraising = false; // 是否赞操作
				if (feed.getPraise() == null) {
					DJToastUtil
							.showMessage(
									mContext,
									mContext.getResources().getString(
											R.string.push_detail_no_praise));
					return;
				} else {
					// Example: count 5 and not operated becomes operated with count 6, and the
					// current user is inserted at index 0. Tapping again sets count 4 and removes
					// the first list entry whose ID matches the cached person ID.
					isPraising = !feed.getPraise().isOperated();
					feed.getPraise().setOperated(isPraising);
					feed.getPraise().setCount(
							isPraising ? feed.getPraise().getCount() + 1
									: feed.getPraise().getCount() - 1);
					if (isPraising) {
						MActionPerson praiser = new MActionPerson();
						praiser.setPersonID(DJCacheUtil.readPersonID());
						praiser.setPersonName(DJCacheUtil
								.read("personName"));
						feed.getPraise().getPersonList().add(0, praiser);
					} else {
						if (feed.getPraise().getPersonList() != null) {
							for (int i = 0; i < feed.getPraise()
									.getPersonList().size(); i++) {
								MActionPerson person = feed.getPraise()
										.getPersonList().get(i);
								if (person != null
										&& DJCacheUtil.readPersonID().equals(
												person.getPersonID())) {
									feed.getPraise().getPersonList().remove(i);
									break;
								}
							}
						}
					}
					// Added before the server replies, so exit reports a praise change even if the
					// request later fails.
					broadcastTypeList.add("feed_praise");
					setPraise(feed);
					if (isPraising) {
						MLogger.onEvent(mContext, "FeedPraise", "FeedDetail");
						// On success the page is told through feedPraise(1), and feedPraise(-1)
						// for a removal, so its own counter matches.
						feedService.insertPraise(feed.getFeedID(),
								DJCacheUtil.readCommunityID(),
								new DataCallbackHandler<Void, Void, Void>() {
									@Override
									public void onSuccess(Void result) {
										super.onSuccess(result);
										web_wv.load(
												"javascript:web.feedPraise(1);",
												null);
									}

									// Undoes the optimistic praise: the count goes down, operated
									// is cleared, and index 0, where the user was inserted, is
									// removed. The corrected feed is then broadcast as a
									// "feed_praise" change.
									public void onError(AppException error) {
										super.onError(error);
										// 点赞失败把点赞效果还原
										feed.getPraise().setCount(
												feed.getPraise().getCount() - 1);
										feed.getPraise().setOperated(false);
										feed.getPraise().getPersonList()
												.remove(0);
										Intent intent = new Intent();
										intent.setAction("feed");
										List<String> typeList = new ArrayList<String>();
										typeList.add("feed_praise");
										intent.putExtra("type",
												(Serializable) typeList);
										intent.putExtra("feed", feed);
										mContext.sendBroadcast(intent);
										setPraise(feed);
										DJToastUtil
												.showMessage(
														mContext,
														mContext.getResources()
																.getString(
																		R.string.push_detail_praise_failed));
									};
								});
					} else {
						feedService.deletePraise(feed.getFeedID(),
								DJCacheUtil.readCommunityID(),
								new DataCallbackHandler<Void, Void, Void>() {
									@Override
									public void onSuccess(Void result) {
										super.onSuccess(result);
										web_wv.load(
												"javascript:web.feedPraise(-1);",
												null);
									}

									// Undoes the optimistic removal by restoring the count and
									// flag and re-inserting the current user at index 0, then
									// broadcasts the corrected feed.
									public void onError(AppException error) {
										super.onError(error);
										// 取消点赞失败把取消点赞效果还原
										feed.getPraise().setCount(
												feed.getPraise().getCount() + 1);
										feed.getPraise().setOperated(true);
										MActionPerson praiser = new MActionPerson();
										praiser.setPersonID(DJCacheUtil
												.readPersonID());
										praiser.setPersonName(DJCacheUtil
												.read("personName"));
										feed.getPraise().getPersonList()
												.add(0, praiser);
										Intent intent = new Intent();
										intent.setAction("feed");
										List<String> typeList = new ArrayList<String>();
										typeList.add("feed_praise");
										intent.putExtra("type",
												(Serializable) typeList);
										intent.putExtra("feed", feed);
										mContext.sendBroadcast(intent);
										setPraise(feed);
										DJToastUtil
												.showMessage(
														mContext,
														mContext.getResources()
																.getString(
																		R.string.push_detail_praise_failed));
									};
								});
					}
				}
			}
		}
	}

	/**
	 * Sends nothing when no change was recorded. Otherwise the marker list and the current mFeed,
	 * possibly null, go out in one "feed" broadcast.
	 */
	public void exit() {
		if (!broadcastTypeList.isEmpty()) {
			Intent toHome = new Intent();
			toHome.setAction("feed");
			toHome.putExtra("type", (Serializable) broadcastTypeList);
			toHome.putExtra("feed", mFeed);
			mContext.sendBroadcast(toHome);
		}
	}

	@Override
	public void onDestroy() {
		// The receiver is removed first, then the web view is torn down, then exit broadcasts the
		// collected changes before super.onDestroy.
		if (commentReceiver != null) {
			mContext.unregisterReceiver(commentReceiver);
			commentReceiver = null;
		}
		destroyWebView(web_wv);
		exit();
		super.onDestroy();
	}

	/**
	 * Stops loading, blanks the page and clears history before wv.onDestroy. Any exception is
	 * printed and swallowed, so onDestroy still reaches exit() and super.onDestroy().
	 */
	private void destroyWebView(MXWebView wv) {
		try {
			// 以下代码确保彻底关闭webview
			wv.stopLoading();
			wv.clearFormData();
			wv.clearAnimation();
			wv.clearDisappearingChildren();
			wv.load("about:blank", null);
			wv.clearHistory();
			wv.destroyDrawingCache();
			wv.removeAllViews();
			wv.onDestroy();
			// 建议手动调用内存回收机制
			System.gc();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void getShareMessageForWeb(final ShareUtils shareUtils, final int type,JSShowOptMenuParam param) {
	}
	
	@Override
	public void getShareMessage(final ShareUtils shareUtils, final int type) {
		// 微信分享
		progressShow(mContext.getResources().getString(R.string.processing_loading), false);
		// Shows a non-cancelable progress dialog. It closes in either onPrepare or onError.
		new ShareManager().shareWeixin(mContext, DJCacheUtil.readToken(), DJCacheUtil.readCommunityID(), mFeed, new ShareManager.OnShareListener() {
			
			@Override
			public void onPrepare(String shareUrl, String param1, String param2,
					Bitmap bitmapOfShare, String iconURL) {
				progressHide();
				ShareMessage shareMessage = new ShareMessage();
				// The title and description come from mFeed's text, which a web_allow_share
				// broadcast may have replaced. The URL, image and bitmap come from the share
				// manager.
				if (mFeed != null && mFeed.getText() != null)
				{
					shareMessage.setTitle(mFeed.getText().getTitle());
					shareMessage.setDescription(mFeed.getText().getSummary());
				}					
				shareMessage
				.setUrl(shareUrl);
				shareMessage.setImageUrl(iconURL);
				shareUtils.shareMessage(
					bitmapOfShare, shareMessage);
			}
			
			@Override
			public void onError(int errorCode, String msg) {
				progressHide();
				DJToastUtil.showMessage(mContext, msg);
			}
		});
	}
	
	@Override
	public void shareOperate(int type) {
		// Type 6 reloads the current URL when it is not blank, 2 opens the tip-off web page, 3
		// deletes after confirmation and 4 forwards the page as a card.
		switch (type) {
		case 6: // 刷新
			String url = web_wv.getUrl();
			if (!StringUtil.isBlank(url)) {
				web_wv.load(url, null);
			}
			break;
		case 2: // 举报
			if (mFeed == null) {
				ToastUtil.showMessage(mContext,
						mContext.getResources().getString(R.string.push_detail_deleted));
				return;
			} else {
				Intent tipOffIntent = new Intent(mContext,
						WebActivity.class);
				tipOffIntent.putExtra(
						"category",
						14);
				tipOffIntent
						.putExtra("web_url", Configuration
								.getWebUrl(
										mContext,
										R.string.url_gototipoff));
				tipOffIntent
						.putExtra(
								"title",
								mContext.getResources().getString(
										R.string.btn_tipoff));
				TipoffParam tipoff = new TipoffParam();
				tipoff.setTipoffedMsgID(mFeed.getFeedID());
				// Reports the feed by its ID with message type "1". The tip-off page receives
				// category 14 and a localized title.
				tipoff.setTipoffedMsgType("1");
				tipOffIntent.putExtra(
						"tipoff",
						tipoff);
				startActivity(tipOffIntent);
			}
			
			break;
		case 3: // 删除
			if (mFeed == null) {
				ToastUtil.showMessage(mContext,
						mContext.getResources().getString(R.string.push_detail_deleted));
				return;
			}
			// Deletion proceeds only when getMISEXP returns ExpStateNo. Any other state shows a
			// hint and stops.
			if (Configuration.ExpState.ExpStateNo != Configuration
					.getMISEXP(mContext)) {
				DJToastUtil.showHintToast(
						mContext,
						mContext.getResources().getString(
								R.string.prompt_nologin));
				return;
			}
			showConfirmPrompt(mContext.getResources().getString(
					R.string.alert_title_propmpt), mContext.getResources()
					.getString(R.string.prompt_push_detail),
					mContext.getResources().getString(
							R.string.btn_cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					}, mContext.getResources().getString(
							R.string.btn_submit),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							progressShow(
									mContext.getResources().getString(
											R.string.processing_deleting),
									false);
							feedService.deleteFeed(mFeed.getFeedID(),
									DJCacheUtil.readCommunityID(),
									new DataCallbackHandler<Void, Void, MError>(
											errorHandler) {
										@Override
										public void onSuccess(
												MError result) {
											super.onSuccess(result);
											progressHide();
											ServiceFactory
													.getFeedService(
															mContext)
													.removeFeed(
															DJCacheUtil
																	.readCommunityID(),
															mFeed.getFeedID());
											// Replaces all earlier markers with "feed_delete"
											// alone. finish() then destroys this fragment, and
											// exit() broadcasts only the deletion.
											broadcastTypeList.clear();
											broadcastTypeList
													.add("feed_delete");
											mActivity.finish();
										}

										@Override
										public void onError(
												AppException error) {
											super.onError(error);

											progressHide();
											showShortToast(mContext.getResources().getString(R.string.tips_get_failed));
										}
									});
						}
					});
			break;
		case 4: // 转发
			// Forwarding needs webUrl. The card has type 3 with the URL as its data, plus a title
			// and summary when the feed has text.
			if (StringUtil.isEmpty(webUrl)) {
				return;
			}
			MLogger.onEvent(mContext, DJCacheUtil.readCommunityID(),
					"FeedFWD");
			Intent forwardIntent = new Intent(mContext,
					NewActivity.class);
			TransformCard card = new TransformCard();
			card.setType(3);
			if (mFeed != null && mFeed.getText() != null) {
				card.setTitle(mFeed.getText().getTitle());
				card.setDesc(mFeed.getText().getSummary());
			}
			card.setData(webUrl);
			forwardIntent.putExtra("from",
					7);
			forwardIntent.putExtra("transformCard", card);
			startActivity(forwardIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Installs two bridges. "injs" receives the page description and parameter JSON. "dj" opens
	 * the native read, praise and comment lists.
	 */
	@SuppressLint("JavascriptInterface")
	private void setWebView() {

				web_wv.getWebView().addJavascriptInterface(
						new DefaultWebInJavaScript(mActivity) {
							@Override
							@JavascriptInterface
							public void getWebDesc(String desc) {
								webDesc = desc;
							}

							@Override
							@JavascriptInterface
							public void getWebParam(String param) {
								// Only a DetailActivity host stores the parameter. Non-empty JSON
								// is parsed into its share utils, and an empty string clears them.
								if (mActivity instanceof DetailActivity) {
									if (StringUtil.isNotEmpty(param))
										((DetailActivity) mActivity)
												.getShareUtils().webParam = JSONUtil
												.parseJSON(
														param,
														WebViewCydeTiaParam.class);
									else
										((DetailActivity) mActivity)
												.getShareUtils().webParam = null;
								}
							}
						}, "injs");

				web_wv.getWebView().addJavascriptInterface(
						new DJJavascriptImplOriginal(mActivity, web_wv
								.getWebView()) {

							@Override
							@JavascriptInterface
							public void showReadListIn(JSFeedParam param) {
								// Each list request is ignored unless the page's community ID
								// equals this fragment's communityID.
								if (!communityID.equals(param.getCommunityID()))
									return;
								if (mFeed != null) {
									Intent intent = new Intent();
									intent.setClass(mContext,
											FeedReadActionActivity.class);
									intent.putExtra("feed", mFeed);
									startActivity(intent);
								}

							}

							@Override
							@JavascriptInterface
							public void showPraiseListIn(JSFeedParam param) {
								if (!communityID.equals(param.getCommunityID()))
									return;
								if (param != null) {
									Intent intent = new Intent();
									intent.setClass(mContext,
											PraisePersonListActivity.class);
									intent.putExtra("feedID", param.getFeedID());
									// The praise list also gets the person list and count when
									// mFeed has a praise action. Otherwise it receives only the
									// feed ID.
									if (null != mFeed && null != mFeed.getPraise()) {
										intent.putExtra("personList",
												(Serializable) mFeed
														.getPraise()
														.getPersonList());
										intent.putExtra("praiseCount", mFeed
												.getPraise().getCount());
									}
									startActivity(intent);
								}

							}

							@Override
							@JavascriptInterface
							public void showCommentListIn(JSFeedParam param) {
								if (!communityID.equals(param.getCommunityID()))
									return;
								if (mFeed != null) {
									Intent intent = new Intent(mContext,
											CommentListActivity.class);
									intent.putExtra("mFeed", mFeed);
									startActivity(intent);
								}

							}

							@Override
							public void setupSupportMethod() {
								// These method names are the calls this bridge registers with
								// addSupportMethods.
								Set<String> supportMethods = new HashSet<String>();
								supportMethods.add("showCommentList");
								supportMethods.add("showPraiseList");
								supportMethods.add("showReadList");
								this.addSupportMethods(supportMethods);
							}

						}, "dj");
				final DefaultWebViewClient webClient = new DefaultWebViewClient(
						web_wv.getWebView(), webUrl, true,
						new DefaultWebViewClient.IWebClientListener() {

							@Override
							public void windowGoBack() {

							}

							@Override
							public void onOpenUrlWithNewTab(String ulr) {
								// Links the client hands off as a new tab open in a separate
								// WebActivity.
								Intent webIntent = new Intent(mContext,
										WebActivity.class);

								webIntent.putExtra(
										"web_url", ulr);
								startActivity(webIntent);
							}

							@Override
							public boolean isLoadFinished() {
								return isLoadFinished;
							}
						}, web_error,mContext) {
					

					
					@Override
					public void onPageFinished(WebView view, String url) {
						// Reveals the web view and hides the progress bar, then runs two scripts
						// that read the description meta tag and the parameter element. Each
						// script's catch passes an empty string, so a missing element clears
						// webParam instead of throwing.
						web_wv.setVisibility(View.VISIBLE);
						web_pb.setVisibility(View.GONE);
						isLoadFinished = true;
						web_wv.load(
								"javascript:try{window.injs.getWebDesc(document.getElementsByName('description')[0].content);}catch(e){window.injs.getWebDesc('');}",
								null);
						web_wv.load(
								"javascript:try{window.injs.getWebParam(document.getElementsByName('cydetiaAppParamJson')[0].text);}catch(e){window.injs.getWebParam('');}",
								null);

						super.onPageFinished(view, url);
					}

					@Override
					public void onPageStarted(WebView view, String url,
							Bitmap favicon) {
						// Clears webParam at every page start, so share parameters from the
						// previous page are never reused.
						web_pb.setVisibility(View.VISIBLE);
						if (mActivity instanceof DetailActivity) {
							((DetailActivity) mActivity).getShareUtils().webParam = null;
						}
						super.onPageStarted(view, url, favicon);
					}


				};
				web_wv.getWebView().setWebViewClient(webClient);
				webClient.setRetryClickListener(new DefaultWebViewClient.IRetryClickListener() {
					
					@Override
					public void onRetryClicked() {
						getFeed();
						
					}
				});
				
				web_wv.getWebView().setWebChromeClient(new DefaultWebChromeClient() {
					
					@Override
					public void onReceivedTitle(WebView view, String title) {
						// The latest page title is kept in webTitle.
						webTitle = title;
						super.onReceivedTitle(view, title);
					}
					
					@Override
					public void chooseFile(ValueCallback<Uri> uploadMsg,
							Intent intent) {
						
					}
				});
				

	}





	/**
	 * Returns a fixed tag and page ID for this screen.
	 */
	@Override
	public String getTagName() {
		return "Rich";
	}

	@Override
	public String getPageID() {
		return "FeedDetail";
	}

}
