/*
 * Fills a plain message feed item and, for forwarded blogs, a blog-style card. The message body is
 * built once per MViewFeed by SpannableUtil and cached on it. Outside the detail adapter, a marker
 * appears when the text runs past 7 lines, and the line count is measured once and cached too. In
 * the group adapter, a range of type 2 passes its first recipient's ID as the author ID for the
 * spannable. The forwarded card parses title and summary from the forwarded JSON, shows the first
 * forwarded picture and opens BlogDetailActivity for the forwarded source item. setSettopView
 * fills the pinned-header text through SpannableUtil.getText.
 */
package com.cydetia.view.feed.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.mobile.esn.model.feed.MActionPerson;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.feed.MFeedAuth;
import com.cydetia.view.feed.model.FeedContent;
import com.cydetia.view.feed.model.MViewFeed;
import com.cydetia.view.feed.ui.BlogDetailActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.other.util.SpannableUtil;
import com.cydetia.view.other.widget.MTextView;
import com.drarenor.dh.M2ET.R;
import com.google.gson.Gson;

import java.util.List;

/**
 * Feed
 */
public class NBFeedView extends BaseFeedView {
	public NBFeedView(Context context, GlobalApplication application, Integer adapterType) {
		super(context,application,adapterType);
	}

	public NBFeedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setupContentView(final MViewFeed mViewFeed) {
		// 本体样式
		feed_blog.setVisibility(View.GONE);
		feed_message.setVisibility(View.VISIBLE);
		MFeed mFeed = mViewFeed.getFeed();
		// Hidden first so it stays hidden unless a line-count check below shows it.
		timeline_apostrophe.setVisibility(View.GONE);
		if (StringUtil.isNotBlank(mFeed.getContent())) {
			// Stays null unless the group branch below finds at least one person in the range.
			String feedAuthorId = null;
			if (FEED_VIEW_GROUP.equals(adapterType)) {
				if(null != mFeed.getRange() && 2 ==  mFeed.getRange().getType()){//群组的Feed，展示送达人
					List<MActionPerson> toUserList = mFeed.getRange().getPersons();
					if (null != toUserList && 0 != toUserList.size()) {
						// Only the first person in the range is used; any other recipients are
						// ignored.
						feedAuthorId = toUserList.get(0).getPersonID();
					}
				}
			}
			if (!StringUtil.isEmpty(mFeed.getContent())) {
				timeline_content.setVisibility(View.VISIBLE);
				timeline_content.setMovementMethod(MTextView.LocalLinkMovementMethod.getInstance());
				String tagName = null;
				// Outside the theme adapter type the tag names are passed on to the spannable
				// builder; inside it, null is passed.
				if (FEED_VIEW_THEME != adapterType) {
					tagName = mFeed.getTagNames();
				}
				// Building the spannable only when none is cached means later binds of the same
				// MViewFeed reuse it instead of rebuilding it.
				if (mViewFeed.getSpannableContent() == null) {
					mViewFeed.setSpannableContent(SpannableUtil.getSpannableString(mContext, mFeed,mFeed.getContent(), mFeed.getFeedID(), feedAuthorId, true, tagName));
				}
				timeline_content.setText(mViewFeed.getSpannableContent());
				if (FEED_VIEW_DETAIL != adapterType) {
					// -1 marks a count not yet measured; once cached, the marker is decided at
					// once, e.g. a cached 9 shows it and a cached 7 hides it.
					if (mViewFeed.getLineCount() != -1) {
						if (mViewFeed.getLineCount() > 7) {
							timeline_apostrophe.setVisibility(View.VISIBLE);
						} else {
							timeline_apostrophe.setVisibility(View.GONE);
						}
					} else {
						// The count is read in a queued task so the text has been laid out first;
						// the result is cached on the MViewFeed, and the marker, already hidden
						// above, is only ever turned on here.
						timeline_content.post(new Runnable() {
							@Override
							public void run() {
								if (timeline_content.getLineCount() > 7) {
									timeline_apostrophe.setVisibility(View.VISIBLE);
								}
								mViewFeed.setLineCount(timeline_content.getLineCount());
							}
						});
					}
				}
			} else {
				timeline_content.setVisibility(View.GONE);
			}
		} else {
			timeline_content.setVisibility(View.GONE);
		}
	}

	@Override
	public void setupContentFwdView(final MViewFeed mViewFeed) {
		// Forwarded blog content always uses the blog-style layout, so the message-style forwarded
		// section is hidden.
		feed_blog_fwd.setVisibility(View.VISIBLE);
		feed_message_fwd.setVisibility(View.GONE);
		final MFeed mFeed = mViewFeed.getFeed();
		title_iv_fwd.setText(ResourceUtils.getBlogIcon(mContext, mApplication.getIconByTagNames(mFeed.getTagNamesFwd())));
		final MFeedAuth authorFwd = mFeed.getAuthorFwd();
		if(null != authorFwd && !StringUtil.isEmpty(authorFwd.getAuthName())){
			// A colon follows the author name, e.g. "name" becomes "name:"; a missing author or
			// empty name clears the text.
			timeline_user_name_fwd.setText(authorFwd.getAuthName()+":");
		}else{
			timeline_user_name_fwd.setText("");
		}
		timeline_tag_fwd.setVisibility(View.GONE);
		if (!StringUtil.isEmpty(mFeed.getContentFwd())) {
			// Title and summary come from the forwarded content parsed as JSON; an empty title
			// clears the text and an empty summary hides its view.
			FeedContent content = new Gson().fromJson(mFeed.getContentFwd(), FeedContent.class);
			if (!StringUtil.isEmpty(content.title)) {
				title_tv_fwd.setText(content.title);
			} else {
				title_tv_fwd.setText("");
			}
			if (!StringUtil.isEmpty(content.summary)) {
				summary_tv_fwd.setVisibility(View.VISIBLE);
				summary_tv_fwd.setText(content.summary);
			} else {
				summary_tv_fwd.setVisibility(View.GONE);
			}
		} else {
			title_tv_fwd.setText("");
			summary_tv_fwd.setVisibility(View.GONE);
		}
		final List<MAttachment> posts = mFeed.getPicsFwd();
		// Only the first forwarded picture is shown, with the default picture set until
		// ImageLoader delivers the image.
		if ((null != posts) && (0 != posts.size())) {
			blog_img_fwd.setVisibility(View.VISIBLE);
			blog_img_fwd.setImageResource(R.drawable.icon_blog_picture_def);
			ImageLoader.displayImage(UrlUtil.getImageUrl(DJCacheUtil.readCommunityID(), posts.get(0), 3),
					blog_img_fwd);
		} else {
			blog_img_fwd.setVisibility(View.GONE);
		}
		// The click uses the forwarded IDs, not the outer feed's, and does nothing when the
		// forwarded source info ID is empty.
		blog_ll_fwd.setOnClickListener(new BaseFeedOnClickListener(mFeed, mContext) {

			@Override
			public void processClick(View v) {
				if (!StringUtil.isEmpty(mFeed.getSourceInfoIDFwd())) {
					Intent intent = new Intent(mContext, BlogDetailActivity.class);
					intent.putExtra("mBlogID", mFeed.getSourceInfoIDFwd());
					intent.putExtra("feedID", mFeed.getFeedIDFwd());
					if (StringUtil.isNotBlank(mFeed.getContentFwd())) {
						Gson gson = new Gson();
						FeedContent middleContent = gson.fromJson(mFeed.getContentFwd(), FeedContent.class);
						intent.putExtra("mBlogContent", middleContent.summary);
					}
					mContext.startActivity(intent);
				}
			}
		});

	}

	@Override
	protected void setSettopView(MViewFeed m) {
		// A null wrapper, a null feed or empty content clears the pinned text; otherwise the raw
		// content goes through SpannableUtil.getText with true.
		if (null != m  && null != m.getFeed() && !StringUtil.isEmpty(m.getFeed().getContent())) {
			String content = m.getFeed().getContent();
			settop_content.setText(SpannableUtil.getText(content,true));
		}else{
			settop_content.setText(null);
		}
	}
}
