/*
 * Picks the first screen. When show_privacy_dialog is supported and "agree_privacy" is not yet
 * true, a dialog asks first. Disagreeing stores false and closes this page; agreeing stores true
 * and continues to enter. enter opens LoginActivity when no person ID is cached, otherwise
 * MainActivity with this activity's extras copied over.
 */
package com.cydetia.view.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.drarenor.dh.M2ET.R;

/**
 * 启动页：需要时先询问隐私协议，再按登录状态进入登录页或主页，并传递通知参数
 */
public class SplashActivity extends Activity {

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_splash);
		processLogic();
	}

	private void processLogic() {
		boolean showPrivacyDialog = Configuration.isCustomizationSupport(mContext, R.string.show_privacy_dialog);
		// A disagree writes false again, so the dialog returns on every start until the user
		// accepts.
		if (showPrivacyDialog && !CacheAppData.readBoolean(mContext, "agree_privacy", false)) {
			DialogUtil.showAlert(this, getString(R.string.privacy_title), getString(R.string.privacy_message),
					getString(R.string.btn_disagree), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							CacheAppData.keepBoolean(mContext, "agree_privacy", false);
							finish();
						}
					}, getString(R.string.btn_agree), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							CacheAppData.keepBoolean(mContext, "agree_privacy", true);
							enter();
						}
					}, false);
		} else {
			enter();
		}
	}

	private void enter() {
		Intent intent = new Intent();
		if (StringUtil.isBlank(DJCacheUtil.readPersonID())) {
			intent.setClass(mContext, LoginActivity.class);
		} else {
			intent.setClass(mContext, MainActivity.class);
			// Extras are forwarded only on the MainActivity path; a user sent to login does not
			// get them.
			if (getIntent().getExtras() != null) {
				intent.putExtras(getIntent().getExtras());
			}
		}
		startActivity(intent);
		// Finishing removes the splash from the back stack, so back from the next page does not
		// land here.
		finish();
	}
}
