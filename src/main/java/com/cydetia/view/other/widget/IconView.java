/*
 * TextView subclass adding no behaviour, offering the three standard view constructors.
 */
package com.cydetia.view.other.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 图标控件：以文字显示图标，颜色随setTextColor变化
 */
public class IconView extends TextView {

	public IconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * This constructor is the one layout inflation uses.
	 */
	public IconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IconView(Context context) {
		super(context);
	}
}
