/*
 * Hosts a WebPrimaryFragment created without arguments, and passes back clicks and key presses to
 * it.
 */
package com.cydetia.view.other.component.webview.ui;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;

import com.cydetia.view.main.base.BaseTopActivity;
import com.drarenor.dh.M2ET.R;

/**
 * 网页界面：显示web_url，标题为title
 */
public class WebActivity extends BaseTopActivity {

	// 网页分享到微信的缩略图
	public static Bitmap weixinBmp;
	private WebPrimaryFragment webFragment;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_web);
	}

	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		if (v.getId() == R.id.topbar_left) {
			// The top bar's back button steps back inside the page rather than closing the
			// activity.
			webFragment.goBack();
		}
	}

	@Override
	protected void processLogic() {
		webFragment = new WebPrimaryFragment();
		// commitNow attaches the fragment at once, so onKeyDown and goBack can reach it right
		// away.
		getSupportFragmentManager().beginTransaction().replace(R.id.contentFL, webFragment).commitNow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment gets each key first; only keys it does not consume reach the default
		// handling.
		if (webFragment.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
