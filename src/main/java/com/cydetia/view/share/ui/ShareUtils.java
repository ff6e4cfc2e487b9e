/*
 * Shows a dialog listing the available share platforms, followed by fixed page operations. Picking
 * a platform stores its type and asks the page for content through IShare.getShareMessage. The
 * page then calls shareMessage, which builds that platform's share and shows a toast on success or
 * failure. Picking an operation passes its code to IShare.shareOperate.
 */
package com.cydetia.view.share.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.cydetia.view.other.component.webview.model.WebViewCydeTiaParam;
import com.cydetia.view.other.component.webview.model.js.JSShowOptMenuParam;
import com.cydetia.view.share.IShareListener;
import com.cydetia.view.share.PlatForm;
import com.cydetia.view.share.ShareManager;
import com.cydetia.view.share.model.ShareMessage;
import com.drarenor.dh.M2ET.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享面板：分享平台和操作（刷新6、举报2、删除3、转发4）
 */
public class ShareUtils {

	/**
	 * 分享的页面
	 */
	public interface IShare {
		void getShareMessageForWeb(ShareUtils shareUtils, int type, JSShowOptMenuParam param);

		/**
		 * 准备好分享内容后调用shareUtils.shareMessage
		 */
		void getShareMessage(ShareUtils shareUtils, int type);

		void shareOperate(int type);
	}

	/**
	 * Parallel to OPERATION_NAMES: the dialog shows the names in this order and sends the code at
	 * the same index.
	 */
	private static final int[] OPERATIONS = { 6, 2, 3, 4 };
	private static final int[] OPERATION_NAMES = { R.string.share_refresh, R.string.btn_tipoff, R.string.share_delete, R.string.share_forward };

	private final Activity mActivity;
	private final IShare iShare;
	// 网页提供的分享参数
	public WebViewCydeTiaParam webParam;
	/**
	 * Set when a platform is picked in show and read in shareMessage, so shareMessage must come
	 * after a platform pick.
	 */
	private int shareType;

	public ShareUtils(Activity activity, IShare iShare) {
		this.mActivity = activity;
		this.iShare = iShare;
	}

	public void show() {
		final List<PlatForm> platforms = ShareManager.getPlatforms(mActivity, null);
		List<String> items = new ArrayList<String>();
		for (PlatForm platform : platforms) {
			items.add(mActivity.getString(platform.getNameRes()));
		}
		for (int name : OPERATION_NAMES) {
			items.add(mActivity.getString(name));
		}
		new AlertDialog.Builder(mActivity).setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which < platforms.size()) {
					shareType = platforms.get(which).getType();
					iShare.getShareMessage(ShareUtils.this, shareType);
				} else {
					// Operations follow the platforms in the list: with 3 platforms, item 4 is
					// OPERATIONS[1], which is code 2.
					iShare.shareOperate(OPERATIONS[which - platforms.size()]);
				}
			}
		}).show();
	}

	/**
	 * 交给所选平台分享
	 */
	public void shareMessage(Bitmap bitmap, ShareMessage message) {
		// The bitmap goes through the static ShareManager.bitmap field rather than the message.
		ShareManager.bitmap = bitmap;
		PlatForm.ofType(shareType).createShare(mActivity).share(message, new IShareListener() {
			@Override
			public void onSuccess() {
				Toast.makeText(mActivity, R.string.share_success, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFail(String message) {
				Toast.makeText(mActivity, R.string.share_failed, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
