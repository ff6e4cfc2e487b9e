/*
 * Minimal top-bar page: it loads activity_simple_page, shows a back icon that finishes the
 * activity, and leaves subclasses to fill simple_content in processLogic.
 */
package com.cydetia.view.main.base;

import android.view.View;
import android.widget.TextView;

import com.drarenor.dh.M2ET.R;

/**
 * 简单页面：标题、返回按钮和一段内容
 */
public abstract class SimplePageActivity extends BaseTopActivity {

	protected TextView simple_content;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_simple_page);
	}

	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		simple_content = (TextView) findViewById(R.id.simple_content);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		// The activity itself is the left button's listener, so this ID check is what tells a back
		// tap apart from other clicks.
		if (v.getId() == R.id.topbar_left) {
			finish();
		}
	}
}
