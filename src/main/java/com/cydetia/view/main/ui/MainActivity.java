package com.cydetia.view.main.ui;

import android.app.Activity;
import android.os.Bundle;

import com.drarenor.dh.M2ET.R;

/**
 * 主页
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
}
