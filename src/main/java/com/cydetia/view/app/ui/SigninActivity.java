/*
 * Shows a menu entry from the "presetMenu" extra, using its name as the title and its content as
 * the page text; a missing extra throws a NullPointerException.
 */
package com.cydetia.view.app.ui;

import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;
import com.cydetia.view.main.base.SimplePageActivity;

/**
 * 签到：标题为菜单名，显示菜单内容
 */
public class SigninActivity extends SimplePageActivity {

	@Override
	protected void processLogic() {
		MPresetMenuMini presetMenu = (MPresetMenuMini) getIntent().getSerializableExtra("presetMenu");
		setTitle(presetMenu.getmName());
		simple_content.setText(presetMenu.getContent());
	}
}
