package com.cydetia.view.other.component.qrcode.listener;

/**
 * 二维码扫描监听
 */
public interface IProcessScanListener {
}
