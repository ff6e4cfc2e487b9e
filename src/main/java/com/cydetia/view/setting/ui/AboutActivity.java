/*
 * Simple page showing the about title and a line made of the app name, a space and the version
 * string.
 */
package com.cydetia.view.setting.ui;

import com.cydetia.view.main.base.SimplePageActivity;
import com.drarenor.dh.M2ET.R;

/**
 * 关于
 */
public class AboutActivity extends SimplePageActivity {

	@Override
	protected void processLogic() {
		setTitle(getString(R.string.title_about));
		simple_content.setText(getString(R.string.app_name) + " " + getString(R.string.about_version));
	}
}
