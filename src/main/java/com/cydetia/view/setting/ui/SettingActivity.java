/*
 * Settings screen that shows or hides its rows from Configuration flags and cached data, and
 * stores the user's switches in CacheAppData. loadLayout sets the layout and reads the person ID.
 * findView looks up and filters the rows. setListener sends most rows to the shared onClickEvent
 * switch. processLogic restores switch states from the cache and registers a receiver for push
 * alias results. A click opens another activity, flips a cached 0/1 flag mirrored in the icon's
 * selected state, or confirms logout or cache clearing. onResume refreshes the cache size label,
 * and onDestroy unregisters the receiver from processLogic, so both rely on setup having run.
 */
package com.cydetia.view.setting.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.BaseConfiguration;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.framework.update.UpdateManager;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.android.tools.sdcard.SDCardUtil;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.login.ui.IntroActivity;
import com.cydetia.view.login.ui.IntroVideoActivity;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.me.ui.BlackPersonsListActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.push.MPushMessageUtil;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.util.DJFileUtil;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.FeedbackPageUtil;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.other.util.Utils;
import com.cydetia.view.other.widget.TrackBackGroundButton;
import com.drarenor.dh.M2ET.R;

import java.util.Map;

/**
 * 设置
 */
public class SettingActivity extends BaseTopActivity {

	/**
	 * Row views looked up in findView, where several are shown or hidden by Configuration flags
	 * before setListener attaches the shared click handler.
	 */
	private RelativeLayout add_white_list_rl;
	private RelativeLayout select_serverIp_rl;
	private RelativeLayout alter_rl;
	private RelativeLayout bind_account_rl;
	private RelativeLayout my_address_rl;
	private RelativeLayout my_black_list_rl;
	private RelativeLayout feedback_rl;
	private RelativeLayout privacypolicy_rl;
	private RelativeLayout userAgreement_rl;
	private RelativeLayout new_version_rl;
	private RelativeLayout cache_rl;
	private RelativeLayout about_rl;
	private RelativeLayout rl_developeroptions;
	
	
	//app简介
	private RelativeLayout intro_rl;
	
	
	private RelativeLayout rl_language_switch;	
	private TrackBackGroundButton logout_bt;
	private RelativeLayout rl_sv;
	private RelativeLayout rl_clickToReRegisterPush;
	
	private ImageView sound_iv;		//声音推送开关
	private ImageView vibrate_iv;	//震动推送开关
	private ImageView flow_iv;		//省流量模式
	private ImageView input_iv;		//安全键盘
	private ImageView net_speed_iv;	//检测网速
	private LinearLayout ll_developeroptions;
	
	/**
	 * Label of the cache row: onResume appends the current cache size, and the clear-cache task
	 * resets it to the plain text.
	 */
	private TextView cache_tv;

	/**
	 * Person ID read once in loadLayout and used only for the change-password URL; the toggle keys
	 * read the person ID again on each use.
	 */
	private String mUserID;
	
	/**
	 * Holds the manager created on each new-version click; each later click replaces it.
	 */
	private UpdateManager mUpdateManager;
	private RelativeLayout net_speed_rl;
	private RelativeLayout custom_rl;
	private TextView tv_custom;
	private View custom_line;

	@Override
	protected void loadLayout() {
		// The content view must be set before findView looks up rows, since findViewById returns
		// null without it and the casts and listener calls there would fail.
		setContentView(R.layout.fragment_setting);
		mUserID = DJCacheUtil.readPersonID();
		this.setSwipeBackEnable(false);
	}

	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setTitle(R.string.menu_setting);
		
		// Container for developer options, shown by a long press on the about row or, in
		// processLogic, when a DeveloperMode value is already cached.
		ll_developeroptions = (LinearLayout) findViewById(R.id.ll_developeroptions);
		
		add_white_list_rl = (RelativeLayout) findViewById(R.id.add_white_list_rl);
		View add_white_list_line = findViewById(R.id.add_white_list_line);
		
		select_serverIp_rl = (RelativeLayout) findViewById(R.id.select_serverIp_rl);
		View select_serverIp_line = findViewById(R.id.select_serverIp_line);
		
		alter_rl = (RelativeLayout) findViewById(R.id.alter_rl);
		View alter_rl_line = findViewById(R.id.alter_rl_line);
		
		bind_account_rl = (RelativeLayout) findViewById(R.id.bind_account_rl);
		my_address_rl = (RelativeLayout) findViewById(R.id.my_address_rl);
		my_black_list_rl = (RelativeLayout) findViewById(R.id.my_black_list_rl);
		feedback_rl = (RelativeLayout) findViewById(R.id.feedback_rl);
		privacypolicy_rl = (RelativeLayout) findViewById(R.id.privacypolicy_rl);
		userAgreement_rl = (RelativeLayout) findViewById(R.id.userAgreement_rl);
		
		new_version_rl = (RelativeLayout) findViewById(R.id.new_version_rl);
		cache_rl = (RelativeLayout) findViewById(R.id.cache_rl);
		cache_tv = (TextView) findViewById(R.id.cache_tv);
		about_rl = (RelativeLayout) findViewById(R.id.about_rl);
		rl_developeroptions = (RelativeLayout) findViewById(R.id.rl_developeroptions);
		
		
		// With app code "020" the about row is hidden, which also removes the long-press route
		// into developer mode.
		if(Configuration.getAppCode(mContext, R.string.app_code).equals("020")){
			about_rl.setVisibility(View.GONE);
		}
		
		
		
		about_rl.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Stores DeveloperMode as "1" so processLogic shows the options again on later
				// visits.
				CacheAppData.keep(mContext, "DeveloperMode", "1");
				ll_developeroptions.setVisibility(View.VISIBLE);
				Toast.makeText(mContext, mContext.getResources().getString(R.string.toast_debugmode), Toast.LENGTH_LONG).show();
				// Returning false leaves the long press unconsumed, so the ordinary click on
				// about_rl can still fire afterwards and open AboutActivity.
				return false;
			}
		});
		
		
		intro_rl = (RelativeLayout) findViewById(R.id.intro_rl);
		rl_language_switch = (RelativeLayout) findViewById(R.id.rl_language_switch);
		logout_bt = (TrackBackGroundButton) findViewById(R.id.logout_bt);
		sound_iv = (ImageView) findViewById(R.id.sound_switch_iv);
		vibrate_iv = (ImageView) findViewById(R.id.vibrate_switch_iv);
		flow_iv = (ImageView) findViewById(R.id.flow_switch_iv);
		input_iv = (ImageView) findViewById(R.id.input_switch_iv);
		net_speed_iv = (ImageView) findViewById(R.id.net_speed_iv);
		net_speed_rl = (RelativeLayout) findViewById(R.id.net_speed_rl);
		custom_rl = (RelativeLayout) findViewById(R.id.custom_rl);
		tv_custom = (TextView) findViewById(R.id.tv_custom);
		custom_line = findViewById(R.id.custom_line);
		rl_sv = (RelativeLayout) findViewById(R.id.rl_sv);
		rl_clickToReRegisterPush = (RelativeLayout) findViewById(R.id.rl_clickToReRegisterPush);
		// Last alias result cached under setAliasCode, 9 when none is stored; any value other than
		// 0, 6022 or 6002 reveals the row that re-registers the push alias, so the default 9 shows
		// it while 0 leaves it as the layout sets it.
		int setAliasCode = DJCacheUtil.readInt(mContext, "setAliasCode", 9);
		if(setAliasCode != 0 && setAliasCode != 6022 && setAliasCode != 6002){
			rl_clickToReRegisterPush.setVisibility(View.VISIBLE);
		}
		if(Configuration.isSupport(mContext, R.string.secondaryverification_switch)){
			rl_sv.setVisibility(View.VISIBLE);
		}
		View net_speed_rl_line = findViewById(R.id.net_speed_rl_line);
		
		// Some flags hide rows (intro, change password, white list) and others reveal them
		// (feedback, net speed, server choice, secondary verification), so the layout's own
		// visibility stays in force for the opposite case; divider lines are switched together
		// with their rows where one exists.
		if(!Configuration.isCustomizationSupport(mContext, R.string.intro_switch))
			intro_rl.setVisibility(View.GONE);
		
		if(Configuration.isSupport(mContext, R.string.feedback_switch))
			feedback_rl.setVisibility(View.VISIBLE);
		
		//是否支持修改密码
		if(!Configuration.isCustomizationSupport(mContext, R.string.CanUseUpdatePassword)){
			alter_rl.setVisibility(View.GONE);
			alter_rl_line.setVisibility(View.GONE);
		}
		
		//是否支持监测网速
		if(Configuration.isCustomizationSupport(mContext, R.string.OpenTestModel_DJ)){
			net_speed_rl.setVisibility(View.VISIBLE);
			net_speed_rl_line.setVisibility(View.VISIBLE);
		}
		
		//是否支持选择服务器地址
		if(Configuration.isCustomizationSupport(mContext, R.string.CanSwitchAddressAutoLogin_DJ)){
			select_serverIp_rl.setVisibility(View.VISIBLE);
			select_serverIp_line.setVisibility(View.VISIBLE);
		}
		//是否支持添加白名单
		if(!Configuration.isCustomizationSupport(mContext, R.string.JoinTheWhiteListSwitch_DJ)){
			add_white_list_rl.setVisibility(View.GONE);
			add_white_list_line.setVisibility(View.GONE);
		}
		//自定义按钮
		String customSettingJson = DJCacheUtil.read("customSettingBtn_" + DJCacheUtil.readCommunityID());
		if(StringUtil.isNotBlank(customSettingJson)){
			final Map paramMap = JSONUtil.parseJSON(customSettingJson,Map.class);
			Boolean show = (Boolean)paramMap.get("show");
			if(show){
				String language = CacheAppData.read(mContext, "language");//当前语言
				// A localized name such as name_en for language "en" wins; when it is blank the
				// plain name is used, and if both are blank the row is not revealed.
				String name = (String)paramMap.get("name_"+language);
				if(!StringUtil.isNotBlank(name)){
					name = (String)paramMap.get("name");
				}
				if(StringUtil.isNotBlank(name)){
					custom_rl.setVisibility(View.VISIBLE);
					custom_line.setVisibility(View.VISIBLE);
					tv_custom.setText(name);
					// Opens the JSON url in WebActivity with category 15, the same category the
					// policy and agreement pages use; paramMap is final so this listener can
					// capture it.
					custom_rl.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent it = new Intent(SettingActivity.this, WebActivity.class);
							it.putExtra("category", 15);
							it.putExtra("web_url", (String)paramMap.get("url"));
							startActivity(it);
						}
					});
				}
			}
		}
	}

	@Override
	protected void setListener() {
		// Every row except custom_rl, which gets its own listener in findView, goes to
		// onClickEvent; rows set to GONE stay registered but receive no clicks.
		topbarView.setLeftClickListener(this);
		alter_rl.setOnClickListener(this);
		bind_account_rl.setOnClickListener(this);
		my_address_rl.setOnClickListener(this);
		my_black_list_rl.setOnClickListener(this);
		feedback_rl.setOnClickListener(this);
		privacypolicy_rl.setOnClickListener(this);
		userAgreement_rl.setOnClickListener(this);
		new_version_rl.setOnClickListener(this);
		cache_rl.setOnClickListener(this);
		about_rl.setOnClickListener(this);
		intro_rl.setOnClickListener(this);
		rl_language_switch.setOnClickListener(this);
		logout_bt.setOnClickListener(this);
		sound_iv.setOnClickListener(this);
		vibrate_iv.setOnClickListener(this);
		flow_iv.setOnClickListener(this);
		input_iv.setOnClickListener(this);
		net_speed_iv.setOnClickListener(this);
		select_serverIp_rl.setOnClickListener(this);
		add_white_list_rl.setOnClickListener(this);
		rl_developeroptions.setOnClickListener(this);
		rl_sv.setOnClickListener(this);
		rl_clickToReRegisterPush.setOnClickListener(this);
	}
	
	@Override
	public void onClickEvent(View v) {
		// Rows are told apart by view ID, and an ID not listed falls to the default branch, which
		// shows the setting_unfulfilled message.
		switch (v.getId()) {
		case R.id.topbar_left:
			finish();
			break;
		case R.id.alter_rl:
			// Change password, bind account and the new-version check all need getMISEXP to return
			// ExpStateNo; any other state only shows the prompt_nologin hint and returns.
			if (Configuration.ExpState.ExpStateNo != Configuration.getMISEXP(mContext)) {
				DJToastUtil.showHintToast(mContext, getResources().getString(R.string.prompt_nologin));
				return;
			} else {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("category", 3);
                intent.putExtra("title", getResources().getString(R.string.setting_change_password));
                // The page URL is the modify web URL with the person ID appended, e.g.
                // U?personID=42 for web URL U and person ID 42.
                intent.putExtra("web_url", Configuration.getWebUrl(mContext, R.string.modify) + "?personID=" + mUserID);
                startActivity(intent);
			}
			break;
		case R.id.bind_account_rl:
			if (Configuration.ExpState.ExpStateNo != Configuration.getMISEXP(mContext)) {
				DJToastUtil.showHintToast(mContext, getResources().getString(R.string.prompt_nologin));
				return;
			} else {
				Intent intent = new Intent(mContext, BindAccountActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.my_address_rl:
			Intent intent = new Intent(mContext, WebActivity.class);
			intent.putExtra("category", 21);
			intent.putExtra("title", getResources().getString(R.string.title_my_address));
			// Builds web host + my_address_path + "?access_token=" + cached token, so the page
			// receives the current token in its query string.
			String _url = BaseConfiguration.getWebHost(mContext) + getResources().getString(R.string.my_address_path)
					+ "?access_token=" + DJCacheUtil.readToken();
			intent.putExtra("web_url", _url);
			startActivity(intent);
			break;

		case R.id.my_black_list_rl:
			Intent _intent = new Intent(mContext, BlackPersonsListActivity.class);
			startActivity(_intent);
			break;

		case R.id.feedback_rl:
			FeedbackPageUtil.goFeedbackPage(this, false);
			break;
		case R.id.rl_sv:
			startActivity(new Intent(mContext, SecondaryVerificationActivity.class));
			break;
		case R.id.rl_clickToReRegisterPush:
			// The toast is shown as soon as this call returns; result codes are handled separately
			// when an aliasCode broadcast reaches MyReceiver.
			MPushMessageUtil.setAliasFromSetting(mContext,true); 
			ToastUtil.showMessage(mContext, "registerID finished");
			break;
		case R.id.rl_developeroptions:
				Intent sqliteIntent = new Intent(mContext, SqliteActivity.class);
				startActivity(sqliteIntent);
			
			break;
		case R.id.privacypolicy_rl:
			Intent in = new Intent(mContext, WebActivity.class);
			in.putExtra("category", 15);
			in.putExtra("title", mContext.getResources().getString(R.string.btn_services_agreement));

			in.putExtra("web_url", mContext.getString(R.string.privacy_detail_url));
			startActivity(in);
			break;

		case R.id.userAgreement_rl:
			Intent i = new Intent(mContext, WebActivity.class);
			i.putExtra("category", 15);
			i.putExtra("title", mContext.getResources().getString(R.string.btn_services_useragreement));
			i.putExtra("web_url", mContext.getString(R.string.userAgreement_url));
			startActivity(i);
			break;

		case R.id.about_rl:
			Intent j = new Intent(mContext, AboutActivity.class);
			startActivity(j);
			break;

		case R.id.logout_bt:
			// Logout needs confirmation: cancel only dismisses the dialog, while submit dismisses
			// it and then calls NormalUtils.doLogout.
			showConfirmPrompt(getResources().getString(R.string.prompt_exit_sure), getResources().getString(R.string.btn_cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, getResources().getString(R.string.btn_submit), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							NormalUtils.doLogout(mContext, mApplication, false);
						}
					});
			break;

		case R.id.cache_rl:
			showConfirmPrompt(getResources().getString(R.string.alert_title_propmpt), getResources().getString(R.string.prompt_cache_clear),
					getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, getResources().getString(R.string.btn_submit), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Nothing is deleted unless SDCardUtil reports the card usable;
							// otherwise only the setting_check_sdcard message appears.
							if (SDCardUtil.checkSDCardState()) {

							    // progressShow here and progressHide in onPostExecute bracket the
							    // background work, so the progress stays up until deletion
							    // finishes.
							    progressShow(getResources().getString(R.string.processing_waiting), false);
								new AsyncTask<Void, Void, Boolean>() {
									@Override
									protected Boolean doInBackground(Void... params) {
										// Runs off the main thread; only the update and download
										// folder deletions form the returned value, and because of
										// && the download folder is deleted only when deleting the
										// update folder returned true.
										ImageLoader.clearCache();
										FileUtil.deleteFile(DJFileUtil.getAssetImageFolder());
										return FileUtil.deleteFile(FileUtil.getUpdateFolder())
												&& FileUtil.deleteFile(FileUtil.getDownloadFolder());
									}

									@Override
									protected void onPostExecute(Boolean result) {
										// onPostExecute runs on the main thread, where a WebView
										// may be created; clearCache(true) also removes the
										// WebView disk cache, which the app's WebViews share.
										WebView webview = new WebView(mContext);
										webview.clearCache(true);
										DJCacheUtil.remove("badgeNumber");
										progressHide();
										DJToastUtil.showCrouton(mContext, getResources().getString(R.string.setting_clear_success));
										// The label loses its size suffix here; onResume adds a
										// size again only when the measured total is above zero.
										cache_tv.setText(getResources().getString(R.string.setting_clear_cache));
									}
								}.execute();
							} else {
								DJToastUtil.showMessage(mContext,
										getResources().getString(R.string.setting_check_sdcard));
							}
						}
					});
			break;

		case R.id.new_version_rl:
			
			if (Configuration.ExpState.ExpStateNo != Configuration.getMISEXP(mContext)) {
				DJToastUtil.showHintToast(mContext, getResources().getString(R.string.prompt_nologin));
				return;
			}
			
			// On install the listener clears the image cache, asset images and downloads, then
			// exits the whole app through mApplication.exitApp; onFinish does nothing.
			mUpdateManager = UpdateManager.getUpdateManager(new UpdateManager.OnOperateListener() {
				@Override
				public void onInstall() {
					ImageLoader.clearCache();
					FileUtil.deleteFile(DJFileUtil.getAssetImageFolder());
					FileUtil.deleteFile(FileUtil.getDownloadFolder());
					mApplication.exitApp(null);
				}

				@Override
				public void onFinish() {

				}
			}, false);
			mUpdateManager.checkAppUpdate(mContext, true);
			break;

		case R.id.intro_rl:
			// The video intro is used only when a raw resource named media exists (non-zero ID)
			// and the intro sort is "VideoThanGuide"; otherwise IntroActivity gets the background
			// and logo string arrays.
			if (ResourceUtils.getResourceID(mContext, "media", "raw", 0) != 0
					&& Configuration.getIntroSort(mContext).equals("VideoThanGuide")) {
				startActivity(new Intent(mContext, IntroVideoActivity.class));
			} else {
				Intent it = new Intent(mContext, IntroActivity.class);
				String[] backgrounds = mContext.getResources().getStringArray(R.array.intro_background);

				String[] images = mContext.getResources().getStringArray(R.array.intro_logo);
				it.putExtra("background", backgrounds);
				it.putExtra("image", images);
				startActivity(it);
			}
			// Passing 0, 0 turns off the transition animation for whichever intro screen was
			// started.
			overridePendingTransition(0, 0);
			break;

		case R.id.sound_switch_iv:
			// Per-person flags default to 1 (on); the click writes the opposite value and selects
			// the icon to match it, e.g. a stored 1 becomes 0 and the icon is deselected.
			boolean soundEnable = CacheAppData.readInt(mContext,
					StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "SoundMode"), 1) == 1 ? true : false;
			CacheAppData.keepInt(mContext,
					StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "SoundMode"), soundEnable ? 0 : 1);
			sound_iv.setSelected(!soundEnable);
			break;

		case R.id.vibrate_switch_iv:
			boolean vibrateEnable = CacheAppData.readInt(mContext,
					StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "VibrateMode"), 1) == 1 ? true : false;
			CacheAppData.keepInt(mContext,
					StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "VibrateMode"), vibrateEnable ? 0 : 1);
			vibrate_iv.setSelected(!vibrateEnable);
			break;

		case R.id.flow_switch_iv:
			boolean saveFlowEnable = CacheAppData.readInt(mContext,
					StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "SaveTrafficMode"), 1) == 1 ? true : false;
			CacheAppData.keepInt(mContext,
					StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "SaveTrafficMode"),
					saveFlowEnable ? 0 : 1);
			flow_iv.setSelected(!saveFlowEnable);
			break;
			
		case R.id.input_switch_iv:
			// Security input and net speed use global keys that default to 0 (off), unlike the
			// per-person keys above that default to 1.
			boolean inputEnable = CacheAppData.readInt(mContext,
					"securityInputMode", 0) == 1 ? true : false;
			CacheAppData.keepInt(mContext,
					"securityInputMode",
					inputEnable ? 0 : 1);
			input_iv.setSelected(!inputEnable);
			break;
		case R.id.net_speed_iv:
			boolean checkSpeedEnable = CacheAppData.readInt(mContext,
					"checkSpeedMode", 0) == 1 ? true : false;
			CacheAppData.keepInt(mContext,
					"checkSpeedMode",
					checkSpeedEnable ? 0 : 1);
			net_speed_iv.setSelected(!checkSpeedEnable);
			break;
		case R.id.rl_language_switch:
			Intent languageIntent=new Intent(mContext,LanguageSwitchActivity.class);
			startActivity(languageIntent);
			break;
		case R.id.select_serverIp_rl:
			Intent serverSelectIntent = new Intent(mContext, WebActivity.class);
			// Opens a bundled asset page with the cached language in the lcoal query parameter,
			// e.g. serviceChose.html?lcoal=en when the language is en.
			serverSelectIntent.putExtra("web_url", "file:///android_asset/OtherWebView/serviceChose.html?lcoal="+CacheAppData.read(mContext,"language"));
			serverSelectIntent.putExtra("category", 26);
			startActivity(serverSelectIntent);
			// 切换动画
			overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
			break;
		case R.id.add_white_list_rl:
			Utils.joinWhiteList(mContext);
			break;
		default:
			DJToastUtil.showMessage(mContext, getResources().getString(R.string.setting_unfulfilled));
			break;
		}
	}

	@Override
	protected void processLogic() {
		// Uses the same keys and defaults that onClickEvent flips, so each icon starts selected
		// exactly when its stored value is 1.
		boolean soundEnable = CacheAppData.readInt(mContext,
				StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "SoundMode"), 1) == 1 ? true : false;
		sound_iv.setSelected(soundEnable);
		
		
		boolean vibrateEnable = CacheAppData.readInt(mContext,
				StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "VibrateMode"), 1) == 1 ? true : false;
		vibrate_iv.setSelected(vibrateEnable);

		boolean saveFlowEnable = CacheAppData.readInt(mContext,
				StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "SaveTrafficMode"), 1) == 1 ? true : false;
		flow_iv.setSelected(saveFlowEnable);

		boolean inputEnable = CacheAppData.readInt(mContext,
				"securityInputMode", 0) == 1 ? true : false;
		input_iv.setSelected(inputEnable);
		//检测网速，默认关闭
		boolean checkSpeedMode = CacheAppData.readInt(mContext,
				"checkSpeedMode", 0) == 1 ? true : false;
		net_speed_iv.setSelected(checkSpeedMode);
		//初始化开发者选项
		if(CacheAppData.read(mContext, "DeveloperMode") != null){
			ll_developeroptions.setVisibility(View.VISIBLE);
		}
		// Registered here and unregistered in onDestroy, so this must run before the activity is
		// destroyed or onDestroy passes a null receiver.
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("aliasCode");
		registerReceiver(receiver, filter);
		
	}
	/**
	 * Receiver registered in processLogic and unregistered in onDestroy.
	 */
	private MyReceiver receiver;
	/**
	 * Handles aliasCode broadcasts: accepted codes restart this screen so findView re-reads
	 * setAliasCode, and other codes show a failure dialog.
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("aliasCode".equals(intent.getAction())) {
				int aliasCode = intent.getIntExtra("aliasCode", 9);
				// Starting from 0, frequency values 0, 1, 2 and 3 each trigger a restart (four in
				// all); the next accepted code sets it back to 1 without restarting, after which
				// three more restarts are possible.
				if(aliasCode == 0 || aliasCode == 6022 || aliasCode == 6002){
					if(frequency <= 3){
						frequency += 1;
						Intent inte = getIntent();
						finish();
						startActivity(inte);
					}else{
						frequency = 1; 
					}
				}else{
					// Other codes show the failure hint followed by the code in parentheses, e.g.
					// "(9)", with a single submit button that only dismisses the dialog.
					showConfirmPrompt(null, mContext.getResources().getString(R.string.hint_reRegisterPushFail)+"("+aliasCode+")", null, null,mContext.getResources().getString(R.string.btn_submit), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				}
			}
		}
	}

	/**
	 * Static so the restart count survives finish() and carries into the restarted instance; it
	 * starts at 0 in each process.
	 */
	private static int frequency;

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Only the download folder and the image loader cache directory are counted in the
		// displayed size.
		try {
			long fileCacheSize = FileUtil.getFileSize(FileUtil.getDownloadFolder());
			long imageCacheSize = FileUtil.getFileSize(ImageLoader.getCacheDirectory());
			long size = fileCacheSize + imageCacheSize;
			// A total of zero leaves the label unchanged; for example 1024 bytes of downloads and
			// 0 of images shows the label with FormetFileSize(1024) in parentheses.
			if (size > 0) {
				String sizeDescription = FileUtil.FormetFileSize(size);
				cache_tv.setText(getResources().getString(R.string.setting_clear_cache) + "(" + sizeDescription + ")");
			}
		} catch (Exception e) {
			// A measuring failure only logs the stack trace, so super.onResume below is still
			// reached as the framework requires.
			e.printStackTrace();
		}
		super.onResume();
	}
	private void intentWebActivity(){
		
	}

	@Override
	public String getPageID() {
		return "Setting";
	}

}
