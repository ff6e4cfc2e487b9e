/*
 * Shares through an SMS app with a prefilled message, then records the share.
 */
package com.cydetia.view.share.platform;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.share.BaseShare;
import com.cydetia.view.share.IShareListener;
import com.cydetia.view.share.model.ShareMessage;

/**
 * 短信分享：系统短信界面
 */
public class MessageShare extends BaseShare {

	public MessageShare(Context context) {
		super(context);
	}

	@Override
	public void init() {
		type = "DUANXIN";
	}

	@Override
	public void share(ShareMessage shareMessage, IShareListener listener) {
		shareListener = listener;
		// smsto: with no number opens an SMS app and leaves the recipient to the user.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", getHeadStringSimple() + shareMessage.getTitle() + " " + shareMessage.getUrl());
		mContext.startActivity(intent);
		// recordShare runs as soon as the SMS screen opens, not when a message is sent.
		ServiceFactory.getPortalService(mContext).recordShare(shareMessage.getUrl(), "message", new DataCallbackHandler<Void, Void, Void>());
	}
}
