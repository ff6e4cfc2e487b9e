/*
 * Video intro page built on SimplePageActivity; processLogic only sets the intro title and a hint
 * text in simple_content.
 */
package com.cydetia.view.login.ui;

import com.cydetia.view.main.base.SimplePageActivity;
import com.drarenor.dh.M2ET.R;

/**
 * 视频引导
 */
public class IntroVideoActivity extends SimplePageActivity {

	@Override
	protected void processLogic() {
		setTitle(getString(R.string.title_intro));
		simple_content.setText(getString(R.string.intro_video_hint));
	}
}
