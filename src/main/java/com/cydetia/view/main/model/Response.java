/*
 * Wraps one result in a final data field; PortalService uses it to return the path of a downloaded
 * file.
 */
package com.cydetia.view.main.model;

/**
 * 接口的结果：data为返回的内容
 */
public class Response<T> {

	private final T data;

	public Response(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}
}
