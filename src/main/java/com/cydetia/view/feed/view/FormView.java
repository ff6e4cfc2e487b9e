/*
 * A form entry that takes its children from its own XML content rather than inflating a layout. It
 * applies the normal form background and binds the icon, name and detail views in onFinishInflate.
 * Callers set name and icon through the getters and the detail through setFormDetail.
 */
package com.cydetia.view.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.other.view.base.MRelativeLayout;
import com.cydetia.view.other.widget.IconView;
import com.drarenor.dh.M2ET.R;

public class FormView extends MRelativeLayout {

	public FormView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FormView(Context context) {
		super(context);
	}

	/**
	 * Left empty because the children come from XML; they can only be found once onFinishInflate
	 * runs.
	 */
	@Override
	protected void initView() {
	}

	@Override
	protected void onFinishInflate() {
		setBackgroundResource(R.drawable.bg_form_normal);
		// These lookups find views only if the XML content holds those IDs; otherwise the fields
		// stay null.
		form_image = (IconView) findViewById(R.id.form_image);
		form_name = (TextView) findViewById(R.id.form_name);
		form_detail = (TextView) findViewById(R.id.form_detail);
		super.onFinishInflate();
	}

	private TextView form_name;//表单名称
	private IconView form_image;//表单类型图标
	private TextView form_detail;//详情

	public TextView getForm_name() {
		return form_name;
	}

	public IconView getForm_image() {
		return form_image;
	}
	
	/**
	 * An empty detail hides the row instead of showing blank space; any other text makes it
	 * visible again.
	 */
	public void setFormDetail(String formDetail) {
		if(StringUtil.isEmpty(formDetail)){
			form_detail.setVisibility(View.GONE);
		}else{
			form_detail.setVisibility(View.VISIBLE);
			form_detail.setText(formDetail);
		}
	}
}
