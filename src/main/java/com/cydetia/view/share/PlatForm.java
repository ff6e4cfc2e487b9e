/*
 * Lists the share platforms, each with a numeric type and a name string, and builds the matching
 * BaseShare. ofType maps a stored type back to a platform. createShare returns a share whose init
 * has already run.
 */
package com.cydetia.view.share;

import android.content.Context;

import com.cydetia.view.share.platform.EmailShare;
import com.cydetia.view.share.platform.MessageShare;
import com.cydetia.view.share.platform.QQShare;
import com.cydetia.view.share.platform.QQZoneShare;
import com.cydetia.view.share.platform.SinaWeiBoShare;
import com.cydetia.view.share.platform.WXShare;
import com.drarenor.dh.M2ET.R;

/**
 * 分享平台：类型、名称及其分享实现
 */
public enum PlatForm {
	WEIXIN(1, R.string.share_platform_weixin),
	WEIXIN_TIMELINE(2, R.string.share_platform_timeline),
	QQ(3, R.string.share_platform_qq),
	QZONE(4, R.string.share_platform_qzone),
	SINA(6, R.string.share_platform_sina),
	MESSAGE(7, R.string.share_platform_message),
	EMAIL(8, R.string.share_platform_email);

	private final int type;
	private final int nameRes;

	PlatForm(int type, int nameRes) {
		this.type = type;
		this.nameRes = nameRes;
	}

	public int getType() {
		return type;
	}

	public int getNameRes() {
		return nameRes;
	}

	/**
	 * 本应用支持的平台
	 */
	public boolean getIsSuppert() {
		// Always true for every platform.
		return true;
	}

	public static PlatForm ofType(int type) {
		for (PlatForm platform : values()) {
			if (platform.type == type) {
				return platform;
			}
		}
		// Types with no platform, such as 5, give null.
		return null;
	}

	/**
	 * 该平台的分享（已init）
	 */
	public BaseShare createShare(Context context) {
		BaseShare share;
		switch (this) {
		case WEIXIN:
			// WEIXIN and WEIXIN_TIMELINE both use WXShare, differing only in the constant passed.
			share = new WXShare(context, WXShare.TO_SESSION);
			break;
		case WEIXIN_TIMELINE:
			share = new WXShare(context, WXShare.TO_TIMELINE);
			break;
		case QQ:
			share = new QQShare(context);
			break;
		case QZONE:
			share = new QQZoneShare(context);
			break;
		case SINA:
			share = new SinaWeiBoShare(context);
			break;
		case MESSAGE:
			share = new MessageShare(context);
			break;
		// default covers EMAIL, the only constant not listed above.
		default:
			share = new EmailShare(context);
			break;
		}
		// init runs here so callers get a ready share; EmailShare and MessageShare set their type
		// tag in init.
		share.init();
		return share;
	}
}
