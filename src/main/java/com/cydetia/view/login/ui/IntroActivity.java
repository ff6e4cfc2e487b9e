package com.cydetia.view.login.ui;

import android.text.TextUtils;

import com.cydetia.view.main.base.SimplePageActivity;
import com.drarenor.dh.M2ET.R;

/**
 * 图片引导：每页的背景和图片
 */
public class IntroActivity extends SimplePageActivity {

	@Override
	protected void processLogic() {
		setTitle(getString(R.string.title_intro));
		String[] backgrounds = getIntent().getStringArrayExtra("background");
		String[] images = getIntent().getStringArrayExtra("image");
		simple_content.setText(TextUtils.join("\n", backgrounds) + "\n" + TextUtils.join("\n", images));
	}
}
