/*
 * Base for fragments. Subclasses supply a layout ID and three setup hooks. onCreateView calls
 * initData and then inflates getContentView into mView, and onViewCreated runs findView,
 * setListener and processLogic in that order. mActivity and mContext are set only in onAttach.
 * Clicks on views that register this fragment are routed to onClickEvent. errorHandler pairs an
 * error toast with hiding the dialog opened by progressShow.
 */
package com.cydetia.view.main.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.framework.handler.ITaskHandler;
import com.cydetia.view.main.ui.AttachDelegate;
import com.cydetia.view.other.component.skin.ThemeEngine;

/**
 * 页面基类：initData、findView、setListener、processLogic依次执行，点击交给onClickEvent
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected Activity mActivity;
	protected Context mContext;
	protected View mView;
	protected AttachDelegate mAttachDelegate;
	protected ThemeEngine skinManager = ThemeEngine.getInstance();
	/**
	 * Set by progressShow and cleared by progressHide, so calling progressHide when nothing is
	 * showing does nothing.
	 */
	private ProgressDialog progressDialog;
	/**
	 * 请求出错时隐藏进度并提示
	 */
	protected ITaskHandler errorHandler = new ITaskHandler() {
		@Override
		public void handleError(AppException exception) {
			// Needs mContext, which exists only once the fragment is attached.
			showShortToast(exception.getMessage());
		}

		@Override
		public void handleFinal() {
			progressHide();
		}
	};

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mActivity = getActivity();
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initData runs before inflation, so a subclass can read arguments or the saved state
		// there, but no views exist yet.
		initData(savedInstanceState);
		mView = inflater.inflate(getContentView(), container, false);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// findView comes first, because setListener and processLogic use the views it looks up.
		findView();
		setListener();
		processLogic();
	}

	protected abstract int getContentView();

	protected void initData(Bundle savedInstanceState) {
	}

	protected abstract void findView();

	protected abstract void setListener();

	protected abstract void processLogic();

	/**
	 * Looks up views in mView, which stays null until onCreateView has run.
	 */
	public View findViewById(int id) {
		return mView.findViewById(id);
	}

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	public void onClickEvent(View v) {
	}

	/**
	 * 返回；已处理时为true
	 */
	public boolean goBack() {
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public void setAttachDelegate(AttachDelegate attachDelegate) {
		this.mAttachDelegate = attachDelegate;
	}

	/**
	 * 标题显示在承载界面的顶部栏
	 */
	public void setTitle(String title) {
		// mActivity comes from onAttach. When the host is a BaseTopActivity, its setTitle override
		// also shows the title in the top bar.
		mActivity.setTitle(title);
	}

	protected void progressShow(String message, boolean cancelable) {
		// Opens an indeterminate dialog with no title; cancelable decides whether the user can
		// dismiss it.
		progressDialog = ProgressDialog.show(mContext, null, message, true, cancelable);
	}

	protected void progressHide() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	protected void showShortToast(String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	protected void showConfirmPrompt(String title, String message, String negativeText,
			DialogInterface.OnClickListener negativeListener, String positiveText,
			DialogInterface.OnClickListener positiveListener) {
		// Uses the attached context, so it needs the fragment to be attached, as the toast does.
		DialogUtil.showAlert(mContext, title, message, negativeText, negativeListener, positiveText, positiveListener, true);
	}

	public String getPageID() {
		// The simple class name, so every instance of one fragment class shares the same page ID.
		return getClass().getSimpleName();
	}

	public String getTagName() {
		return null;
	}
}
