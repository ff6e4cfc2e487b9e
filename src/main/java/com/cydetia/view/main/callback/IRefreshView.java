/*
 * Single-method callback; implementers reapply their look when refreshView is called.
 */
package com.cydetia.view.main.callback;

/**
 * 可按主题刷新的控件
 */
public interface IRefreshView {
	void refreshView();
}
