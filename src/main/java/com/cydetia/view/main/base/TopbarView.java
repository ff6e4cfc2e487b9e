/*
 * Compound top bar that inflates view_topbar into itself and exposes setters for the left image,
 * title, right text and their click listeners. Its background colour is taken from ThemeEngine
 * with the key titleColor and the topbar_blue resource.
 */
package com.cydetia.view.main.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.view.other.component.skin.ThemeEngine;
import com.drarenor.dh.M2ET.R;

/**
 * 顶部栏：左按钮、标题、右按钮
 */
public class TopbarView extends RelativeLayout {

	private ImageView topbar_left;
	private TextView topbar_title;
	private TextView topbar_right;

	/**
	 * Only the (Context, AttributeSet) constructor exists, which is the one that layout inflation
	 * uses.
	 */
	public TopbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_topbar, this);
		topbar_left = (ImageView) findViewById(R.id.topbar_left);
		topbar_title = (TextView) findViewById(R.id.topbar_title);
		topbar_right = (TextView) findViewById(R.id.topbar_right);
		setBackgroundColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));
	}

	public void setLeftImage(int resId) {
		topbar_left.setImageResource(resId);
		// Setting the image also makes the left view visible, so callers need no separate
		// visibility call.
		topbar_left.setVisibility(View.VISIBLE);
	}

	public void setTitle(int resId) {
		topbar_title.setText(resId);
	}

	public void setTitle(CharSequence title) {
		topbar_title.setText(title);
	}

	public void setRightText(int resId) {
		topbar_right.setText(resId);
	}

	public void setLeftClickListener(OnClickListener listener) {
		topbar_left.setOnClickListener(listener);
	}

	public void setRightClickListener(OnClickListener listener) {
		topbar_right.setOnClickListener(listener);
	}

	public void setRightClickEnable(boolean enable) {
		// A disabled view does not deliver clicks, so this also silences the right listener.
		topbar_right.setEnabled(enable);
	}
}
