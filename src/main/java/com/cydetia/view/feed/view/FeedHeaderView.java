/*
 * Holds the header row of a feed item: avatar, user level, author name, publish time, scope icon
 * and name, tag view and a hidden-tag area. It inflates view_feed_head into itself and keeps
 * references to those children. It sets no content itself; callers fetch the children through the
 * getters and fill them. Every getter returns null until initView has run.
 */
package com.cydetia.view.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.view.other.view.base.MRelativeLayout;
import com.cydetia.view.other.widget.IconView;
import com.drarenor.dh.M2ET.R;

public class FeedHeaderView extends MRelativeLayout {

	private ImageView userHead;
	private ImageView iv_user_level;
	private TextView publishAuthor;
	private TextView publishTime;
	private IconView scopeIV;
	private TextView scopeName;
	private TagView tagName;
	private LinearLayout hiddenTag;
	private LinearLayout scopeLL;
	

	public TagView getTagName() {
		return tagName;
	}

	public FeedHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FeedHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FeedHeaderView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		// The layout is inflated into this view, so the findViewById lookups below search the
		// newly added children.
		View.inflate(mContext, R.layout.view_feed_head, this);

		userHead = (ImageView) findViewById(R.id.user_head);
		iv_user_level = (ImageView) findViewById(R.id.iv_user_level);
		publishAuthor =(TextView) findViewById(R.id.publish_author);
		publishTime = (TextView) findViewById(R.id.publish_time);
		scopeLL = (LinearLayout) findViewById(R.id.scope_ll);
		scopeIV = (IconView) findViewById(R.id.scope_icon);
		scopeName = (TextView) findViewById(R.id.scope_name);
		tagName = (TagView) findViewById(R.id.tag_name);
		hiddenTag = (LinearLayout) findViewById(R.id.hidden_tag);
	}

	/**
	 * Only delegates to the superclass; no child lookups happen here, unlike FormView, which binds
	 * its children at this point.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public ImageView getUserHead() {
		return userHead;
	}

	public ImageView getUserLevel() {
		return iv_user_level;
	}
	

	public LinearLayout getScopeLL() {
		return scopeLL;
	}

	public IconView getScopeIV() {
		return scopeIV;
	}

	public TextView getScopeName() {
		return scopeName;
	}

	public TextView getPublishAuthor() {
		return publishAuthor;
	}

	public TextView getPublishTime() {
		return publishTime;
	}

	public LinearLayout getHiddenTag() {
		return hiddenTag;
	}
}
