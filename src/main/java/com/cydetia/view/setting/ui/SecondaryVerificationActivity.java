/*
 * Simple page showing the secondary verification title and a fixed hint text from resources.
 */
package com.cydetia.view.setting.ui;

import com.cydetia.view.main.base.SimplePageActivity;
import com.drarenor.dh.M2ET.R;

/**
 * 二次验证
 */
public class SecondaryVerificationActivity extends SimplePageActivity {

	@Override
	protected void processLogic() {
		setTitle(getString(R.string.title_secondary_verification));
		simple_content.setText(getString(R.string.secondary_verification_hint));
	}
}
