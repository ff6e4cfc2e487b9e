package com.cydetia.mobile.android.framework.provider;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;
import com.cydetia.mobile.android.base.cache.AccessTokenKeeper;
import com.cydetia.mobile.android.framework.model.attach.UploadFile;
import com.cydetia.mobile.android.framework.model.oauth.AccessToken;
import com.cydetia.mobile.android.framework.provider.listener.impl.SimpleDownloadListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Http请求基类（OkHttp）：带上当前token，非2xx的响应按 {errorCode, errorMessage} 抛出AppException
 */
public class BaseHttpProvider {

	protected static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

	protected Context mContext;

	public BaseHttpProvider(Context context) {
		this.mContext = context;
	}

	public String get(String url, Map<String, String> params) throws AppException {
		HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				builder.addQueryParameter(entry.getKey(), entry.getValue());
			}
		}
		return execute(new Request.Builder().url(builder.build()));
	}

	public String post(String url, Map<String, String> params) throws AppException {
		FormBody.Builder body = new FormBody.Builder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					body.add(entry.getKey(), entry.getValue());
				}
			}
		}
		return execute(new Request.Builder().url(url).post(body.build()));
	}

	/**
	 * 上传文件（multipart），params为其它表单字段
	 */
	public String uploadFile(String url, Map<String, Object> params, UploadFile uploadFile) throws AppException {
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		body.addFormDataPart(uploadFile.getFormName(), uploadFile.getFileName(),
				RequestBody.create(MediaType.parse(uploadFile.getContentType()), uploadFile.getFile()));
		return execute(new Request.Builder().url(url).post(body.build()));
	}

	/**
	 * 下载到file（覆盖），返回字节数
	 */
	public long download(String url, File file) throws AppException {
		return download(url, Collections.<String, String>emptyMap(), file, new SimpleDownloadListener());
	}

	/**
	 * 带上请求头headers下载到file（覆盖），下载进度交给listener，返回字节数
	 */
	public long download(String url, Map<String, String> headers, File file, SimpleDownloadListener listener) throws AppException {
		Request.Builder request = new Request.Builder().url(url);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			request.header(header.getKey(), header.getValue());
		}
		try (Response response = call(request)) {
			if (!response.isSuccessful()) {
				throw new AppException(response.code(), response.code(), response.message());
			}
			file.getParentFile().mkdirs();
			long length = response.body().contentLength();
			try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				long total = 0;
				int len;
				listener.onProgress(0, length);
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					total += len;
					listener.onProgress(total, length);
				}
				return total;
			}
		} catch (IOException e) {
			throw new AppException(ErrorCode.e8001, e);
		}
	}

	/**
	 * 带上当前token发出请求
	 */
	protected Response call(Request.Builder request) throws IOException {
		AccessToken token = AccessTokenKeeper.read();
		if (token != null) {
			request.header("Authorization", "Bearer " + token.getAccess_token());
		}
		return client.newCall(request.build()).execute();
	}

	protected String execute(Request.Builder request) throws AppException {
		try (Response response = call(request)) {
			String body = response.body().string();
			if (!response.isSuccessful()) {
				int errorCode = response.code();
				String errorMessage = response.message();
				try {
					JsonObject error = JsonParser.parseString(body).getAsJsonObject();
					errorCode = error.get("errorCode").getAsInt();
					errorMessage = error.get("errorMessage").getAsString();
				} catch (RuntimeException e) {
					// 非json的错误响应，保留http状态
				}
				throw new AppException(response.code(), errorCode, errorMessage);
			}
			return body;
		} catch (IOException e) {
			throw new AppException(ErrorCode.e8001, e);
		}
	}
}
