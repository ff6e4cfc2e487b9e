/*
 * Simple page showing the bind account title and a fixed hint text from resources.
 */
package com.cydetia.view.setting.ui;

import com.cydetia.view.main.base.SimplePageActivity;
import com.drarenor.dh.M2ET.R;

/**
 * 绑定账号
 */
public class BindAccountActivity extends SimplePageActivity {

	@Override
	protected void processLogic() {
		setTitle(getString(R.string.title_bind_account));
		simple_content.setText(getString(R.string.bind_account_hint));
	}
}
