package com.cydetia.view.main.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.media.R;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.android.base.util.UUIDUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.esn.model.topic.MBottomButtonStyle;
import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.ui.SigninActivity;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.main.callback.IRefreshView;
import com.cydetia.view.main.model.TabModel;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.util.FragmentIndex;
import com.cydetia.view.main.util.PresetMenuCacheUtil;
import com.cydetia.view.main.util.VisitorCommunityUtil;
import com.cydetia.view.other.bottomnavigationnumber.BottomnNvigationNumber;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.db.NotificationDao;
import com.cydetia.view.other.util.IntentUtil;
import com.cydetia.view.other.util.NumberParser;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.other.view.FragmentTabHost;
import com.cydetia.view.other.widget.IconView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * 类: MyFragmentTabHost<br>
 * 描述:底下tab 功能<br>
 */
public class MyFragmentTabHost extends FragmentTabHost implements
		IRefreshView, View.OnTouchListener {

	/**
	 * 当前fragment的标记
	 */
	private String mCurrentTag;
	/**
	 * 当前context
	 */
	private Context mContext;
	private int alpha;

	public MyFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	@Override
	public void onTabChanged(String tabId) {
		TabInfo tabInfo = findTabInfoByTag(tabId);
		MPresetMenuMini preset = tabInfo.getPresetMenu();

		MPresetMenuMini mini;

		// A menu with no fragment class never becomes the current tab. A "phone" menu dials its
		// content and a sign-in menu opens SigninActivity. The host is then put back on the
		// previous tab, and the method returns before super, so no fragment is switched.
		if (preset == null
				|| tabId == null
				|| FragmentIndex
				.getFragmentClass(preset.getCode()) == null)
		{
			// 无对应fragment的菜单：打电话或签到，然后保持当前tab
			if(preset!=null){
				mini = PresetMenuCacheUtil.loadPresetMenuByID(
						DJCacheUtil.readCommunityID(), preset.getmID());
				if (mini == null) {
					// 缓存中没有时用tab自带的菜单
					mini = preset;
				}

				if ("phone".equals(mini.getCode())){
					IntentUtil.telToSomeOne(mContext, mini.getContent());
				}else if("sm.menu.signon".equals(mini.getCode())){
					Intent intent = new Intent(mContext,SigninActivity.class);
					intent.putExtra("presetMenu", mini);
					mContext.startActivity(intent);
				}

			}
			setCurrentTabByTag(mCurrentTag);
			return;
		}

		// The cached copy of the menu replaces the one in the tab's bundle, but the button style,
		// bottom-menu flag and merge-message flag are always copied over from the bundle's own
		// menu. If the cache read throws, the bundle's menu is kept as it is.
		PresetMenu bundleMenu = (PresetMenu) tabInfo.getArgs().getSerializable("presetMenu");

		PresetMenu cachedMenu = null;

		if (bundleMenu != null) {


			try {
				cachedMenu = PresetMenuCacheUtil.loadPresetMenuByID(
						DJCacheUtil.readCommunityID(), bundleMenu.getmID());
			} catch (Exception e) {
				cachedMenu = bundleMenu;
			}// 把原菜单的按钮样式和底部菜单标识赋值给缓存中读出的 cachedMenu
			if (cachedMenu != null) {
				cachedMenu.setButtonStyle(bundleMenu.getButtonStyle());
				cachedMenu.setAppBottomMenu(bundleMenu.getAppBottomMenu());
				cachedMenu.setAppmergeMsg(bundleMenu.getAppmergeMsg());
				tabInfo.getArgs().putSerializable("presetMenu", cachedMenu);
			}
		}

		// The listener gets the old tag and the new one, so it must run before mCurrentTag is
		// overwritten.
		if (tabChangeListener != null) {
			tabChangeListener.onTabChanged(mCurrentTag, tabId);
		}
		// mCurrentTag must be updated before refreshView(). The title lookup and the selected-tab
		// styling both compare against it.
		mCurrentTag = tabId;
		refreshView();

		//看当前菜单是否需要加上是否需要显示红点和数字或者红点

		Boolean hasAppBottomMenu=StringUtil.isNotEmpty(bundleMenu.getAppBottomMenu());
		if(hasAppBottomMenu){
			if(bundleMenu.getAppBottomMenu().contains("true")) {
				if(bundleMenu.getCode().equals("sm.menu.listcomponent")){
					BottomnNvigationNumber.getHomeBottomListNumber(mContext,bundleMenu);
				}else if(bundleMenu.getCode().equals("sm.menu.customMainPage")){
					BottomnNvigationNumber.getHomeBottomCustomNumber(mContext,bundleMenu);
				}
			}
		}

		// super runs last, after the cached menu is written back into the tab's bundle and the
		// badge request is made.
		super.onTabChanged(tabId);

	}

	/**
	 *
	 * refreshView:刷新图标 (non-Javadoc).<br>
	 *
	 * @see com.cydetia.view.main.callback.IRefreshView#refreshView()
	 */
	@Override
	public void refreshView() {
		BaseFragment fragment = (BaseFragment) mFragmentManager
				.findFragmentByTag(mCurrentTag);
		if (fragment != null) {
			String title = ConfigManager.getTitle(
					mContext, mCurrentTag);
			// The title is set only when the current fragment exists and the config returns a
			// title for its tag.
			if (null != title) {
				fragment.setTitle(title);
			}
		}
		setupTabIconColor();
	}

	public void setupTabIconColor() {

		// Starts fully opaque. The configured alpha is restored only while the current tab is a
		// topic-preset header menu, so the translucent bar shows on that tab alone.
		this.getBackground().setAlpha(255);

		TabWidget tabWidget = this.getTabWidget();

		ConfigManager.readBottoms(mContext);
		// The loop is bounded by both the widget's tab count and mTabs, so a mismatch between them
		// does not go out of range.
		for (int i = 0; i < tabWidget.getTabCount(); i++) {
			if(mTabs.size()>i){

				//判断是否是头部menu的指定社区页面类型以及判断是否是当前选择的menu
				if(mTabs.get(i).getPresetMenu() != null && "header.bottomMenu.topicPreset".equalsIgnoreCase(
						mTabs.get(i).getPresetMenu().getCode()) &&
						mCurrentTag.equalsIgnoreCase(mTabs.get(i).getPresetMenu().getmID())){

					this.getBackground().setAlpha(alpha);
				}

				setButtonStyle(mTabs.get(i).getPresetMenu(),getTabWidget().getChildAt(i));

			}
		}
	}

	/**
	 * 设置tab按钮的样式
	 */
	private void setButtonStyle( MPresetMenuMini  presetMenu,View  tabView){

		if(presetMenu==null || tabView==null){
			return;
		}

		MBottomButtonStyle buttonStyle=presetMenu.getButtonStyle();

		TextView tabTitle = (TextView) tabView.findViewById(R.id.title);

		RelativeLayout  rlTabBg = (RelativeLayout) tabView.findViewById(com.drarenor.dh.M2ET.R.id.rl_tab_bg);

		IconView tabIcon = (IconView) tabView.findViewById(R.id.icon);

		if (StringUtil.isNotEmpty(presetMenu.getmName())) {
			tabTitle.setText(presetMenu.getmName());
		}

		if(buttonStyle!=null) {

			// "imgText" menus load their icon image asynchronously. Other menus use the style's
			// icon text, or else the menu's icon resource.
			if("imgText".equals(presetMenu.getApplyStyle())){

				String imgID = presetMenu.getIconImgID();
				Integer imgIcon = getTopicIcon(presetMenu.getIcon());

				setViewImage(imgIcon,tabIcon,imgID);
			}else {

				if (buttonStyle.getIconImage() != null) {
					tabIcon.setText(buttonStyle.getIconImage());
				} else {
					tabIcon.setText(getTopicIcon(presetMenu.getIcon()));
				}

			}

			// A tab counts as selected when mCurrentTag equals its menu ID. Unparsable style
			// colors fall back to topbar_blue.
			if(mCurrentTag != null && mCurrentTag.equals(presetMenu.getmID())){

				rlTabBg.setBackgroundColor(ResourceUtils.toAndroidColor(
						buttonStyle.getBgColor(), com.drarenor.dh.M2ET.R.color.topbar_blue));
				tabIcon.
						setTextColor
							(ResourceUtils.
									toAndroidColor(
											buttonStyle.getIconColor(),
											com.drarenor.dh.M2ET.R.color.topbar_blue));


				tabTitle.
						setTextColor
							(ResourceUtils.
									toAndroidColor(
											buttonStyle.getIconColor(),
											com.drarenor.dh.M2ET.R.color.topbar_blue));
			}else{

				rlTabBg.setBackgroundColor(ResourceUtils.toAndroidColor(
						buttonStyle.getNormalBgColor(), com.drarenor.dh.M2ET.R.color.topbar_blue));
				tabIcon.
						setTextColor
						(ResourceUtils.
								toAndroidColor(
										buttonStyle.getNormalIconColor(),
										com.drarenor.dh.M2ET.R.color.topbar_blue));

				tabTitle.
						setTextColor
							(ResourceUtils.
									toAndroidColor(
											buttonStyle.getNormalIconColor(),
											com.drarenor.dh.M2ET.R.color.topbar_blue));
			}
		}else{

			// Without a button style, the selected colors come from the theme's "titleColor" and
			// the unselected ones from tab_icon_normal.
			if(!"imgText".equals(presetMenu.getApplyStyle())){
				tabIcon.setText(getTopicIcon(presetMenu.getIcon()));
			}

			rlTabBg.setBackgroundResource(com.drarenor.dh.M2ET.R.color.tab_bg);

			if(mCurrentTag != null && mCurrentTag.equals(presetMenu.getmID())){
				tabIcon.setTextColor(ThemeEngine.getInstance().getColor(
						"titleColor", com.drarenor.dh.M2ET.R.color.topbar_blue));

				tabTitle.setTextColor(ThemeEngine.getInstance().getColor(
						"titleColor", com.drarenor.dh.M2ET.R.color.topbar_blue));
			}else{
				tabIcon.setTextColor(getResources().getColor(
						com.drarenor.dh.M2ET.R.color.tab_icon_normal));

				tabTitle.setTextColor(getResources().getColor(
						com.drarenor.dh.M2ET.R.color.tab_icon_normal));
			}

		}
	}

	/**
	 *
	 * setupTabItem:根据权限初始化添加tabItem<br>
	 *
	 * @param listTab
	 */
	public void setupTabItem(List<TabModel> listTab) {

		this.clearAllTabs();

		int tabItemLength = listTab.size();

		/**
		 * 设置底部菜单的透明度
		 */
		double botAlpha = NumberParser.parseDoubleString(ThemeEngine.getInstance()
				.getProperties("bottomTitleBackGroundOpacity"),1.0);
		// Maps an opacity from 0.0 to 1.0 onto a 0–255 alpha, cutting off the fraction. For
		// example, 0.5 gives 127 and the default 1.0 gives 255.
		alpha= (int) (botAlpha * 255.0);
		this.setBackgroundColor(ThemeEngine.getInstance().getColor(
				"bottomBackgroundColor", com.drarenor.dh.M2ET.R.color.color_00000000));

		this.getBackground().setAlpha(alpha);

		if (tabItemLength > 0) {

			this.setVisibility(View.VISIBLE);

			for (TabModel tabModel : listTab) {
				MPresetMenuMini preset = tabModel.getMenu();

				// A menu without an ID gets a random UUID. The tab tag and the indicator view's
				// tag must both equal mID, because touch handling, styling and badge lookups match
				// on it.
				if(StringUtil.isEmpty(preset.getmID())){
						preset.setmID(UUIDUtil.getUUID());
				}

				TabSpec tabSpec = this.newTabSpec(preset.getmID());
				View tabView = LayoutInflater.from(mContext).inflate(com.drarenor.dh.M2ET.R.layout.view_tabhost, null);


				setButtonStyle(preset,tabView);


				tabView.setTag(preset.getmID());

				tabSpec.setIndicator(tabView);
				// An empty placeholder is enough here, since the real content is the fragment
				// class passed to addTab.
				tabSpec.setContent(new TabContentFactory() {
					@Override
					public View createTabContent(String tag) {
						return new View(mContext);
					}
				});
				tabView.setOnTouchListener(this);

				Bundle bundle = new Bundle();
				bundle.putSerializable("presetMenu", preset);
				this.addTab(tabSpec, tabModel.getTabClazz(), bundle);

			}
		}else{
			// With no menus the whole bar is hidden.
			this.setVisibility(View.GONE);
		}

		// When several menus have setFirstScreen "1", the last one wins, and its code is the value
		// left under "FirstScreen". With an empty list this loop does nothing.
		for(int i = 0; i <listTab.size(); i++ ){

			/**
			 * 判断是否设置为首个显示的菜单
			 */
			String firstScreen=listTab.get(i).getMenu().getSetFirstScreen();


			if(StringUtil.isNotEmpty(firstScreen) && firstScreen.equals("1")){

				/**
				 * 设置首页时显示
				 */
				setCurrentTab(i);

				CacheAppData.keep(mContext, "FirstScreen", listTab.get(i).getMenu().getCode());
			}

			boolean hasAppBottomMenu=StringUtil.isNotEmpty(listTab.get(i).getMenu().getAppBottomMenu());
			if(hasAppBottomMenu){
				if(listTab.get(i).getMenu().getAppBottomMenu().contains("true")) {
					//看当前菜单是否需要加上是否需要显示红点和数字或者红点
					if(listTab.get(i).getMenu().getCode().equals("sm.menu.listcomponent")){
						BottomnNvigationNumber.getHomeBottomListNumber(mContext,listTab.get(i).getMenu());
					}else if(listTab.get(i).getMenu().getCode().equals("sm.menu.customMainPage")){
						BottomnNvigationNumber.getHomeBottomCustomNumber(mContext,listTab.get(i).getMenu());
					}
				}
			}
		}

	}

	private OnTabListener tabChangeListener;

	public void setTabListener(OnTabListener onTabListener) {
		this.tabChangeListener = onTabListener;
	}

	public interface OnTabListener {
		void onTabChanged(String currentTabTag, String selectTabTag);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
			// Touching the tab that is already current reports a reselect, with the same tag given
			// twice. The touch is then consumed, so the tab does not change.
			case MotionEvent.ACTION_DOWN:
				if (v.getTag() == null)
					break;
				TabInfo info = findTabInfoByTag(v.getTag().toString());
				PresetMenu item = info.getPresetMenu();
				if (v.getTag().equals(mCurrentTag)) {
					if (tabChangeListener != null) {
						tabChangeListener.onTabChanged(mCurrentTag, mCurrentTag);
					}
					return true;
				} else if (item != null
						&& !VisitorCommunityUtil.checkPresetMenuAccessControl(mContext, item)) {
					return true;
				}
				break;

		}
		// Returning false lets the normal tab click go ahead.
		return false;
	}

	/**
	 * 设置底部某一Tab的红点
	 * @param count
	 * @param code
	 */
	public void setNotificationCount(String count,String code) {
				PresetMenu tabItem = findTabByCode(code);
				if (tabItem == null)
					return;
				for (int i = 0; i < this.getTabWidget().getTabCount(); i++) {
					View tabView = this.getTabWidget().getChildTabViewAt(i);
					if (tabView.getTag() != null && String.valueOf(tabView.getTag()).equals(tabItem.getCode())||String.valueOf(tabView.getTag()).equals(tabItem.getmID())) {
						TextView tv = (TextView) tabView
								.findViewById(com.drarenor.dh.M2ET.R.id.unread_notification_new);
						ViewGroup.LayoutParams params=tv.getLayoutParams();
						// A null, blank or "0" count hides the badge and frees its space.
						if (!StringUtil.isNotBlank(count) || count.equals("0")) {
							tv.setVisibility(View.GONE);
						} else {
							tv.setText(count);
							tv.setVisibility(View.VISIBLE);
							// The badge size comes from 4% of the screen width. At a width of
							// 1080, scrW is 43. One or two characters give a 51×51 round dot, and
							// three or more give a 64×47 pill.
							int scrW= (int) (MainActivity.screenwidth*0.04);
							if (count.length() == 1||count.length() == 2) {
								tv.setBackgroundResource(com.drarenor.dh.M2ET.R.drawable.redpoint);
								params.height= (int) (scrW*1.2);
								params.width= (int) (scrW*1.2);
								tv.setLayoutParams(params);
							}	else {
								tv.setBackgroundResource(com.drarenor.dh.M2ET.R.drawable.bg_num_99);
								params.height= (int) (scrW*1.1);
								params.width= (int) (scrW*1.5);
								tv.setLayoutParams(params);
							}
						}
					}
				}
			}

	/**
	 * 设置底部某一Tab的红点
	 * @param count
	 */
	public void setNotificationCount_point(String count) {
		PresetMenu tabItem = findTabByCode("header.bottomMenu.workQ");
		if (tabItem == null)
			return;
		for (int i = 0; i < this.getTabWidget().getTabCount(); i++) {
			View tabView = this.getTabWidget().getChildTabViewAt(i);
			TextView tv = (TextView) tabView
					.findViewById(com.drarenor.dh.M2ET.R.id.unread_notification_new);
			//红点
			if (tabView.getTag() != null && String.valueOf(tabView.getTag()).equals(tabItem.getCode())||String.valueOf(tabView.getTag()).equals(tabItem.getmID())) {

				// INVISIBLE keeps the dot's space in the layout, unlike GONE in the count methods.
				if (!count.equals("0")) {
					tv.setVisibility(View.VISIBLE);
				} else {
					tv.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	public void setNotificationPoint(Map<String,String>map){
		for (int i = 0; i < this.getTabWidget().getTabCount(); i++) {
			View tabView = this.getTabWidget().getChildTabViewAt(i);
			TextView tv = (TextView) tabView
					.findViewById(com.drarenor.dh.M2ET.R.id.unread_notification_new);
			Log.e("",tabView.getTag().toString());
			String viewTag= tabView.getTag().toString();

			// The topic-preset tab is looked up in the map by the cached portal ID, not by its
			// view tag.
			if(viewTag.equals("header_bottomMenu_topicPreset")){
				viewTag= DJCacheUtil.read("portalID");
			}
			// A missing or empty entry leaves the dot's visibility as it was. "0" always shows the
			// dot. "1" shows it only when the community has unread notifications. Any other value
			// hides it.
			if (StringUtil.isNotEmpty(map.get(viewTag))){
				if(map.get(viewTag).equals("0")){
					tv.setVisibility(View.VISIBLE);
				}else if(map.get(viewTag).equals("1")){
					NotificationDao mNotificationDao = new NotificationDao(mContext);
					Integer count = mNotificationDao.findUnReadCountBySourceType(DJCacheUtil.readCommunityID(), "", "");
					if(count>0){
						tv.setVisibility(View.VISIBLE);
					}else{
						tv.setVisibility(View.INVISIBLE);
					}
				}else{
					tv.setVisibility(View.INVISIBLE);
				}
			}

		}
	}
	/**
	 * 根据编码获取某个tab对象
	 *
	 * @param code
	 * @return
	 */
	public View getTabByCode(String code) {
		if (StringUtil.isEmpty(code)) {
			return null;
		}
		PresetMenu tabItem = null;
		// Takes the first menu with this code, then returns the indicator view whose tag equals
		// that menu's mID. It returns null if either step finds nothing.
		for (TabInfo firstItem : mTabs) {
			if (firstItem != null && firstItem.getPresetMenu() != null
					&& code.equals(firstItem.getPresetMenu().getCode())) {
				tabItem = firstItem.getPresetMenu();
				break;
			}
		}
		if (tabItem == null) {
			return null;
		}
		for (int i = 0; i < this.getTabWidget().getTabCount(); i++) {
			View tabView = this.getTabWidget().getChildTabViewAt(i);
			//有的tag或者取不到
			if (tabView.getTag() != null && tabView.getTag().equals(tabItem.getmID())) {
				return tabView;
			}
		}
		return null;
	}

	/**
	 * 根据content获取某个tab对象
	 *
	 * @param content
	 * @return
	 */
	private PresetMenu findTabByContent(String content) {
		TabInfo tabInfo = findTabInfoByContent(content);
		if (tabInfo != null) {
			return tabInfo.getPresetMenu();
		}
		return null;
	}

	/**
	 * 根据content获取某个tab对象
	 *
	 * @param content
	 * @return
	 */
	private TabInfo findTabInfoByContent(String content) {
		TabInfo tabItem = null;
		for (TabInfo i : mTabs) {
			if (i != null && i.getPresetMenu() != null && content.equals(i.getPresetMenu().getContent())) {
				tabItem = i;
				break;
			}
		}
		return tabItem;
	}

	/**
	 * 根据编码获取某个tab对象
	 *
	 * @param code
	 * @return
	 */
	private PresetMenu findTabByCode(String code) {
		TabInfo tabInfo = findTabInfoByCode(code);
		if (tabInfo != null) {
			return tabInfo.getPresetMenu();
		}
		return null;
	}

	/**
	 * 根据编码获取某个tab对象
	 *
	 * @param code
	 * @return
	 */
	private TabInfo findTabInfoByCode(String code) {
		TabInfo tabItem = null;
		for (TabInfo i : mTabs) {
			if (i != null && i.getPresetMenu() != null && code.equals(i.getPresetMenu().getCode())) {
				tabItem = i;
				break;
			}
		}
		return tabItem;
	}

	/**
	 * 根据TAG获取某个tab对象
	 *
	 * @param tag
	 * @return
	 */
	private TabInfo findTabInfoByTag(final String tag) {
		TabInfo tabItem = null;
		for (TabInfo i : mTabs) {
			// Returns null when no tab carries this tag.
			if (i != null && i.getTag().equals(tag)) {
				tabItem = i;
				break;
			}
		}
		return tabItem;
	}

	/**
	 * 根据编码设置当前的TAB
	 *
	 * @param code
	 */
	public void setCurrentTabByCode(String code) {
		PresetMenu tabItem = findTabByCode(code);
		// This is a no-op when no tab has the code or its menu has no ID.
		if (tabItem != null && tabItem.getmID() != null) {
			setCurrentTabByTag(tabItem.getmID());
		}
	}

	/**
	 *
	 * getTopicIcon:根据返回的icon字段显示底部图标<br>
	 *
	 * @param iconName
	 * @return
	 */
	public Integer getTopicIcon(final String iconName) {
		// getIdentifier returns 0 for an unknown name, and errors are logged. Both fall back to
		// the default topic icon. The result is a string resource ID, used as icon-font text.
		Integer iconResId = 0;
		try {
			if (StringUtil.isNotBlank(iconName))
				iconResId = mContext.getResources().getIdentifier(iconName,
						"string", mContext.getPackageName());

		} catch (Exception e) {
			Logger.E(this.getClass().getSimpleName(), "获取应用ICON出错", e);
		}
		if (iconResId == 0)
			iconResId = com.drarenor.dh.M2ET.R.string.icon_topic_default;
		return iconResId;
	}

	private void setViewImage(final Integer iconString, final  IconView iconView,String imgID){

		String imgUrl = UrlUtil.getPictureDownloadUrl(DJCacheUtil.readCommunityID(), imgID, "1");

		ImageLoader.loadImage(imgUrl, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Only a loaded bitmap replaces the icon: the font text is cleared and the image
				// becomes the background. A failed load leaves the icon as it was.
				if (loadedImage != null) {
					iconView.setText(null);
					iconView.setBackground(new BitmapDrawable(null,loadedImage));
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
			}
		});

	}

	/**
	 * 根据菜单类设置桌面数目
	 *
	 * @param count
	 * @param menu
	 */
	public void setNotificationCountByPresetMenu(String count, PresetMenu menu) {
		PresetMenu tabItem = menu;
		if (tabItem == null)
			return;
		try {
			// Uses the same badge sizing as setNotificationCount. Any failure is shown as a toast
			// rather than thrown.
			for (int i = 0; i < this.getTabWidget().getTabCount(); i++) {
				View tabView = this.getTabWidget().getChildTabViewAt(i);
				if ((tabView.getTag() != null
						&& String.valueOf(tabView.getTag()).equals(tabItem.getCode()))||String.valueOf(tabView.getTag()).equals(tabItem.getmID())) {
					TextView tv = (TextView) tabView
							.findViewById(com.drarenor.dh.M2ET.R.id.unread_notification_new);
					ViewGroup.LayoutParams params=tv.getLayoutParams();

					if (!StringUtil.isNotBlank(count) || count.equals("0")) {
						tv.setVisibility(View.GONE);
					} else {
						tv.setText(count);
						tv.setVisibility(View.VISIBLE);
						int screenWidth= MainActivity.screenwidth;
						int scrW= (int) (screenWidth*0.04);
						if (count.length() == 1||count.length() == 2) {
							tv.setBackgroundResource(com.drarenor.dh.M2ET.R.drawable.redpoint);
							params.height= (int) (scrW*1.2);
							params.width= (int) (scrW*1.2);
							tv.setLayoutParams(params);
						}	else {
							tv.setBackgroundResource(com.drarenor.dh.M2ET.R.drawable.bg_num_99);
							params.height= (int) (scrW*1.1);
							params.width= (int) (scrW*1.5);
							tv.setLayoutParams(params);
						}
					}
				}
			}
		}catch (Exception e) {
			if(this.getTabWidget() == null) {
				ToastUtil.showMessage(mContext, "getTabWidget为空");
			} else {
				ToastUtil.showMessage(mContext, e.getMessage());
			}
		}
	}

}
