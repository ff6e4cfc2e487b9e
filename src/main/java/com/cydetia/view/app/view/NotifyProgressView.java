/*
 * Progress panel that inflates a CirclePercentView and a caption, exposes both through getters,
 * and recolours them from the theme when refreshed.
 */
package com.cydetia.view.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cydetia.view.app.widget.CirclePercentView;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.view.base.MRelativeLayout;
import com.drarenor.dh.M2ET.R;

public class NotifyProgressView extends MRelativeLayout{

	private CirclePercentView progressView;
	private TextView progressIntroView;
	
	public NotifyProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NotifyProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotifyProgressView(Context context) {
		super(context);
	}
	
	@Override
	protected void initView() {
		// Child lookups depend on this inflate, so the getters return null until initView has run.
		View.inflate(mContext, R.layout.notify_progress, this);
		progressView = (CirclePercentView)findViewById(R.id.progressView);
		progressIntroView = (TextView)findViewById(R.id.progressIntroView);
	}

	@Override
	public void refreshView() {
		// Both take the colour ThemeEngine returns for "titleColor"; setProgressColor applies it
		// to the ring and the percent text and redraws.
		progressView.setProgressColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));
		progressIntroView.setTextColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));
	}
	
	public CirclePercentView getProgressView() {
		return progressView;
	}

	public TextView getProgressIntroView() {
		return progressIntroView;
	}

}
