/*
 * Pairs a PresetMenu with the class of the page shown for that bottom tab. Both are set once in
 * the constructor and have no setters.
 */
package com.cydetia.view.main.model;

import com.cydetia.view.app.model.PresetMenu;

/**
 * 底部tab：菜单及其页面
 */
public class TabModel {

	private PresetMenu menu;
	private Class<?> tabClazz;

	public TabModel(PresetMenu menu, Class<?> tabClazz) {
		this.menu = menu;
		this.tabClazz = tabClazz;
	}

	public PresetMenu getMenu() {
		return menu;
	}

	public Class<?> getTabClazz() {
		return tabClazz;
	}
}
