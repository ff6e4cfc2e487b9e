package com.cydetia.android.base.exception;

/**
 * 应用异常：errorCode为错误码，responseCode为HTTP状态码（未收到响应时为0）
 */
public class AppException extends Exception {

	private final int errorCode;
	private final int responseCode;

	public AppException(ErrorCode code, Throwable cause) {
		super(code.content(), cause);
		this.errorCode = code.code();
		this.responseCode = 0;
	}

	public AppException(int responseCode, int errorCode, String errorMessage) {
		super(errorMessage);
		this.errorCode = errorCode;
		this.responseCode = responseCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public int getResponseCode() {
		return responseCode;
	}
}
