package com.cydetia.android.base.util;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class JSONUtil {

	private static final Gson gson = new Gson();

	public static <T> T parseJSON(String json, Class<T> clazz) throws AppException {
		try {
			return gson.fromJson(json, clazz);
		} catch (JsonParseException e) {
			throw new AppException(ErrorCode.e2001, e);
		}
	}

	public static <T> T parseJSON(String json, Type type) throws AppException {
		try {
			return gson.fromJson(json, type);
		} catch (JsonParseException e) {
			throw new AppException(ErrorCode.e2001, e);
		}
	}

	public static String toJSON(Object obj) {
		return gson.toJson(obj);
	}
}
