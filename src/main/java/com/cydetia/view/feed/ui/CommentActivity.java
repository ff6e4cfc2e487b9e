/*
 * Screen that posts a comment on the feed passed as the "mFeed" extra, in the current community.
 * Text that is empty after trimming is refused with a toast before any request is made. The send
 * button is disabled while the request runs, so the comment cannot be sent twice, and it is
 * re-enabled only on error.
 */
package com.cydetia.view.feed.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.util.DJToastUtil;
import com.drarenor.dh.M2ET.R;

/**
 * 评论：发给服务器后广播"comment"（type为message_send_success）
 */
public class CommentActivity extends BaseTopActivity {

	private EditText comment_et;
	private MFeed mFeed;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_comment);
		// mFeed is only used when sending; if the extra is missing, getFeedID throws at that
		// point.
		mFeed = (MFeed) getIntent().getSerializableExtra("mFeed");
	}

	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setTitle(R.string.title_comment);
		topbarView.setRightText(R.string.btn_send);
		comment_et = (EditText) findViewById(R.id.comment_et);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		setRightClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		if (v.getId() == R.id.topbar_left) {
			finish();
		} else if (v.getId() == R.id.topbar_right) {
			String content = comment_et.getText().toString().trim();
			// isEmpty runs on the trimmed text, so whitespace-only input counts as empty.
			if (StringUtil.isEmpty(content)) {
				DJToastUtil.showMessage(mContext, getString(R.string.hint_input_tocomment));
				return;
			}
			topbarView.setRightClickEnable(false);
			ServiceFactory.getFeedService(mContext).addComment(mFeed.getFeedID(), DJCacheUtil.readCommunityID(), content,
					new DataCallbackHandler<Void, Void, Void>() {
						@Override
						public void onSuccess(Void result) {
							super.onSuccess(result);
							Intent intent = new Intent("comment");
							intent.putExtra("type", "message_send_success");
							sendBroadcast(intent);
							finish();
						}

						@Override
						public void onError(AppException error) {
							super.onError(error);
							// Re-enabled so the user can retry after the error toast.
							topbarView.setRightClickEnable(true);
							DJToastUtil.showMessage(mContext, error.getMessage());
						}
					});
		}
	}

	@Override
	protected void processLogic() {
	}
}
