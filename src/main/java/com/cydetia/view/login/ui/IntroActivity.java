/*
 * Pages through intro screens named by the "background" and "image" string-array extras. showPage
 * looks up each name as a drawable resource, sets the background and a centred image, and records
 * the index in page. The click handler reads page to move one step forward, and finishes on the
 * last page.
 */
package com.cydetia.view.login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cydetia.view.other.util.ResourceUtils;

/**
 * 图片引导：一次一页，背景铺满、图片居中（按资源名取图），点一下翻到下一页，最后一页点一下关闭
 */
public class IntroActivity extends Activity {

	private String[] backgrounds;
	private String[] images;
	private int page;
	private ImageView intro_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backgrounds = getIntent().getStringArrayExtra("background");
		images = getIntent().getStringArrayExtra("image");
		intro_iv = new ImageView(this);
		intro_iv.setScaleType(ImageView.ScaleType.CENTER);
		setContentView(intro_iv);
		showPage(0);
		intro_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The length of backgrounds alone sets the page count, so images must have at
				// least as many entries. Example: with 3 backgrounds, taps show pages 1 and 2, and
				// the third tap finishes.
				if (page + 1 < backgrounds.length) {
					showPage(page + 1);
				} else {
					finish();
				}
			}
		});
	}

	private void showPage(int index) {
		// page is updated first, so the next tap always counts from the page that is on screen.
		page = index;
		intro_iv.setBackgroundResource(ResourceUtils.getResourceID(this, backgrounds[index], "drawable", 0));
		intro_iv.setImageResource(ResourceUtils.getResourceID(this, images[index], "drawable", 0));
	}
}
