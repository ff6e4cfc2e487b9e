// Stand-in for the app's server (not the real one): see the class comment below.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's server (not the real one): a small HTTP server on 127.0.0.1 with
 * in-memory state seeded from stubs/server/seed.json. Every answer is JSON; errors are
 * {errorCode, errorMessage} with the HTTP status.
 * Run: java server.StubServer [port] [seed.json]
 */
public class StubServer {

	public static final int DEFAULT_PORT = 8787;

	/** An error answered as {errorCode, errorMessage}. */
	public static class Fail extends RuntimeException {
		final int status;

		public Fail(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	/** A request: its method, query and form parameters, body and the logged-in user. */
	public static class Req {
		public String method;
		public Map<String, String> params = new HashMap<>();
		public byte[] body;
		public JsonObject user;
		public HttpExchange exchange;

		public String param(String name) {
			return params.get(name);
		}

		public JsonObject requireUser() {
			if (user == null) {
				throw new Fail(401, "未登录或登录已失效");
			}
			return user;
		}
	}

	public interface Route {
		Object handle(Req req) throws IOException;
	}

	public final HttpServer http;
	private final File seedDir;
	private final Gson gson = new Gson();
	private final Map<String, Route> routes = new LinkedHashMap<>();

	// in-memory state
	public final List<JsonObject> users = new ArrayList<>();
	public final List<JsonObject> communities = new ArrayList<>();
	public final List<JsonObject> ads = new ArrayList<>();
	public final Map<String, File> files = new HashMap<>();
	public final Map<String, JsonObject> accessTokens = new HashMap<>();
	public final Map<String, JsonObject> refreshTokens = new HashMap<>();
	public final List<JsonObject> usage = new ArrayList<>();
	public final JsonObject portals;
	public final JsonObject menuCounts;
	public final JsonObject pages;
	public final JsonObject appVersion;
	public final List<JsonObject> notifications = new ArrayList<>();
	public final Map<String, JsonObject> feeds = new LinkedHashMap<>();
	public final List<JsonObject> shares = new ArrayList<>();
	public final Map<String, JsonObject> formRecords = new LinkedHashMap<>();
	/** Uploaded files by fileID (logs, pictures), and the aliases whose devices were cleared. */
	public final Map<String, byte[]> uploads = new LinkedHashMap<>();
	public final List<String> logUploads = new ArrayList<>();
	public final List<String> clearedAliases = new ArrayList<>();

	public StubServer(int port, File seed) throws IOException {
		seedDir = seed.getParentFile();
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		addAll(users, data.getAsJsonArray("users"));
		addAll(communities, data.getAsJsonArray("communities"));
		addAll(ads, data.getAsJsonArray("ads"));
		for (JsonElement file : data.getAsJsonArray("files")) {
			JsonObject f = file.getAsJsonObject();
			files.put(f.get("fileID").getAsString(), new File(seedDir, "files/" + f.get("name").getAsString()));
		}
		for (JsonElement pack : data.getAsJsonArray("offlinePackages")) {
			files.put(pack.getAsJsonObject().get("fileID").getAsString(), offlineZip(pack.getAsJsonObject()));
		}
		portals = data.getAsJsonObject("portals");
		menuCounts = data.getAsJsonObject("menuCounts");
		pages = data.getAsJsonObject("pages");
		appVersion = data.getAsJsonObject("appVersion");
		addAll(notifications, data.getAsJsonArray("notifications"));
		for (JsonElement feed : data.getAsJsonArray("feeds")) {
			feeds.put(feed.getAsJsonObject().get("feedID").getAsString(), feed.getAsJsonObject());
		}
		routes();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
	}

	private static void addAll(List<JsonObject> list, JsonArray array) {
		if (array != null) {
			for (JsonElement e : array) {
				list.add(e.getAsJsonObject());
			}
		}
	}

	public StubServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	private void routes() {
		route("/oauth/token", req -> {
			for (JsonObject u : users) {
				if (u.get("userName").getAsString().equals(req.param("username"))) {
					if (!u.get("password").getAsString().equals(req.param("password"))) {
						break;
					}
					return issueToken(u);
				}
			}
			throw new Fail(401, "用户名或密码错误");
		});
		route("/oauth/refresh", req -> {
			JsonObject u = refreshTokens.remove(String.valueOf(req.param("refresh_token")));
			if (u == null) {
				throw new Fail(401, "refresh_token无效");
			}
			return issueToken(u);
		});
		route("/oauth/logout", req -> {
			String auth = req.exchange.getRequestHeaders().getFirst("Authorization");
			accessTokens.remove(auth.substring("Bearer ".length()));
			return new JsonObject();
		});
		route("/mobile/ad/current", req -> {
			JsonObject user = req.requireUser();
			for (JsonObject ad : ads) {
				if (ad.get("communityID").equals(user.get("communityID"))) {
					return ad;
				}
			}
			return new JsonObject();
		});
		route("/mobile/file/download", req -> {
			File file = files.get(req.param("fileID"));
			if (file == null || !file.exists()) {
				throw new Fail(404, "文件不存在");
			}
			return file;
		});
		route("/mobile/statistics/usage", req -> {
			JsonObject record = new JsonObject();
			record.addProperty("personID", req.requireUser().get("personID").getAsString());
			record.addProperty("startTime", Long.parseLong(req.param("startTime")));
			record.addProperty("endTime", Long.parseLong(req.param("endTime")));
			usage.add(record);
			return new JsonObject();
		});
		portalRoutes();
		fileRoutes();
		feedRoutes();
		formRoutes();
	}

	private void fileRoutes() {
		route("/mobile/log/upload", req -> {
			Map<String, String> names = new HashMap<>();
			Map<String, byte[]> parts = multipart(req, names);
			String fileID = save(parts.get("file"));
			logUploads.add(names.get("file"));
			JsonObject result = new JsonObject();
			result.addProperty("success", true);
			result.addProperty("fileID", fileID);
			return result;
		});
		Route picture = req -> {
			req.requireUser();
			JsonObject result = new JsonObject();
			result.addProperty("fileID", save(multipart(req, new HashMap<>()).get("file")));
			return result;
		};
		route("/mobile/file/upload", picture);
		route("/mobile/picture/uploadAvatar", picture);
		route("/mobile/picture/uploadFormImg", picture);
		route("/mobile/app/version", req -> {
			JsonObject version = appVersion.deepCopy();
			version.addProperty("url", "http://" + req.exchange.getRequestHeaders().getFirst("Host")
					+ "/mobile/file/download?fileID=" + appVersion.get("fileID").getAsString());
			return version;
		});
		route("/mobile/notification/all", req -> {
			JsonElement personID = req.requireUser().get("personID");
			JsonArray mine = new JsonArray();
			for (JsonObject n : notifications) {
				if (n.get("personID").equals(personID)) {
					mine.add(n);
				}
			}
			JsonObject all = new JsonObject();
			all.add("notifications", mine);
			return all;
		});
		route("/mobile/push/clearDevice", req -> {
			req.requireUser();
			clearedAliases.add(req.param("alias"));
			return new JsonObject();
		});
	}

	private String save(byte[] content) {
		if (content == null) {
			throw new Fail(400, "缺少文件");
		}
		String fileID = UUID.randomUUID().toString();
		uploads.put(fileID, content);
		return fileID;
	}

	/** The parts of a multipart/form-data body by field name; file names go into fileNames. */
	private static Map<String, byte[]> multipart(Req req, Map<String, String> fileNames) {
		String type = req.exchange.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
		String body = new String(req.body, StandardCharsets.ISO_8859_1);
		Map<String, byte[]> parts = new HashMap<>();
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String name = between(headers, "name=\"");
			String content = part.substring(headerEnd + 4, part.length() - 2);
			parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
			if (headers.contains("filename=\"")) {
				fileNames.put(name, new String(between(headers, "filename=\"").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		return parts;
	}

	private static String between(String text, String start) {
		int from = text.indexOf(start) + start.length();
		return text.substring(from, text.indexOf('"', from));
	}

	private JsonObject feed(Req req, String idParam) {
		JsonObject feed = feeds.get(req.param(idParam));
		if (feed == null) {
			throw new Fail(404, "动态不存在");
		}
		return feed;
	}

	private JsonObject personName(JsonElement personID) {
		JsonObject person = new JsonObject();
		person.add("personID", personID);
		for (JsonObject u : users) {
			if (u.get("personID").equals(personID)) {
				person.add("personName", u.get("personName"));
			}
		}
		return person;
	}

	/** The feed as the given person sees it: praise count and persons, whether praised and favourited. */
	private JsonObject feedView(JsonObject feed, JsonObject user) {
		JsonObject view = feed.deepCopy();
		JsonElement me = user.get("personID");
		JsonArray praisedBy = feed.getAsJsonArray("praisedBy");
		JsonObject praise = new JsonObject();
		praise.addProperty("count", praisedBy.size());
		praise.addProperty("operated", praisedBy.contains(me));
		JsonArray persons = new JsonArray();
		for (JsonElement p : praisedBy) {
			persons.add(personName(p));
		}
		praise.add("personList", persons);
		view.add("praise", praise);
		view.addProperty("collStatus", feed.getAsJsonArray("favoritedBy").contains(me) ? 1 : 0);
		view.addProperty("collectionNum", feed.getAsJsonArray("favoritedBy").size());
		return view;
	}

	private void feedRoutes() {
		route("/mobile/feed/get", req -> feedView(feed(req, "feedID"), req.requireUser()));
		route("/mobile/feed/praise", req -> {
			JsonElement me = req.requireUser().get("personID");
			JsonArray praisedBy = feed(req, "feedID").getAsJsonArray("praisedBy");
			if (!praisedBy.contains(me)) {
				praisedBy.add(me);
			}
			return new JsonObject();
		});
		route("/mobile/feed/unpraise", req -> {
			feed(req, "feedID").getAsJsonArray("praisedBy").remove(req.requireUser().get("personID"));
			return new JsonObject();
		});
		route("/mobile/feed/comment", req -> {
			JsonObject comment = new JsonObject();
			comment.add("personID", req.requireUser().get("personID"));
			comment.addProperty("content", req.param("content"));
			JsonObject feed = feed(req, "feedID");
			if (!feed.get("canComment").getAsBoolean()) {
				throw new Fail(403, "不能评论");
			}
			feed.getAsJsonArray("comments").add(comment);
			return new JsonObject();
		});
		route("/mobile/feed/delete", req -> {
			JsonObject feed = feed(req, "feedID");
			if (!feed.get("authorID").equals(req.requireUser().get("personID"))) {
				throw new Fail(403, "只能删除自己的动态");
			}
			feeds.remove(req.param("feedID"));
			return new JsonObject();
		});
		route("/mobile/feed/send", req -> {
			JsonObject feed = JsonParser.parseString(req.param("feed")).getAsJsonObject();
			String feedID = UUID.randomUUID().toString();
			feed.addProperty("feedID", feedID);
			feed.addProperty("communityID", req.param("communityID"));
			feed.add("authorID", req.requireUser().get("personID"));
			feed.add("praisedBy", new JsonArray());
			feed.add("favoritedBy", new JsonArray());
			feed.add("comments", new JsonArray());
			feeds.put(feedID, feed);
			return feed;
		});
		Route favorite = req -> {
			JsonElement me = req.requireUser().get("personID");
			JsonArray favoritedBy = feed(req, "objectID").getAsJsonArray("favoritedBy");
			favoritedBy.remove(me);
			if (req.exchange.getRequestURI().getPath().endsWith("/add")) {
				favoritedBy.add(me);
			}
			JsonObject count = new JsonObject();
			count.addProperty("count", favoritedBy.size());
			return count;
		};
		route("/mobile/favorite/add", favorite);
		route("/mobile/favorite/cancel", favorite);
		route("/mobile/feed/shareUrl", req -> {
			req.requireUser();
			String host = "http://" + req.exchange.getRequestHeaders().getFirst("Host");
			JsonObject share = new JsonObject();
			share.addProperty("shareUrl", host + "/mobile/page/feedShare?feedID=" + feed(req, "feedID").get("feedID").getAsString());
			share.addProperty("iconURL", host + "/mobile/file/download?fileID=ad1");
			return share;
		});
		route("/mobile/share/record", req -> {
			JsonObject record = new JsonObject();
			record.add("personID", req.requireUser().get("personID"));
			record.addProperty("url", req.param("url"));
			record.addProperty("annotation", req.param("annotation"));
			shares.add(record);
			return new JsonObject();
		});
	}

	private void formRoutes() {
		// the form edit page: its submit saves a record and hands the result to the app (injs.saveFormFeed)
		route("/mobile/form/edit", req -> "<html><head><meta charset=\"utf-8\"></head><body>"
				+ "<h3>表单 " + req.param("formID") + "</h3><input id=\"v\" onfocus=\"injs.onInputFoucs('v','text',this.value)\">"
				+ "<script>function _backfill(id, text) { document.getElementById(id).value = text; }\n"
				+ "function toSubmit() { var x = new XMLHttpRequest(); x.open('POST', '/mobile/form/save', false);"
				+ " x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');"
				+ " x.send('formID=" + req.param("formID") + "&value=' + encodeURIComponent(document.getElementById('v').value));"
				+ " var r = JSON.parse(x.responseText); injs.saveFormFeed(r.status, r.formID, r.formRecordID, r.title); }</script></body></html>");
		route("/mobile/form/save", req -> {
			JsonObject record = new JsonObject();
			String recordID = UUID.randomUUID().toString();
			record.addProperty("status", "0");
			record.addProperty("formID", req.param("formID"));
			record.addProperty("formRecordID", recordID);
			record.addProperty("title", "表单记录");
			record.addProperty("value", req.param("value"));
			formRecords.put(recordID, record);
			return record;
		});
		route("/mobile/form/record", req -> {
			JsonObject record = formRecords.get(req.param("formRecordID"));
			if (record == null) {
				throw new Fail(404, "记录不存在");
			}
			return "<html><body><h3>" + record.get("title").getAsString() + "</h3><p>" + record.get("value").getAsString() + "</p></body></html>";
		});
	}

	private void portalRoutes() {
		route("/mobile/portal/presetMenus", req -> {
			req.requireUser();
			JsonObject portal = portals.getAsJsonObject(req.param("communityID"));
			if (portal == null) {
				throw new Fail(404, "社区不存在");
			}
			return portal;
		});
		route("/mobile/portal/menuCount", req -> {
			req.requireUser();
			JsonObject count = new JsonObject();
			JsonElement value = menuCounts.get(req.param("mID"));
			count.addProperty("count", value == null ? "0" : value.getAsString());
			return count;
		});
		route("/mobile/page/", req -> {
			String name = req.exchange.getRequestURI().getPath().substring("/mobile/page/".length());
			if (!pages.has(name)) {
				throw new Fail(404, "页面不存在");
			}
			return pages.get(name).getAsString();
		});
	}

	private JsonObject issueToken(JsonObject user) {
		JsonObject token = new JsonObject();
		String access = UUID.randomUUID().toString();
		// a login keeps the user's live refresh token; a refresh (which spends it) makes a new one
		String refresh = UUID.randomUUID().toString();
		for (Map.Entry<String, JsonObject> live : refreshTokens.entrySet()) {
			if (live.getValue() == user) {
				refresh = live.getKey();
			}
		}
		accessTokens.put(access, user);
		refreshTokens.put(refresh, user);
		token.addProperty("access_token", access);
		token.addProperty("refresh_token", refresh);
		token.addProperty("expires_in", 7200);
		token.addProperty("personID", user.get("personID").getAsString());
		token.addProperty("personName", user.get("personName").getAsString());
		token.addProperty("communityID", user.get("communityID").getAsString());
		token.addProperty("visitor", user.has("visitor") && user.get("visitor").getAsBoolean());
		return token;
	}

	private void serve(HttpExchange exchange) throws IOException {
		Req req = new Req();
		req.exchange = exchange;
		req.method = exchange.getRequestMethod();
		parse(exchange.getRequestURI().getRawQuery(), req.params);
		req.body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(req.body, StandardCharsets.UTF_8), req.params);
		}
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		if (auth != null && auth.startsWith("Bearer ")) {
			req.user = accessTokens.get(auth.substring("Bearer ".length()));
		}
		int status = 200;
		Object result;
		String path = exchange.getRequestURI().getPath();
		Route route = routes.get(path);
		if (route == null) {
			route = routes.get(path.substring(0, path.lastIndexOf('/') + 1));
		}
		try {
			if (route == null) {
				throw new Fail(404, "接口不存在");
			}
			synchronized (this) {
				result = route.handle(req);
			}
		} catch (Fail e) {
			status = e.status;
			JsonObject error = new JsonObject();
			error.addProperty("errorCode", e.status);
			error.addProperty("errorMessage", e.getMessage());
			result = error;
		} catch (RuntimeException e) {
			status = 500;
			JsonObject error = new JsonObject();
			error.addProperty("errorCode", 500);
			error.addProperty("errorMessage", String.valueOf(e));
			result = error;
		}
		byte[] bytes;
		if (result instanceof File) {
			bytes = Files.readAllBytes(((File) result).toPath());
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		} else if (result instanceof String) {
			bytes = ((String) result).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		} else {
			bytes = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		boolean head = "HEAD".equals(req.method);
		if (head) {
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
		}
		exchange.sendResponseHeaders(status, head ? -1 : bytes.length);
		if (!head) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		}
		exchange.close();
	}

	private static void parse(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	/** An offline package as a zip: its pages under a folder of the package's name, the version as the zip comment. */
	private static File offlineZip(JsonObject pack) throws IOException {
		File zip = File.createTempFile("offline-" + pack.get("fileID").getAsString(), ".zip");
		zip.deleteOnExit();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.setComment(pack.get("version").getAsString());
			for (Map.Entry<String, JsonElement> page : pack.getAsJsonObject("pages").entrySet()) {
				out.putNextEntry(new ZipEntry(pack.get("name").getAsString() + "/" + page.getKey()));
				out.write(page.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
				out.closeEntry();
			}
		}
		return zip;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed.json");
		new StubServer(port, seed).start();
		System.out.println("stub server on http://127.0.0.1:" + port);
	}
}
