/*
 * Lets the user type a value for a web page field and returns it as the "text" result.
 */
package com.cydetia.view.other.component.webview.ui;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.cydetia.view.main.base.BaseTopActivity;
import com.drarenor.dh.M2ET.R;

/**
 * 网页输入框的输入页：type为"number"时只输数字；确定后返回text
 */
public class InputActivity extends BaseTopActivity {

	private EditText input_et;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_comment);
	}

	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setTitle(R.string.title_input);
		topbarView.setRightText(R.string.btn_submit);
		input_et = (EditText) findViewById(R.id.comment_et);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		setRightClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		// Only the right button sets RESULT_OK; every other click, such as back, finishes without
		// a result, so the caller sees RESULT_CANCELED.
		if (v.getId() == R.id.topbar_right) {
			setResult(RESULT_OK, new Intent().putExtra("text", input_et.getText().toString()));
		}
		finish();
	}

	@Override
	protected void processLogic() {
		// Any other type, or none, keeps the layout's input type.
		if ("number".equals(getIntent().getStringExtra("type"))) {
			input_et.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		// Prefills the field with the page's current value; a missing extra leaves the field
		// empty.
		input_et.setText(getIntent().getStringExtra("inputValue"));
	}
}
