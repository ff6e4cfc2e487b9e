/*
 * Sends HTTP requests for the webview layer and turns the replies into maps. formUpload builds a
 * multipart/form-data body on an AsyncTask with HttpURLConnection. It writes the text fields
 * first, then streams each file, and reports progress and the result only through UploadCallback;
 * savefile supplies a temporary file decoded from Base64 when asked. requestGet and both
 * requestPost overloads build OkHttp requests, add caller headers taken from the "headers" entry
 * of an options map, and run them synchronously on the calling thread. They then pass the response
 * to getResData, which yields a map with responseCode and res keys. Each of these logs elapsed
 * time, size, status and the shared mDataMap through MLogger.http in a finally block, so a request
 * that throws is logged too.
 */
package com.cydetia.view.other.component.webview.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.BaseConfiguration;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.framework.Exception.MError;
import com.cydetia.mobile.android.framework.Exception.NetWorkNoFoundException;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.android.framework.provider.httpClient.HttpClientFactory;
import com.cydetia.mobile.android.tools.GZipUtil;
import com.cydetia.mobile.android.tools.NetworkUtil;
import com.cydetia.mobile.android.tools.PhoneUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.android.tools.log.MLogger;
import com.cydetia.mobile.android.tools.net.NetUtil;
import com.cydetia.view.other.component.webview.manager.def.DJJavascriptImplOriginal;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求的工具类,
 */
public class HttpRequest {
	/**
	 * Shared by every call in the process; getResData sets it back to 0 whenever a response has
	 * status 200 or 201.
	 */
	static int errorCount = 0;
	/**
	 * 返回的状态码
	 */
	protected static final String RESPONSE_CODE = "responseCode";
	/**
	 * 返回infoc 中的 url 地址
	 */
	protected static final String REQUEST_URL = "url";
	/**
	 * 返回通用的返回res.
	 */
	protected static final String RES = "res";
	/**
	 * formUpload calls all three methods from doInBackground, so they run on the AsyncTask worker
	 * thread, not the main thread; implementations must post to the UI thread themselves.
	 */
	public interface UploadCallback {
		/**
		 * 回调上传进度
		 *
		 * @param currentProgress 当前上传进度(0到1之间)
		 */
		void onProgressUpdate(float currentProgress);

		/**
		 * 上传结束的回调
		 *
		 * @param dataString 服务器返回的数据
		 */
		void onSuccess(String dataString);

		/**
		 * 上传失败的回调
		 *
		 * @param dataString 错误信息
		 */
		void onFiailure(String dataString);
	}

	/**
	 * 以multipart/form-data格式的post上传文件.
	 *
	 * @param urlStr     请求地址
	 * @param textMap    普通的字符串参数
	 * @param fileMap    文件参数
	 * @param options    设置ｈｅａｄ及文件信息时的参数
	 * @param context    上下文
	 * @param createFile 是否由Base64内容创建临时文件
	 * @param callback   回调
	 * @return 始终返回null, 结果通过回调返回.
	 */
	public static String formUpload(String urlStr, Map<String, String> textMap,
	                                Map<String, String> fileMap, final Map options, Context context,
	                                final boolean createFile, final UploadCallback callback) {
		// The task is started with execute() and formUpload returns before any byte is sent, so
		// the result is only visible through the callback.
		new AsyncTask<Void, Void, String>() {
			protected String doInBackground(Void... voids) {
				/**
				 * form网络请求结果
				 */
				String resultStr = "";
				// Declared outside the try so that the finally block can disconnect it and delete
				// the temporary file.
				HttpURLConnection conn = null;
				/**
				 * 上传的文件
				 */
				File file = null;
				// boundary就是request头和上传文件内容的分隔符
				String BOUNDARY = "---------------------------123821742118716";
				// The body is written as one stream: text parts, then file parts, then the closing
				// delimiter, and only after that is the response read.
				try {
					URL url = new URL(urlStr);
					conn = (HttpURLConnection) url.openConnection();
					// Values are in milliseconds: 5 s to connect, 60 s per read while waiting for
					// the server reply.
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(60000);
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.setUseCaches(false);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Connection", "Keep-Alive");
					conn.setRequestProperty("User-Agent",
							"Mozilla/5.0 (Windows; U; Windows NT 6.1; zh-CN; rv:1.9.2.6)");
					// The boundary in this header must match the "--" + BOUNDARY delimiters
					// written below, or the server cannot split the parts.
					conn.setRequestProperty("Content-Type",
							"multipart/form-data; boundary=" + BOUNDARY);

					// 设置ｈｅａｄ.
					if (options != null && options.get("headers") != null) {
						// Caller headers are applied after the defaults, and setRequestProperty
						// replaces an existing value, so a caller can override Content-Type or
						// User-Agent. A null header value is sent as the text "null".
						Map headers = (Map) options.get("headers");
						Map headerCopy = new HashMap(headers);
						Iterator iterator = headerCopy.keySet().iterator();
						while (iterator.hasNext()) {
							Object key = iterator.next();
							conn.setRequestProperty(String.valueOf(key),
									String.valueOf(headers.get(String.valueOf(key))));
						}
					}

					// Calling getOutputStream connects, so every request property has to be set
					// before this line.
					OutputStream out = new DataOutputStream(
							conn.getOutputStream());
					// text
					if (textMap != null) {
						// Each non-null text value becomes CRLF, "--"+BOUNDARY, CRLF, a
						// Content-Disposition line, a blank line, then the raw value; entries with
						// null values are left out entirely.
						StringBuffer strBuf = new StringBuffer();
						Iterator iter = textMap.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry entry = (Map.Entry) iter.next();
							String inputName = (String) entry.getKey();
							String inputValue = (String) entry.getValue();
							if (inputValue == null) {
								continue;
							}
							strBuf.append("\r\n").append("--").append(BOUNDARY)
									.append("\r\n");
							strBuf.append("Content-Disposition: form-data; name=\""
									+ inputName + "\"" + "\r\n\r\n");
							strBuf.append(inputValue);
						}
						out.write(strBuf.toString().getBytes());
					}

					// file
					if (fileMap != null) {
						Iterator iter = fileMap.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry entry = (Map.Entry) iter.next();
							String inputName = (String) entry.getKey();
							String inputValue = (String) entry.getValue();
							String contentType = "";
							String fileName = "";
							if (inputValue == null) {
								continue;
							}
							// 将Base64内容保存为临时文件, 否则使用path指定的文件
							if (createFile) {
								// With createFile the map value is Base64 content decoded into a
								// cache file. Otherwise every file entry uploads the same file
								// named by textMap's "path" value, which is also sent as an
								// ordinary text field above.
								file = savefile(context, inputValue);
							}else {
								String path = textMap.get("path");
								file = new File(path);
							}
							// 文件类型和文件名优先取自options
							if (options != null) {
								// When options is given, its "data" map must contain a "file" map;
								// missing mimeType or fileName keys become the literal text
								// "null".
								Map<String,Object> data = (Map<String,Object>) options.get("data");
								Map<String,Object> fileInfo = (Map<String,Object>) data.get("file");
								contentType = String.valueOf(fileInfo.get("mimeType"));
								fileName = String.valueOf(fileInfo.get("fileName"));
							} else {
								contentType = fileMap.get("contentType");
								fileName = fileMap.get("fileName");
							}
							// The part is always named "file", whatever the fileMap key is, so
							// several entries arrive under the same field name.
							String sb = "\r\n" + "--" + BOUNDARY + "\r\n"
									+ "Content-Disposition: form-data; name=\"file\"; fileName=\""
									+ fileName + "\"\r\n";
							sb += "Content-Type:" + contentType + "\r\n\r\n";
							out.write(sb.getBytes());
							DataInputStream in = new DataInputStream(
									new FileInputStream(file));
							// Progress is bytes sent divided by file length. For a 2048-byte file
							// read in 1024-byte chunks, 0.5 is reported and 1.0 is held back, so
							// onSuccess is what marks completion.
							float total = 0.f;
							float fileLength = (float) file.length();
							int bytes = 0;

							float loadProgress;
							byte[] bufferOut = new byte[1024];
							try {
								while ((bytes = in.read(bufferOut)) != -1) {
									out.write(bufferOut, 0, bytes);
									total += bytes;
									loadProgress = total / fileLength;
									if (loadProgress < 1) {
										callback.onProgressUpdate(loadProgress);
									}
								}
							} finally {
								// Closed in finally so the file handle is released even when
								// writing to the connection fails.
								in.close();
							}
						}
					}
					// The closing delimiter is the boundary followed by "--", which ends the
					// multipart body.
					byte[] endData = ("\r\n--" + BOUNDARY + "--\r\n")
							.getBytes();
					out.write(endData);
					out.flush();
					out.close();
					StringBuffer strBuf2 = new StringBuffer();
					// getInputStream waits for the server's reply; for HTTP error statuses
					// HttpURLConnection throws here, which leads to the onFiailure path below.
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(conn.getInputStream()));
					String line = null;
					while ((line = reader.readLine()) != null) {
						// Every line gets "\n" appended, so the server's own line endings are
						// replaced and the result ends with a newline.
						strBuf2.append(line).append("\n");
					}
					resultStr = strBuf2.toString();
					reader.close();
					reader = null;
				} catch (AppException e) {
					e.printStackTrace();
					e.getErrorCode();
				} catch (Exception e) {
					// Any non-AppException failure reports e.toString() through onFiailure and
					// returns null, so onSuccess is not called for it.
					System.out.println("傳送POST請求出錯。" + urlStr);
					callback.onFiailure(e.toString());
					return null;
				} finally {
					// Runs on success and failure alike; the temporary file is deleted only when
					// it was created from Base64 here.
					if (conn != null) {
						conn.disconnect();
						if (createFile) {
							if (file!=null){
								file.delete();
							}
						}
					}
				}

				// Reached after normal completion and after an AppException was caught, in which
				// case resultStr is still "".
				callback.onSuccess(resultStr);
				return resultStr;
			}


			// Progress does not go through publishProgress; the callback is invoked directly from
			// doInBackground instead.
			@Override
			protected void onProgressUpdate(Void... values) {
				super.onProgressUpdate(values);
			}

			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);
			}
		}.execute();
		// Always null; the upload's outcome arrives only through the callback.
		return null;

	}

	/**
	 * 将Base64字符串保存为缓存目录下的临时文件
	 *
	 * @param context 上下文
	 * @param base64  Base64编码的文件内容
	 * @return 保存的文件, 失败时返回null
	 */
	public static File savefile(Context context, String base64) {
		File file = null;

		// Android's Base64.decode throws IllegalArgumentException on malformed input, which is not
		// caught in this method.
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
		try {

			// The name gets a "text" prefix and ".txt" suffix in the app cache directory whatever
			// the content is; formUpload deletes it after the upload.
			file = File.createTempFile("text", ".txt", context.getCacheDir());
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
				fileOutputStream);
		try {
			// On a write failure the underlying stream is closed and null is returned, so the
			// caller gets no partial file.
			bufferedOutputStream.write(bytes);
		} catch (IOException e) {
			e.printStackTrace();
			try {
				fileOutputStream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return null;
		}
		try {
			// The buffered stream is closed first so its buffered bytes are flushed into the file
			// before the underlying stream closes.
			bufferedOutputStream.close();
			fileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}


	/**
	 * 发送一个get请求.
	 *
	 * @param urlStr  网络地址
	 * @param map     参数
	 * @param context 上下文
	 * @param optios  设置ｈｅａｄ时的参数.
	 * @return 请求结果.
	 */
	public static Map requestGet(final String urlStr, final Map<String, ?> map,
								 final Context context, final Map optios) throws AppException {
		// Thrown before timing starts, so a missing URL or no network is never passed to MLogger.
		if (urlStr == null || !NetUtil.checkNet(context)) {
			throw new NetWorkNoFoundException();
		}
		long start = (new Date()).getTime();
		int length = 0;
		Map<String, Object> mDataMap = new HashMap<String, Object>();
		String url = null;
		String urlContext = null;
		boolean requestStatus = false;
		try {
			StringBuilder buffer = new StringBuilder();
			buffer.append(urlStr);
			// A "?" or "&" joiner is added and every parameter is followed by "&"; the trailing
			// character is removed below.
			if (urlStr.indexOf("?") == -1) {
				buffer.append("?");
			} else {
				buffer.append("&");
			}
			if (map != null && map.size() > 0) {
				try {
					for (Map.Entry<String, ?> entry : map.entrySet()) {
						// Keys are not encoded. A blank string or a null value still produces
						// "key=" with an empty value.
						buffer.append(entry.getKey()).append("=");

						if (entry.getValue() instanceof String) {
							if (!StringUtil.isBlank((String) entry.getValue())) {
								buffer.append(URLEncoder.encode((String) entry.getValue(),
										"UTF-8"));
							}
						} else {
							if (entry.getValue() != null) {
								buffer.append(entry.getValue());
							}
						}
						buffer.append("&");
					}
				} catch (Exception e) {
					throw new AppException(ErrorCode.e8001, e);
				}
			}
			url = (buffer.toString()).substring(0, buffer.length() - 1);
			mDataMap.put(REQUEST_URL, url);
			Response response;
			try {
				// 设置ｈｅａｄ.
				Request.Builder header = new Request.Builder();
				if (optios != null && optios.get("headers") != null) {
					Map headers = (Map) optios.get("headers");
					Map headerCopy = new HashMap(headers);
					Iterator iterator = headerCopy.keySet().iterator();
					while (iterator.hasNext()) {
						Object key = iterator.next();
						header.addHeader(String.valueOf(key), String.valueOf(headers.get(String.valueOf(key))));
					}
				}

				// URLEncoder turns spaces in values into "+", but spaces in urlStr or in
				// non-string values stay, so they are replaced with %20 here.
				Request httprequest = header.url(url.replace(" ", "%20")).build();
				urlContext = BaseHttpProvider.getUrlContext(httprequest.url().uri());
				response = HttpClientFactory.getInstance(20).newCall(httprequest).execute();
				// OkHttp reports -1 when the body length is unknown, and that value is passed on
				// to the log.
				length = (int) response.body().contentLength();
			} catch (Exception e) {
				// Connection refusals map to e3006; every other failure, including a bad URL, maps
				// to e8001.
				if (e instanceof ConnectException) {
					throw new AppException(ErrorCode.e3006, e);
				}
				throw new AppException(ErrorCode.e8001, e);
			}
			int responseCode = response.code();
			// requestStatus only feeds the log entry; the caller reads the status from the
			// returned map.
			if (responseCode == 200 || responseCode == 201) {
				requestStatus = true;
			}
			return getResData(response, mDataMap);
		} finally {
			long end = (new Date()).getTime();
			// Runs even when an exception escapes; urlContext stays null if the failure happened
			// before the request was built.
			MLogger.http(context, urlContext, (end - start), length, requestStatus, mDataMap);
		}
	}

	/**
	 * 发送一个post请求.
	 *
	 * @param urlStr  请求地址
	 * @param map     参数
	 * @param context 上下文对象
	 * @param isForm  是否是一个from 格式的数据.
	 * @param optios  添加到ｈｅａｄ中的参数
	 * @return 请求的反映结果
	 */
	public static Map requestPost(String urlStr, Map<String, Object> map,
								  Context context, boolean isForm, Map optios) throws AppException {
		// Adds the default fields to the caller's map itself. Existing keys are kept, except
		// "version", which is always overwritten; access_token is stored even when readToken
		// returns null.
		if (map == null) map = new HashMap<String, Object>();
		if (map != null) {
			if (!map.containsKey("access_token")) {
				String token = CacheUserData.getInstance()
						.readToken();
				map.put("access_token", token);
			}
			if (!map.containsKey("customID")) {
				// 设置Custom
				String customID = BaseConfiguration.getCustomID(context);
				if (StringUtil.isNotBlank(customID)) {
					map.put("customID", customID);
				}
			}
			if (!map.containsKey("locale")) {
				// 设置语言
				String locale = CacheAppData.read(context,
						"language");
				if (StringUtil.isNotBlank(locale)) {
					map.put("locale", locale);
				}
			}
			if (!map.containsKey("deviceType")) {
				// 设备类型
				String deviceType = Build.MODEL;
				if (StringUtil.isNotBlank(deviceType)) {
					map.put("deviceType", deviceType);
				}
			}
			if (!map.containsKey("deviceID")) {
				// 设置设备ID
				String deviceID = NetworkUtil.getDeviceId(context);
				if (StringUtil.isNotBlank(deviceID)) {
					map.put("deviceID", deviceID);
				}
			}
			// 设置应用 Version
			map.put("version",
					PhoneUtil.getAppVersion(context));
		}
		String content = JSONUtil.toJSON(map);
		return requestPost(urlStr, content, context, isForm, optios);
	}

	/**
	 * 以post方式请求网络.
	 *
	 * @param urlStr  请求地址
	 * @param content 参数
	 * @param context 上下文对象
	 * @param isForm  请求是否是urlencodeed 格式的对象
	 * @param optios  添加到ｈｅａｄ中的参数
	 * @return 请求的反映结果
	 */
	public static Map requestPost(String urlStr, String content,
								  Context context, boolean isForm, Map optios) throws AppException {
		if (urlStr == null || !NetUtil.checkNet(context)) {
			throw new NetWorkNoFoundException();
		}
		long start = (new Date()).getTime();
		Response response;
		Request request;
		int length = 0;
		Map<String, Object> mDataMap = new HashMap<String, Object>();
		String url = null;
		String urlContext = null;
		boolean requestStatus = false;
		try {
			Logger.D(DJJavascriptImplOriginal.TAG, "========request heade begin ========");
			// The log entry keeps the full request body after a "____" separator, so parameters
			// and tokens end up in MLogger's data.
			url = urlStr + "____" + content;
			Logger.E(DJJavascriptImplOriginal.TAG, "http URL:" + urlStr);
			mDataMap.put(REQUEST_URL, url);

			try {
				// 请求头
				Request.Builder header = new Request.Builder();
				// optios is read without a null check, so callers of this overload must pass a
				// non-null options map.
				if (optios.get("headers") != null) {
					Map headers = (Map) optios
							.get("headers");
					Map headerCopy = new HashMap(
							headers);
					Iterator iterator = headerCopy.keySet().iterator();
					while (iterator.hasNext()) {
						Object key = iterator.next();
						header.addHeader(String.valueOf(key),
								String.valueOf(headers.get(String.valueOf(key))));
					}
				}
				if (StringUtil.isBlank(content)) {
					content = "";
				}

				RequestBody body;

				// In form mode the content must be a JSON object; each value's toString() becomes
				// a form field. A parse failure or a null value raises e2001, which the outer
				// catch then wraps as e8001.
				if (isForm) {
					try {
						FormBody.Builder bodyBuilder = new FormBody.Builder();
						Map<String, Object> map = (Map<String, Object>) JSONUtil
								.parseJSON(content,
										new TypeToken<Map<String, Object>>() {
										}.getType());
						for (Map.Entry<String, Object> entry : map.entrySet()) {
							bodyBuilder.add(entry.getKey(), entry.getValue()
									.toString());
						}
						body = bodyBuilder.build();
					} catch (Exception e) {
						throw new AppException(ErrorCode.e2001, e);
					}
				} else {
					// Otherwise the content is sent unchanged as a UTF-8 JSON body.
					body = FormBody.create(
							MediaType.parse("application/json; charset=utf-8"),
							content);

				}

				Logger.D(DJJavascriptImplOriginal.TAG, "========request head end========");
				request = header.url(urlStr).post(body).build();
				urlContext = BaseHttpProvider.getUrlContext(request.url().uri());
				response = HttpClientFactory.getInstance(20).newCall(request).execute();
				// Unlike requestGet, the logged length is the size of the request body sent, not
				// of the response.
				length = (int) request.body().contentLength();
			} catch (Exception e) {
				if (e instanceof ConnectException) {
					throw new AppException(ErrorCode.e3006, e);
				}
				throw new AppException(ErrorCode.e8001, e);
			}
			int responseCode = response.code();
			if (responseCode == 200 || responseCode == 201) {
				requestStatus = true;
			}
			return getResData(response, mDataMap);
		} finally {
			long end = (new Date()).getTime();
			MLogger.http(context, urlContext, (end - start), length, requestStatus, mDataMap);
		}
	}

	/**
	 * 对返回的数据进行处理,并以map的方式返回.
	 *
	 * @param response  网络请求的响应
	 * @param resultMap 记录请求状态及错误信息的map
	 * @return 包含responseCode和res的结果
	 */
	protected static Map getResData(Response response,
									Map<String, Object> resultMap) throws AppException {
		Map<String, Object> resData = new HashMap<String, Object>();
		String res;
		try {
			// Reads and decompresses the response body; failures surface as e8002.
			res = GZipUtil.decode(response);
		} catch (AppException e) {
			throw new AppException(ErrorCode.e8002, e);
		}
		Map<String, List<String>> headers = response.headers().toMultimap();// 获得表头header信息
		Set<Map.Entry<String, List<String>>> head = headers.entrySet();
		String headerKey = null;
		String headerValue = null;
		for (Map.Entry<String, List<String>> entry : head) {
			headerKey = entry.getKey();
			// Only the first value of each header is read, so a second Set-Cookie line is never
			// looked at.
			headerValue = entry.getValue().get(0);
			String[] coo = null;
			try {
				if ("Set-Cookie".equalsIgnoreCase(headerKey)) {
					if (headerValue != null) {
						coo = headerValue.split(";");
						for (String co : coo) {
							String[] mCookie = co.split("=");
							if (mCookie.length == 2) {
								// 会话Cookie目前不做处理
								"JSESSIONID".equals(mCookie[0]);
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
		int responseCode = response.code();
		// The status is written into the caller's logging map, which MLogger.http receives in the
		// caller's finally block.
		resultMap.put("status", responseCode);
		if (responseCode == 200 || responseCode == 201) {
			errorCount = 0;
			// On success res is the raw decoded body text, left for the caller to parse.
			resData.put(RESPONSE_CODE, responseCode);
			resData.put(RES, res);
		} else {
			MError error = null;
			try {
				// A body that is not a valid MError JSON leaves error null instead of throwing.
				error = JSONUtil.parseJSON(res, MError.class);
			} catch (Exception e) {

			}
			resultMap.put("error:", error);
			// Both branches store the same values. Example: a 404 whose body is plain "Not Found"
			// fails to parse, so res becomes "Not Found" through the last branch.
			if (error != null && error.getErrorCode() != null) {
				if (ErrorCode.e1003.code() == error.getErrorCode().intValue()) {
					resData.put(RESPONSE_CODE, responseCode);
					resData.put(RES, error.getErrorMessage());
				} else { // 错误
					resData.put(RESPONSE_CODE, responseCode);
					resData.put(RES, error.getErrorMessage());
				}
			} else {
				resData.put(RESPONSE_CODE, responseCode);
				resData.put(RES, error != null ? error.getErrorMessage() : res);
			}
		}
		return resData;
	}
}
