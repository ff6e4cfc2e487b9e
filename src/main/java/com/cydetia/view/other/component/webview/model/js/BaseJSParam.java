package com.cydetia.view.other.component.webview.model.js;

/**
 * js调用参数的基类
 */
public class BaseJSParam {
}
