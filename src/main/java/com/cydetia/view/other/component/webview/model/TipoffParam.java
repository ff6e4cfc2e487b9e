/*
 * Serializable, so it can travel in intent extras and bundles.
 */
package com.cydetia.view.other.component.webview.model;

import java.io.Serializable;

/**
 * 举报的对象
 */
public class TipoffParam implements Serializable {

	/**
	 * Holds the ID of the reported item; the type field has a setter but no getter.
	 */
	private String tipoffedMsgID;
	// "1"：动态
	private String tipoffedMsgType;

	public String getTipoffedMsgID() {
		return tipoffedMsgID;
	}

	public void setTipoffedMsgID(String tipoffedMsgID) {
		this.tipoffedMsgID = tipoffedMsgID;
	}

	public void setTipoffedMsgType(String tipoffedMsgType) {
		this.tipoffedMsgType = tipoffedMsgType;
	}
}
