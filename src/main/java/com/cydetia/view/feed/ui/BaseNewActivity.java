/*
 * Base screen for composing a new feed, with back and send buttons in the top bar. Subclasses set
 * their layout before calling loadLayout, which reads an optional topic template. Sending checks
 * the text, then fills the UploadFeedBean in a fixed order: text, subclass attachment, web links,
 * topic. It posts the bean for the current community. On success it broadcasts a "feed" intent and
 * closes; on failure it shows the error and stays open. processLogic must run before sending,
 * because it creates the bean and the link list.
 */
package com.cydetia.view.feed.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.feed.MFeedWeb;
import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.feed.model.UploadFeedBean;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.util.DJToastUtil;
import com.drarenor.dh.M2ET.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态的基类：普通面板（文字）和表单面板；右上角发送
 */
public abstract class BaseNewActivity extends BaseTopActivity {

	protected View normal_rl;
	protected View form_rl;
	protected EditText new_content_et;
	protected TopicPreset mTopicPreset;
	protected UploadFeedBean mUploadFeedBean;
	// 动态附带的网页链接
	protected List<MFeedWeb> webList;
	protected Handler mHandler;

	/**
	 * 子类先设置布局
	 */
	@Override
	protected void loadLayout() {
		mTopicPreset = (TopicPreset) getIntent().getSerializableExtra("topicPreset");
	}

	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setTitle(R.string.title_new_feed);
		topbarView.setRightText(R.string.btn_send);
		normal_rl = findViewById(R.id.normal_rl);
		form_rl = findViewById(R.id.form_rl);
		new_content_et = (EditText) findViewById(R.id.new_content_et);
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
			prepareForSend();
		}
	}

	@Override
	protected void processLogic() {
		mHandler = new Handler();
		webList = new ArrayList<MFeedWeb>();
		mUploadFeedBean = new UploadFeedBean();
	}

	public void prepareForSend() {
		// Passes the activity's own bean, so the null check in send only matters when a subclass
		// passes a different one.
		if (checkCondition()) {
			send(mUploadFeedBean);
		}
	}

	/**
	 * 能否发送：要有文字
	 */
	public boolean checkCondition() {
		// Blank text, including text of only whitespace, blocks sending with a toast; subclasses
		// can override this check.
		if (StringUtil.isBlank(new_content_et.getText().toString())) {
			DJToastUtil.showMessage(mContext, getString(R.string.new_feed_empty));
			return false;
		}
		return true;
	}

	public void setupUploadText() {
		// Trimmed before it is stored, so leading and trailing spaces are never sent.
		mUploadFeedBean.feed.setContent(new_content_et.getText().toString().trim());
	}

	/**
	 * Empty hook called between setting the text and adding the links; NewActivity overrides it to
	 * attach a forwarded card.
	 */
	protected void setupAttachment() {
	}

	/**
	 * 发送：bean成为要发送的动态，填入文字、附件和链接后发给服务器
	 */
	protected void send(UploadFeedBean bean) {
		if (bean != null) {
			// A null bean keeps the current one, so send(null) still sends mUploadFeedBean.
			mUploadFeedBean = bean;
		}
		setupUploadText();
		setupAttachment();
		// Appends webList to whatever the bean's list already holds, rather than replacing it.
		mUploadFeedBean.feed.getWebs().addAll(webList);
		if (mTopicPreset != null) {
			mUploadFeedBean.feed.setTopicID(mTopicPreset.gettID());
		}
		// The progress display stays up until one of the two callbacks hides it.
		progressShow(getString(R.string.processing_waiting), false);
		ServiceFactory.getFeedService(mContext).sendFeed(DJCacheUtil.readCommunityID(), mUploadFeedBean,
				new DataCallbackHandler<Void, Void, String>() {
					@Override
					public void onSuccess(String feedID) {
						super.onSuccess(feedID);
						progressHide();
						DJToastUtil.showMessage(mContext, getString(R.string.new_feed_sent));
						Intent intent = new Intent("feed");
						// The "type" extra is an ArrayList of strings here, while CommentActivity
						// sends a plain string under the same key.
						ArrayList<String> types = new ArrayList<String>();
						types.add("feed_publish");
						intent.putExtra("type", types);
						sendBroadcast(intent);
						finish();
					}

					@Override
					public void onError(AppException error) {
						super.onError(error);
						progressHide();
						DJToastUtil.showMessage(mContext, error.getMessage());
					}
				});
	}
}
