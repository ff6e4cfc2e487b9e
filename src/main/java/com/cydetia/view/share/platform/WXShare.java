/*
 * WeChat share platform built on the WeChat open SDK. It sends to a chat session or to the
 * timeline, as chosen by sendTarget. init registers the configured app id. share checks that
 * WeChat is installed, then builds a webpage message with a marked URL, title, description and
 * optional thumbnail. It sends the message and then records the share with the portal service.
 * getType and the recorded annotation are both derived from sendTarget.
 */
package com.cydetia.view.share.platform;

import android.content.Context;
import android.util.Log;

import com.cydetia.android.base.util.UUIDUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.ImageUtil;
import com.cydetia.view.share.BaseShare;
import com.cydetia.view.share.IShareListener;
import com.cydetia.view.share.ShareManager;
import com.cydetia.view.share.model.ShareMessage;
import com.drarenor.dh.M2ET.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXShare extends BaseShare {
	private static final String TAG = WXShare.class.getSimpleName();

	/**
	 * 分享到朋友
	 */
	public static final int TO_SESSION = 1;

	/**
	 * 分享到朋友圈
	 */
	public static final int TO_TIMELINE = 2;

	/**
	 * The constructor always overwrites this, so the TO_SESSION default applies only before
	 * construction finishes.
	 */
	public int sendTarget = TO_SESSION;

	/**
	 * Static, so every instance shares it and each share call replaces it. It hides the inherited
	 * instance field, which share leaves unset.
	 */
	public static IShareListener shareListener = null;

	public WXShare(Context context, int sendTarget) {
		super(context);
		this.sendTarget = sendTarget;
	}

	@Override
	public void init() {
		String appId = Configuration.getWeChat(mContext);
		IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, appId, true);
		msgApi.registerApp(appId);
	}

	@Override
	public void share(ShareMessage shareMessage, IShareListener listener) {

		WXShare.shareListener = listener;

		String appId = Configuration.getWeChat(mContext);
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, appId, true);

		// When WeChat is missing, the user only gets a toast. The listener is not called and no
		// share is recorded.
		if (!api.isWXAppInstalled()) {

			DJToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.wx_nonsupport_wechat));
			// 提醒用户没有安装微信
		} else {
			// 初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject();
			// 填写网页的url
			String url = addShareMark(shareMessage.getUrl());
			webpage.webpageUrl = url;

			// 用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage mediaMessage = new WXMediaMessage(webpage);
			// 填写网页标题、描述、位图
			mediaMessage.title = shareMessage.getTitle();
			// Thumbnail priority is WebActivity.weixinBmp first, then ShareManager.bitmap. With
			// neither set, thumbData stays unset. Both bitmaps are converted by ImageUtil with the
			// same arguments.
			if (WebActivity.weixinBmp != null) {
				byte[] bSmall = ImageUtil.bmpToByteArrayLimitSize(WebActivity.weixinBmp, false, 0, 64);
				mediaMessage.thumbData = bSmall;
			} else {
				if (ShareManager.bitmap != null) {
					byte[] bSmall = ImageUtil.bmpToByteArrayLimitSize(ShareManager.bitmap, false, 0, 64);
					mediaMessage.thumbData = bSmall;
				}
			}
			mediaMessage.description = shareMessage.getDescription();

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// For example, a wxType of "web" gives "web" followed by the current millisecond
			// count. A null wxType gives the millisecond count alone.
			req.transaction = buildTransaction(shareMessage.getWxType());
			req.message = mediaMessage;

			String annotation = "";
			// A sendTarget other than 1 or 2 sets no scene and leaves the annotation as "".
			if (TO_SESSION == this.sendTarget) {
				req.scene = SendMessageToWX.Req.WXSceneSession;
				annotation = "wechat";
			} else if (TO_TIMELINE == this.sendTarget) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				annotation = "moments";
			}

			// 调用api接口发送数据到微信
			api.sendReq(req);

			// 记录分享
			final String url1 = url;
			// The share is recorded as soon as sendReq returns, not when WeChat reports a result.
			ServiceFactory.getPortalService(mContext).recordShare(url, annotation, new DataCallbackHandler<Void, Void, Void>() {
				@Override
				public void onSuccess(Void arg0) {
					Log.d(TAG, "记录分享成功: " + url1);
					super.onSuccess(arg0);
				}
			});
		}
	}

	@SuppressWarnings("static-access")
	private static String buildTransaction(final String type) {
		// Appends the current time in milliseconds, so repeated shares of the same type get
		// different transaction ids.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	@Override
	public boolean isInstalled() {
		String appId = Configuration.getWeChat(mContext);
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, appId, true);
		// Uses the same installed check that share uses before sending.
		if (!api.isWXAppInstalled()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public String getType() {
		// Ignores the inherited type field. Any sendTarget other than TO_TIMELINE reports
		// "WEIXINPENGYOU".
		if (TO_TIMELINE == this.sendTarget) {
			return "WEIXINPENGYOUQUAN";
		}
		return "WEIXINPENGYOU";
	}

	/**
	 * Same marking as in QQShare: "?" starts the query when none exists, otherwise "&" appends to
	 * it, with a new UUID each call.
	 */
	private String addShareMark(String url) {
		String mark = UUIDUtil.getUUID();
		if (url.contains("?")) {
			url += "&" + "digiwhale_shared_mark" + "=" + mark;
		} else {
			url += "?" + "digiwhale_shared_mark" + "=" + mark;
		}
		return url;
	}
}
