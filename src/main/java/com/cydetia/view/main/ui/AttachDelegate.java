/*
 * Implemented by the screen that hosts a BaseFragment, which receives it through
 * setAttachDelegate.
 */
package com.cydetia.view.main.ui;

/**
 * 承载页面的界面：控制其右上角按钮
 */
public interface AttachDelegate {

	void setAttachRightVisiable(int visible);

	void setAttachRightEnable(boolean isEnable);
}
