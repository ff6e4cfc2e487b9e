package com.cydetia.view.main.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.view.other.context.GlobalApplication;
import com.drarenor.dh.M2ET.R;

/**
 * 带顶部栏的界面基类：loadLayout、findView、setListener、processLogic依次执行，点击交给onClickEvent
 */
public abstract class BaseTopActivity extends FragmentActivity implements View.OnClickListener {

	protected Context mContext;
	protected GlobalApplication mApplication;
	protected TopbarView topbarView;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mApplication = (GlobalApplication) getApplication();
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

	/**
	 * 确认对话框
	 */
	protected void showConfirmPrompt(String title, String message, String negativeText,
			DialogInterface.OnClickListener negativeListener, String positiveText,
			DialogInterface.OnClickListener positiveListener) {
		DialogUtil.showAlert(this, title, message, negativeText, negativeListener, positiveText, positiveListener, true);
	}

	protected void showConfirmPrompt(String message, String negativeText, DialogInterface.OnClickListener negativeListener,
			String positiveText, DialogInterface.OnClickListener positiveListener) {
		showConfirmPrompt(null, message, negativeText, negativeListener, positiveText, positiveListener);
	}

	protected void progressShow(String message, boolean cancelable) {
		progressDialog = ProgressDialog.show(this, null, message, true, cancelable);
	}

	protected void progressHide() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public String getPageID() {
		return getClass().getSimpleName();
	}

	public String getTagName() {
		return null;
	}
}
