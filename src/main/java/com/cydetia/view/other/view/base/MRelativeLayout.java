/*
 * Base layout whose every constructor stores the context and then calls initView and refreshView.
 */
package com.cydetia.view.other.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 自定义RelativeLayout基类：构造时初始化子控件并按主题刷新
 */
public abstract class MRelativeLayout extends RelativeLayout {

	protected Context mContext;

	public MRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MRelativeLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// These run inside the superclass constructor, so subclass field initializers have not run
		// yet when initView is called.
		initView();
		refreshView();
	}

	/**
	 * 初始化子控件
	 */
	protected abstract void initView();

	/**
	 * 按当前主题刷新
	 */
	public void refreshView() {
	}
}
