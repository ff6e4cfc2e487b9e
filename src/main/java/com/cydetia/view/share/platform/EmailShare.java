/*
 * Shares through an email app with the subject and body filled in, then records the share.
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
 * 邮件分享：系统邮件界面
 */
public class EmailShare extends BaseShare {

	public EmailShare(Context context) {
		super(context);
	}

	@Override
	public void init() {
		type = "YOUJIAN";
	}

	@Override
	public void share(ShareMessage shareMessage, IShareListener listener) {
		shareListener = listener;
		// ACTION_SENDTO with a bare mailto: URI offers only email apps and leaves the recipient
		// for the user to enter.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, getHeadString() + shareMessage.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, shareMessage.getDescription() + "\n" + shareMessage.getUrl());
		mContext.startActivity(intent);
		// Recorded right after the mail screen opens, whether or not the user sends it; a plain
		// DataCallbackHandler is passed, with no handling added here.
		ServiceFactory.getPortalService(mContext).recordShare(shareMessage.getUrl(), "email", new DataCallbackHandler<Void, Void, Void>());
	}
}
