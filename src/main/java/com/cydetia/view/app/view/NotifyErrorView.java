/*
 * Error panel that inflates its layout into itself and forwards clicks on its retry and back
 * buttons to optional listeners. Callers fill in the icon and message through the getters and
 * register callbacks with the setters, while refreshView does nothing.
 */
package com.cydetia.view.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cydetia.view.main.callback.IRefreshView;
import com.cydetia.view.other.view.base.MRelativeLayout;
import com.cydetia.view.other.widget.IconView;
import com.cydetia.view.other.widget.TrackBackGroundButton;
import com.drarenor.dh.M2ET.R;

public class NotifyErrorView extends MRelativeLayout implements IRefreshView {

	private IconView errorIV;				//错误图标
	private TextView errorIntroTV;			//错误种类描述
	private TrackBackGroundButton retryBT;	//重试
	private TrackBackGroundButton backBT;	//回退
	/**
	 * Listeners are read at click time, so they can be set before or after the buttons are wired;
	 * a click with no listener set is ignored.
	 */
	private OnRetryClickListener onRetryListener;
	private OnBackClickListener onBackListener;
	
	public NotifyErrorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NotifyErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotifyErrorView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		// The views fetched below exist only after this inflate, so the getters return null until
		// initView has run.
		inflate(mContext, R.layout.notify_error, this);
		errorIV = (IconView) findViewById(R.id.errorIV);
		errorIntroTV = (TextView) findViewById(R.id.errorIntroTV);
		retryBT = (TrackBackGroundButton) findViewById(R.id.button_retry);
		retryBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onRetryListener != null) {
					onRetryListener.onRetry();
				}
			}
		});
		backBT = (TrackBackGroundButton) findViewById(R.id.button_back);
		backBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onBackListener != null) {
					onBackListener.onBack();
				}
			}
		});
	}

	/**
	 * Left empty: theme changes do not restyle this view, unlike NotifyProgressView.
	 */
	@Override
	public void refreshView() {
		
	}
	
	public IconView getErrorIV() {
		return errorIV;
	}

	public TextView getErrorIntroTV() {
		return errorIntroTV;
	}

	public TrackBackGroundButton getRetryBT() {
		return retryBT;
	}
	
	public void setOnRetryListener(OnRetryClickListener listener) {
		this.onRetryListener = listener;
	}

	public TrackBackGroundButton getBackBT() {
		return backBT;
	}

	public void setOnBackListener(OnBackClickListener listener) {
		this.onBackListener = listener;
	}

	public interface OnRetryClickListener{
		/**
		 * 事件重试方法
		 */
		void onRetry();
	}
	
	public interface OnBackClickListener{
		/**
		 * 事件回退方法
		 */
		void onBack();
	}

}
