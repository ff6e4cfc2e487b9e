/*
 * Signs the user in with a user name and password. A tap checks the input, disables the button and
 * calls OauthProvider.activate on a background thread. Failures come back as the AppException
 * object itself, so onPostExecute tells errors and tokens apart by their type. On success it
 * stores the person, visitor flag, user name, password and tenant, starts push and replaces itself
 * with MainActivity.
 */
package com.cydetia.view.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.handler.AsyncTask;
import com.cydetia.mobile.android.framework.model.oauth.AccessToken;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.push.MPushMessageUtil;
import com.drarenor.dh.M2ET.R;

/**
 * 登录页：用户名密码登录，保存token、人员、社区和账号后进入主页
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private Context mContext;
	private EditText username_et, password_et;
	private Button login_bt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_login);
		findView();
		setListener();
		// findView has to run first, because setListener and processLogic both use the fields it
		// fills.
		processLogic();
	}

	private void findView() {
		username_et = (EditText) findViewById(R.id.username_et);
		password_et = (EditText) findViewById(R.id.password_et);
		login_bt = (Button) findViewById(R.id.login_bt);
	}

	private void setListener() {
		login_bt.setOnClickListener(this);
	}

	private void processLogic() {
		// Prefills the user name saved by the last successful login.
		username_et.setText(CacheAppData.read(mContext, "Username"));
	}

	@Override
	public void onClick(View v) {
		// Only the user name is trimmed; the password is sent exactly as typed, including any
		// leading or trailing spaces.
		final String userName = username_et.getText().toString().trim();
		final String password = password_et.getText().toString();
		if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password)) {
			Toast.makeText(mContext, R.string.login_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		final String tenantId = getString(R.string.tenant_id);
		// Stays disabled until onPostExecute, so repeated taps cannot start several logins at
		// once.
		login_bt.setEnabled(false);
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected Object doInBackground(Void... params) {
				try {
					return ProviderFactory.getOauthProvider(mContext).activate(userName, password,
							Configuration.getAuthHost(mContext), tenantId, "", "false", false);
				} catch (AppException e) {
					// The exception is returned rather than thrown so that the toast can be shown
					// from onPostExecute on the main thread.
					return e;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				login_bt.setEnabled(true);
				if (result instanceof AppException) {
					Toast.makeText(mContext, ((AppException) result).getMessage(), Toast.LENGTH_SHORT).show();
					return;
				}
				AccessToken token = (AccessToken) result;
				// SplashActivity picks between this page and MainActivity by whether
				// DJCacheUtil.readPersonID is blank, so this call decides where the next start
				// lands.
				DJCacheUtil.keepPerson(token.getPersonID(), token.getPersonName(), token.getCommunityID());
				DJCacheUtil.keep("visitor", String.valueOf(token.isVisitor()));
				CacheAppData.keep(mContext, "Username", userName);
				CacheAppData.keep(mContext, "Password", password);
				CacheAppData.keep(mContext, "Tenantid", tenantId);
				// Push is set up only after the account fields are stored, and before MainActivity
				// starts.
				MPushMessageUtil.initPush(mContext);
				startActivity(new Intent(mContext, MainActivity.class));
				finish();
			}
		}.execute();
	}
}
