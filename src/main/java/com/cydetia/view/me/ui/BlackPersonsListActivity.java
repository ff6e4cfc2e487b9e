/*
 * Shows the blacklist as a titled simple page whose content is always the empty-list message.
 */
package com.cydetia.view.me.ui;

import com.cydetia.view.main.base.SimplePageActivity;
import com.drarenor.dh.M2ET.R;

/**
 * 黑名单
 */
public class BlackPersonsListActivity extends SimplePageActivity {

	@Override
	protected void processLogic() {
		setTitle(getString(R.string.title_black_list));
		simple_content.setText(getString(R.string.black_list_empty));
	}
}
