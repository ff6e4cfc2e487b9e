/*
 * Holds only a success flag, read through isSuccess, which defaults to false.
 */
package com.cydetia.mobile.esn.model.common;

/**
 * 服务器的操作结果
 */
public class MReturnObject {

	private boolean success;

	public boolean isSuccess() {
		return success;
	}
}
