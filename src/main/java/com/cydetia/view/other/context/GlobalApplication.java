/*
 * Holds state shared by the whole process: a static context, the preset topic and menu lists with
 * a map from menu name to icon, WeChat bind listeners, a scan listener and intents passed between
 * screens. onCreate installs the crash handler, sets up the cache and collections, then registers
 * lifecycle callbacks that count started activities, excluding SplashActivity. When the count
 * drops to zero, the callbacks record the time the app left the foreground, end usage statistics
 * and may exit the app. When the count rises from zero, they may show an ad screen and, after a
 * long enough absence, log in again in the background, prompting a logout if that fails or the
 * token changed. Each non-splash, non-login start also refreshes an expired token.
 */
package com.cydetia.view.other.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.AccessTokenKeeper;
import com.cydetia.mobile.android.base.cache.BaseApplication;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.framework.handler.AsyncTask;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.framework.model.oauth.AccessToken;
import com.cydetia.mobile.android.framework.provider.oauth.OauthProvider;
import com.cydetia.mobile.android.tools.file.FilePathUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.im.util.AppStatisticsLogUtil;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.login.ui.AdShowActivity;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.login.ui.SplashActivity;
import com.cydetia.view.login.util.AdUtil;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.qrcode.listener.IProcessScanListener;
import com.cydetia.view.other.libs.wxlogin.listener.IWXBindListener;
import com.cydetia.view.other.util.DateUtil;
import com.drarenor.dh.M2ET.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Custom application from base class. Base use for the shared data from the application.
 */
public class GlobalApplication extends BaseApplication {

	/**
	 * Set in onCreate, so getContext returns null until the application has been created.
	 */
	private static Context mContext;// context
	public static boolean isSharedMode = true;
	/**
	 * Static and written by both the background activation and the refresh error handler;
	 * onPostExecute reads whichever value was written last.
	 */
	private static int statusCode = 0;// 请求返回的状态码
	// 主题模板对象
	private List<TopicPreset> topicPresetList;
	// 预设小应用对象
	private List<PresetMenu> presetMenuList;
	// 预设小应用 tagName, icon
	private Map<String, String> tagNamesToIcons;
	// wx绑定监听
	private List<IWXBindListener> wxListeners = new ArrayList <IWXBindListener>();
	private Intent CarLocationIntent;// 车辆定位页面返回的数据
	private IProcessScanListener scanListener = null;// 二维码扫描监听
	/**
	 * Started activities minus stopped ones, with SplashActivity left out on both sides; zero
	 * means no counted screen is visible.
	 */
	private int activityCount = 0;//activity的活动
	private Intent data;
	/**
	 * firstTime minus lastTime is the time spent in the background, in milliseconds; lastTime
	 * starts at 0, so on the first foreground entry the gap is the whole epoch time and exceeds
	 * any configured interval.
	 */
	private long firstTime = 0;//进入前台的时间
	private long lastTime = 0;//退到后台的时间
	/**
	 * Number of automatic login retries made after a failed foreground login; it is only ever
	 * incremented, so after three retries no more are made for the rest of the process.
	 */
	private int frequency = 0;//请求次数
	
	protected final String TAG = getClass().getSimpleName();
	
	@Override
	public void onCreate() {
		super.onCreate();

		// Assigned first because the crash handler and the lifecycle callbacks read mContext.
		mContext = this;

		// 捕获未知异常
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(mContext);

		DJCacheUtil.init();
		topicPresetList = new ArrayList<TopicPreset>();
		presetMenuList = new ArrayList<PresetMenu>();
		tagNamesToIcons = new HashMap<String, String>();
		registerActivityCallbacks();//对activity生命周期的监听
		
		// Sets the flag inherited from BaseApplication from a configuration resource.
		if (Configuration.isSupport(mContext, R.string.status_bar_font_color_isBlack)) {//状态栏字体的颜色
			isStatusBarFontColorBlack = true;
		} else {
			isStatusBarFontColorBlack = false;
		}

	}

	public static Context getContext() {
		return mContext;
	}

	/**
	 * @return the topicPresetList
	 */
	public List<TopicPreset> getTopicPresetList() {
		return topicPresetList;
	}

	/**
	 * @param topicPresetList
	 *            the topicPresetList to set
	 */
	public void addTopicPresetList(List<TopicPreset> topicPresetList) {

		// A null argument leaves the list unchanged; the contents are replaced in place, so
		// callers already holding the list see the new entries.
		if (this.topicPresetList != null && topicPresetList != null) {
			this.topicPresetList.clear();
			this.topicPresetList.addAll(topicPresetList);
		}

	}

	/**
	 * @return the presetMenuList
	 */
	public List<PresetMenu> getPresetMenuList() {
		return presetMenuList;
	}

	/**
	 * @param presetMenuList
	 *            the presetMenuList to set
	 */
	public void addPresetMenuList(List<PresetMenu> presetMenuList) {

		// The argument must not be null, because clear runs before addAll. The name-to-icon map is
		// then rebuilt from it: entries with a null name are skipped, a duplicate name keeps the
		// icon of the later entry, and a null icon is stored as a null value.
		this.presetMenuList.clear();
		this.presetMenuList.addAll(presetMenuList);

		if (tagNamesToIcons == null) {
			tagNamesToIcons = new HashMap<String, String>();
		}
		tagNamesToIcons.clear();
		for (PresetMenu preset : presetMenuList) {
			if (preset != null && preset.getmName() != null) {
				tagNamesToIcons.put(preset.getmName(), preset.getIcon());
			}
		}

	}

	public void exitToMainActivity(Context context) {
		exitToMainActivity(context, null);
	}

	/**
	 * Runs the base exit and then clears the cache only when a clear type is given; null keeps all
	 * cached data.
	 */
	public void exitApp(DJCacheUtil.ClearType clearType) {
		super.exitApp();
		
		if (clearType != null) {
			DJCacheUtil.clear(clearType);
		}
	}

	public void exitToMainActivity(Context context, Intent intent) {

		// Passes null, so cached data survives the exit; a caller's intent keeps its extras and
		// only gets MainActivity as its target.
		exitApp(null);

		if (intent == null)
			intent = new Intent();
		intent.setClass(context, MainActivity.class);
		context.startActivity(intent);
	}

	public String getIconByTagNames(final String tagNames) {

		// Returns null for a null name or an unknown name, and also when the stored icon itself is
		// null.
		if (tagNamesToIcons == null || tagNames == null) {
			return null;
		}

		return tagNamesToIcons.get(tagNames);
	}

	/**
	 * @return the wxListener
	 */
	public List<IWXBindListener> getWxListeners() {
		return wxListeners;
	}

	/**
	 * 通过tagName跟presetMenuList匹配找到PresetMenu
	 * 
	 * @param tagName
	 * @return PresetMenu
	 */
	public PresetMenu menuWithTagName(String tagName) {
		// Returns the first match in list order; a null or empty name, or no match, gives null.
		if (StringUtil.isNotEmpty(tagName) && presetMenuList != null) {
			for (PresetMenu presetMenu : presetMenuList) {
				if (presetMenu != null && tagName.equals(presetMenu.getmName())) {
					return presetMenu;
				}
			}
		}

		return null;
	}

	/**
	 * 通过tagID跟presetMenuList匹配找到PresetMenu
	 * 
	 * @param tagID
	 * @return PresetMenu
	 */
	public PresetMenu menuWithTagID(String tagID) {
		// Same first-match search as menuWithTagName, but compares against the menu ID.
		if (StringUtil.isNotEmpty(tagID) && presetMenuList != null) {
			for (PresetMenu presetMenu : presetMenuList) {
				if (presetMenu != null && tagID.equals(presetMenu.getmID())) {
					return presetMenu;
				}
			}
		}

		return null;
	}

	public IProcessScanListener getScanListener() {
		return scanListener;
	}

	public void setScanListener(IProcessScanListener scanListener) {
		this.scanListener = scanListener;
	}

	/**
	 * @return the data
	 */
	public Intent getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(Intent data) {
		this.data = data;
	}

	/**
	 * 获取activityList
	 * */
	public LinkedList<Activity> getActivityList() {
		// aList is inherited from BaseApplication, and the live list is returned, not a copy.
		return aList;
	}
	
	private void registerActivityCallbacks() {
		registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			
			@Override
			public void onActivityStopped(final Activity activity) {
				// 闪屏不计数，与onActivityStarted一致
				if (!(activity instanceof SplashActivity)) {
					// Splash screens are skipped here as they are in onActivityStarted, so the
					// increments and decrements stay balanced.
					activityCount--;
				}
				
				// Also reached when a splash screen stops while the count is already zero, since
				// the count is then left unchanged.
				if (activityCount == 0) {
					
					lastTime = System.currentTimeMillis();//退到后台的时间
					
					// 离开界面
					if (StringUtil.isNotBlank(DJCacheUtil.readPersonID())) {
						// 卸载埋点, 数据不保证准确
						AppStatisticsLogUtil.endUsing(activity);
					}
					
					// 隐私提示监听
					boolean showPrivacyDialog = Configuration.isCustomizationSupport(mContext, R.string.show_privacy_dialog);
					// Defaults to false when never stored, so with the privacy dialog enabled the
					// app exits whenever it goes to the background before the user agrees.
					boolean isAgreePrivacy = CacheAppData.readBoolean(GlobalApplication.this, "agree_privacy", false);

					if (showPrivacyDialog && !isAgreePrivacy) {
						exitApp();
					}
				}
				
			}
			
			@Override
			public void onActivityStarted(final Activity activity) {
				// Unlike the block below, a splash screen is not excluded here, so statistics can
				// start when a splash screen starts.
				if (activityCount == 0) {
					
					if (StringUtil.isNotBlank(DJCacheUtil.readPersonID())) {
						// 初始化统计
						AppStatisticsLogUtil.startUsing(activity);
					}
					
				}
				
				try {
				
				    // Foreground work runs only for the first counted screen; the count is raised
				    // at the end of this method, so it is still zero here.
				    if (activityCount == 0 && !(activity instanceof SplashActivity)) {
		    		firstTime = System.currentTimeMillis();//进入前台的时间
		    		if (StringUtil.isNotBlank(DJCacheUtil.readPersonID())) {
		    			File adFile = new File(FilePathUtil.getOpenFolder() + "/ad" + "/adImage" + ".png");
		    			int showInterval = CacheAppData.readInt(mContext, "ad_show_interval_cache", 0);// 广告展示间隔(分钟)
		    			// The interval is stored in minutes. For example, 30 gives 1,800,000 ms,
		    			// so a 40-minute absence (2,400,000 ms) opens AdShowActivity. Otherwise,
		    			// including when no ad image exists or the interval is 0, the current ad
		    			// is fetched.
		    			if (adFile.exists() && showInterval != 0 && (firstTime - lastTime) > showInterval * 60 * 1000) {
		    				Intent intent = new Intent(mContext, AdShowActivity.class);
		    				activity.startActivity(intent);
		    				
								
							} else {
								AdUtil.getCurrentAd(mContext);
							}
		    		}
		    		
                    // The resource is parsed as seconds. A non-numeric value throws here, and the
                    // outer catch then skips the rest of this method, including the count
                    // increment.
                    long time = Long.valueOf(mContext.getResources().getString(R.string.AuthenticationRefreshTokenTime_DJ));
					Boolean isSupportRefresh = Configuration.isSupport(mContext,
							R.string.AuthenticationRefreshToken_DJ);
					final AccessToken token = AccessTokenKeeper.read();
					// Re-login runs only with a cached token, refresh enabled and an absence
					// longer than the limit; for example, a limit of 3600 needs more than
					// 3,600,000 ms in the background.
					if (token != null && isSupportRefresh && (firstTime - lastTime ) > time * 1000) {
						// Captured before the background work so onPostExecute can compare it with
						// the token that exists after activation.
						final String refreshToken = token.getRefresh_token();
                        final String userName = CacheAppData.read(mContext, "Username");
		    			final String password = CacheAppData.read(mContext, "Password");
		    			final String tenantId = CacheAppData.read(mContext, "Tenantid");
		    			new AsyncTask<Void, Void, AccessToken>() {
		    				@Override
		    				protected AccessToken doInBackground(Void... params) {
		    					try {
		    						String url = Configuration.getAuthHost(mContext);
		    				        final OauthProvider provider = ProviderFactory.getOauthProvider(mContext);
		    				        // Without a cached user name, no activation happens, yet the
		    				        // result still counts as success and the kept token is
		    				        // returned; else the token of the new login.
		    				        if (userName != null) {
		    				        	provider.activate(userName, password, url, tenantId, "", "false", false);
		    				        }
		    				        statusCode = 200;
		    				        return AccessTokenKeeper.read();
		    					} catch (AppException e) {
		    						// The response code is kept in the shared static field, and
		    						// the null result marks the failure for onPostExecute.
		    						statusCode = e.getResponseCode();
		    						FileUtil.writeTxtToFile(DateUtil.getUTCDate() + "   provider.activate    " + e.toString(), getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath(), "log.txt");
		    						return null;
		    					}
		    				}
		    				@Override
		    				protected void onPostExecute(final AccessToken token) {
		    					try {
		    						boolean isUserHasChange = false;
		    						// A different refresh token after activation is treated as the
		    						// user having changed.
		    						if (token != null && refreshToken != null) {
			    						if (!refreshToken.equals(token.getRefresh_token())) {
											isUserHasChange = true;
											}
									}
                                    boolean isLoginFailed = false;
		    						// A null token counts as a failed login only when a user name
		    						// was cached; without one the background step returns the kept
		    						// token instead.
		    						if (token == null && userName != null) {
		    							isLoginFailed = true;
		    						}
		    						boolean tokenInvalid = false;
			    					String message = "";
			    					if (token != null) {// token refresh 无效
			    						// An IAM code of 401 on the returned token marks it
			    						// invalid and adds the code to the prompt.
			    						if (token.getIamCode() == 401) {
			    							message = mContext.getResources().getString(R.string.prompt_relogin)+"\n(401)";
			    							tokenInvalid = true;
				    					}
									}
			    					// The messages overwrite one another in order: the 401 prompt,
			    					// then the user-change prompt, then the login-failure message,
			    					// so the last one that applies is shown.
			    					if (isUserHasChange) {
			    						message = mContext.getResources().getString(R.string.prompt_relogin);
			    					}
			    					if (isLoginFailed) {
			    						// 登录失败
			    						if (statusCode == 401) {
			    							message = mContext.getResources().getString(R.string.login_oauth_error);
				    					// 其他失败时重试, 最多3次
				    					}else {
				    						// With frequency at 0, 1 and 2 a retry runs, so at
				    						// most three retries are made before the network
				    						// message is chosen.
				    						if (frequency!=3) {
				    							try {
				    								frequency++;
				    								// The count is set to 0 so the re-entered call passes
				    								// the foreground checks again, then restored. frequency
				    								// is only incremented here, so the retries stop after 3.
				    								int count = activityCount;
				    								activityCount = 0;
				    								onActivityStarted(activity);
				    								activityCount = count;
												} catch (Exception e) {
													e.printStackTrace();
													FileUtil.writeTxtToFile(DateUtil.getUTCDate() + "   internet_frequency    " + e.toString(),
															getExternalFilesDir(Environment.DIRECTORY_DCIM)
																	.getPath(),
															"log.txt");
												}
											}else{
												// Once retries are used up, a status code of 0 ends
												// the callback silently with no dialog.
												if (statusCode != 0) {
													message = mContext.getResources().getString(R.string.login_network_error);
												}else{
													return;
												}
				    						}
			    					}
			    					}

			    					// A failure or user change needs a non-empty message to show
			    					// the dialog; an invalid token shows it on its own.
			    					if (((isLoginFailed || isUserHasChange) && StringUtil.isNotEmpty(message)) || tokenInvalid) {

			    						// No dialog is shown over LoginActivity.
			    						if (!(activity instanceof LoginActivity)) {
				    						DialogUtil.showAlert(activity,
				    								mContext.getResources().getString(R.string.alert_title_propmpt),
				    								message,
				    								null,
				    								null,
				    								mContext.getResources().getString(R.string.btn_submit),
				    								new DialogInterface.OnClickListener() {
				    									@Override
				    									public void onClick(DialogInterface dialog, int which) {
				    										try {
				    											dialog.dismiss();
				    											if("695616997026708246142794".equals(DJCacheUtil.readCommunityID())){
				    												Throwable throwable = new Throwable("后台进入前台刷新token不一致退出登录了");
				    											}
								
				    					    					// Logs out with true here; the refresh error path
				    					    					// below passes false.
				    					    					NormalUtils.doLogout(activity, (GlobalApplication)mContext, true);
															} catch (Exception e) {
																FileUtil.writeTxtToFile("onClick    " + e.toString(),
																		getExternalFilesDir(Environment.DIRECTORY_DCIM)
																				.getPath(),
																		"log.txt");
															}
				    									}
				    								},
				    								false);
			    						}

									}
			    					
		    						// Any exception above is logged to log.txt rather than thrown
		    						// on the main thread.
		    						super.onPostExecute(token);
								} catch (Exception e) {
									FileUtil.writeTxtToFile(DateUtil.getUTCDate() + "   onPostExecute    " + e.toString(),
											getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath(), "log.txt");
								}
		    				}
		    			}.execute();
				}
	    		}
				
					
					// Counted after the foreground checks so they see zero for the first counted
					// screen.
					if (!(activity instanceof SplashActivity)) {
						activityCount++;
						
		               // 非闪屏、非登录界面启动时, token过期则刷新
						if (!(activity instanceof LoginActivity) && CacheAppData.read(mContext, "Username") != null) {
							AccessToken token = AccessTokenKeeper.read();
							// The expiry time is compared with the current time in milliseconds.
							if (System.currentTimeMillis() > token.getExpiresTime()) {
								ServiceFactory
								.getOauthService(mContext).refresh(AccessTokenKeeper.read().getRefresh_token(), new DefaultDataCallbackHandler<Void, Void, AccessToken>() {
								@Override
								public void onSuccess(AccessToken t) {
									// The new token is stored through keepToken after the base
									// handler runs.
									super.onSuccess(t);

									// token处理
									DJCacheUtil.keepToken(mContext, t);
								}
								
								@Override
								public void onError(AppException e) {
									FileUtil.writeTxtToFile(DateUtil.getUTCDate() + "   refresh(GlobalApplication)    " + e.toString(), getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath(), "log.txt");
									
									// Writes the shared status code; only a 401 prompts a logout,
									// and other errors are just logged.
									statusCode = e.getResponseCode();
			    					if (statusCode == 401) {
			    						DialogUtil.showAlert(activity,
			    								mContext.getResources().getString(R.string.alert_title_propmpt),
			    								mContext.getResources().getString(R.string.prompt_relogin),
			    								null,
			    								null,
			    								mContext.getResources().getString(R.string.btn_submit),
			    								new DialogInterface.OnClickListener() {
			    									@Override
			    									public void onClick(DialogInterface dialog, int which) {
			    										try {
			    											dialog.dismiss();
							
			    					    					NormalUtils.doLogout(activity, (GlobalApplication)mContext, false);
														} catch (Exception e) {
															FileUtil.writeTxtToFile("onClick    " + e.toString(),
																	getExternalFilesDir(Environment.DIRECTORY_DCIM)
																			.getPath(),
																	"log.txt");
														}
			    									}
			    								},
			    								false);
									}
			    					super.onError(e);
								}
							});
							}
						}
					}
					
				} catch (Exception e) {
					// Exceptions anywhere in this callback end up here and are written to log.txt
					// in the app's external DCIM files directory.
					FileUtil.writeTxtToFile("onActivityStarted    " + e.toString(), getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath(), "log.txt");
				}
				
			}
			
			// The remaining lifecycle callbacks are empty; only start and stop take part in
			// counting.
			@Override
			public void onActivityResumed(Activity activity) {
				
			}
			
			@Override
			public void onActivityPaused(Activity activity) {
				
			}
			
			@Override
			public void onActivityDestroyed(Activity activity) {
				
			}
			
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
				
			}
			
		});
	}

	/**
	 * Plain holder with no checks; the intent stays until it is replaced.
	 */
	public Intent getCarLocationIntent() {
		return CarLocationIntent;
	}

	public void setCarLocationIntent(Intent intent) {
		this.CarLocationIntent = intent;
	}
}
