/*
 * A tab label with a title, an optional detail text, a bottom underline and a right divider,
 * styled from XML attributes and recoloured on selection. The three-argument constructor does all
 * the setup, and the other two delegate to it. The showBottomLine flag is read once from
 * attributes and decides whether setSelected recolours anything. When it is false, the tab stays
 * grey with its underline hidden whatever the selection state.
 */
package com.cydetia.view.me.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.view.other.component.skin.ThemeEngine;
import com.drarenor.dh.M2ET.R;

public class TabItemView extends RelativeLayout {
	
	private TextView tab_name, tab_detail;
	private View tab_bottom_divider, tab_right_divider;
	//底部导航栏是否显示蓝色下滑线和蓝色字体
	private boolean showBottomLine = true;
	
	public TabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflate(context, R.layout.view_tab, this);
		
		tab_name = (TextView) findViewById(R.id.tab_name);
		tab_detail = (TextView) findViewById(R.id.tab_detail);
		tab_bottom_divider = findViewById(R.id.tab_bottom_divider);
		tab_right_divider = findViewById(R.id.tab_right_divider);
		// With null attrs, as from the one-argument constructor, no attribute has a value, so every
		// default below stays in effect.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.tabView, defStyleAttr, 0);
		// title
		if(ta.hasValue(R.styleable.tabView_tabTitle)){
			String title = ta.getString(R.styleable.tabView_tabTitle);
			setTitle(title);
		}
		// detail flag
		if(ta.hasValue(R.styleable.tabView_hideDetail) && ta.getInt(R.styleable.tabView_hideDetail, 0) != 0) {
			tab_detail.setVisibility(View.GONE);
		}
		// show bottom line
		if(ta.hasValue(R.styleable.tabView_showBottomLine)) {
			showBottomLine = ta.getBoolean(R.styleable.tabView_showBottomLine, true);
			if(!showBottomLine) {
				tab_bottom_divider.setVisibility(View.GONE);
				tab_name.setTextColor(getResources().getColor(R.color.color_666666));
				tab_detail.setTextColor(getResources().getColor(R.color.color_666666));
			}
		}
		// recycle hands the TypedArray back to the framework, so it must not be read after this
		// point.
		ta.recycle();
	}

	public TabItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabItemView(Context context) {
		this(context, null, 0);
	}

	/**
	 * Selected tabs take the ThemeEngine colour stored under titleColor, with R.color.topbar_blue
	 * as the second argument, for both texts and the underline, and show the underline. Deselected
	 * tabs turn grey and hide it. The base setSelected runs first, so the view's own selected
	 * state is always updated even when showBottomLine skips the recolouring.
	 */
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if(showBottomLine) {
			if(selected) {
				tab_name.setTextColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));
				tab_detail.setTextColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));
				tab_bottom_divider.setBackgroundColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));
				tab_bottom_divider.setVisibility(View.VISIBLE);
			}else {
				tab_name.setTextColor(getResources().getColor(R.color.color_666666));
				tab_detail.setTextColor(getResources().getColor(R.color.color_666666));
				tab_bottom_divider.setVisibility(View.GONE);
			}
		}
	}
	
	public void setTitleAndDetail(String title,String detail){
		setTitle(title);
		setDetail(detail);
	}
	
	public TextView getTabName() {
		return tab_name;
	}

	public void setTitle(String title){
		tab_name.setText(title);
	}
	public void setDetail(String detail){
		tab_detail.setText(detail);
	}
	public View getTab_right_divider() {
		return tab_right_divider;
	}

	public View getDetailView() {
		return tab_detail;
	}
}
