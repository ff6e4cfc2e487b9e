/*
 * Button subclass adding no behaviour of its own, offering the three standard view constructors.
 */
package com.cydetia.view.other.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 按下时背景随状态变化的按钮
 */
public class TrackBackGroundButton extends Button {

	public TrackBackGroundButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Used when the button is inflated from an XML layout.
	 */
	public TrackBackGroundButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TrackBackGroundButton(Context context) {
		super(context);
	}
}
