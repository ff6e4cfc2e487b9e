package com.cydetia.view.main.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.drarenor.dh.M2ET.R;

/**
 * 带顶部栏的界面基类：loadLayout、findView、setListener、processLogic依次执行，点击交给onClickEvent
 */
public abstract class BaseTopActivity extends FragmentActivity implements View.OnClickListener {

	protected Context mContext;
	protected TopbarView topbarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		loadLayout();
		findView();
		setListener();
		refreshTheme();
		processLogic();
	}

	/**
	 * 页面内容放在顶部栏下面
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.activity_base_top);
		topbarView = (TopbarView) findViewById(R.id.topbarView);
		getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.base_content));
	}

	protected abstract void loadLayout();

	protected abstract void findView();

	protected abstract void setListener();

	protected abstract void processLogic();

	protected void refreshTheme() {
	}

	protected void onClickEvent(View v) {
	}

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	/**
	 * 本应用不支持滑动返回
	 */
	public void setSwipeBackEnable(boolean enable) {
	}

	public void setLeftImage(int resId) {
		topbarView.setLeftImage(resId);
	}

	public void setLeftClickListener(View.OnClickListener listener) {
		topbarView.setLeftClickListener(listener);
	}

	public void setRightClickListener(View.OnClickListener listener) {
		topbarView.setRightClickListener(listener);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (topbarView != null) {
			topbarView.setTitle(title);
		}
	}

	public String getPageID() {
		return getClass().getSimpleName();
	}
}
