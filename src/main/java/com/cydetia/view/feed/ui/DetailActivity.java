/*
 * Hosts a PushDetailFragment in contentFL under a top bar whose right button opens a ShareUtils
 * panel built around that fragment. processLogic creates both and commits the fragment with
 * commitNow, so the fragment is attached before the method returns. The back key always finishes
 * the activity.
 */
package com.cydetia.view.feed.ui;

import android.view.KeyEvent;
import android.view.View;

import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.share.ui.ShareUtils;
import com.drarenor.dh.M2ET.R;

/**
 * 动态详情：mFeed或feedID；右上角打开分享面板
 */
public class DetailActivity extends BaseTopActivity {

	private PushDetailFragment detailFragment;
	private ShareUtils shareUtils;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_web);
	}

	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setTitle(R.string.title_feed_detail);
		topbarView.setRightText(R.string.share_more);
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
			shareUtils.show();
		}
	}

	@Override
	protected void processLogic() {
		detailFragment = new PushDetailFragment();
		shareUtils = new ShareUtils(this, detailFragment);
		getSupportFragmentManager().beginTransaction().replace(R.id.contentFL, detailFragment).commitNow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles back itself and reports it as consumed, so the default back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public ShareUtils getShareUtils() {
		return shareUtils;
	}
}
