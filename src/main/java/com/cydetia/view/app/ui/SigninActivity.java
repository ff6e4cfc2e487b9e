package com.cydetia.view.app.ui;

import android.view.View;
import android.widget.TextView;

import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;
import com.cydetia.view.main.base.BaseTopActivity;
import com.drarenor.dh.M2ET.R;

/**
 * 签到：标题为菜单名，显示菜单内容
 */
public class SigninActivity extends BaseTopActivity {

	private TextView signin_content;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_signin);
	}

	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		signin_content = (TextView) findViewById(R.id.signin_content);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		if (v.getId() == R.id.topbar_left) {
			finish();
		}
	}

	@Override
	protected void processLogic() {
		MPresetMenuMini presetMenu = (MPresetMenuMini) getIntent().getSerializableExtra("presetMenu");
		setTitle(presetMenu.getmName());
		signin_content.setText(presetMenu.getContent());
	}
}
