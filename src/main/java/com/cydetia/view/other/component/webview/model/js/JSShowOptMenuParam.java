package com.cydetia.view.other.component.webview.model.js;

/**
 * 网页设置的分享菜单项
 */
public class JSShowOptMenuParam extends BaseJSParam {
}
