/*
 * A tab-style label built from view_label: a text view plus an indicator image whose background is
 * a rounded rectangle in the caller's colour. Selected state shows the stored text colour and the
 * indicator; unselected state uses tab_icon_normal and hides the indicator while keeping its
 * space. Clicks anywhere on the view go to an OnLabelClickListener that receives this view.
 */
package com.cydetia.view.feed.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.view.other.util.PhoneUtil;
import com.drarenor.dh.M2ET.R;

public class LabelView extends LinearLayout {
	private Context mContext;
	private TextView tv_label;
	private ImageView iv_label;
	/**
	 * Holds the colour restored by setTextSelectedState(true); it stays 0 until setTvColor or
	 * setTextAndLabelColor sets it.
	 */
	private int tv_color_selected;
	private int tv_label_color_selected;
	private GradientDrawable gd;
	private OnLabelClickListener onLabelClickListener;

	public LabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	public LabelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	}

	public LabelView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	private void initView() {
		View inflate = View.inflate(mContext, R.layout.view_label, this);
		tv_label = (TextView) inflate.findViewById(R.id.tv_label);
		iv_label = (ImageView) inflate.findViewById(R.id.iv_label);
	}

	/**
	 * The listener is set on the whole view, so any tap inside it is reported; passing false
	 * clears the view's click listener, including one set by other code.
	 */
	public void setTextClickable(boolean clickable) {
		if (!clickable) {
			setOnClickListener(null);
		} else {
			setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onLabelClickListener != null) {
						onLabelClickListener.OnLabelClick(LabelView.this);
					}
				}
			});
		}
	}

	/**
	 * The click handler reads the field when tapped, so setting it after enabling clicks is
	 * enough; a null listener makes taps do nothing.
	 */
	public void setOnOnLabelClickListener(OnLabelClickListener l) {
		setTextClickable(true);
		onLabelClickListener = l;
	}

	public void setTvColor(int color) {
		tv_color_selected = color;
		tv_label.setTextColor(color);
	}

	public void setLabelColor(int color) {
		// The drawable is built only once and reused; each call sets its colour. It is a
		// rectangle, with a 2dp corner radius converted to pixels.
		if (gd == null) {
			gd = new GradientDrawable();
			gd.setShape(GradientDrawable.RECTANGLE);
			gd.setCornerRadius(PhoneUtil.dip2px(mContext, 2.0F));
		}
		gd.setColor(color);
		tv_label_color_selected = color;
		iv_label.setBackground(gd);
	}

	public void setTextAndLabelColor(int color) {
		setTvColor(color);
		setLabelColor(color);
	}

	/**
	 * With no prior setTvColor, selecting applies the stored 0 as the text colour.
	 */
	public void setTextSelectedState(boolean selected) {
		if (selected) {
			tv_label.setTextColor(tv_color_selected);
			iv_label.setVisibility(View.VISIBLE);
		} else {
			tv_label.setTextColor(mContext.getResources().getColor(R.color.tab_icon_normal));
			iv_label.setVisibility(View.INVISIBLE);
		}
	}

	public void setLabelText(CharSequence text) {
		tv_label.setText(text);
	}

	public TextView getTv_org_label() {
		return tv_label;
	}

	public ImageView getIv_org_Top1() {
		return iv_label;
	}

	public interface OnLabelClickListener {
		void OnLabelClick(View v);
	}
}
