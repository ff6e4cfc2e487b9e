/*
 * Fills the blog-style body of a feed item from an MViewFeed. It shows the blog section, hides the
 * message section and picks a title icon from the feed's tag names. Title and summary come from
 * the feed content parsed as JSON, with the first attached picture shown below them. A click on
 * the blog area opens BlogDetailActivity for the feed's source item. setSettopView fills the
 * pinned-header text from the same content.
 */
package com.cydetia.view.feed.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.feed.model.FeedContent;
import com.cydetia.view.feed.model.MViewFeed;
import com.cydetia.view.feed.ui.BlogDetailActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.util.ResourceUtils;
import com.drarenor.dh.M2ET.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * Blog
 */
public class BFeedView extends BaseFeedView {
	public BFeedView(Context context, GlobalApplication application, Integer adapterType) {
		super(context,application,adapterType);
	}

	public BFeedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setupContentView(final MViewFeed mViewFeed) {
		// 本体样式
		feed_blog.setVisibility(View.VISIBLE);
		feed_message.setVisibility(View.GONE);
		final MFeed mFeed = mViewFeed.getFeed();
		// The application maps the tag names to an icon and ResourceUtils turns it into text,
		// which is why the icon view receives setText rather than an image.
		title_iv.setText(ResourceUtils.getBlogIcon(mContext, mApplication.getIconByTagNames(mFeed.getTagNames())));
		if (StringUtil.isNotBlank(mFeed.getContent())) {
			FeedContent content = null;
			// If the content does not parse as FeedContent, the raw content string is shown as the
			// title instead, without a summary.
			try {
				content = JSONUtil.parseJSON(mFeed.getContent(), FeedContent.class);
			} catch (AppException e) {
				title_tv.setText(mFeed.getContent());
				summary_tv.setVisibility(View.GONE);
			}
			// content stays null when parsing threw, so the fallback title set in the catch block
			// is left as it is; an empty parsed title clears any text set by an earlier call.
			if (null != content) {
				if (!StringUtil.isEmpty(content.title)) {
					title_tv.setText(content.title);
				} else {
					title_tv.setText("");
				}
				if (StringUtil.isNotBlank(content.summary)) {
					summary_tv.setVisibility(View.VISIBLE);
					summary_tv.setText(content.summary);
				} else {
					summary_tv.setVisibility(View.GONE);
				}
			}
		} else {
			title_tv.setText("");
			summary_tv.setVisibility(View.GONE);
		}
		final List<MAttachment> posts = mFeed.getPics();
		// Only the first attachment is shown; the default picture is set first so the view shows
		// it until ImageLoader delivers the image for the URL built from the cached community ID.
		if ((null != posts) && (0 != posts.size())) {
			blog_img.setVisibility(View.VISIBLE);
			blog_img.setImageResource(R.drawable.icon_blog_picture_def);
			ImageLoader.displayImage(UrlUtil.getImageUrl(DJCacheUtil.readCommunityID(), posts.get(0),
					3), blog_img);
		} else {
			blog_img.setVisibility(View.GONE);
		}
		// A new listener is attached on every call and captures this call's mFeed; a feed with an
		// empty source info ID makes the click do nothing.
		blog_ll.setOnClickListener(new BaseFeedOnClickListener(mFeed, mContext) {
			@Override
			public void processClick(View v) {
				if (!StringUtil.isEmpty(mFeed.getSourceInfoID())) {
					Intent intent = new Intent(mContext, BlogDetailActivity.class);
					intent.putExtra("mBlogID", mFeed.getSourceInfoID());
					intent.putExtra("feedID", mFeed.getFeedID());
					if (StringUtil.isNotBlank(mFeed.getContent())) {
						Gson gson = new Gson();
						// The detail screen receives the blog ID, the feed ID and, when the
						// content is JSON, the summary.
						try {
							// A parse failure is only printed, so the detail screen still starts,
							// just without the mBlogContent extra.
							FeedContent blogContent = gson.fromJson(mFeed.getContent(), FeedContent.class);
							intent.putExtra("mBlogContent", blogContent.summary);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
					}
					mContext.startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void setSettopView(MViewFeed m) {
		// The pinned header shows the title parsed from the JSON content, or the content itself
		// when it is not JSON. A null feed or blank content clears it.
		if (null != m  && null != m.getFeed() && StringUtil.isNotBlank(m.getFeed().getContent())) {
			Gson gson = new Gson();
			try {
				FeedContent content = gson.fromJson(m.getFeed().getContent(), FeedContent.class);
				settop_content.setText(content.title);
			} catch (JsonSyntaxException e) {
				settop_content.setText(m.getFeed().getContent());
			}
		}else{
			settop_content.setText(null);
		}
	}
}
