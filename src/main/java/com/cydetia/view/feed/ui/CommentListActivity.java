/*
 * Titles the page with the comment-list string and shows the title of the feed from the "mFeed"
 * extra, or the feed's ID when it has no text.
 */
package com.cydetia.view.feed.ui;

import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.main.base.SimplePageActivity;
import com.drarenor.dh.M2ET.R;

/**
 * 评论列表：动态的标题
 */
public class CommentListActivity extends SimplePageActivity {

	@Override
	protected void processLogic() {
		setTitle(getString(R.string.title_comment_list));
		MFeed feed = (MFeed) getIntent().getSerializableExtra("mFeed");
		simple_content.setText(feed.getText() == null ? feed.getFeedID() : feed.getText().getTitle());
	}
}
