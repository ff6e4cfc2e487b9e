/*
 * Shows the ad image that AdUtil.getCurrentAd saved as ad/adImage.png under the open folder, and
 * closes when the skip button is tapped. Both classes build the same path, so a change to it has
 * to be made in both.
 */
package com.cydetia.view.login.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cydetia.mobile.android.tools.file.FilePathUtil;
import com.drarenor.dh.M2ET.R;

/**
 * 广告页：显示缓存的广告图片，点跳过关闭
 */
public class AdShowActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_show);
		ImageView ad_iv = (ImageView) findViewById(R.id.ad_iv);
		// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, so
		// after AdUtil deletes the file this shows no image.
		ad_iv.setImageBitmap(BitmapFactory.decodeFile(FilePathUtil.getOpenFolder() + "/ad" + "/adImage" + ".png"));
		findViewById(R.id.skip_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
