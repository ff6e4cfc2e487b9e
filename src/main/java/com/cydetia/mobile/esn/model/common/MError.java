/*
 * Read-only holder for an error code and message that FeedService fills by parsing JSON; the code
 * is boxed, so it can be null.
 */
package com.cydetia.mobile.esn.model.common;

/**
 * 服务器的错误信息
 */
public class MError {

	private Integer errorCode;
	private String errorMessage;

	public Integer getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
