/*
 * Fragment that lists the sub-menus of the menu passed in its arguments and opens one when it is
 * tapped. Names always come from the per-community menu cache. loadView can show the cached list
 * first, and after a server fetch succeeds it ignores the returned result and reads the cache
 * again. subMenus and the adapter's names are rebuilt together, so list positions stay aligned.
 */
package com.cydetia.view.app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.PresetMenuCacheUtil;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.drarenor.dh.M2ET.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表组件：菜单的子菜单列表，点击打开子菜单
 */
public class AppSubFragment extends BaseFragment {

	private ListView app_sub_list;
	private ProgressBar app_sub_progress;
	private PresetMenu presetMenu;
	/**
	 * Backs the click handling; showSubMenus clears and refills it, and because the field is
	 * final, the listener always sees the current contents.
	 */
	private final List<PresetMenu> subMenus = new ArrayList<PresetMenu>();

	@Override
	protected int getContentView() {
		return R.layout.fragment_app_sub;
	}

	@Override
	protected void findView() {
		app_sub_list = (ListView) findViewById(R.id.app_sub_list);
		app_sub_progress = (ProgressBar) findViewById(R.id.app_sub_progress);
	}

	@Override
	protected void setListener() {
		app_sub_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes subMenus directly, which works because the adapter's names are
				// built from this list in the same order.
				NormalUtils.doEnterActivity(mContext, subMenus.get(position));
			}
		});
	}

	@Override
	protected void processLogic() {
		// Requires a "presetMenu" serializable argument, since getArguments() is null when no
		// arguments were set. The first load shows only cached sub-menus, with no progress bar and
		// no network call.
		presetMenu = (PresetMenu) getArguments().getSerializable("presetMenu");
		loadView(false, true, false);
	}

	/**
	 * 加载子菜单
	 * 
	 * @param showProgress 显示加载进度
	 * @param fromCache 先显示缓存的菜单
	 * @param fromServer 从服务器重新加载
	 */
	public void loadView(boolean showProgress, boolean fromCache, boolean fromServer) {
		if (fromCache) {
			showSubMenus();
		}
		if (fromServer) {
			// With showProgress false the bar is set to GONE, which also hides a bar left visible
			// by an earlier load.
			app_sub_progress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
			ServiceFactory.getPortalService(mContext).getPresetMenus(DJCacheUtil.readCommunityID(),
					new DefaultDataCallbackHandler<Void, Void, List<PresetMenu>>() {
						@Override
						public void onSuccess(List<PresetMenu> result) {
							super.onSuccess(result);
							app_sub_progress.setVisibility(View.GONE);
							showSubMenus();
						}
					});
		}
	}

	private void showSubMenus() {
		// Looks the menu up again by community and ID, so the list reflects the latest cached copy
		// rather than the argument object.
		PresetMenu menu = PresetMenuCacheUtil.loadPresetMenuByID(DJCacheUtil.readCommunityID(), presetMenu.getmID());
		subMenus.clear();
		// A missing cache entry or null subMenus leaves an empty list instead of failing.
		if (menu != null && menu.getSubMenus() != null) {
			subMenus.addAll(menu.getSubMenus());
		}
		List<String> names = new ArrayList<String>();
		for (PresetMenu sub : subMenus) {
			names.add(sub.getmName());
		}
		// Each call installs a new adapter that replaces the old one; every row puts the name in
		// app_sub_name of item_app_sub.
		app_sub_list.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_app_sub, R.id.app_sub_name, names));
	}
}
